/*
 * Chooses tree-node icons: after the default renderer sets text and colours, a StringNode leaf
 * shows a valid or invalid icon from isValid, and every other node shows an open or closed icon by
 * its expanded flag.
 */
package com.valsaren.components.table;

import com.valsaren.components.StringNode;
import com.valsaren.utils.SwingUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ValidInvalidTreeCellRenderer extends DefaultTreeCellRenderer {

	protected ImageIcon validIcon = SwingUtils.getImage("node_valid.gif");
	protected ImageIcon invalidIcon = SwingUtils.getImage("node_invalid.gif");

	protected ImageIcon openIcon = SwingUtils.getImage("node_open.gif");
	protected ImageIcon closedIcon = SwingUtils.getImage("node_closed.gif");

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// Runs first so label text, selection colours and focus are in place before the icon is
		// replaced.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (leaf && value instanceof StringNode) {
			if (((StringNode) value).isValid())
				setIcon(validIcon);
			else
				setIcon(invalidIcon);
		}
		else {
			if (expanded)
				setIcon(openIcon);
			else
				setIcon(closedIcon);
		}

		return this;
	}

}
