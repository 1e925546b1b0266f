/*
 * Builds tabs like TabbedEditorBuilder, but each kept tab pairs its code editor with an error
 * DataTable in a split pane. Each kept tab also registers its editor, error table and split pane
 * with the TabbedProcEditorPane. The class reuses the parent's parallel header, SQL, bind and
 * substitute arrays and the same choice per tab of binds over substitutes. A new editor and error
 * table are made for every header, yet only tabs whose query leaves text in the editor are handed
 * to the pane.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.ExecutableSingleCodeEditor;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedProcEditorPane;
import com.valsaren.components.database.VisualiserIdentification;

import java.awt.BorderLayout;
import java.sql.SQLException;

public class TabbedProcEditorBuilder extends TabbedEditorBuilder 
{
    public TabbedProcEditorBuilder(String[] p_Header, 
                                   String[] p_Sql, 
                                   int[][] p_Binds, 
                                   int[][] p_Substitutes,
                                   VisualiserIdentification visualiserIdentification)
    {
        super(p_Header, p_Sql, p_Binds, p_Substitutes, visualiserIdentification);
    }

    public void build(PopupMenuComponent p_Comp)
        throws SQLException, FetchingNonSelectStmtException
    {
        int a, b;
        TabbedProcEditorPane tabs = (TabbedProcEditorPane)p_Comp;
        StandardPanel panel;
        ScrollPane edScroller, errScroller;
        ExecutableSingleCodeEditor editor;
        SplitPane splitter;
        String[] b2;
        DataTable errTable;

        for (a = 0; a < headerList.length; a++)
        {
            panel = new StandardPanel();
            edScroller = new ScrollPane();
            errScroller = new ScrollPane();
            editor = new ExecutableSingleCodeEditor(visualiserIdentification, "tabbed_editor");
            // Set before any executeQuery call below, so the setting already applies when this
            // tab's SQL runs.
            editor.setHideExecuteError(true);
            errTable = new DataTable(visualiserIdentification, null, tabs, 2);

            // Check to see if we have any binds for this tab
            if ((bindsList[a] != null) && (bindsList[a].length > 0))
            {
                // Binds have been specified for this tab
                b2 = new String[bindsList[a].length];

                for (b = 0; b < bindsList[a].length; b++)
                {
                    b2[b] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(bindsList[a][b]);
                }

                editor.executeQuery(sqlList[a], b2);
            }
            // Check to see if we have any substitutes for this tab
            else if ((substitutesList != null) && (substitutesList[a] != null) && (substitutesList[a].length > 0))
            {
                // Substitutes have been specified for this tab
                b2 = new String[substitutesList[a].length];

                for (b = 0; b < substitutesList[a].length; b++)
                {
                    b2[b] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutesList[a][b]);
                }

                // Same per-tab overwrite of the inherited sql and substitutes fields as in the
                // parent, needed before substituteValues fills newSql.
                sql = sqlList[a];
                substitutes = substitutesList[a];
                substituteValues();
                editor.executeQuery(newSql, new String[0]);
            }
            else
            {
                // No binds have been specified for this tab
                editor.executeQuery(sqlList[a], new String[0]);
            }

            if (editor.getText().length() > 0)
            {
                // These setters run once for each kept tab, so the pane receives each kept tab's
                // editor, error table and split pane in turn, with the last kept tab's values
                // arriving last.
                tabs.addEditor(editor);
                tabs.setErrorTable(errTable);
                tabs.addTab(headerList[a], panel);
                panel.setLayout(new BorderLayout());
                edScroller.addToViewport(editor);
                errScroller.addToViewport(errTable);
                // The split pane is built only after both scrollers hold their views, and it is
                // given to the tab pane before it is added to the panel.
                splitter = new SplitPane("tabbed_proc_code_editor", (float)0.9, edScroller, errScroller, false, 3, 3);
                splitter.setLockSlider(3);
                tabs.setSplitPane(splitter);
                panel.add(splitter, BorderLayout.CENTER);
            }
        }
    }
}
