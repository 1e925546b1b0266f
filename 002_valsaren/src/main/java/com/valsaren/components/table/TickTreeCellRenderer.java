/*
 * Tree cell renderer that lets DefaultTreeCellRenderer style each cell, then swaps in the cross
 * icon for leaf nodes while other nodes keep the default icon.
 */
package com.valsaren.components.table;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TickTreeCellRenderer extends DefaultTreeCellRenderer
{
    public static final long serialVersionUID = 1;

    protected ImageIcon tickIcon;
    protected ImageIcon crossIcon;

    public TickTreeCellRenderer()
    {
        super();
        // Both images are looked up relative to this class's package when the renderer is built.
        tickIcon = new ImageIcon(TickTreeCellRenderer.class.getResource("tick.gif"));
        crossIcon = new ImageIcon(TickTreeCellRenderer.class.getResource("cross.gif"));
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // This runs first so text, colors and the default icon are set before the leaf icon
        // overrides them, and the renderer itself is what gets returned.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if(leaf) // leaf nodes are marked with the cross icon
        {
            setIcon(crossIcon);
        }

        return this;
    }
}
