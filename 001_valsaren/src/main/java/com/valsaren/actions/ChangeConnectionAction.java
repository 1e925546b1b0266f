/*
 * Re-points the SQL tab's current editor group at a new data source after a successful login. It
 * replaces the group's visualiser, selects that source in the connection combo and re-checks the
 * catalog setup. It reuses NewConnectionAction's protected constructor but has its own firing
 * step, and on any other main tab the login still runs yet nothing changes.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * This makes it possible to add another set of tables to the editor component
*/
public class ChangeConnectionAction extends NewConnectionAction
{
    /**
     * Constructs the object
     */
    public ChangeConnectionAction()
    {
        super(Messages.getString("ChangeConnectionAction.DatabaseConnectionDialog"),SwingUtils.getImage("blank.gif"));
    }

    /** The given method will be called when the action is fired */
    public void actionPerformed(ActionEvent e)
    {
        // When login returns false the action does nothing at all, not even the busy cursor.
        if (LoginDialog.login(true))
        {
            ApplicationProperties.setApplicationBusyCursor();

            // Get the main frame object
            MainFrame mainFrame=ApplicationProperties.getMainFrame();

            int current = mainFrame.getCurrentMainTab();

            try
            {
                // Only the SQL tab (0) can change its connection
                if (current == 0)
                {
                	// Prefers the last data source container and falls back to the last offline
                	// data source only when that container is null.
                	VisualiserIdentification visualiserIdentification = 
                		VisualiserIdentification.newVisualisation(LoginDialog.getLastDataSourceContainer() == null ? LoginDialog.getLastOfflineDataSource()
									                                                                             : LoginDialog.getLastDataSourceContainer());
                    	
                	// Clearing the stored container means a later action falls back to the offline
                	// source unless a new login sets the container again.
                	LoginDialog.setLastDataSourceContainer(null);
                	
                	EditorOutputGroup  group = EditorOutputGroupManager.getManagerInstance().getGroup();
                	group.updateNewVisualiserIdentification(visualiserIdentification);
                	group.getConnectionCombo().setSelectedItem(visualiserIdentification.getVisualiser().getDataSource());
                	group.checkCatalogSetup();
                    
                    // Refresh the group
                    group.getPanel().repaint();
                }
            }
            catch (Exception error)
            {
                ApplicationProperties.displayErrorDialog(error);
            }
            // Reached after both success and a caught exception, so the busy cursor set above is
            // cleared either way.
            ApplicationProperties.setApplicationNotBusyCursor();


        }
    }
}
