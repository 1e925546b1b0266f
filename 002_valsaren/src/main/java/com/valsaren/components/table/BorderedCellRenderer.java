package com.valsaren.components.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A simple extension of DefaultTableCellRenderer to create a new default rendering item
 * that displays a full rectangular black border around the perimeter of the cell if it
 * has the focus.
 *
 */

public class BorderedCellRenderer extends DefaultTableCellRenderer {

    public static final long serialVersionUID = 1L;

        // This method is called each time a cell in a column
        // using this renderer needs to be rendered.
        public Component getTableCellRendererComponent(
                                JTable table, Object value,
                                boolean isSelected, boolean hasFocus,
                                int rowIndex, int vColIndex) {

            // 'value' is value contained in the cell located at
            // (rowIndex, vColIndex)

            // Cells are by default rendered as a JLabel.
            Component l = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, rowIndex, vColIndex);

            // Draw a border around the cell that has the focus.
            if (hasFocus) {
                ((JLabel) l).setBorder(BorderFactory.createLineBorder(Color.BLACK));
            }

            return l;
        }
    }
