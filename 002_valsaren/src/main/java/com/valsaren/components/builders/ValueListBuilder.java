/*
 * Supplies ConditionalBuilder's two loading hooks. Indexed name/value sets go to a ResultTable
 * through loadResultSet, using the resolver's editable and display-column settings. SQL statements
 * go to a DataGrid with the columns flag set to true.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataGrid;
import com.valsaren.components.DataNode;
import com.valsaren.components.ResultTable;
import com.valsaren.components.AbstractDBVisualiser;

public class ValueListBuilder
  extends ConditionalBuilder
{
  public ValueListBuilder(int type, int flags, String[] names, String[] values, DataNode descriptor, AbstractDBVisualiser resolver)
  {
    super(type, flags, names, values, descriptor, resolver);
  }
  
  public ValueListBuilder(int type, int flags, String query, int[] params, int[] altParams, AbstractDBVisualiser resolver)
  {
    super(type, flags, query, params, altParams, resolver);
  }
  
  protected void runIndexed(ResultTable target, int index, String[] names, String[] values, int option)
  {
    // The resolver is passed as the data source, and its isEditable and hasDisplayColumn values
    // are read afresh on each call.
    target.loadResultSet(this.valueResolver, index, names, values, this.valueResolver.isEditable(), this.valueResolver.hasDisplayColumn(), true, option, true, this.descriptor);
  }

  protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode)
  {
    grid.loadTableWithColumnsFlag(sql, paramValues, mode, true);
  }
}
