package com.valsaren.components;

import javax.swing.table.TableCellEditor;

/**
 * A CellEditorManager is an additional class which can be used AS WELL as a Cellrenderer to allow special and
 * different cell editors to be shown on certain cells.
 */
public interface CellEditorManager {

	/**
	 * Gets the appropriate CellEditor for the cell at rowIndex and columnIndex.
	 *
	 * @return the editor to use
	 */
	public TableCellEditor getCellEditor(int rowIndex, int columnIndex, TableCellEditor p_DefaultEditor);
}
