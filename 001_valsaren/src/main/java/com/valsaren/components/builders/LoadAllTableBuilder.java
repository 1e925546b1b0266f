/*
 * Table builder whose constructor forwards to TableBuilder unchanged; its only difference is the
 * statement hook, which appends true to the DataTable call.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

/** This class builds a table which is completely loaded before it is displayed. */
public class LoadAllTableBuilder extends TableBuilder {
  public LoadAllTableBuilder(int    p_ProcessType,
                             String p_Sql,
                             int[]  p_Binds,
                             int[]  p_Substitutes,
                             VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType,
          p_Sql,
          p_Binds,
          p_Substitutes,
          visualiserIdentification);
  }/*}}}*/

  /**
   * Replaces the four-argument executeQuery with a call that adds true after the statement, binds
   * and sizing.
   */
  protected void executeQuery(DataTable p_Table,
                              String p_Sql,
                              String[] p_Binds,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    p_Table.executeQuery(p_Sql,
                         p_Binds,
                         p_ColumnSizing,
                         true);
  }/*}}}*/
}
