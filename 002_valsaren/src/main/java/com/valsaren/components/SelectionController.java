/*
 * Coordinates a master/detail view. It holds a list of master tables chosen by masterIndex, a
 * detail tab pane whose views are kept in detailViews and chosen by detailIndex, and a data model
 * that is closed, reloaded or refreshed as the selection moves. Tab listeners feed 1-based rows
 * into setMasterRow and setDetailRow, which store 0-based indexes. notifyListeners then runs this
 * object's own rangeChanged before every registered RangeListener. Row and cell events from grids
 * go to separate listener lists, edited flags are kept in arrays sized from the model, and a
 * static current instance gives other code one shared controller.
 */
package com.valsaren.components;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.CellActionListener;
import com.valsaren.components.table.TreeNode;

public class SelectionController implements RangeListener, CellActionHandler, CellActionListener {

    /**
     * This is the shared instance, set by the constructor when asked or by setCurrent; whichever
     * of these runs last wins.
     */
    static public SelectionController current = null;

    static final public int TABLE_LEVEL = 0;
    static final public int TAB_LEVEL = 1;
    protected AbstractDBVisualiser dataModel = null;

    protected String selectionLabel = null;

    public SelectionController(boolean makeCurrent) {
        if (makeCurrent)
            current = this;
    }

    /**
     * Must be called before reset, resetDetailEdits or any edited-flag access, because those use
     * the model and these arrays. masterEdited gets one slot per model row, and detailEdited gets
     * one slot per model column.
     */
    public void setDataModel(AbstractDBVisualiser model) {
        dataModel = model;
        masterEdited = new boolean[dataModel.getRowCount()];
        detailEdited = new boolean[dataModel.getColumnCount()];

    }

    static public void setCurrent(SelectionController selectionController) {
        current = selectionController;
    }

    static public SelectionController getCurrent() {
        return current;
    }

    /**
     * A new row on a registered master table stores the selection and clears the detail lists and
     * tabs. For a real row it also closes the model, selects the previous detail tab and reloads,
     * and then row listeners are told. Any other event, including a repeat of the selected row or
     * a grid not in tables, only refreshes currentDetail and goes to the cell listeners.
     */
    public void handleRowAction(DataGrid source, int row) {
        if (containsTable((JTable) source) && getSelectedRow() != row) {
            setSelectedRow(row);

            resetDetailLists();
            clearDetailPanel();
            activeComponent = source;
            if (row != -1) {
                // The detail index is captured before the model is closed, so the same tab can be
                // asked for again afterwards.
                int oldDetailIndex = detailIndex;
                dataModel.close();

                if (oldDetailIndex != -1)
                    selectTab(oldDetailIndex);

                dataModel.reload();
            }
            if (rowListeners != null && rowListeners.size() > 0)
                for (int i = 0; i < rowListeners.size(); i++)
                    ((CellActionHandler) rowListeners.get(i)).handleRowAction(source, row);
        } else {
            // With no detail shown (index -1 or an emptied list), currentDetail stays null.
            currentDetail = detailIndex < 0 || detailIndex >= detailViews.size() ? null : detailViews.get(detailIndex);

            if (cellListeners != null && cellListeners.size() > 0)
                for (int i = 0; i < cellListeners.size(); i++)
                    ((CellActionHandler) cellListeners.get(i)).handleRowAction(source, row);
        }
    }

    public boolean isSelectedTable(DataGrid actionSource) {
        if (selectedTables.indexOf(actionSource) != -1)
            return true;
        return false;
    }

    public boolean isExcludedTable(DataGrid actionSource) {
        if (excludedTables.indexOf(actionSource) != -1)
            return true;
        return false;
    }

    public void rowSelected(TreeTable2 source, int row) {

    }

    protected void notifyListeners(int type) {
        // Listeners receive 1-based positions: masterIndex 2 is reported as 3, and a detailIndex
        // of -1 is reported as 0. This object handles the change first, so its state is up to date
        // before the others react.
        rangeChanged(type, type == TABLE_LEVEL ? masterIndex + 1 : detailIndex + 1);
        for (int i = 0; i < listeners.size(); i++) {
            ((RangeListener) listeners.get(i)).rangeChanged(type, type == TABLE_LEVEL ? masterIndex + 1
                    : detailIndex + 1);
        }

    }

    public void rangeChanged(int type, int newLevel) {
        // A master change rebuilds the detail side and takes the first selected row of the new
        // master table, or -1 when none is selected. A detail change only reloads the model and
        // points currentDetail at the view for the new tab.
        if (type == TABLE_LEVEL) {
            clearDetailPanel();
            resetDetailLists();
            dataModel.refresh();
            JTable masterTable = getMasterTable();
            if (masterTable.getSelectedRows().length > 0) {
                setSelectedRow(masterTable.getSelectedRows()[0]);
                dataModel.reload();
            } else
                setSelectedRow(-1);
            activeComponent = masterTable;
            currentDetail = null;
        } else if (type == TAB_LEVEL) {
            dataModel.reload();
            // When detailViews is not empty, detailIndex must be a valid index into it.
            currentDetail = detailViews.size() == 0 ? null : detailViews.get(detailIndex);
        }

    }

    protected TreeNode previousCriteria = null;
    protected TreeNode currentCriteria = null;
    public void nodeSelected(TreeTable2 source, TreeNode newSelection) {
        // Reacts only to a registered tree table and a node different from the current one, and
        // keeps the old node in previousCriteria. Detail views and tabs are always cleared, but
        // the model reloads and a tab is selected only for a leaf: the old tab, or tab 0 when none
        // was selected.
        if (tables.contains(source) && currentCriteria != newSelection) {
            previousCriteria = currentCriteria;
            currentCriteria = newSelection;
            int oldDetailIndex = detailIndex;
            detailViews = new Vector();
            selectedTables = new Vector();
            detailTabs.removeAll();
            if (newSelection.isLeaf()) {
                dataModel.close();

                dataModel.reload();

                detailTabs.setSelectedIndex(oldDetailIndex < 0 ? 0 : oldDetailIndex);

            }

        }
    }

    public void reset() {
        // masterIndex is left as it is, and only the detail index, row and column selections, and
        // master edit flags are reset.
        detailIndex = -1;
        setSelectedColumn(-1);
        setSelectedRow(-1);
        activeComponent = null;
        currentDetail = null;
        clearDetailPanel();
        // The array is resized to the model's current row count, so a model whose row count
        // changed gets matching flags.
        masterEdited = new boolean[dataModel.getRowCount()];
        for (int i = 0; i < masterEdited.length; i++)
            masterEdited[i] = false;
    }

    public void resetDetailEdits() {
        // Resizes detailEdited to the model's current column count, with every flag false, and
        // drops the current detail and its tabs.
        detailEdited = new boolean[dataModel.getColumnCount()];
        currentDetail = null;
        clearDetailPanel();
        for (int i = 0; i < detailEdited.length; i++)
            detailEdited[i] = false;

    }

    public void setMasterRow(int row) {
        // row is 1-based, must lie in 1 to the row count, and must differ from the current row.
        // For example, with 4 rows, setMasterRow(3) sets masterIndex to 2, sets detailIndex to -1
        // and notifies TABLE_LEVEL, while 0 or 5 does nothing.
        if (row - 1 != masterIndex && row > 0 && row <= dataModel.getRowCount()) {
            masterIndex = row - 1;
            detailIndex = -1;
            notifyListeners(TABLE_LEVEL);
        }
    }

    public void setDetailRow(int row) {
        // Applies the same 1-based rule against the detail tab count. An empty pane reports a
        // selected index of -1, which the tab listener turns into row 0, and this check rejects
        // it.
        if (row - 1 != detailIndex && row > 0 && row <= getDetailTabCount()) {
            detailIndex = row - 1;
            notifyListeners(TAB_LEVEL);
        }
    }

    /**
     * Sets both indexes directly without notifying anyone, with detail starting at the first tab.
     */
    public void initMaster(int row) {
        masterIndex = row - 1;
        detailIndex = 0;
    }

    public void setMasterTabs(NoFocusTabbedPane masterTabs) {
        this.masterTabs = masterTabs;
        this.masterTabs.addChangeListener(new SelectionChangeListener(this));

    }

    public void setDetailTabs(NoFocusTabbedPane detailTabs) {
        this.detailTabs = detailTabs;
        // The listener turns each user change of the detail tab into a setDetailRow call.
        this.detailTabs.addChangeListener(new TabSelectionListener(this));
    }

    public void selectTab(int tab) {
        if (detailTabs.getTabCount() > 0) {
            detailTabs.setSelectedIndex(tab);
        }
    }

    public String getSelectionLabel() {
        // An explicit selectionLabel wins. Otherwise the label is the tree's current criteria node
        // for a tree table, or column 0 of the selected row for a grid, and it is null when
        // nothing is selected.
        Object rowObj = null;
        if (activeComponent instanceof TreeTable2) {
            if (currentCriteria != null) {
                rowObj = currentCriteria.toString();
            }
        } else if (activeComponent instanceof DataGrid) {
            DataGrid table = (DataGrid) activeComponent;
            rowObj = table == null ? null : table.getSelectedRow() >= 0 ? table.getValueAt(table.getSelectedRow(),
                    0) : null;

        }
        return selectionLabel == null ? rowObj == null ? null : rowObj.toString() : selectionLabel;

    }

    public String getCurrentKey() {
        // For a grid detail, or for the secondary editor of a split panel, returns column 0 of the
        // selected row as text; any other detail, or no selected row, gives null.
        DataGrid gridTable = currentDetail instanceof DataGrid ? (DataGrid) currentDetail
                : currentDetail instanceof SplitPanel ? ((SplitPanel) currentDetail).getSecondaryEditor()
                        : null;
        Object rowObj = gridTable == null ? null : gridTable.getSelectedRow() == -1 ? null : gridTable.getValueAt(
                gridTable.getSelectedRow(), 0);
        return rowObj == null ? null : rowObj.toString();
    }

    public String getCurrentValue(int column) {
        // Works like getCurrentKey, but reads the given column.
        DataGrid gridTable = currentDetail instanceof DataGrid ? (DataGrid) currentDetail
                : currentDetail instanceof SplitPanel ? ((SplitPanel) currentDetail).getSecondaryEditor()
                        : null;
        Object rowObj = gridTable == null ? null : gridTable.getSelectedRow() == -1 ? null : gridTable.getValueAt(
                gridTable.getSelectedRow(), column);
        return rowObj == null ? null : rowObj.toString();
    }

    public void addListener(RangeListener listener) {
        listeners.add(listener);
    }

    public void addRowListener(CellActionHandler listener) {
        rowListeners.add(listener);
    }

    public void addCellListener(CellActionHandler listener) {
        cellListeners.add(listener);
    }

    public void addTable(Object table) {
        tables.add(table);
    }

    public void excludeTable(Object table) {
        // Duplicates are skipped here, unlike in addTable and addDetailView.
        if (excludedTables.indexOf(table) == -1)
            excludedTables.add(table);
    }

    public void addDetailView(Object view) {
        detailViews.add(view);
    }

    public void addSelectedTable(DataGrid gridTable) {
        if (selectedTables.indexOf(gridTable) == -1)
            selectedTables.add(gridTable);
    }

    public void addMasterComponent(FocuslessPanel comp, String name) {
        masterTabs.add(comp, name);
    }

    public void addDetailComponent(FocuslessPanel comp, String name) {
        detailTabs.add(comp, name);
    }

    public void clearDetailPanel() {
        // Unlike resetDetailLists, this also removes the tabs themselves.
        detailTabs.removeAll();
        detailViews = new Vector();
        selectedTables = new Vector();
    }

    public void clearTables() {
        tables = new Vector();
        excludedTables = new Vector();
    }

    public void resetDetailLists() {
        detailViews = new Vector();
        selectedTables = new Vector();
    }

    protected void setMasterIndex(int index) {
        // Notifies even when the index is unchanged, unlike setDetailIndex.
        masterIndex = index;
        notifyListeners(TABLE_LEVEL);
    }

    protected void setDetailIndex(int index) {
        if (detailIndex != index) {
            detailIndex = index;
            notifyListeners(TAB_LEVEL);
        }

    }

    public void setMasterEdited(int index, boolean edited) {
        // index must lie within the arrays sized in setDataModel, or the array access throws.
        masterEdited[index] = edited;
    }

    public void setDetailEdited(int index, boolean edited) {
        detailEdited[index] = edited;
    }

    public void setMasterEditedFlag(boolean edited) {
        setMasterEdited(masterIndex, edited);
    }

    public void setDetailEditedFlag(boolean edited) {
        detailEdited[detailIndex] = edited;
    }

    public void selectMasterTab(int index) {
        masterTabs.setSelectedIndex(index);
    }

    public void setSuppressChanges(boolean newValue) {
        // TabSelectionListener reads this field directly; while it is true, detail tab changes are
        // not turned into row changes.
        suppressChanges = newValue;
    }

    public JTable getMasterTable() {
        // tables holds plain Objects, so this cast and the typed getters below throw if the entry
        // at the index has a different type.
        return (JTable) tables.get(masterIndex);
    }

    public int getMasterIndex() {
        return masterIndex;
    }

    public int getDetailIndex() {
        return detailIndex;
    }

    public int getMasterTabCount() {
        return masterTabs == null ? 0 : masterTabs.getTabCount();
    }

    public int getDetailTabCount() {
        return detailTabs.getTabCount();
    }

    public boolean isMasterEdited() {
        // With no selection (-1) the state counts as edited.
        return masterIndex == -1 ? true : masterEdited[masterIndex];
    }

    public boolean isDetailEdited() {
        return detailIndex == -1 ? true : detailEdited[detailIndex];
    }

    public int getTableCount() {
        return tables.size();
    }

    public int getDetailCount() {
        return detailViews.size();
    }

    protected List listeners = new Vector();
    protected List rowListeners = new Vector();
    protected List cellListeners = new Vector();
    protected List tables = new Vector();
    protected List detailViews = new Vector();
    protected List selectedTables = new Vector();
    protected List excludedTables = new Vector();
    protected Object currentDetail = null;

    protected Object activeComponent = null;
    protected NoFocusTabbedPane masterTabs = null;
    protected NoFocusTabbedPane detailTabs = null;
    protected boolean[] detailEdited;
    protected boolean[] masterEdited;
    protected int masterIndex = 0;
    protected int detailIndex = 0;
    protected boolean suppressChanges = false;
    /**
     * The field starts at -2, which matches no grid row and not the -1 that means none. So the
     * first row event on a master table, even one for row -1, counts as a change.
     */
    protected int selectedRow = -2;

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int index) {
        selectedRow = index;
    }

    protected int selectedColumn = -2;

    public int getSelectedColumn() {
        return selectedColumn;
    }

    public void setSelectedColumn(int index) {
        selectedColumn = index;
    }

    public Object getFocusedComponent() {
        return activeComponent;
    }

    public Object getCurrentDetail() {
        return currentDetail;
    }

    public void setSelectionLabel(String label) {
        selectionLabel = label;
    }

    public DataGrid getMasterRowTable() {
        return (DataGrid) tables.get(masterIndex);
    }

    public DataGrid getDetailTable() {
        // Each getDetail getter assumes the current detail view has the matching type and that
        // detailIndex lies within detailViews.
        return (DataGrid) detailViews.get(detailIndex);
    }

    public TreeTable2 getMasterView() {
        return (TreeTable2) tables.get(masterIndex);
    }

    public TreeTable2 getDetailView() {
        return (TreeTable2) detailViews.get(detailIndex);
    }

    public BuildablePanel getDetailItem() {
        return (BuildablePanel) detailViews.get(detailIndex);
    }

    public ElementEditorPanel getDetailGroup() {
        return (ElementEditorPanel) detailViews.get(detailIndex);
    }

    public UndoEditor getDetailEditor() {
        return (UndoEditor) detailViews.get(detailIndex);
    }

    public SplitPanel getDetailForm() {
        return (SplitPanel) detailViews.get(detailIndex);
    }

    public boolean containsTable(JTable table) {
        return tables.contains(table);
    }

}
