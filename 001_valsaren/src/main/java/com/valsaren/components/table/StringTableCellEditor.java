/*
 * Text-field cell editor that starts on one click; before editing it limits the field length to
 * the model's width for that column and shows the value's text, and it returns the field's text as
 * the edited value.
 */
package com.valsaren.components.table;

import com.valsaren.components.TextField;

import javax.swing.JTable;
import javax.swing.JTree;

public class StringTableCellEditor extends DefaultCellEditor
{
	protected int type = 0;

	public Object getCellEditorValue()
	{
		return ((TextField)component).getText();
	}

    public StringTableCellEditor(int type)
    {
        super(new TextField());
        this.type = type;
        clickCountToStart = 1;
        // The delegate casts the table's model to SqlTableModel, so the editor only works on
        // tables with such a model.
        delegate = new EditorDelegate()
        {
            public void setValue(JTable table, JTree tree, int row, int column, Object value)
            {
            	((TextField)component).setTotalFieldLength(((SqlTableModel)table.getModel()).columnWidths[column]);
            	// A null value clears the field's text.
            	((TextField)component).setText(value != null ? value.toString() : "");
            }
        };

        ((TextField)component).addActionListener(delegate);
        ((TextField)component).addKeyListener(delegate);
    }
}
