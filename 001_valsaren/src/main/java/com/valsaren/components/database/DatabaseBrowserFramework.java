/*
 * Links a database visualiser to a browser manager so that a list view of objects and a detail
 * view of the selected object can be browsed and refreshed. Subclasses decide how tabs are filled
 * and named. This base class orders the repopulation steps, reads selections, keeps a filter value
 * for each list tab and selection as a user property, and offers a column-drop action. Most
 * remaining methods forward straight to the browser manager.
 */
package com.valsaren.components.database;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.CSV;

import javax.swing.JOptionPane;

public abstract class DatabaseBrowserFramework {
	protected DatabaseVisualiser visualiser = null;

    protected VisualiserIdentification visualiserIdentification;

	protected BrowserManager browserManager;

	protected boolean browserFrameworkLoaded = false;

    public DatabaseBrowserFramework(DatabaseVisualiser visualiser, BrowserManager browserManager, VisualiserIdentification visualiserIdentification) {
        this.visualiserIdentification = visualiserIdentification;
		this.visualiser = visualiser;
        this.browserManager = browserManager;
	}


	/**
	 * Points both the manager and the visualiser back at this instance so each can call into it.
	 */
	public void installBrowserFramework() {
		browserManager.setBrowserFramework(this);
		visualiser.setBrowserFramework(this);
	}


	/**
	 * Marks every detail tab as unpopulated so each will be rebuilt, then rebuilds only the
	 * current one.
	 */
	public void repopulateDetailViews() {
		browserManager.resetDetailTabsPopulated();

		populateDetailTab();
	}


	public void repopulateDetailView() {
		// A current detail tab of -1 means none is chosen, and nothing is repopulated.
		if (browserManager.getCurrentDetailTab() != -1) {
			browserManager.setCurrentDetailTabPopulated(false);

			populateDetailTab();
		}
	}


	public void repopulateListViews() {
		browserManager.resetListTabsPopulated();
		// Because the detail tab is reset to -1 first, the later repopulateDetailView call does
		// nothing unless populateListTab picks a detail tab again.
		browserManager.setCurrentDetailTab(-1);

		populateListTab();

		repopulateDetailView();
	}


	public void repopulateListView() {
		// Only the current list tab is rebuilt, but all detail tabs are invalidated afterwards.
		browserManager.setCurrentListTabPopulated(false);

		populateListTab();

		repopulateDetailViews();
	}

    // Abstract methods
    /**
     * Allow manual selection in the list view
     */
    public abstract boolean manualListSelection(String listSelection);

	public abstract void populateListTab();
	public abstract void populateDetailTab();

	public abstract int getNumberOfListTabs();
	public abstract int getNumberOfDetailTabs();
	public abstract void addDetailTabDisplayItems();

	public abstract String getDetailTabName(int listTab, int i);

	public abstract CSV getColumnsForFilter();
	public abstract String[] getFilterOperators(int i);
    // end abstract methods


	public String getCurrentFilterValue() {
		return ApplicationProperties.getUserProperty(getCurrentFilterName());
	}


	public String getCurrentFilterName() {
		// The key combines the current list tab and the list selection, so each pair keeps its own
		// filter. For example, tab 2 with selection "HR" gives "filter_tab.2_HR".
		return new StringBuffer("filter_tab.").append(browserManager.getCurrentListTab()).append("_").append(getSchemaSelection()).toString();
	}

	/**
	 * Function: 1 = drop the columns selected in the detail table
	 */
	public boolean performFunction(int function, Object additionalParameter) {
		// Stays false unless the user confirms and every drop succeeds.
		boolean returnValue = false;

		String catalog = getBindValue(0);
		String schema = getBindValue(1);
		// The catalog qualifies the table when the visualiser supports catalogs; otherwise the
		// schema does.
		String owner = visualiser.supportsCatalogs() ? catalog : schema;
		String object = getBindValue(2);

		DataTable detailTable = browserManager.getCurrentlySelectedDetailTable();
		// With more than one row selected, the dialog uses generic "selected" wording instead of
		// naming the single column.
		boolean multiSub = detailTable == null ? false : detailTable.getSelectedRowCount() > 1;

		switch (function) {
			case 1:
				if (detailTable != null && detailTable.getSelectedRowCount() > 0) {
					// Column names are read from column index 1 of the selected detail rows.
					String[] items = getMultiSelectedItems(detailTable, 1);
					if (items != null && items.length > 0) {
						if (JOptionPane.showConfirmDialog(ApplicationProperties.getMainFrame(),
								new StringBuffer(Messages.getString("DatabaseBrowserFramework.ThisWillPermanentlyDeleteTheColumn")).append(multiSub ? Messages.getString("DatabaseBrowserFramework.SSelected") : new StringBuffer(" ").append(items[0]).toString()).append(Messages.getString("DatabaseBrowserFramework.AreYouSureYouWantToDropThisColumn")).toString(), Messages.getString("DatabaseBrowserFramework.Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION) {
							// Starts at true so that the &= below yields false if any statement
							// fails; the remaining drops still run.
							returnValue = true;

							for (int i = 0; i < items.length; i++) {
								// Builds one statement per column, e.g. owner "HR", object "EMP",
								// item "SAL" gives "ALTER TABLE HR.EMP DROP COLUMN SAL".
								returnValue &= visualiser.executeCursor(new StringBuffer("ALTER TABLE ").append(owner).append(".").append(object).append(" DROP COLUMN ").append(items[i]).toString());
							}

							// The detail view is refreshed after the drops whether or not they
							// succeeded.
							repopulateDetailView();
						}
					}
				}

				break;
		}

		return returnValue;
	}


	public String[] getListMultiSelectedItems() {
		return getListMultiSelectedItems(0);
	}


	public String[] getListMultiSelectedItems(int column) {
		return getMultiSelectedItems(browserManager.getCurrentlySelectedListTable(), column);
	}


	public String[] getDetailMultiSelectedItems() {
		return getDetailMultiSelectedItems(0);
	}


	public String[] getDetailMultiSelectedItems(int column) {
		return getMultiSelectedItems(browserManager.getCurrentlySelectedDetailTable(), column);
	}


	public String[] getMultiSelectedItems(DataTable table) {
		return getMultiSelectedItems(table, 0);
	}


	protected String[] getMultiSelectedItems(DataTable table, int column) {
		// The table must be non-null, and each selected cell in the column must be non-null for
		// toString to work.
		int[] rows = table.getSelectedRows();
		// Returns null rather than an empty array when no rows are selected, which is why callers
		// check for null.
		String[] result = (rows.length == 0 ? null : new String[rows.length]);

		if (result != null) {
			for (int i = 0; i < rows.length; i++) {
				result[i] = table.getValueAt(rows[i], column).toString();
			}
		}

		return result;
	}

	/**
	 * Return the bind value:
	 *
	 * 0 = current catalog
	 * 1 = current schema
	 * 2 = list selection
	 * 3 = detail selection
	 */
	public String getBindValue(int i) {
		// A locally defined catalog or schema on the visualiser overrides the current selection.
		// Any index outside 0 to 3 yields an empty string.
		return (i == 0 ? (visualiser.localCatalogDefined == null ? visualiser.getCurrentlySelectedCatalog() : visualiser.localCatalogDefined) :
				(i == 1 ? (visualiser.localSchemaDefined == null ? visualiser.getCurrentlySelectedSchema() : visualiser.localSchemaDefined) :
						(i == 2 ? browserManager.getListSelection() :
								(i == 3 ? browserManager.getDetailSelection() : ""))));
	}


	public void setCurrentFilterValue(String value) {
		ApplicationProperties.setUserProperty(getCurrentFilterName(), value);

		// Saving a new filter immediately rebuilds the current detail tab so the filter takes
		// effect.
		repopulateDetailView();
	}


	public void setCurrentListTab(int listTab) {
		browserManager.setCurrentSelectedListTab(listTab);
	}


	public void manualSetCurrentListTab(int listTab) {
		browserManager.manualSetCurrentListTab(listTab);
	}


	public String getDetailTabName(int detailTab) {
		// The list tab index is passed one-based: current list tab 0 calls getDetailTabName(1,
		// detailTab).
		return getDetailTabName(browserManager.getCurrentListTab() + 1, detailTab);
	}


	public void addTabListener(DatabaseVisualiserTabListener tabListener) {
		browserManager.addTabListener(tabListener);
	}


	public void addListRowListener(TableSelectionListener rowListener) {
		browserManager.addListRowListener(rowListener);
	}


	public void addDetailRowListener(TableSelectionListener rowListener) {
		browserManager.addDetailRowListener(rowListener);
	}


	public Object getCurrentlySelectedListObject() {
		return browserManager.getCurrentlySelectedListObject();
	}


	public Object getCurrentlySelectedDetailObject() {
		return browserManager.getCurrentlySelectedDetailObject();
	}


	public BrowserManager getBrowserManager() {
		return browserManager;
	}


    public void setVisualiserIdentification(VisualiserIdentification visualiserIdentification) {
        this.visualiserIdentification = visualiserIdentification;
    }

	// Browser manager wrapper
	public String getSchemaSelection() {
		// Returns the list selection, the same value getListSelection gives. It also forms part of
		// the filter key.
		return browserManager.getListSelection();
	}


	public String getDetailSelection() {
		return browserManager.getDetailSelection();
	}


	public String getDetailSelection(int position) {
		return browserManager.getDetailSelection(position);
	}


	public String getListSelection() {
		return browserManager.getListSelection();
	}


	public void setCurrentSelectedListTab(int listTab) {
		browserManager.setCurrentSelectedListTab(listTab);

		// Unlike setCurrentListTab, this also populates the newly selected list tab.
		populateListTab();
	}


	public void setCurrentSelectedDetailTab(int listTab) {
		browserManager.setCurrentSelectedDetailTab(listTab);
	}


	public boolean isDetailTabsDisabled() {
		return browserManager.isDetailTabsDisabled();
	}
}
