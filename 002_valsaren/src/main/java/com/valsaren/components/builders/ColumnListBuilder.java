package com.valsaren.components.builders;

import com.valsaren.components.BuildTarget;
import com.valsaren.components.ColumnQueryComponent;
import com.valsaren.components.ResultSetComponent;
import com.valsaren.components.ValueResolver;

public class ColumnListBuilder
  extends StatementBuilder
{
  protected String[] columns = null;
  
  public ColumnListBuilder(int type, String query, int[] params, int[] altParams, ValueResolver resolver)
  {
    super(type, query, params, altParams, resolver);
  }
  
  public ColumnListBuilder(int type, String[] columns, String query, int[] params, int[] altParams, ValueResolver resolver)
  {
    super(type, query, params, altParams, resolver);
    this.columns = columns;
  }
  
  /**
   * With no columns, this builds exactly as StatementBuilder does.
   */
  public void build(BuildTarget target)
  {
    if (this.columns == null)
    {
      super.build(target);
    }
    else
    {
      // The target must be both a ResultSetComponent and a ColumnQueryComponent, or a cast fails.
      ResultSetComponent component = (ResultSetComponent)target;
      // Primary keys take precedence. Alternate keys are used only when the primary ones are null
      // or empty.
      if ((this.primaryParams != null) && (this.primaryParams.length > 0))
      {
        String[] resolvedPrimary = new String[this.primaryParams.length];
        for (int k = 0; k < this.primaryParams.length; k++) {
          resolvedPrimary[k] = this.valueResolver.resolve(this.primaryParams[k]);
        }
        ((ColumnQueryComponent)component).loadQueryWithParams(this.columns, this.sql, resolvedPrimary, this.mode);
        return;
      }
      if ((this.secondaryParams != null) && (this.secondaryParams.length > 0))
      {
        String[] resolvedSecondary = new String[this.secondaryParams.length];
        for (int j = 0; j < this.secondaryParams.length; j++) {
          resolvedSecondary[j] = this.valueResolver.resolve(this.secondaryParams[j]);
        }
        // bindParameters() must run before strippedSql is passed on.
        bindParameters();
        ((ColumnQueryComponent)component).loadQueryWithParams(this.columns, this.strippedSql, new String[0], this.mode);
      }
      else
      {
        ((ColumnQueryComponent)component).loadQueryWithParams(this.columns, this.sql, new String[0], this.mode);
      }
    }
  }
}
