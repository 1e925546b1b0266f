/*
 * Builds the SQL editor tab pane and links it with an EditorOutputGroupManager: the pane gets the
 * manager and a drop target, and the manager gets the pane. It then asks the manager to open the
 * first editors. Closing a tab removes the panel as an owner of a data source before it removes
 * the tab.
 */
package com.valsaren;

import com.valsaren.components.ClosableTabbedPane;
import com.valsaren.components.CloseTabListener;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.text.CodeEditorDropTargetListener;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DropTarget;

public class TabbedSqlEditorPanel extends StandardPanel implements CloseTabListener {
    protected ClosableTabbedPane sqlEditorQueryTabs = new ClosableTabbedPane();
    protected EditorOutputGroupManager editorGroupManager = null;

    public TabbedSqlEditorPanel(Array autoLogins, EditorOutputGroupManager editorGroupManager) {
        setupTabs(autoLogins, editorGroupManager);
    }

    protected void setupTabs(Array autoLogins, EditorOutputGroupManager editorGroupManager) {
        this.editorGroupManager = editorGroupManager;

        sqlEditorQueryTabs.setEditorGroupManager(editorGroupManager);
        // Drops on this panel are handled by a listener that is given the editor group manager.
        sqlEditorQueryTabs.setDropTarget(new DropTarget(this, new CodeEditorDropTargetListener(editorGroupManager)));
        // The manager gets the tab pane before setupJBs asks it to open editors.
        editorGroupManager.setTabbedPanel(sqlEditorQueryTabs);

        sqlEditorQueryTabs.setEditorCloseTabListener(this);

        setupJBs(autoLogins);
    }

    private void setupJBs(Array autoLogins) {
        setLayout(new BorderLayout());

        add(sqlEditorQueryTabs, BorderLayout.CENTER);

        try {
            if (autoLogins.length() > 0) {
                // One editor per auto login, using its first data source
                for (int i = 0; i < autoLogins.length(); i++) {
                    // Opens one editor for each auto login, using the first data source of that
                    // connection.
                    editorGroupManager.newSqlEditorEditor(VisualiserIdentification.newVisualisation(((AvailableConnection)autoLogins.getElement(i)).getDataSources().getElement(0)));
                }
            } else {
                // Without auto logins, one editor opens on the last data source container or, if
                // there is none, on the last offline data source.
                editorGroupManager.newSqlEditorEditor(VisualiserIdentification.newVisualisation(LoginDialog.getLastDataSourceContainer() == null ? LoginDialog.getLastOfflineDataSource() : LoginDialog.getLastDataSourceContainer()));
            }

            // Cleared only after the editors have opened without an exception.
            LoginDialog.setLastDataSourceContainer(null);
        } catch (Exception ex) {
            ApplicationProperties.displayErrorDialog(ex);
        }
    }

    public void closeButtonPressed(ClosableTabbedPane tabbedPane, Component panel) {
        // The owner is removed from the data source of the manager's current group, not from one
        // read through the closed panel.
        editorGroupManager.getGroup().getVisualiser().getDataSource().removeSourceOwner(panel);

        tabbedPane.remove(panel);
    }
}
