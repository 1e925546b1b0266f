/*
 * Coordinates a two-level browser made of list tabs, each holding a table or tree, and detail tabs
 * whose contents depend on the list selection. A selection in a registered list display clears the
 * detail pane and its displays, asks the browser framework to add and populate detail tabs, and
 * then forwards the event to registered list listeners. Any other table selection becomes the
 * current detail object and goes to the detail listeners. Tab changes store zero-based indexes,
 * while callers pass one-based numbers. notifyListeners runs this manager's own NotifyChangeOfTab
 * before the registered tab listeners. The visualiser must be set before anything reaches the tab
 * panes.
 */
package com.valsaren.components.database;

import com.valsaren.BrowserDetailPanel;
import com.valsaren.BrowserPanel;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.LinkedDoubleTablePane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.StringNode;
import com.valsaren.components.TabbedEditorPane;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.TabbedProcEditorPane;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.components.table.TreeTableSelectionListener;
import com.valsaren.utils.Array;

import javax.swing.JTable;

public class BrowserManager implements DatabaseVisualiserTabListener, TableSelectionListener, TreeTableSelectionListener
{
	/**
	 * Source of the browser and describe panels, looked up on every
	 * getListTabPane/getDetailTabPane call.
	 */
	protected DatabaseVisualiser visualiser = null;
	/**
	 * Called back to add and populate tabs; every use except setBrowserFramework checks it for
	 * null.
	 */
	protected DatabaseBrowserFramework browserFramework = null;
	/**
	 * When non-null, getListSelection returns this instead of the selected cell or tree node.
	 */
	protected String manualSelection = null;

	/**
	 * Starts at -2 so even a first selection of -1 differs from it and takes the list path in
	 * tableRowSelected.
	 */
	protected int lastSelectedListRow = -2;
	protected int lastSelectedListDetailRow = -2;
	protected Array tabChangeListeners = new Array();
	protected Array listTableRowSelectionListners = new Array();
	protected Array detailTableRowSelectionListners = new Array();
	/**
	 * Indexed by currentListTab, so list displays must be added in list tab order; detailDisplays
	 * is likewise indexed by currentDetailTab.
	 */
	protected Array listDisplays = new Array();
	protected Array detailDisplays = new Array();
	protected Array detailTables = new Array();
	protected Array listTables = new Array();
	protected Object currentlySelectedDetailObject = null;
	protected Object currentlySelectedListObject = null;
	/**
	 * Populated flags indexed by zero-based tab; they stay null until setBrowserFramework or a
	 * reset or size method allocates them.
	 */
	protected boolean[] detailTabPopulated;
	protected boolean[] listTabPopulated;
	protected int currentListTab = 0;
	/**
	 * -1 means no detail tab is chosen yet.
	 */
	protected int currentDetailTab = 0;
	protected boolean detailTabsDisabled = false;

	protected StringNode lastTreeNodeSelection = null;
	/**
	 * Compared by reference in treeNodeSelected to ignore reselection of the same node.
	 */
	protected StringNode treeNodeSelection = null;

	public void setVisualiser(DatabaseVisualiser visualiser)
	{
		this.visualiser = visualiser;
	}
	
	public TabbedPane getListTabPane()
	{
		BrowserPanel browserPanel = visualiser.getVisualiserIdentification().getBrowserPanel();

		return (browserPanel == null)? null : browserPanel.getListTabPane();
	}

	public TabbedPane getDetailTabPane()
	{
		BrowserDetailPanel rowsetPanel = visualiser.getVisualiserIdentification().getDescribePanel();
		BrowserPanel browserPanel = visualiser.getVisualiserIdentification().getBrowserPanel();

		return (rowsetPanel == null)? (browserPanel == null)? null : browserPanel.getDetailTabPane() : rowsetPanel.getDetailPane();
	}
	
	public void tableRowSelected(DataTable ownerTable, int selectedIndex)
	{
		// The list path runs for a null owner or a list display whose row changed; a detail table,
		// or reselecting the same list row, falls to the detail path below.
		if (ownerTable == null || (listDisplaysContains(ownerTable) && getLastSelectedListRow() != selectedIndex))
		{
			setLastSelectedListRow(selectedIndex);

			//Reset detail displays and removal all tabs for resetting - other notified listeners may want to be aware of this.
			resetDetailDisplays();
			removeAllDetailTabs();
			currentlySelectedListObject = ownerTable;
			if (selectedIndex != -1)
			{
						// Captured before the framework rebuilds the detail tabs so the same tab
						// index can be reselected afterwards.
						int oldTab = currentDetailTab;

						if (browserFramework != null)
							browserFramework.addDetailTabDisplayItems();

						if (oldTab != -1)
							setSelectedDetailTabPane(oldTab);

						if (browserFramework != null)
							browserFramework.populateDetailTab();
			}

			// List listeners are notified only after the detail tabs are rebuilt, so they see the
			// new detail state.
			if (listTableRowSelectionListners != null && listTableRowSelectionListners.length() > 0)
			{
				for (int a = 0; a < listTableRowSelectionListners.length(); a++)
				{
					((TableSelectionListener)listTableRowSelectionListners.getElement(a)).tableRowSelected(ownerTable,selectedIndex);
				}
			}
		}
		else
		{
			currentlySelectedDetailObject = detailDisplays.getElement(currentDetailTab);
			
			if (detailTableRowSelectionListners != null && detailTableRowSelectionListners.length() > 0)
			{
				for (int a = 0; a < detailTableRowSelectionListners.length(); a++)
				{
					((TableSelectionListener)detailTableRowSelectionListners.getElement(a)).tableRowSelected(ownerTable,selectedIndex);
				}
			}	
		}				
	}
	
	protected void notifyListeners(int tab)
	{
		// Tab 0 is the list row, 1 the detail row, and the index passed is one-based:
		// currentListTab 2 is sent as 3. The own handler runs first so internal state is rebuilt
		// before outside listeners react.
		NotifyChangeOfTab(tab,(tab == 0)? currentListTab+1 : currentDetailTab+1);

		for (int a = 0; a < tabChangeListeners.length(); a++)
		{
			 ((DatabaseVisualiserTabListener)tabChangeListeners.getElement(a)).NotifyChangeOfTab
			 (tab,(tab == 0)? currentListTab+1 : currentDetailTab+1);
		}
	}	
	
	public void NotifyChangeOfTab(int tab,int tabIndex)
	{
			if (tab == 0)
			{
				// Detail tabs are cleared before populateListTab so the new list tab starts
				// without stale details.
				removeAllDetailTabs();
				resetDetailDisplays();

				if (browserFramework != null)
					browserFramework.populateListTab();
				
				Object listObj = getCurrentListTabObject();
				currentlySelectedListObject = listObj;

				// Only a table with a selected row triggers detail population; a tree just records
				// its first selected row, and no selection records -1.
				if ((listObj instanceof JTable) && ((JTable)listObj).getSelectedRows().length > 0)
				{
						//Populate the detail tabs with the new list tab that's been selected
						setLastSelectedListRow(((JTable)listObj).getSelectedRows()[0]);
		
						if (browserFramework != null)
							browserFramework.populateDetailTab();						
				}
				else if (listObj instanceof DataTree && (((DataTree)listObj).getSelectionRows() != null && ((DataTree)listObj).getSelectionRows().length  > 0))
				{
					setLastSelectedListRow(((DataTree)listObj).getSelectionRows()[0]);
				}
				else
				{
					setLastSelectedListRow(-1);															
				}
				
				currentlySelectedDetailObject = null;					
			}
			else if (tab == 1)
			{
				if (browserFramework != null)
					browserFramework.populateDetailTab();

				// Guards against an empty display array after detail tabs were removed.
				currentlySelectedDetailObject = (detailDisplays.length() == 0)? null : detailDisplays.getElement(currentDetailTab);
			}
	}

	public void treeNodeSelected(DataTree ownerTree,StringNode selectedNode, int selectedIndex)
	{
		// Trees not registered as list displays are ignored entirely.
		if (listDisplays.contains(ownerTree))
		{
			currentlySelectedListObject = ownerTree;

			//Reset detail displays and removal all tabs for resetting - other notified listeners may want to be aware of this.
			if (treeNodeSelection != selectedNode)
			{
				lastTreeNodeSelection = treeNodeSelection;
				treeNodeSelection = selectedNode;

				int oldTab = currentDetailTab;

				resetDetailDisplays();
				removeAllDetailTabs();

				// Only leaf nodes get detail tabs; a branch node leaves the detail pane empty.
				if (selectedNode.isLeaf())
				{
					if (browserFramework != null)
					{
						browserFramework.addDetailTabDisplayItems();

						if (oldTab != -1)
							setSelectedDetailTabPane(oldTab);

						browserFramework.populateDetailTab();
					}
										
					// A negative saved tab falls back to the first detail tab.
					getDetailTabPane().setSelectedIndex((oldTab < 0)? 0 : oldTab);
				}

				if (listTableRowSelectionListners != null && listTableRowSelectionListners.length() > 0)
				{
					for (int a = 0; a < listTableRowSelectionListners.length(); a++)
					{
						((TreeTableSelectionListener)listTableRowSelectionListners.getElement(a)).treeNodeSelected(ownerTree,selectedNode,selectedIndex);
					}
				}
			}
		}
	}
	
	public void resetListTabsPopulated()
	{
		//Reset detail selection as well
		currentDetailTab = -1;
		setLastSelectedListDetailRow(-1);
		setLastSelectedListRow(-1);

		currentlySelectedListObject = null;
		currentlySelectedDetailObject = null;

		removeAllDetailTabs();

		// Sized from the framework's list tab count, or zero when no framework is set.
		listTabPopulated = new boolean[(browserFramework == null)? 0 : browserFramework.getNumberOfListTabs()];
		
		for (int a = 0; a < listTabPopulated.length; a++)
			listTabPopulated[a] = false;
	}

	public void resetDetailTabsPopulated()
	{
		detailTabPopulated = new boolean[(browserFramework == null)? 0: browserFramework.getNumberOfDetailTabs()];

		currentlySelectedDetailObject = null;
		
		removeAllDetailTabs();

		for (int a = 0; a < detailTabPopulated.length; a++)
			detailTabPopulated[a] = false;		
	}

	public void setCurrentSelectedListTab(int listTab)
	{
		// Accepts one-based numbers from 1 to the framework's list tab count and ignores the tab
		// already current: listTab 3 with currentListTab 1 sets currentListTab to 2, clears the
		// detail tab and notifies.
		if (((listTab - 1) != currentListTab) && (listTab > 0) && (listTab) <= ((browserFramework == null)? 0 :browserFramework.getNumberOfListTabs()))
		{
			currentListTab = listTab - 1;
			currentDetailTab = -1;

			notifyListeners(0);
		}
	}

	public void setCurrentSelectedDetailTab(int detailTab)
	{
		// Bounds come from the detail tab pane's count rather than the framework.
		if (((detailTab - 1) != currentDetailTab) && (detailTab > 0) && (detailTab <= getNumberOfDetailTabs()))
		{
			currentDetailTab = detailTab - 1;
			notifyListeners(1);
		}
	}

	public void manualSetCurrentListTab(int listTab)
	{
		// Unlike setCurrentSelectedListTab, this notifies no one and sets the detail tab to 0
		// rather than -1.
		currentListTab = listTab - 1;
		currentDetailTab = 0;
	}
	
	public String getListSelection()
	{
		Object obj = null;

		// A tree yields the selected node's text; a table yields column 0 of its selected row.
		if (currentlySelectedListObject instanceof DataTree)
		{
			if (treeNodeSelection != null)
				obj = treeNodeSelection.toString();
		}
		else if (currentlySelectedListObject instanceof DataTable)
		{
			DataTable table = ((DataTable)currentlySelectedListObject);

			obj =  (table == null)? null : (table.getSelectedRow() >= 0)? table.getValueAt(table.getSelectedRow(),0) : null;
		}
		
		// A manual selection overrides whatever the list display shows.
		return (manualSelection == null)? ((obj == null)? null: obj.toString()) : manualSelection;
	}

	public String getDetailSelection()
	{
		// For a LinkedDoubleTablePane the main table supplies the selection; any other detail
		// object gives null.
		DataTable table = (currentlySelectedDetailObject instanceof DataTable)? ((DataTable)currentlySelectedDetailObject) : ((currentlySelectedDetailObject instanceof LinkedDoubleTablePane)? ((LinkedDoubleTablePane)currentlySelectedDetailObject).getMainTable() : null);
		Object obj = (table == null)? null : (table.getSelectedRow() == -1)? null : table.getValueAt(table.getSelectedRow(),0);			  	

		return (obj == null)? null: obj.toString();
	}

	public String getDetailSelection(int position)
	{
		DataTable table = (currentlySelectedDetailObject instanceof DataTable)? ((DataTable)currentlySelectedDetailObject) : ((currentlySelectedDetailObject instanceof LinkedDoubleTablePane)? ((LinkedDoubleTablePane)currentlySelectedDetailObject).getMainTable() : null);
		// position is the column read from the selected row.
		Object obj = (table == null)? null : (table.getSelectedRow() == -1)? null : table.getValueAt(table.getSelectedRow(),position);			  	

		return (obj == null)? null: obj.toString();
	}
	
	protected void setCurrentListTab(int currentListTab)
	{
			// Zero-based, and unlike setCurrentDetailTab it notifies even when the tab is
			// unchanged.
			this.currentListTab = currentListTab;
			notifyListeners(0);
	}
	
	protected void setCurrentDetailTab(int currentDetailTab)
	{
		if (this.currentDetailTab != currentDetailTab)
		{
			this.currentDetailTab = currentDetailTab;
			notifyListeners(1);
		}
	}

	public void setListTabPopulated(int tab, boolean populated)
	{
		// tab is zero-based into the array allocated by setBrowserFramework or the size and reset
		// methods.
		listTabPopulated[tab] = populated;
	}
	
	public void setListDetailTabPopulated(int tab, boolean populated)
	{
		detailTabPopulated[tab] = populated;
	}

	public void setCurrentListTabPopulated(boolean populated)
	{
		setListTabPopulated(currentListTab,populated);
	}
	
	public void setCurrentDetailTabPopulated(boolean populated)
	{
		detailTabPopulated[currentDetailTab] = populated;
	}
	
	public void setListTabPaneSelection(int selection)
	{
		if (getListTabPane() != null)
			getListTabPane().setSelectedIndex(selection);
	}

	public void setListDetailTabsDisabled(boolean disabled)
	{
		// Only stored here; it is read back through isDetailTabsDisabled.
		detailTabsDisabled = disabled;
	}
	
	public void setLastSelectedListDetailRow(int lastSelectedDetailRow)
	{
		lastSelectedListDetailRow = lastSelectedDetailRow;
	}

	public void setLastSelectedListRow(int lastSelectedListRow)
	{
		this.lastSelectedListRow = lastSelectedListRow;
	}

	public void setManualSelection(String selection)
	{
		this.manualSelection = selection;
	}
	
	public void addTabListener(DatabaseVisualiserTabListener tabListener)
	{
		tabChangeListeners.addElement(tabListener);
	}

	public void addListRowListener(TableSelectionListener rowListener)
	{
		listTableRowSelectionListners.addElement(rowListener);		
	}

	public void addDetailRowListener(TableSelectionListener rowListener)
	{
		detailTableRowSelectionListners.addElement(rowListener);		
	}

	public void addListDisplay(Object display)
	{
			listDisplays.addElement(display);
	}

	public void addListTable(Object table)
	{
			// Tables are added once each; list and detail displays are not deduplicated.
			if(listTables.getPosition(table) == -1)
				listTables.addElement(table);
	}
	
	public void addDetailDisplay(Object display)
	{
			detailDisplays.addElement(display);
	}

	public void addDetailTable(DataTable table)
	{
			if(detailTables.getPosition(table) == -1)
				detailTables.addElement(table);
	}
	
	public void addListTabPane(StandardPanel tab,String tabName)
	{
		if (getListTabPane() != null)
			getListTabPane().add(tab,tabName);
	}

	public void addListDetailTabPane(StandardPanel tab,String tabName)
	{
			getDetailTabPane().add(tab,tabName);
	}
	
	protected void resetDetailDisplayVector()
	{
		// Editor panes are cleaned up before the array is discarded; each display is checked
		// against all three editor types.
		if (detailDisplays != null && detailDisplays.length() > 0)
		{
			for (int a = 0; a < detailDisplays.length(); a++)
			{
				if (detailDisplays.getElement(a) instanceof CodeEditorPane)
					((CodeEditorPane)detailDisplays.getElement(a)).cleanup();

				if (detailDisplays.getElement(a) instanceof TabbedProcEditorPane)
					((TabbedProcEditorPane)detailDisplays.getElement(a)).cleanup();
	
					if (detailDisplays.getElement(a) instanceof TabbedEditorPane)
				((TabbedEditorPane)detailDisplays.getElement(a)).cleanup();
			}
		}
	
		// The array is replaced rather than cleared, so any index into the old displays becomes
		// invalid.
		detailDisplays = new Array();
	}
	
	public void removeAllDetailTabs()
	{
		if (getDetailTabPane() != null)
			getDetailTabPane().removeAll();
		
		resetDetailDisplayVector();
		
		// The detail tables array is replaced only when it is null or non-empty.
		if (detailTables == null || detailTables.length() != 0)
			detailTables = new Array();
	}

	public void resetListDisplays()
	{
		listDisplays = new Array();
		listTables = new Array();
	}

	public void resetDetailDisplays()
	{
		resetDetailDisplayVector();
		detailTables = new Array();
	}

	public Object getCurrentListTabObject()
	{
		// An index beyond the registered displays yields null instead of failing.
		return (currentListTab < listDisplays.length())? listDisplays.getElement(currentListTab) : null;
	}

	public int getCurrentListTab()
	{
		return currentListTab;
	}

	public int getCurrentDetailTab()
	{
		return currentDetailTab;
	}
	
	public int getNumberOfListTabs()
	{
		// Lazily sizes the list flags from the tab pane when they were never allocated or are
		// empty.
		if ((listTabPopulated == null || listTabPopulated.length == 0) && getListTabPane() != null && getListTabPane().getTabCount() > 0)
			setListTabsSize(getListTabPane().getTabCount());
		
		return (getListTabPane() == null)? 0 : getListTabPane().getTabCount();
	}
	
	public int getNumberOfDetailTabs()
	{
		return getDetailTabPane().getTabCount();
	}
	
	public boolean isCurrentListTabPopulated()
	{
		// A -1 tab or one beyond the flags counts as populated: with two flags and currentListTab
		// 3 the result is true, so no population is attempted.
		return (currentListTab == -1 || listTabPopulated.length <= currentListTab)? true : listTabPopulated[currentListTab];
	}
	
	public boolean isCurrentDetailTabPopulated()
	{
		return (currentDetailTab == -1 || detailTabPopulated.length <= currentDetailTab)? true : detailTabPopulated[currentDetailTab];
	}

	public int getNumberOfListDisplays()
	{
		return listDisplays.length();
	}

	public int getNumberOfDetailDisplays()
	{
		return detailDisplays.length();
	}

	public int getLastSelectedListRow()
	{
		return lastSelectedListRow;
	}

	public Object getCurrentlySelectedListObject()
	{
		return currentlySelectedListObject;
	}

	public Object getCurrentlySelectedDetailObject()
	{
		return currentlySelectedDetailObject;					  	
	}

	public DataTable getCurrentlySelectedDetailTable()
	{
		DataTable table = null;

		if (currentlySelectedDetailObject instanceof DataTable)
			table = (DataTable)currentlySelectedDetailObject;
		else if (currentlySelectedDetailObject instanceof LinkedDoubleTablePane)
			table = ((LinkedDoubleTablePane)currentlySelectedDetailObject).getMainTable();
		
		return table;					  	
	}
	
	public DataTable getCurrentlySelectedListTable()
	{
		DataTable table = null;

		if (currentlySelectedListObject instanceof DataTable)
			table = (DataTable)currentlySelectedListObject;
				
		return table;					  	
	}
	
	public DataTable getCurrentListDisplayTable()
	{
		// These typed getters cast the current display directly; a display of another type throws
		// ClassCastException.
		return (DataTable)listDisplays.getElement(currentListTab);
	}

	public DataTable getCurrentDetailDisplayTable()
	{
		return (DataTable)detailDisplays.getElement(currentDetailTab);
	}

	public DataTree getCurrentListDisplayTreeTable()
	{
		return (DataTree)listDisplays.getElement(currentListTab);
	}

	public DataTree getCurrentDetailDisplayTreeTable()
	{
		return (DataTree)detailDisplays.getElement(currentDetailTab);
	}

	public TabbedEditorPane getCurrentDetailDisplayTabbedEditor()
	{
		return (TabbedEditorPane)detailDisplays.getElement(currentDetailTab);
	}

	public TabbedProcEditorPane getCurrentDetailDisplayTabbedProcEditor()
	{
		return (TabbedProcEditorPane)detailDisplays.getElement(currentDetailTab);
	}

	public CodeEditorPane getCurrentDetailDisplayCodeEditor()
	{
		return (CodeEditorPane)detailDisplays.getElement(currentDetailTab);
	}

	public LinkedDoubleTablePane getCurrentDetailDisplayDoubleTable()
	{
		return (LinkedDoubleTablePane)detailDisplays.getElement(currentDetailTab);
	}

	public boolean listDisplaysContains(JTable table)
	{
			return listDisplays.contains(table);
	}
	
	public void setSelectedDetailTabPane(int p_Tab)
	{
			// The selection is only set when the detail pane already holds tabs.
			if (getDetailTabPane().getTabCount()> 0)
				getDetailTabPane().setSelectedIndex(p_Tab);
	}
	public boolean isDetailTabsDisabled()
	{
		return detailTabsDisabled;
	}

	public void setBrowserFramework(DatabaseBrowserFramework browserFramework)
	{
		this.browserFramework = browserFramework;
		// The framework is dereferenced here, so it must be non-null; both flag arrays start all
		// false.
		listTabPopulated = new boolean[browserFramework.getNumberOfListTabs()];
		detailTabPopulated = new boolean[browserFramework.getNumberOfDetailTabs()];
	}

	public void setDetailtTabsSize(int numberOfDetailTabs)
	{
		// Only grows: a smaller request keeps the existing flags, while growing replaces them with
		// a new all-false array.
		if (detailTabPopulated == null || detailTabPopulated.length < numberOfDetailTabs)
		{
			detailTabPopulated = new boolean[numberOfDetailTabs];
		}
	}

	public void setListTabsSize(int numberOfListTabs)
	{
		if (listTabPopulated == null || listTabPopulated.length < numberOfListTabs)
		{
			// Same grow-only rule as the detail flags.
			listTabPopulated = new boolean[numberOfListTabs];
		}
	}
}
