/*
 * Runs a list of SQL statements, one after another, into a single code editor pane. The
 * constructor hands the first statement and its first bind and substitute rows to the base
 * builder. build then walks the whole list, overwriting the inherited sql, binds and substitutes
 * fields for each index before choosing how to run that statement.
 */
package com.valsaren.components.builders;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

/** This class builds an editor containing the executions of several
 *  sql statements. */
public class CodeEditorBuilder extends ComponentBuilder {
  protected String[] eSql = null;
  protected int[][]  eBinds = null;
  protected int[][]  eSubstitutes = null;

  public CodeEditorBuilder(String[] p_Sql,
                           int[][] p_Binds,
                           int[][] p_Substitutes,
                           VisualiserIdentification visualiserIdentification) {
    // p_Sql must hold at least one statement, since its first element is read here; null bind or
    // substitute arrays are passed on as null.
    super(0, p_Sql[0],
          p_Binds == null ? null : p_Binds[0],
          p_Substitutes == null ? null : p_Substitutes[0],
          visualiserIdentification);
    eSql = p_Sql;
    eBinds = p_Binds;
    eSubstitutes = p_Substitutes;
  }

  /** Build the editor. */
  public void build(PopupMenuComponent p_Comp)
    throws SQLException, FetchingNonSelectStmtException {
    CodeEditorPane editor = (CodeEditorPane) p_Comp;

    editor.setText("");
    for (int s = 0;s < eSql.length;s++) {
      sql = eSql[s];
      // A null or short row list yields null: with eBinds of length 1 and three statements,
      // statements 1 and 2 run without binds.
      binds = eBinds == null ? null : eBinds.length <= s ? null : eBinds[s];
      substitutes = eSubstitutes == null ? null : eSubstitutes.length <= s ? null : eSubstitutes[s];

      // Bind values win; substitutes are used only when a statement has no binds.
      if (binds != null && binds.length > 0) {
        String[] bindStrings = new String[binds.length];

        for (int a = 0;a < binds.length;a++)
          bindStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(binds[a]);

        editor.executeQuery(sql, bindStrings);
      }
      else if (substitutes != null && substitutes.length > 0) {
        String[] substituteStrings = new String[substitutes.length];

        for (int a = 0;a < substitutes.length;a++)
          substituteStrings[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutes[a]);

        substituteValues();
        editor.executeQuery(newSql, new String[] {});
      }
      else
        editor.executeQuery(sql, new String[] {});
    }
  }
}
