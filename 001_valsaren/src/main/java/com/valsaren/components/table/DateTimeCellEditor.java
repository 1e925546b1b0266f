/*
 * Edits date and time cells in a table through a DateTimeEditor component. The delegate copies the
 * cell's date value into the editor, and getCellEditorValue turns the editor's date back into a
 * SQL time, date or timestamp chosen by the type given to the constructor.
 */
package com.valsaren.components.table;

import com.valsaren.components.DateTimeEditor;

import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Used to edit times/dates in tables.
 */
public class DateTimeCellEditor extends DefaultCellEditor {

    /**
     * Chooses the class getCellEditorValue returns; the same value is also passed to the
     * DateTimeEditor.
     */
    protected int type = 0;

    public DateTimeCellEditor(int p_Type) {
        super(new DateTimeEditor(p_Type, 2));
        type = p_Type;
        clickCountToStart = 1;
        delegate = new DefaultCellEditor.EditorDelegate() {

            @Override
            public void setValue(JTable table, JTree tree, int row, int column, Object value) {
                // A value that is none of these date classes, including null, leaves the editor
                // showing the date it held before.
                if(value instanceof java.sql.Timestamp) {
                    ((DateTimeEditor)component).setDate((java.util.Date)value);
                } else if(value instanceof java.sql.Date) {
                    ((DateTimeEditor)component).setDate((java.util.Date)value);
                } else if(value instanceof java.util.Date) {
                    ((DateTimeEditor)component).setDate((java.util.Date)value);
                } else if(value instanceof java.sql.Time) {
                    ((DateTimeEditor)component).setDate((java.util.Date)value);
                }
            }
        };
        //Stop editing when the user hits return in the edit field.
        ((DateTimeEditor)component).editField.addActionListener(delegate);
    }

    @Override
    public Object getCellEditorValue() {
        // Each call builds a new object from the editor's millisecond time: 0 gives java.sql.Time,
        // 1 gives java.sql.Date and 2 gives java.sql.Timestamp. Any other type returns the
        // editor's Date itself.
        return (type == 0)? new java.sql.Time(((DateTimeEditor)component).getDate().getTime()):
                (type == 1)? new java.sql.Date(((DateTimeEditor)component).getDate().getTime()):
                (type == 2)? new java.sql.Timestamp(((DateTimeEditor)component).getDate().getTime()):
                    ((DateTimeEditor)component).getDate();
    }

}
