package com.valsaren.components.table;

import javax.swing.table.AbstractTableModel;

/**
 *  Parent class to allow control over database specific table information.
 *  Provides information such as column data type and other details.
 *
 */
public abstract class AbstractDataTableModel extends AbstractTableModel{


  /**
   * Column metadata methods take a 0-based column index, the same index the table model uses.
   */
  abstract public boolean isColumnNullable(int p_Column);
  
  abstract public boolean isColumnEditable(int p_Column);

  abstract public int getColumnPrecision(int p_Column);
  
  abstract public int getColumnScale(int p_Column);
  
  abstract public int getColumnWidthInChars(int p_Column);
  
  abstract public String getColumnClassName(int p_Column);

  
  // Returns null unless a subclass provides the select statement.
  public String getSelectFromTable(){
    return null;
  }
  
}
