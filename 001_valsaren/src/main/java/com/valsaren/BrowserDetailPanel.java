/*
 * Holds the right-hand detail area of a database browser: a border-layout panel whose centre is a
 * single tabbed pane, which other browser code reaches through getDetailPane and fills with tabs.
 */
package com.valsaren;

import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;

public class BrowserDetailPanel extends StandardPanel {

	/**
	 * Created at field initialisation, so it is non-null and already exists when the constructor
	 * adds it, even if the constructor's try block fails.
	 */
	protected TabbedPane userDetailsPanel = new TabbedPane();
	protected MainFrame mainFrame = null;
	protected BrowserListPanel listPanel = null;
	protected VisualiserIdentification visualiserIdentification;
	
	public BrowserDetailPanel (MainFrame p_MainFrame, VisualiserIdentification visualiserIdentification) {
		
		try {

			this.mainFrame = p_MainFrame;
			this.visualiserIdentification = visualiserIdentification;
			this.setLayout(new BorderLayout());
			add(userDetailsPanel,BorderLayout.CENTER);
				
		} catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}
		
	}

	protected void setMainFrame(MainFrame p_MainFrame) {
		
		this.mainFrame = p_MainFrame;	

	}		

	protected void setListPanel(BrowserListPanel p_ListPanel) {
		
		this.listPanel = p_ListPanel;	

	}	
	
	public TabbedPane getDetailPane() {
		return userDetailsPanel;

	}	
	
}
