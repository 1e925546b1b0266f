/*
 * Callback that receives a TreeTable2 together with either the selected row index or the selected
 * TreeNode.
 */
package com.valsaren.components.table;

import com.valsaren.components.TreeTable2;

public interface CellActionListener
{
  public void rowSelected(TreeTable2 table, int row);
  public void nodeSelected(TreeTable2 table, TreeNode node);
}
