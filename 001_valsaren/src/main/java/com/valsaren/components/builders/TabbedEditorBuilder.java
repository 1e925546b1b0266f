/*
 * Builds one editor tab per header, fills each editor by running that tab's own SQL, and adds the
 * tab only when the query leaves text in the editor. The constructor stores four parallel arrays
 * indexed by tab position, and build walks them in step. A tab with binds gets its bind indexes
 * resolved through the browser framework. A tab with only substitutes loads the inherited sql and
 * substitutes fields and calls substituteValues to get newSql. Binds win over substitutes when a
 * tab has both.
 */
package com.valsaren.components.builders;

import com.valsaren.components.ExecutableSingleCodeEditor;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedEditorPane;
import com.valsaren.components.database.VisualiserIdentification;

import java.awt.BorderLayout;
import java.sql.SQLException;

public class TabbedEditorBuilder extends ComponentBuilder
{
    /**
     * Tab titles; the length of this array sets how many tabs build tries, so the other arrays
     * need at least this many entries.
     */
    protected String[] headerList = null;
    
    protected String[] sqlList = null;
    
    /**
     * Per-tab lists of bind indexes; this array itself is indexed without a null check, while a
     * null or empty entry means that tab has no binds.
     */
    protected int[][] bindsList = null;
    
    /**
     * Per-tab lists of substitute indexes; unlike bindsList, the whole array may be null.
     */
    protected int[][] substitutesList = null;
    
    public TabbedEditorBuilder(String[] p_Header, 
                               String[] p_Sql, 
                               int[][] p_Binds, 
                               int[][] p_Substitutes,
                               VisualiserIdentification visualiserIdentification)
    {
        // The parent gets no process type, SQL, binds or substitutes because each tab has its own;
        // build writes the inherited sql and substitutes fields for each tab instead.
        super(0, null, null, null, visualiserIdentification);

        headerList = p_Header;
        sqlList = p_Sql;
        bindsList = p_Binds;
        substitutesList = p_Substitutes;
    }

    public void build(PopupMenuComponent p_Comp)
        throws SQLException, FetchingNonSelectStmtException
    {
        int a, b;
        TabbedEditorPane tabs = (TabbedEditorPane)p_Comp;
        StandardPanel panel;
        ScrollPane scroller;
        ExecutableSingleCodeEditor editor;
        String[] b2;

        for (a = 0; a < headerList.length; a++)
        {
            panel = new StandardPanel();
            scroller = new ScrollPane();
            editor = new ExecutableSingleCodeEditor(visualiserIdentification, "tabbed_editor");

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

                // The inherited fields are overwritten for each tab before the call, because
                // substituteValues takes no arguments and its result is read back from newSql.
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

            // A tab whose query left no text in the editor is dropped. With three headers and an
            // empty second result, only two tabs appear, and the second tab shows the third
            // header.
            if (editor.getText().length() > 0)
            {
                tabs.addTab(headerList[a], panel);
                panel.setLayout(new BorderLayout());
                panel.add(scroller, BorderLayout.CENTER);
                scroller.addToViewport(editor);
            }
        }
    }
}
