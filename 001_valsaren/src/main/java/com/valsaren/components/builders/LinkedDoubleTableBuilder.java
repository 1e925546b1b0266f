/*
 * Builds a linked pair of tables inside a LinkedDoubleTablePane. The top table is filled from the
 * first statement, while the second statement and its bind row are handed to the pane rather than
 * run here. build creates a panel, scroll pane and table for each of the two positions, makes the
 * pane the top table's selection listener, and stores both tables and panels on the pane.
 * executeQuery and getDisplayTable are the hooks subclasses override to change how the query runs
 * and which table class is created.
 */
package com.valsaren.components.builders;

import com.valsaren.actions.schema_actions.BrowserDetailTableSelectionModeAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.LinkedDoubleTablePane;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.TableSelectionListener;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** This class builds two tables, the main table contains details from the main sql statement
 *  and the bottom has details related to a single record selected from the top table. */
public class LinkedDoubleTableBuilder extends ComponentBuilder {
  /** Sql data query. */
  protected String[] sqlList = null;

  /** Binds parameter values for query. */
  protected int[][] bindsList = null;

  /** Query substitution parameter values. */
  protected int[][] substitutesList = null;

  /**
   * When true, only the top table is switched to multiple interval selection.
   */
  protected boolean multiSelectMain = false;

  public LinkedDoubleTableBuilder(String[] sql,
                                  int[][]  binds,
                                  int[][]  substitutes,
                                  VisualiserIdentification visualiserIdentification,
                                  boolean multiSelectMain)
  {/*{{{*/
    // The base builder gets no statement; the per-table lists kept below are used instead.
    super(0, null, null, null, visualiserIdentification);
    sqlList = sql;
    bindsList = binds;
    substitutesList = substitutes;
    this.multiSelectMain = multiSelectMain;
  }/*}}}*/

  /** Build the main and sub tables. */
  public void build(PopupMenuComponent comp)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/

    LinkedDoubleTablePane link = (LinkedDoubleTablePane) comp;

    link.setVisualiserIdentification(visualiserIdentification);
    // sqlList and bindsList must each hold at least two entries, since index 1 is read here
    // without checks; substitutesList may be null.
    link.setSubSql(sqlList[1]);
    link.setSubBinds(bindsList[1]);

    for (int a = 0;a < 2;a++) {
      StandardPanel panel = new StandardPanel();
      ScrollPane scroller = new ScrollPane();
      // Index 0 is the top table and index 1 the bottom; only the top one gets the pane as its
      // listener, and both use column sizing 2.
      DataTable table = getDisplayTable(a == 0, null, a == 0 ? link : null, 2);

      if (a==0 && multiSelectMain) {
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      }

      if (a == 0){

        if (bindsList[a] != null && bindsList[a].length > 0) {
          String[] bindStrings = new String[bindsList[a].length];

          for (int b = 0;b < bindsList[a].length;b++){
            bindStrings[b] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(bindsList[a][b]);
          }
          executeQuery(table, sqlList[a], bindStrings, 2);

        }else if (substitutesList != null && substitutesList[a] != null && substitutesList[a].length > 0) {
          String[] substituteStrings = new String[substitutesList[a].length];

          for (int b = 0;b < substitutesList[a].length;b++){
            substituteStrings[b] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutesList[a][b]);
          }

          // The inherited sql and substitutes fields are set just before substituteValues(), and
          // the query then runs newSql with null binds.
          sql = sqlList[a];
          substitutes = substitutesList[a];
          substituteValues();

          executeQuery(table, newSql, null, 2);

        }else{
          executeQuery(table, sqlList[a], new String[]{}, 2);
        }

        // The top table is given its selection mode action and stored on the pane only after its
        // query has been executed.
        table.setSelectionModeAction(new BrowserDetailTableSelectionModeAction(visualiserIdentification));
        link.setMainTable(table);
      }

      // The bottom table is created empty; no query is run for it in this method.
      if (a == 1)
        link.setSubTable(table);

      panel.setLayout(new BorderLayout());
      panel.add(scroller, BorderLayout.CENTER);
      scroller.addToViewport(table);

      if (a == 0)
        link.setTopPanel(panel);
      else
        link.setBottomPanel(panel);
    }
  }/*}}}*/

  /**
   * Base hook that passes the call straight to the table; subclasses override it to add arguments.
   */
  protected void executeQuery(DataTable p_Table,
                              String p_Sql,
                              String[] p_Binds,
                              int p_ColumnSizing)
    throws SQLException, SqlException, FetchingNonSelectStmtException
  {/*{{{*/
    p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing);
  }/*}}}*/

  protected DataTable getDisplayTable(boolean         p_TopDisplay,
                                      TableModel      p_Model,
                                      TableSelectionListener p_Listener,
                                      int             p_ColumnSizing) {
    return new DataTable(visualiserIdentification, p_Model, p_Listener, p_ColumnSizing);
  }
}
