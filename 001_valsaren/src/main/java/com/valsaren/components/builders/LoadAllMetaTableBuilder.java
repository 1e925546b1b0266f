/*
 * Keeps the build flow of MetaTableBuilder and replaces both executeQuery hooks. The metadata
 * variant passes true where the base passes false as its eighth argument, and the statement
 * variant calls the four-argument DataTable.executeQuery with true appended.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.Array;

import java.sql.SQLException;

/** This class builds a meta table which is completely loaded before it is displayed. */
public class LoadAllMetaTableBuilder extends MetaTableBuilder {
  /**
   * Metadata form: forwards the column specification, names and replacement values unchanged, so
   * build takes the metadata branch whenever p_ColumnSpecification is non-null.
   */
  public LoadAllMetaTableBuilder(int p_ProcessType,
                                 int p_MetaId,
                                 String[] p_ColumnSpecification,
                                 String[] p_ColumnNames,
                                 Array p_ReplacementValues,
                                 VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType,
          p_MetaId,
          p_ColumnSpecification,
          p_ColumnNames,
          p_ReplacementValues,
          visualiserIdentification);
  }/*}}}*/

  /**
   * Statement form: forwards to the constructor that sets the column specification to null, so
   * build picks the binds, substitutes or plain statement branch.
   */
  public LoadAllMetaTableBuilder(int p_ProcessType,
                                 int p_MetaId,
                                 String p_SqlStatement,
                                 int[] p_Binds,
                                 int[] p_Substitutes,
                                 VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType,
          p_MetaId,
          p_SqlStatement,
          p_Binds,
          p_Substitutes,
          visualiserIdentification);
  }/*}}}*/

  protected void executeQuery(DataTable p_Table,
                              int p_MetaId,
                              String[] p_ColumnSpecification,
                              String[] p_ColumnNames,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    // Catalog and schema support are read from the visualiser on each call; replacementValues is
    // set only by the metadata constructor and stays null in the statement form.
    p_Table.executeQuery(p_MetaId,
                         p_ColumnSpecification,
                         p_ColumnNames,
                         visualiserIdentification.getVisualiser().supportsCatalogs(),
                         visualiserIdentification.getVisualiser().supportsSchemas(),
                         true,
                         p_ColumnSizing,
                         true,
                         replacementValues);
  }/*}}}*/

  protected void executeQuery(DataTable p_Table,
                              String p_Sql,
                              String[] p_Binds,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    // p_ColumnSizing receives the builder's processType from build.
    p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing, true);
  }/*}}}*/
}
