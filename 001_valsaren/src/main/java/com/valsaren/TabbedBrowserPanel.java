/*
 * Holds database browser tabs in a closable tab pane that switches between two states. While no
 * tab is open, addNewTabPanel takes the tab pane out, sets tabbedPanel to null and shows a row
 * with a label and a connection menu button. Choosing a connection there calls newBrowserTab,
 * which sees the null field, removes that row, builds a new tab pane and adds a BrowserPanel to
 * it. mainTabChange opens the first tab only once, the first time main tab index 1 is selected
 * after the frame finishes initialising.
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

public class TabbedBrowserPanel extends StandardPanel implements CloseTabListener {
    protected MainFrame mainFrame = null;
    protected ClosableTabbedPane tabbedPanel = new ClosableTabbedPane();
    /**
     * Stays true until mainTabChange has opened the first view, so later visits to the tab add
     * nothing.
     */
    protected boolean initialLoad = true;

    public TabbedBrowserPanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;

        tabbedPanel.setEditorCloseTabListener(this);

        setLayout(new BorderLayout());
        add(tabbedPanel, BorderLayout.CENTER);
    }

    public void addNewTabPanel() {
        MenuButton connectionCombo = null;

        connectionCombo = new MenuButton(false, new MenuComboBoxPopulater() {
                    public Array getMenuComboData(MenuComboBox combo) {
                        // The menu's items come from the login manager whenever the button asks
                        // the populater for data.
                        return LoginDialog.getLoginManager().getAvailableConnectionsAsTreeComboArray(true, true, false);
                    }
                }, new MenuComboBoxActionListener() {
                    public void itemSelected(MenuComboBox combo, Object selectedItem) {
                        // Only a data source container or a connection opens a tab; other items
                        // are ignored, and an error while building the visualisation is shown in a
                        // dialog with no tab added.
                        if (selectedItem instanceof DataSourceContainer || selectedItem instanceof AvailableConnection) {
                            try {
                                newBrowserTab(VisualiserIdentification.newVisualisation(selectedItem));
                            } catch (Exception ex) {
                                ApplicationProperties.displayErrorDialog(ex);
                            }
                        }
                    }
                }
        );

        StandardPanel panel = new StandardPanel();

        panel.setLayout(new GridBagLayout());
        panel.add(new JLabel(Messages.getString("TabbedBrowserPanel.NewTab")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0)); // $NON-NLS-1$
        panel.add(connectionCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));

        remove(tabbedPanel);
        // A null tabbedPanel is the marker newBrowserTab checks to know that the chooser row is
        // showing.
        tabbedPanel = null;

        add(panel, BorderLayout.NORTH);
    }

    public BrowserPanel newBrowserTab(VisualiserIdentification visualiserIdentification) {
        if (tabbedPanel == null) {
            // At this point the chooser row is the only child, because addNewTabPanel removed the
            // tab pane, so index 0 removes that row.
            remove(0);

            tabbedPanel = new ClosableTabbedPane();
            tabbedPanel.setEditorCloseTabListener(this);

            add(tabbedPanel, BorderLayout.CENTER);
        }

        BrowserPanel browserPanel = new BrowserPanel(mainFrame, visualiserIdentification);

        tabbedPanel.addTab(visualiserIdentification.getVisualiser().getDataSource(), browserPanel);
        // Selecting the last index brings the tab just added to the front.
        tabbedPanel.setSelectedIndex(tabbedPanel.getTabCount() - 1);

        return browserPanel;
    }

    public BrowserPanel getCurrentBrowserPanel() {
        return (BrowserPanel) tabbedPanel.getSelectedComponent();
    }

    protected void mainTabChange() {
        int newTab = mainFrame.mainPanel.getSelectedIndex();

        // Runs once: only when initialLoad is still set, initialisation is complete and main tab 1
        // is the selected tab.
        if (initialLoad && mainFrame.isInitialisationComplete() && newTab == 1) {
            initialLoad = false;

            // Without a previous connection the chooser row is shown; otherwise a tab opens with
            // the default browser visualisation.
            if (LoginDialog.getLastAvailableConnection() == null) {
                addNewTabPanel();
            } else {
                newBrowserTab(VisualiserIdentification.createNewBrowserDefaultVisualisationIndentification());
            }
        }
    }

    public void closeButtonPressed(com.valsaren.components.ClosableTabbedPane tabbedPane, Component panel) {
        ((BrowserPanel) panel).visualiserIdentification.getVisualiser().getDataSource().removeSourceOwner(panel);
        // The panel is first removed as an owner of its data source, then its tab closes; when the
        // last tab goes, the chooser row returns.
        tabbedPane.remove(panel);

        if (tabbedPane.getTabCount() == 0) {
            addNewTabPanel();
        }
    }
}
