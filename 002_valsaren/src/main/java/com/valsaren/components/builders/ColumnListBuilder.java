/*
 * Loads query results into a ResultTable using an explicit column list, and falls back to the
 * inherited build when no columns were given. Primary parameter keys take precedence: each is
 * resolved to a label through the resolver and passed along with the raw SQL. Otherwise, non-empty
 * secondary keys make it call bindParameters and load the stripped SQL with no parameters. With
 * neither set, it loads the raw SQL with no parameters.
 */
package com.valsaren.components.builders;

import com.valsaren.components.SelectionTarget;
import com.valsaren.components.ResultTable;
import com.valsaren.components.ResultTable;
import com.valsaren.components.AbstractDBVisualiser;

public class ColumnListBuilder
  extends StatementBuilder
{
  /**
   * Null means build delegates to the superclass; only the second constructor sets it.
   */
  protected String[] columns = null;
  
  public ColumnListBuilder(int type, String query, int[] params, int[] altParams, AbstractDBVisualiser resolver)
  {
    super(type, query, params, altParams, resolver);
  }
  
  public ColumnListBuilder(int type, String[] columns, String query, int[] params, int[] altParams, AbstractDBVisualiser resolver)
  {
    super(type, query, params, altParams, resolver);
    this.columns = columns;
  }
  
  public void build(SelectionTarget target)
  {
    if (this.columns == null)
    {
      super.build(target);
    }
    else
    {
      // The target must be both a ResultTable and a ResultTable, or a cast fails.
      ResultTable component = (ResultTable)target;
      // Example: primaryParams {3, 7} yields labels getLabel(3) and getLabel(7), passed in that
      // order with the unmodified sql.
      if ((this.primaryParams != null) && (this.primaryParams.length > 0))
      {
        String[] resolvedPrimary = new String[this.primaryParams.length];
        for (int k = 0; k < this.primaryParams.length; k++) {
          resolvedPrimary[k] = this.valueResolver.getLabel(this.primaryParams[k]);
        }
        ((ResultTable)component).loadQueryWithParams(this.columns, this.sql, resolvedPrimary, this.mode);
        return;
      }
      if ((this.secondaryParams != null) && (this.secondaryParams.length > 0))
      {
        String[] resolvedSecondary = new String[this.secondaryParams.length];
        for (int j = 0; j < this.secondaryParams.length; j++) {
          resolvedSecondary[j] = this.valueResolver.getLabel(this.secondaryParams[j]);
        }
        // strippedSql is read only after bindParameters returns, so this call must stay before the
        // load.
        bindParameters();
        ((ResultTable)component).loadQueryWithParams(this.columns, this.strippedSql, new String[0], this.mode);
      }
      else
      {
        ((ResultTable)component).loadQueryWithParams(this.columns, this.sql, new String[0], this.mode);
      }
    }
  }
}
