/*
 * Builds the left-hand list side of a database browser: a north strip with catalog and schema
 * selector combos, and a centre tabbed pane for list tabs. The constructor reads the connected
 * visualiser's naming terms and current selections, creates one populator per combo, then lays
 * everything out in setupJBs. setSelections can be called again later to resync the combos with
 * the visualiser. Which selector rows appear depends on whether the visualiser reports catalog and
 * schema support.
 */
package com.valsaren;

import com.valsaren.components.MenuComboBox;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.database.SchemaCatalogPopulator;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Panel with the schema and catalog selectors above the list tabs.
 */

public class BrowserListPanel extends StandardPanel {

	protected SchemaCatalogPopulator schemaPop = null;
	protected SchemaCatalogPopulator catalogPop = null;
	protected TabbedPane userDataPanel = new TabbedPane();
	protected JLabel userLabel = null;
	protected MenuComboBox userCombo = null;
	protected StandardPanel userListPanel = new StandardPanel();
	protected JLabel catalogLabel = null;
	protected MenuComboBox catalogCombo = null;
	protected MainFrame mainFrame = null;
	protected BrowserDetailPanel detailPanel = null;
	protected VisualiserIdentification visualiserIdentification;
	
	public BrowserListPanel (MainFrame p_MainFrame, VisualiserIdentification visualiserIdentification) {
		
		try {

			this.mainFrame = p_MainFrame;
			this.visualiserIdentification = visualiserIdentification;
			
			userLabel = new JLabel (Utilities.initCapString(visualiserIdentification.getVisualiser().getSchemaTerm()));
			catalogLabel = new JLabel (Utilities.initCapString(visualiserIdentification.getVisualiser().getCatalogTerm()));
			
			// The boolean tells the two populators apart: true backs the schema combo (userCombo)
			// and false backs the catalog combo, as they are paired in setSelections.
			schemaPop = new SchemaCatalogPopulator(visualiserIdentification,true);
			catalogPop = new SchemaCatalogPopulator(visualiserIdentification,false);
			// Each populator is passed twice, acting as both the combo's data source and its
			// selection listener.
			userCombo = new MenuComboBox(schemaPop,schemaPop);
			catalogCombo = new MenuComboBox(catalogPop, catalogPop);
			// Selections are applied only once both combos exist, because setSelections calls
			// straight into each combo.
			setSelections();
			setupJBs();
				
		} catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
		
	}
	
	public void setSelections() {
		
		userCombo.setSelectedItem(visualiserIdentification.getVisualiser().getCurrentlySelectedSchema(),visualiserIdentification.getVisualiser().getDataSource());
		catalogCombo.setSelectedItem(visualiserIdentification.getVisualiser().getCurrentlySelectedCatalog(),visualiserIdentification.getVisualiser().getDataSource());
		
	}
	
	/**
	 * With no visualiser, both support checks in setupJBs are skipped, so this yields only an
	 * empty north strip and the centre tab pane.
	 */
	public BrowserListPanel () {

		setupJBs();

	}	
	
	
	protected void setMainFrame(MainFrame p_MainFrame) {
		
		this.mainFrame = p_MainFrame;

	}	
	
	protected void setDetailPanel(BrowserDetailPanel p_DetailPanel) {
		
		this.detailPanel = p_DetailPanel;

	}
	
	

	private void setupJBs() {

		// The null check lets the no-argument constructor reuse this method. The catalog label and
		// combo are given row 0, with the label unstretched in column 0 and the combo taking all
		// spare width in column 1.
		if (visualiserIdentification != null && visualiserIdentification.getVisualiser().supportsCatalogs()) {
			
			userListPanel.setLayout(new GridBagLayout());
	
			userListPanel.add(catalogLabel, new GridBagConstraints(
					0,
					0, // Position
					1,
					1, // Width height
					0.0,
					0.0, // Weighting
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0),
					0,
					0));
			userListPanel.add(catalogCombo, new GridBagConstraints(
					1,
					0, // Position
					1,
					1, // Width height
					1.0,
					0.0, // Weighting - stretches horizontally
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0),
					0,
					0));
			
			
		}
		
		// The schema label and combo get row 1, using the same column pattern as the catalog row.
		if (visualiserIdentification != null && visualiserIdentification.getVisualiser().supportsSchemas()) {
			
			userListPanel.setLayout(new GridBagLayout());
	
			userListPanel.add(userLabel, new GridBagConstraints(
					0,
					1, // Position
					1,
					1, // Width height
					0.0,
					0.0, // Weighting
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0),
					0,
					0));
			userListPanel.add(userCombo, new GridBagConstraints(
					1,
					1, // Position
					1,
					1, // Width height
					1.0,
					0.0, // Weighting - stretches horizontally
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0),
					0,
					0));
			
			
		}

		setLayout(new BorderLayout());	
		
		add(userDataPanel, BorderLayout.CENTER);
		add(userListPanel, BorderLayout.NORTH);
		
	}

}
