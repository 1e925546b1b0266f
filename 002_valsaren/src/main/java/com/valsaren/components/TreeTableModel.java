package com.valsaren.components;

import javax.swing.tree.TreeModel;

/**
 * Provide additional methods for a grid
 * that supports heirarchical nodes
 */

public interface TreeTableModel extends TreeModel {

  /**
   * Get the number of columns
   * @return The column count
   */
  public int getColumnCount();

  /**
   * Get the name of a column
   * @param column The position
   * @return The name
   */
  public String getColumnName(int column);

  /**
   * Get the column class
   * @param column The position
   * @return The class
   */
  public Class getColumnClass(int column);

  /**
   * Return the value of a cell at specified
   * dimensions
   * @param node The object represented in the row
   * @param column The position
   * @return The value
   */
  public Object getValueAt(Object node, int column);

  /**
   * Return the editable state of a cell
   * at the specified coordinates
   * @param node The object represented in the row
   * @param column The position
   * @return The flag state
   */
  public boolean isCellEditable(Object node, int column);

  /**
   * Set the value of a cell
   * @param aValue The object value
   * @param node The object represented in the row
   * @param column The position
   */
  public void setValueAt(Object aValue, Object node, int column);
}
