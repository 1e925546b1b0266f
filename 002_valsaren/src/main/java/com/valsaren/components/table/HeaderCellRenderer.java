/*
 * Renders each table header cell as a label styled like the table's header: the header's colors,
 * the table's font and a border looked up in UIManager by a fixed key. The same renderer instance
 * is configured and returned for every cell.
 */
package com.valsaren.components.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * <br><b>Title:</b> HeaderCellRenderer.
 */
class HeaderCellRenderer extends DefaultTableCellRenderer {
	public static final long VERSION_ID = 1L;
	final RenderedTableHeader owner;
	private static String nullText = "";
	private static String borderKey = "";
	static {
		nullText = decodeString(nullText);
		borderKey = decodeString(borderKey);
	}

	HeaderCellRenderer(RenderedTableHeader parentHeader) {
		this.owner = parentHeader;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(table.getFont());
			}
		}
		// A null value shows the fixed nullText instead of calling toString on null.
		setText((value == null) ? nullText : value.toString());
		setBorder(UIManager.getBorder(borderKey));
		return this;
	}

	private static String decodeString(String input) {
		int length = input.length();
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			int d = (int) input.charAt(i);
			// XORs each character with a constant whose upper bits the char cast drops.
			d = d ^ 0xfffebffe;
			output[i] = (char) d;
		}
		return new String(output);
	}
}
