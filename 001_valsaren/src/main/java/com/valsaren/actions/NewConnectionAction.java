package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.ExecutableEditor;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This makes it possible to add another set of tables to the editor component
*/
public class NewConnectionAction extends VisualiserComponentAction
{
    /**
     * Constructs the object
     */
    public NewConnectionAction()
    {
        super(Messages.getString("NewConnectionAction.DatabaseConnectionDialog"),SwingUtils.getImage("blank.gif"));
    }

    /**
     * Lets subclasses give their own name and icon.
     */
    protected NewConnectionAction(String name, ImageIcon image) {
    super(name, image);
}

    /** The given method will be called when the action is fired */
    public void actionPerformed(ActionEvent e)
    {
        MainFrame mainFrame=ApplicationProperties.getMainFrame();
        
        int currentMainTab = mainFrame.getCurrentMainTab();

        // true is passed to the login dialog only when the SQL tab (0) is current.
        if (LoginDialog.login(currentMainTab == 0))
        {
            ApplicationProperties.setApplicationBusyCursor();
            
            try
            {
                // Uses the last data source container, or the last offline data source when
                // that container is null, as ChangeConnectionAction does.
                VisualiserIdentification visualiserIdentification =  
                	VisualiserIdentification.newVisualisation(LoginDialog.getLastDataSourceContainer() == null ? LoginDialog.getLastOfflineDataSource()
                	                                                                                         : LoginDialog.getLastDataSourceContainer());
                	  
                // Cleared after use, so the next connection is not built from this container.
                LoginDialog.setLastDataSourceContainer(null);
                
                // Tab 0 opens an SQL editor, tab 2 a file tab, the others a browser tab
                if (currentMainTab == 0)
                {
                    EditorOutputGroupManager.getManagerInstance().newSqlEditorEditor(new ExecutableEditor(), 
                    																 visualiserIdentification);   
                } 
                else if (currentMainTab != 2 )
                {
                    // Reached for every tab other than 0 and 2.
                    mainFrame.getBrowserPanels().newBrowserTab(visualiserIdentification);
                }
                else if (currentMainTab != 1 )
                {
                    // Reached only for tab 2, which opens a file tab.
                    mainFrame.getFilePanels().newFileTab(visualiserIdentification);
                }
            }
            catch (Exception ex)
            {
                ApplicationProperties.displayErrorDialog(ex);
            }
            // Reset after the try block, so the busy cursor also ends when an exception was caught
            // and shown.
            ApplicationProperties.setApplicationNotBusyCursor();
            
        }
    }
}
