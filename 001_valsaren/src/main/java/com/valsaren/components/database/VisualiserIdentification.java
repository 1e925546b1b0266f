/*
 * Links one database visualiser to the UI owner that uses it: an editor group, browser panel, file
 * panel or describe dialog. The visualiser is found either in this object's own field or by asking
 * that owner. The two static factories build an identification with no visualiser, create a
 * visualiser from a data source with the identification passed in, and then store it with
 * setVisualiser. Setting a browser panel or describe dialog adds Swing tab listeners that pass the
 * selected tab, shifted by one, to the browser framework of whatever visualiser getVisualiser
 * resolves when the event fires.
 */
package com.valsaren.components.database;

import com.valsaren.BrowserDetailPanel;
import com.valsaren.BrowserPanel;
import com.valsaren.DescribeDialog;
import com.valsaren.FilePanel;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.LoginDialog;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import javax.swing.event.ChangeListener;

/**
 * This class identifies one visualiser amongs its possible users:
 * 		- editor tab of main program
 * 		- list panel of main program
 * 		- file selection dialog
 * 		- structure dialogs
 * 		- ...
 *
 */

public class VisualiserIdentification {

	/** Fields */
	protected EditorOutputGroup		editorGroup				= null;
	protected BrowserPanel			browserPanel				= null;
	protected FilePanel				filePanel					= null;
	protected DatabaseVisualiser	visualiser					= null;
	protected DescribeDialog		describeDialog				= null;
	
	/**
	 * constructor
	 * @param visualiser
	 */
	public VisualiserIdentification(DatabaseVisualiser visualiser) {
		// A null argument leaves the field null so that getVisualiser delegates to an owner;
		// otherwise the stored visualiser is the one returned by copy(this), bound to this
		// identification.
		if (visualiser == null)
			this.visualiser = null;
		else
			this.visualiser = visualiser.copy(this);
	}

	/** Get the visualiser */
	public DatabaseVisualiser getVisualiser() {
		// Resolution order is: own visualiser, then editor group, then file panel, then browser
		// panel, and the describe dialog only when none of the others is set.
		return visualiser != null ? 
					visualiser : 
					(editorGroup == null ? 
						(filePanel == null ?
							(browserPanel != null ? 
								browserPanel.getVisualiserIdentification().getVisualiser() : 
								describeDialog.getVisualiserIdentification().getVisualiser()) :
							filePanel.getVisualiserIdentification().getVisualiser()) :
						editorGroup.getVisualiser());
	}

	/** Create a default visualisation */
	public static VisualiserIdentification createNewBrowserDefaultVisualisationIndentification() {
		VisualiserIdentification visualiserIdentification = new VisualiserIdentification(null);
		DataSourceContainer dataSource = null;
		AvailableConnection connection = LoginDialog.getLastAvailableConnection();
		Array dataSources = connection.getDataSources();
		// When the last available connection already has data sources, the last one is reused;
		// otherwise a new data source is opened with the connection's decrypted password.
		if ( dataSources.length() > 0 )
			dataSource = (DataSourceContainer)dataSources.getElement(dataSources.length()-1);
		else {
			try {
				dataSource = connection.getNewConnectionDataSourceContainer( connection.getForcedDecryptedPassword() );
			}
			catch( Exception e ) {
				// If the connection fails, the error is shown and the last offline data source is
				// used instead, so a visualiser is still created.
				ApplicationProperties.displayErrorDialog( e );
				dataSource = LoginDialog.getLastOfflineDataSource();
			}
		}
		
		// The visualiser gets the identification before that identification holds it, so it can
		// refer back; the next step closes the link.
		DatabaseVisualiser visualiser = dataSource.createNewVisualiser(visualiserIdentification, new BrowserManager());
		
		visualiserIdentification.setVisualiser( visualiser );

		return visualiserIdentification;
	}
	
	/** Set the editor group */
	public void setEditorGroup( EditorOutputGroup editorGroup ) {
		this.editorGroup = editorGroup;
	} 

	/**
	 * Get the browserPanel
	 */
	public BrowserPanel getBrowserPanel() {
		return browserPanel;
	}

	/**
	 * Set the browserPanel
	 */
	public void setBrowserPanel(BrowserPanel browserPanel) {
		// Listeners are taken off the old panel before the field changes, so the old panel's tabs
		// stop passing selections on.
		removeBrowserPanelListeners();
		this.browserPanel = browserPanel;
		addBrowserPanelListeners();
	}

	/** Remove previous saved listeners */
	protected void removeBrowserPanelListeners() {
		// Removal uses the listener objects saved by the last addBrowserPanelListeners call.
		if ( browserPanel == null )
			return;
		if ( listChangeListener != null && browserPanel.getListTabPane() != null )
			browserPanel.getListTabPane().removeChangeListener( listChangeListener );
		if ( detailChangeListener != null && browserPanel.getDetailTabPane() != null )
			browserPanel.getDetailTabPane().removeChangeListener( detailChangeListener );
	}
	
	/** Listen to this browser panel */
	private ChangeListener listChangeListener, detailChangeListener;
	protected void addBrowserPanelListeners() {
		if ( browserPanel != null ) {
			// list
			if ( browserPanel.getListTabPane() != null ) {
				listChangeListener = new javax.swing.event.ChangeListener() {
					public void stateChanged(javax.swing.event.ChangeEvent e) {
						DatabaseBrowserFramework browser = getVisualiser().getBrowserFramework();
						// Swing tab indexes start at zero and the framework is given index plus
						// one, so the second tab (index 1) becomes 2, and no selection (-1)
						// becomes 0.
						browser.setCurrentSelectedListTab( browserPanel.getListTabPane().getSelectedIndex() + 1 );
					}
				};
				browserPanel.getListTabPane().addChangeListener( listChangeListener );
			}
			// detail
			if ( browserPanel.getDetailTabPane() != null ) {
				detailChangeListener = new javax.swing.event.ChangeListener() {
					public void stateChanged(javax.swing.event.ChangeEvent e) {
						// Detail tab changes are ignored while the framework reports its detail
						// tabs as disabled.
						if ( !getVisualiser().getBrowserFramework().isDetailTabsDisabled() )
							getVisualiser().getBrowserFramework().setCurrentSelectedDetailTab( browserPanel.getDetailTabPane().getSelectedIndex() + 1 );
					}
				};
				browserPanel.getDetailTabPane().addChangeListener( detailChangeListener );
			}			
		}
	}
	
	/**
	 * Set the filePanel
	 * @param filePanel the filePanel to set
	 */
	public void setFilePanel(FilePanel filePanel) {
		this.filePanel = filePanel;
	} 
	
	/**
	 * Set the visualiser
	 * @param visualiser the visualiser to set
	 */
	public void setVisualiser(DatabaseVisualiser visualiser) {
		this.visualiser = visualiser;
	}

	/**
	 * Set the describeDialog
	 * @param describeDialog the describeDialog to set
	 */
	public void setDescribeDialog(DescribeDialog describeDialog) {
		this.describeDialog = describeDialog;
		addDescribeTabListener();
	}

	/** Listen to this detail panel */
	protected void addDescribeTabListener() {
		// The describe dialog must already be set and have a panel; its detail pane selections are
		// passed on with the same plus-one shift and disabled check as the browser detail tabs.
		describeDialog.getPanel().getDetailPane().addChangeListener( new javax.swing.event.ChangeListener() {
					public void stateChanged(javax.swing.event.ChangeEvent e) {
						if ( !getVisualiser().getBrowserFramework().isDetailTabsDisabled() )
							getVisualiser().getBrowserFramework().setCurrentSelectedDetailTab( describeDialog.getPanel().getDetailPane().getSelectedIndex() + 1 );
					}
				} );
	}
	
	/**
	 * Get the describePanel
	 */
	public BrowserDetailPanel getDescribePanel() {
		// Returns null when no describe dialog has been set.
		return describeDialog == null ? null : describeDialog.getPanel();
	}
	
	/** Set the color */
	public void setColors( DataTable table ) {
		// The colours come from the data source of the visualiser resolved at call time.
		DataSourceContainer dataSource = getVisualiser().getDataSource();
		table.setBackground( dataSource.getBackgroundColor() );
		table.setForeground( dataSource.getForegroundColor() );
	}

	/** Set the color */
	public void setColors( CodeEditorPane codeEditorPane ) {
		DataSourceContainer dataSource = getVisualiser().getDataSource();
		codeEditorPane.setBackground( dataSource.getBackgroundColor() );
		codeEditorPane.setForeground( dataSource.getForegroundColor() );
	}
	
	/** Create a new visualisation */
	public static VisualiserIdentification newVisualisation(Object selectedConn) throws Exception {
		VisualiserIdentification visualiserIdentification = new VisualiserIdentification(null);
		
		DatabaseVisualiser visualiser = null;
		// The argument must be a DataSourceContainer or an AvailableConnection; any other type
		// throws ClassCastException, and connection errors propagate to the caller, unlike the
		// default factory.
		if ( selectedConn instanceof DataSourceContainer ) {
			visualiser = ((DataSourceContainer)selectedConn).createNewVisualiser(visualiserIdentification, new BrowserManager());
		}
		else {
			visualiser = ((AvailableConnection)selectedConn).getNewConnectionDataSourceContainer( ((AvailableConnection)selectedConn).getForcedDecryptedPassword() ).
				createNewVisualiser(visualiserIdentification, new BrowserManager());
		}
		
		visualiserIdentification.setVisualiser( visualiser );
		
		return visualiserIdentification;
	}	
}
