package com.valsaren.components.table;

/**
 * Interface is implemented by table models which have extra functionality to
 * resize themselves
 *
 */
public interface AdjustingTableModel{


  /**
   *  Sets the widths of the columns according to the given sizing mode.
   *
   *@param  columnSizing
   */
  public void setColumnWidths(int columnSizing);

}
