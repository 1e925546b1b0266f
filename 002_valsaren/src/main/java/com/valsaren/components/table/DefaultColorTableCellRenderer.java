/*
 * Table cell renderer that draws a CellColor value as a new, centred, read-only ColorTableLabel
 * coloured by the value itself. Any other value is drawn with the component of the inherited
 * BorderedCellRenderer, given a fixed light-blue background when selected, a white one otherwise,
 * and black text.
 */
package com.valsaren.components.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * <br><b>Title:</b> DefaultColorTableCellRenderer.
 */
public class DefaultColorTableCellRenderer extends BorderedCellRenderer {
	public static final long serialVersionUID45 = 1L;
	private static String cellText = "";
	static {
		// Decoded once at class load; every colour cell shows this same text.
		cellText = decodeString(cellText);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if ((value instanceof CellColor) && (value != null)) {
			// A fresh label is built for each CellColor cell, so nothing set on one cell's label
			// carries over to the next.
			ColorTableLabel field = new ColorTableLabel();
			// A selected cell gets a thick light-grey border without focus and a thin black one
			// with focus; an unselected one keeps the label's own border.
			if (isSelected) {
				if (!hasFocus)
					field.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
				else
					field.setBorder(BorderFactory.createLineBorder(Color.black));
			}
			((CellColor) value).setColors(field);
			field.setText(cellText);
			field.setEditable(false);
			field.setHorizontalAlignment(SwingConstants.CENTER);
			cell = field;
		}
		else {
			if (isSelected) {
				// The selection colour is fixed here rather than taken from the table.
				cell.setBackground(new Color(169, 209, 255));
				cell.setForeground(Color.black);
			}
			else {
				cell.setBackground(Color.white);
				cell.setForeground(Color.black);
			}
		}
		return cell;
	}

	/**
	 * XORs each char with 26395 and keeps the low 16 bits, so the length is unchanged.
	 */
	private static String decodeString(String input) {
		int length = input.length();
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			int d = (int) input.charAt(i);
			d = d ^ 26395;
			output[i] = (char) d;
		}
		return new String(output);
	}
}
