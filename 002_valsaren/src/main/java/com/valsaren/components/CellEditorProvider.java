/*
 * Callback that chooses the TableCellEditor for a given row and column, starting from a supplied
 * editor.
 */
package com.valsaren.components;

import javax.swing.table.TableCellEditor;

public abstract interface CellEditorProvider
{
  public static final int MODE_EDIT = 1;
  public static final int MODE_VIEW = 2;
  
  public abstract TableCellEditor resolveEditor(int row, int column, TableCellEditor editor);
}
