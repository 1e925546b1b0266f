/*
 * Holds file tabs in a closable tab pane, each a FilePanel opened on a connection's data source.
 * When no tab is open, addNewTabPanel swaps the tab pane for a row with a label and a connection
 * menu button, and sets tabbedPanel to null. newFileTab uses that null to remove the row and build
 * a new tab pane before adding a tab. Every data source opened here is set to restricted access
 * before its tab is created. mainTabChange opens the first tab once, the first time main tab index
 * 2 is selected after initialisation.
 */
package com.valsaren;

import com.valsaren.components.ClosableTabbedPane;
import com.valsaren.components.CloseTabListener;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.MenuButton;
import com.valsaren.components.MenuComboBox;
import com.valsaren.components.MenuComboBoxActionListener;
import com.valsaren.components.MenuComboBoxPopulater;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JToolBar;

public class TabbedFilePanel extends StandardPanel implements CloseTabListener {
    protected MainFrame mainFrame = null;
    /**
     * Cleared by mainTabChange on its first qualifying call, so the initial tab is opened only
     * once.
     */
    protected boolean initialLoad = true;

    protected JToolBar controlPanel = new JToolBar();
    protected MenuButton connectionCombo = null;
    protected ClosableTabbedPane tabbedPanel = new ClosableTabbedPane();

    public TabbedFilePanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;

        setupJBs();
    }

    protected void setupJBs() {
        setLayout(new BorderLayout());
        tabbedPanel.setEditorCloseTabListener(this);

        add(tabbedPanel, BorderLayout.CENTER);
    }

    public void addNewTabPanel() {
        MenuButton connectionCombo = null;

        connectionCombo = new MenuButton(false, new MenuComboBoxPopulater() {
                    public Array getMenuComboData(MenuComboBox combo) {
                        // The login manager is asked for connections with a first flag of false,
                        // unlike the browser panel's chooser, which passes true.
                        return LoginDialog.getLoginManager().getAvailableConnectionsAsTreeComboArray(false, true, false);
                    }
                }, new MenuComboBoxActionListener() {
                    public void itemSelected(MenuComboBox combo, Object selectedItem) {
                        // Any item that is neither a container nor a connection opens nothing; a
                        // failure while creating the visualisation or tab is shown in an error
                        // dialog.
                        if (selectedItem instanceof DataSourceContainer || selectedItem instanceof AvailableConnection) {
                            try {
                                VisualiserIdentification newVis = VisualiserIdentification.newVisualisation(selectedItem);
                                // Restricted access is set on the new data source before the
                                // FilePanel is built over it.
                                newVis.getVisualiser().getDataSource().setRestrictedAccess(true);
                                newFileTab(newVis);
                            } catch (Exception ex) {
                                ApplicationProperties.displayErrorDialog(ex);
                            }
                        }
                    }
                }
        );

        StandardPanel panel = new StandardPanel();

        panel.setLayout(new GridBagLayout());
        panel.add(new JLabel(Messages.getString("TabbedFilePanel.NewTab")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0)); // $NON-NLS-1$
        panel.add(connectionCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));

        remove(tabbedPanel);
        // A null tabbedPanel marks the chooser state for newFileTab.
        tabbedPanel = null;

        add(panel, BorderLayout.NORTH);
    }

    public void newFileTab(VisualiserIdentification visualiserIdentification) {
        if (tabbedPanel == null) {
            // After addNewTabPanel the chooser row is the only child, so removing index 0 clears
            // it.
            remove(0);

            tabbedPanel = new ClosableTabbedPane();
            tabbedPanel.setEditorCloseTabListener(this);

            add(tabbedPanel, BorderLayout.CENTER);
        }

        // The data source gives the tab its title; the new tab is added without being selected.
        tabbedPanel.addTab(visualiserIdentification.getVisualiser().getDataSource(), new FilePanel(visualiserIdentification));
    }

    public BrowserPanel getCurrentFilePanel() {
        return (BrowserPanel) tabbedPanel.getSelectedComponent();
    }

    protected void mainTabChange() {
        int newTab = mainFrame.mainPanel.getSelectedIndex();

        // Fires only once: after initialisation, on main tab 2, and while initialLoad is still
        // true.
        if (mainFrame.isInitialisationComplete() && newTab == 2 && initialLoad) {
            initialLoad = false;

            if (LoginDialog.getLastAvailableConnection() == null) {
                addNewTabPanel();
            } else {
                try {
                    // The last used connection is opened the same way as a chooser pick, including
                    // restricted access, with errors reported in a dialog.
                    VisualiserIdentification newVis = VisualiserIdentification.newVisualisation(LoginDialog.getLastAvailableConnection());
                    newVis.getVisualiser().getDataSource().setRestrictedAccess(true);
                    newFileTab(newVis);
                } catch (Exception ex) {
                    ApplicationProperties.displayErrorDialog(ex);
                }
            }
        }
    }

    public void closeButtonPressed(com.valsaren.components.ClosableTabbedPane tabbedPane, Component panel) {
        ((FilePanel) panel).visualiserIdentification.getVisualiser().getDataSource().removeSourceOwner(panel);
        // The panel is removed as an owner of its data source, then its tab is removed; an empty
        // pane brings back the chooser row.
        tabbedPane.remove(panel);

        if (tabbedPane.getTabCount() == 0) {
            addNewTabPanel();
        }
    }
}
