package com.valsaren.components;

import javax.swing.AbstractCellEditor;

/**
 * The listener list and stop/cancel events of a cell editor whose component edits itself, so
 * the cell has no value of its own.
 */
public abstract class CellEditorBase extends AbstractCellEditor
{
	public Object getCellEditorValue()
	{
		return null;
	}
}
