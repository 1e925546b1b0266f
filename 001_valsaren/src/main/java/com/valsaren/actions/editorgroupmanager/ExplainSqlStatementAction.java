/*
 * Runs an explain plan for SQL that a subclass supplies through getSql, and shows the result
 * through the editor group manager's executeButton. When the visualiser is an OracleDBVisualiser
 * with PLAN_TABLE mapped, it deletes this user's old plan rows, explains the statement into the
 * table, then runs a tree query over those rows. Any other visualiser gets "EXPLAIN EXTENDED"
 * followed by the SQL instead. Any exception goes to an error dialog, and the helper cursor is
 * closed in the finally block whenever it was created.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.OracleDBVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;

public abstract class ExplainSqlStatementAction extends EditorGroupManagerAction {
    public ExplainSqlStatementAction(String p_Name, int p_KeyAlter) {
        super(p_Name, SwingUtils.getImage("blank.gif"));
        // Always the E key, with whatever modifier mask the subclass passes in, so each subclass
        // can bind its own combination.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, p_KeyAlter));
    }

    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null && getEditorGroupManager().getGroup() != null) {
            DatabaseCursor explainCursor = null;
            try {
                // The visualiser is read from the shared managerInstance, while the cursor below
                // is built on the group from getEditorGroupManager().
                DatabaseVisualiser dbVis = EditorOutputGroupManager.managerInstance.getGroup().getVisualiser();
                if (dbVis instanceof OracleDBVisualiser) {
                    String tableName = "PLAN_TABLE";
                    if (((OracleDBVisualiser) dbVis).isTableMapped(tableName) != null) {
                        // The upper-cased login name serves as the statement_id, so the DELETE,
                        // the EXPLAIN PLAN and the final SELECT all act on the same set of rows in
                        // the shared plan table.
                        String statementID = dbVis.getDataSource().getUserName().toUpperCase();

                        explainCursor = new DatabaseCursor(getEditorGroupManager().getGroup().getVisualiser());
                        // Clearing old rows first stops an earlier plan under the same
                        // statement_id from mixing into the new tree.
                        explainCursor.setSQL("DELETE FROM plan_table WHERE statement_id = '" + statementID + "'");
                        explainCursor.execute();

                        // Remove any trailing ;
                        String sql = getSql();
                        // The last character is dropped only when it is ";", so "SELECT 1 FROM t;"
                        // becomes "SELECT 1 FROM t".
                        if (sql.substring(sql.length() - 1).equals(";")) {
                            sql = sql.substring(0, sql.length() - 1);
                        }

                        Vector bindPositions = new Vector();
                        sql = DatabaseCursor.getBindPositions(sql, false, bindPositions);
                        // The statement that gets explained is the text returned by
                        // getBindPositions, not the raw text from getSql.
                        explainCursor.setSQL("EXPLAIN PLAN SET statement_id = '" + statementID + "' FOR " + sql);
                        explainCursor.execute();

                        // Starts at id 0 and walks down the parent_id links. Each step is indented
                        // by 2*(LEVEL-1) spaces and numbered LEVEL.position, so a step at level 3
                        // with position 1 gets four spaces and "3.1". Row 0 shows the cost and the
                        // optimizer mode instead.
                        getEditorGroupManager().executeButton("SELECT DECODE(id,0, NULL, DECODE(NVL(cardinality,0),0,NULL,LPAD(cardinality,10))) \"Rows\",  DECODE(id,0,' ', LPAD(' ',2*(LEVEL-1))|| LEVEL||'.'||position)||' '|| object_name|| DECODE(optimizer,'ANALYZED',' (A)')|| ' '|| operation||' '||options||' '|| DECODE(other_tag, 'SERIAL','', 'SERIAL_FROM_REMOTE','S_TO_R', 'SERIAL_TO_PARALLEL','S_TO_P', 'PARALLEL_TO_PARALLEL','P_TO_P', 'PARALLEL_TO_SERIAL','P_TO_S', 'PARALLEL_COMBINED_WITH_PARENT','P_C_W_P', 'PARALLEL_COMBINED_WITH_CHILD','P_C_W_C', 'PARALLEL_FROM_SERIAL','!!!" + "P_F_S!!!', '')|| DECODE(id,0,'Cost = '||position || DECODE(id,0,' Mode = '||SUBSTR(optimizer,1,10),' ')) \"Query Plan\" FROM plan_table CONNECT BY PRIOR id = parent_id AND statement_id = '" + statementID + "' " +
                                "START WITH id = 0 AND statement_id = '" + statementID + "' " +
                                "ORDER BY id");
                    } else {
                        ApplicationProperties.displayErrorDialog(null, Messages.getString("ExplainSqlStatementAction.CouldNotFindThePlanTable"));
                    }
                } else {
                    // On this path no cursor is opened, and the SQL is sent as getSql returns it,
                    // trailing semicolon included.
                    getEditorGroupManager().executeButton("EXPLAIN EXTENDED " + getSql());
                }
            } catch (Exception ex) {
                ApplicationProperties.displayErrorDialog(ex, Messages.getString("ExplainSqlStatementAction.UnableToPerformExplain"));
            } finally {
                // The cursor exists only if the PLAN_TABLE path got as far as creating it.
                if (explainCursor != null)
                    explainCursor.close();
            }
        }
    }

    protected abstract String getSql();
}
