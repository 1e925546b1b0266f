package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

/** This class builds two tables, the main table contains details from the main sql statement
 *  and the bottom has details related to a single record selected from the top table.
 *  The bottom table is an NVTable. The main
 *  table is loaded with all the records before it is displayed.
 *  The main table is sortable. */
public class SortableLinkedDoubleNVTableBuilder extends LoadAllLinkedDoubleNVTableBuilder {
  public SortableLinkedDoubleNVTableBuilder(String[] p_Sql,
                                            int[][]  p_Binds,
                                            int[][]  p_Substitutes,
                                            VisualiserIdentification visualiserIdentification,
                                            boolean multiSelectMain) {
    super(p_Sql,
          p_Binds,
          p_Substitutes,
          visualiserIdentification,
          multiSelectMain);
  }

  protected void executeQuery(DataTable p_Table,
                              String p_Sql,
                              String[] p_Binds,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    p_Table.setSortable(true);
    p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing, true);
  }/*}}}*/
}
