/*
 * Edits numeric table cells with a NumberField. Before each edit the delegate sizes the field from
 * the SqlTableModel's column precision and scale and loads the cell value as text, and the edited
 * value is handed back as a String.
 */
package com.valsaren.components.table;

import com.valsaren.components.NumberField;

import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Used to edit numbers in tables.
 */
public class NumberTableCellEditor extends DefaultCellEditor {

    @Override
    public Object getCellEditorValue() {
        // Returns the field's raw text rather than a number; no conversion to the column's type
        // happens here.
        return ((NumberField) component).getText();
    }

    public NumberTableCellEditor() {
        super(new NumberField());
        clickCountToStart = 1;
        delegate = new EditorDelegate() {

            // Requires the table's model to be a SqlTableModel. Precision sets the characters
            // allowed left of the decimal point and scale those to the right, for example
            // precision 5 and scale 2 for a column like 12345.67.
            @Override
            public void setValue(JTable table, JTree tree, int row, int column, Object value) {
                ((NumberField) component).setCharsLeftOfDecimalPoint(((SqlTableModel) table.getModel()).columnPrecision[column]);
                ((NumberField) component).setCharsRightOfDecimalPoint(((SqlTableModel) table.getModel()).columnScale[column]);
                // A null value clears the field.
                if (value != null) {
                    ((NumberField) component).setText(value.toString());
                } else {
                    ((NumberField) component).setText("");
                }
            }
        };
        //Stop editing when the user hits return in the number field.
        ((NumberField) component).addActionListener(delegate);
        ((NumberField) component).addKeyListener(delegate);
    }
}
