/*
 * Picks the editor for one designated column (mode 1) or row (mode 2) of a table. A key read from
 * the neighbouring cell selects a JTextField class from the mappings, falling back to the
 * "DEFAULT" entry. A new instance of that class is wrapped in a DefaultCellEditor, and every other
 * cell keeps the editor passed in.
 */
package com.valsaren.components.table;

import com.valsaren.components.AppSettings;
import com.valsaren.components.CellEditorProvider;
import com.valsaren.components.Converter;

import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * <br><b>Title:</b> CellEditorFactory.
 */
public class CellEditorFactory implements CellEditorProvider {
	protected Converter source = null;
	protected Hashtable editorClasses = null;
	protected int mode = 1;
	protected int column = -1;

	CellEditorFactory(Converter lookupTable, Hashtable mappings, int cellEditorMode, int querySourceColumn) {
		this.source = lookupTable;
		this.editorClasses = mappings;
		this.mode = cellEditorMode;
		this.column = querySourceColumn;
	}

	public TableCellEditor resolveEditor(int row, int column, TableCellEditor editor) {
		TableCellEditor retVal = editor;
		if ((mode == 2 && row == this.column) || (mode == 1 && column == this.column)) {
			// The key sits one step before the edited cell: in mode 1 at (row, this.column - 1),
			// in mode 2 at (this.column - 1, column); e.g. mode 1 with this.column 3 reads the key
			// for cell (5, 3) from (5, 2).
			String keyString = source.getValue((mode == 2) ? this.column - 1 : row, (mode == 1) ? this.column - 1 : column);
			Object editorClass = (keyString == null) ? null : editorClasses.get(keyString);
			if (editorClass == null)
				editorClass = editorClasses.get("DEFAULT");
			try {
				// If the key and "DEFAULT" both map to no class, or the class is not a JTextField
				// or cannot be built, the exception is logged and the incoming editor is returned.
				JTextField editField = (JTextField) ((Class) editorClass).newInstance();
				retVal = new DefaultCellEditor(editField);
			}
			catch (Exception exception) {
				retVal = editor;
				AppSettings.logError(exception);
			}
		}
		return retVal;
	}
}
