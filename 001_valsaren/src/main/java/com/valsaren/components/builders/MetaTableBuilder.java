/*
 * Fills a DataTable either from a database metadata lookup or from an SQL statement, depending on
 * which constructor was used. The metadata constructor stores an id, column specification, names
 * and replacement values; the statement constructor stores the statement and its bind and
 * substitute rows in the inherited fields. build checks, in order, for a column specification,
 * binds, substitutes and finally a plain statement, and routes the call through one of two
 * overridable executeQuery hooks.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.sql.SQLException;

/** This class inherits from TableBuilder but its query can be defined either using
 *  values supplied by DatabaseMetaData or by a custom supplied query. */
public class MetaTableBuilder extends TableBuilder {
  /**
   * Stays -1 unless a constructor sets it; it is read only by the metadata branch of build.
   */
  int metaId = -1;
  /**
   * A non-null value selects the metadata branch in build; the statement constructor sets it to
   * null.
   */
  String[] columnSpecification = null;
  String[] columnNames = null;
  Array replacementValues = null;

  /** This constructor is used for tables that utilise the DatabaseMetaData
   *  resultset. */
  public MetaTableBuilder(int p_ProcessType,
                          int p_MetaId,
                          String[] p_ColumnSpecification,
                          String[] p_ColumnNames,
                          Array p_ReplacementValues,
                          VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType, null, null, null, visualiserIdentification);
    metaId = p_MetaId;
    columnSpecification = p_ColumnSpecification;
    columnNames = p_ColumnNames;
    replacementValues = p_ReplacementValues;
  }/*}}}*/

  /** This constructor is used for regular query tables. */
  public MetaTableBuilder(int    p_ProcessType,
                          int    p_MetaId,
                          String p_SqlStatement,
                          int[]  p_Binds,
                          int[]  p_Substitutes,
                          VisualiserIdentification visualiserIdentification)
  {/*{{{*/
    super(p_ProcessType, p_SqlStatement, p_Binds, p_Substitutes, visualiserIdentification);
    metaId = p_MetaId;
    columnSpecification = null;
    columnNames = null;
  }/*}}}*/

  /** Populate a table with information. */
  public void build(PopupMenuComponent p_Comp)
    throws SQLException, FetchingNonSelectStmtException
  {/*{{{*/
    // Any exception raised below, checked or not, is shown in an error dialog and not rethrown, so
    // callers never receive the declared exceptions from this body.
    try {
      DataTable table = (DataTable) p_Comp;

      if (columnSpecification != null) {

        // processType is passed as the column sizing argument here and in every other branch.
        executeQuery(table,
                     metaId,
                     columnSpecification,
                     columnNames,
                     processType);

      }else if (binds != null && binds.length > 0) {
        String[] bindStrings = new String[binds.length];

        for (int a = 0;a < binds.length;a++)
          bindStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(binds[a]);

        executeQuery(table, sql, bindStrings, processType);

      }else if (substitutes != null && substitutes.length > 0) {
        boolean substituteValueIsNull = false;
        String[] substituteStrings = new String[substitutes.length];

        // The loop stops at the first substitute whose bind value is null: with substitutes {3, 5}
        // and no value for 3, index 1 is never looked up.
        for (int a = 0;!substituteValueIsNull && a < substitutes.length;a++) {
          substituteStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutes[a]);
          substituteValueIsNull = (substituteStrings[a] == null);
        }

        // If any substitute value was null, no query runs and the table is left as it was.
        if (!substituteValueIsNull){
          substituteValues();
          executeQuery(table, newSql, new String[]{}, processType);
        }
      }else {
        executeQuery(table, sql, new String[]{}, processType);
      }
    } catch (Exception e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }/*}}}*/

  protected void executeQuery(DataTable p_Table,
                              int p_MetaId,
                              String[] p_ColumnSpecification,
                              String[] p_ColumnNames,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    // Passes the visualiser's catalog and schema support, true, the sizing, false and the
    // replacement values; subclasses change these flags by overriding this hook.
    p_Table.executeQuery(p_MetaId,
                         p_ColumnSpecification,
                         p_ColumnNames,
                         visualiserIdentification.getVisualiser().supportsCatalogs(),
                         visualiserIdentification.getVisualiser().supportsSchemas(),
                         true,
                         p_ColumnSizing,
                         false,
                         replacementValues);
  }/*}}}*/

  protected void executeQuery(DataTable p_Table,
                              String p_Sql,
                              String[] p_Binds,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing);
  }/*}}}*/
}
