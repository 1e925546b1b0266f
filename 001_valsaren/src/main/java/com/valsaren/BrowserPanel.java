/*
 * Assembles one database browser tab for a connection: a split pane with the list panel on the
 * left and, on the right, a toolbar above the detail panel. setupJBs creates both sub-panels and
 * registers this panel with the VisualiserIdentification. It then has the visualiser set up its
 * browser framework, cross-links the list and detail panels, builds the toolbar, and registers
 * this panel as an owner of the data source. A floating progress message is shown for the whole
 * setup, and any exception reaches the constructor, which reports it in an error dialog.
 */
package com.valsaren;

import com.valsaren.actions.CommitDatabaseAction;
import com.valsaren.actions.RefreshBrowserDetailPane;
import com.valsaren.actions.RefreshBrowserListPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.MenuButton;
import com.valsaren.components.MenuComboBox;
import com.valsaren.components.MenuComboBoxActionListener;
import com.valsaren.components.MenuComboBoxPopulater;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.ToolButton;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Main component added when a new database is connected to.
 */

public class BrowserPanel extends StandardPanel {

	protected BrowserListPanel listPanel = null;
	protected StandardPanel rightPanel = null;
	protected JToolBar buttonPanel = null;
	protected BrowserDetailPanel detailPanel = null;
	protected SplitPane splitPane = null;
	protected MenuButton connectionCombo = null; 
	protected MainFrame owner = null;
	protected int currentBrowserTab = -1;
	protected MainFrame mainFrame = null;
	protected VisualiserIdentification visualiserIdentification = null;

	public BrowserPanel(MainFrame mainFrame, final VisualiserIdentification visualiserIdentification) {
		
		try {
			
			this.visualiserIdentification = visualiserIdentification;			
			this.mainFrame = mainFrame;
			
			setupJBs();
			
		} catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}

	}

	protected void setupJBs() throws Exception {

		// The message is hidden in the finally block, so it disappears whether setup completes or
		// throws.
		FloatingMessageDialog.showMessage(Messages.getString("BrowserPanel.SettingUpBrowser"));
		try {
		
		rightPanel = new StandardPanel();
		listPanel = new BrowserListPanel(mainFrame,visualiserIdentification);
		detailPanel = new BrowserDetailPanel(mainFrame,visualiserIdentification);
		buttonPanel = new JToolBar();
		splitPane = new SplitPane("database_browser_splitpane",250.0F,listPanel,rightPanel,true);
		
		visualiserIdentification.setBrowserPanel(this);

		visualiserIdentification.getVisualiser().setupBrowser();
		visualiserIdentification.getVisualiser().getBrowserFramework().setCurrentListTab(1);
		visualiserIdentification.getVisualiser().setVisualiserIdentification(visualiserIdentification);
	
		// The two panels get references to each other and to the main frame only here, after both
		// exist, because neither can be handed the other when it is constructed.
		listPanel.setMainFrame(mainFrame);
		listPanel.setDetailPanel(detailPanel);
		
		detailPanel.setMainFrame(mainFrame);
		detailPanel.setListPanel(listPanel);

		this.setLayout(new BorderLayout());
		
		
		splitPane.setPinSlider(2);
		this.add(splitPane,BorderLayout.CENTER);

		rightPanel.setLayout(new BorderLayout());
		rightPanel.add(buttonPanel,BorderLayout.NORTH);
		rightPanel.add(detailPanel,BorderLayout.CENTER);
		
		buttonPanel.setFloatable(false);
		buttonPanel.add(new ToolButton(new RefreshBrowserListPane(visualiserIdentification)));
		buttonPanel.add(new ToolButton(new RefreshBrowserDetailPane(visualiserIdentification)));
		// A 1x2 gap is placed on each side of every vertical separator, grouping the buttons into
		// refresh, commit and new-tab sections.
		Dimension sp = new Dimension(1,2);
		buttonPanel.addSeparator(sp);
		buttonPanel.add(new JSeparator(SwingConstants.VERTICAL));
		buttonPanel.addSeparator(sp);
		buttonPanel.add(new ToolButton(new CommitDatabaseAction()));
		buttonPanel.addSeparator(sp);
		buttonPanel.add(new JSeparator(SwingConstants.VERTICAL));
		buttonPanel.addSeparator(sp);

		// The connection button asks the login manager for the available connections whenever it
		// needs its menu data.
		connectionCombo = new MenuButton(false,new MenuComboBoxPopulater() {
				
			public Array getMenuComboData(MenuComboBox combo) {
				return LoginDialog.getLoginManager().getAvailableConnectionsAsTreeComboArray(true,true,false);			
			}
			
		}	
		
		, new MenuComboBoxActionListener() {
	
			public void itemSelected(MenuComboBox combo, Object selectedItem) {

				// Only a data source or an available connection opens a new browser tab, and any
				// other selected item is ignored. A failure to open the tab is shown as an error
				// dialog rather than passed on.
				if (selectedItem instanceof DataSourceContainer || selectedItem instanceof AvailableConnection) {
					try {
						mainFrame.browserPanels.newBrowserTab(VisualiserIdentification.newVisualisation(selectedItem));
					} catch (Exception ex) {
						ApplicationProperties.displayErrorDialog(ex);
					}
					
				}

			}
			
		}); 

		buttonPanel.add(new JLabel(Messages.getString("BrowserPanel.NewTab")));
		buttonPanel.add(connectionCombo);
		
		// This registration runs last, after the toolbar is built, so if any earlier step throws,
		// this panel is not added as an owner.
		visualiserIdentification.getVisualiser().getDataSource().addSourceOwner(this);
		
		} finally {
			FloatingMessageDialog.hideMessage();
		}
		
	}		
	
	public VisualiserIdentification getVisualiserIdentification() {
		return visualiserIdentification;
	}
	
	public DatabaseVisualiser getVisualiser() {

		return visualiserIdentification.getVisualiser();
	
	}	
	
	/**
	 * Returns the list panel's centre tab pane, which is where list tabs are placed.
	 */
	public TabbedPane getListTabPane() {
		
		return listPanel.userDataPanel;

	}
	
	public TabbedPane getDetailTabPane() {
		
		return detailPanel.userDetailsPanel;

	}
	
}
