/*
 * Tab icon that draws a tab's title and, on the selected tab only, a close image, and handles
 * clicks on that image. Each instance adds itself as a mouse listener on its pane, and
 * ClosableTabbedPane calls closeIconContains and mouseClick when a release lands on it. paintIcon
 * records where the close image went, so hit testing follows the last paint. A modified tab is
 * drawn in bold italic, and sizing measures in that same style.
 */
package com.valsaren.components;

import com.valsaren.utils.SwingUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class CombinedCloseIcon extends MouseAdapter implements Icon
{
    /**
     * Shared by every instance; its size sets the reserved width and the minimum height.
     */
    final protected static Icon foregroundIcon = SwingUtils.getImage("closeTabCurrent.gif");
    final protected ClosableTabbedPane tabbedPane;
    protected Component tabPanel = null;
    protected CloseTabListener closeTabListener = null;
    protected Object title;
    protected boolean modified = false;
    protected String iconText = "";

    /**
     * Null until first painted and zero-sized while the tab is not selected, so only the selected
     * tab can be hit.
     */
    protected Rectangle closeIconRect = null;
    protected EditorOutputGroupManager editorGroupManager = null;

    public CombinedCloseIcon(ClosableTabbedPane tabbedPane, EditorOutputGroupManager p_Manager, Component tabPanel, Object title)
    {
        this(tabbedPane, p_Manager, null, tabPanel, title);
    }

    public CombinedCloseIcon(ClosableTabbedPane tabbedPane, CloseTabListener p_Listener, Component tabPanel, Object title)
    {
        this(tabbedPane, null, p_Listener, tabPanel, title);
    }

    public CombinedCloseIcon(ClosableTabbedPane tabbedPane, EditorOutputGroupManager p_Manager, CloseTabListener p_Listener, Component tabPanel, Object title)
    {
        this.tabbedPane = tabbedPane;

        closeTabListener = p_Listener;
        editorGroupManager = p_Manager;
        this.tabPanel = tabPanel;

        tabbedPane.addMouseListener(this);
        this.title = title;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        boolean selected = tabbedPane.getSelectedComponent() == tabPanel;
        String titleStr = title.toString();
        Font font = g.getFont();

        g.setFont(new Font(font.getName(), modified ? Font.BOLD | Font.ITALIC : Font.PLAIN, font.getSize()));
        FontMetrics metrics = g.getFontMetrics();

        Rectangle2D rect = metrics.getStringBounds(titleStr, g);
        // The baseline sits 3 pixels above the font height on the selected tab and 5 on others.
        g.drawChars(titleStr.toCharArray(), 0, titleStr.length(), x, y + metrics.getHeight() - (selected ? 3 : 5));

        // Centres the close image on the text: text 16 high and an image 12 high give 4, halved to
        // 2, so the image starts at y+3; a taller image gives 0.
        int offset = Math.max((int) rect.getHeight(), foregroundIcon.getIconHeight()) - foregroundIcon.getIconHeight();

        if (offset != 0) offset /= 2;

        // Placed 3 pixels right of the text, the same gap getIconWidth reserves.
        closeIconRect = new Rectangle(x + (int) rect.getWidth() + 3, y + offset + 1, selected ? foregroundIcon.getIconWidth() : 0, selected ? foregroundIcon.getIconHeight() : 0);

        if (selected)
        {
            foregroundIcon.paintIcon(c, g, closeIconRect.x, closeIconRect.y);
        }
    }

    /**
     * Measures with the same font style the title is painted in, and always reserves room for
     * the close image. tabbedPane.getGraphics() is null until the pane is displayable.
     */
    public int getIconWidth()
    {
        Rectangle2D rect = getTitleBounds();

        return ((int) rect.getWidth()) + 3 + foregroundIcon.getIconWidth();
    }

    private Rectangle2D getTitleBounds()
    {
        // A Graphics from getGraphics, disposed in finally, so the font change stays local to the
        // measurement.
        Graphics g = tabbedPane.getGraphics();
        try
        {
            Font font = g.getFont();
            g.setFont(new Font(font.getName(), modified ? Font.BOLD | Font.ITALIC : Font.PLAIN, font.getSize()));
            return g.getFontMetrics().getStringBounds(title.toString(), g);
        }
        finally
        {
            g.dispose();
        }
    }

    public int getIconHeight()
    {
        Rectangle2D rect = getTitleBounds();

        int h1 = foregroundIcon.getIconHeight();

        return Math.max((int) rect.getHeight(), h1);
    }

    public boolean closeIconContains(int x, int y)
    {
        return closeIconRect == null ? false : closeIconRect.contains(x, y);
    }

    /**
     * With neither manager nor listener, removes the selected tab itself and stops listening. With
     * a manager, this icon detaches only when closeEditor returns true; a close listener decides
     * alone and this icon stays registered. The event is consumed in every branch.
     */
    public void mouseClick(MouseEvent e)
    {
        if (editorGroupManager == null && closeTabListener == null)
        {
            tabbedPane.remove(tabbedPane.getSelectedComponent());
            tabbedPane.removeMouseListener(this);
            e.consume();
        }
        else
        {
            if (editorGroupManager != null)
            {
                if (editorGroupManager.closeEditor(tabbedPane.getSelectedComponent()))
                {
                    tabbedPane.removeMouseListener(this);
                }
            }
            else
            {
                closeTabListener.closeButtonPressed(tabbedPane, tabbedPane.getSelectedComponent());
            }

            e.consume();
        }
    }

    protected void setIsModified(boolean modified)
    {
        this.modified = modified;
    }

    public boolean isModified()
    {
        return modified;
    }
}
