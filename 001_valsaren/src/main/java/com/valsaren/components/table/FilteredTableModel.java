package com.valsaren.components.table;

import com.valsaren.components.DataTable;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class is used to "wrap" a table model and show only the rows matching the column filters.
 */
public class FilteredTableModel extends TableModelSortInterface implements AdjustingTableModel, FilteredTableModelInterface {

    /**
     * Maps each visible row to its row in the wrapped model. Its length is the visible row count.
     */
    protected int[] indexArray = null;
    /**
     * Filter value per column index. Filters accumulate, so a row is shown only if it matches
     * every stored value.
     */
    protected HashMap filterMap = new HashMap();
    protected int column = -1;
    protected AbstractDataTableModel model = null;

    /**
     * Constructor
     *
     * @param p_Model    The model that is being "wrapped" for filtering
     */
    public FilteredTableModel(AbstractDataTableModel p_Model) {
        model = p_Model;
        // The index array is built at once, so getRowCount works before any filter is set.
        initialiseArray();
    }

    /**
     * Ask the parent table model to adjust columns widths to suit its data
     *
     * @param p_ColumnSizing    The space occupied by scroll bars and borders outside the table columns that must be accounted for.
     */
    @Override
    public void setColumnWidths(int p_ColumnSizing) {
        // Only wrapped models that can adjust widths do so; others ignore the request.
        if(model instanceof AdjustingTableModel) {
            ((AdjustingTableModel)model).setColumnWidths(p_ColumnSizing);
        }
    }

    /**
     * Resets to every wrapped row in order, for example {0,1,2} for three rows. It does not
     * reapply filterMap; a later filterBy reapplies all stored filters.
     */
    public void initialiseArray() {
        int rowCount = model.getRowCount();
        indexArray = new int[rowCount];
        for(int row = 0; row < rowCount; row++) {
            indexArray[row] = row;
        }
    }

    /**
     * This method will filter the table so that only the relevant entries show
     * for the column indicated.
     * 
     * @param p_Value        The value to filter on
     * @param p_Column        The column being filtered
     */
    public void filterBy(String p_Value, int p_Column) {
        // Replaces any earlier filter on the same column, so passing ALL clears that column's
        // filter.
        filterMap.put(new Integer(p_Column), p_Value);
        // Filtering always restarts from the full row list, so loosening a filter brings rows
        // back.
        initialiseArray();
        Iterator iter = filterMap.keySet().iterator();
        while(iter.hasNext()) {
            Integer nextColumn = (Integer)iter.next();
            String value = (String)filterMap.get(nextColumn);
            // Each pass narrows the array left by the previous column's pass.
            int rowCount = indexArray.length;
            int count = 0;
            int columnInt = nextColumn.intValue();
            //If the user selected "ALL" then don't do the filtering and the original index array will suffice.
            if(value != null && !value.equalsIgnoreCase("ALL")) {//$NON-NLS-1$
                for(int searchRow = 0; searchRow < rowCount; searchRow++) {
                    // Cells match by exact, case-sensitive comparison of their toString text with
                    // the filter value.
                    if(getValueAt(searchRow, columnInt) != null && getValueAt(searchRow, columnInt).toString().equals(value)) {
                        // Compacting in place works because count never passes searchRow, so
                        // getValueAt still reads unvisited entries unchanged.
                        indexArray[count++] = indexArray[searchRow];
                    }
                }
                //Shuffle all the rows down to fill the array.
                if(count < rowCount) {
                    // Trim so the array length stays the visible row count. Example: values
                    // a,b,a,c,a filtered on a leave {0,2,4}, length 3.
                    int[] array = new int[count];
                    for(int i = 0; i < count; i++) {
                        array[i] = indexArray[i];
                    }
                    indexArray = array;
                }
            }
        }
        //Force the table to repaint the data, then to sort it again.
        fireTableDataChanged();
        getParentTable().setModel(getParentTable().getModel());
    }

    /**
     * Get value at a specific place
     * @param p_Row    The row
     * @param p_Column    The column
     * @return
     */
    @Override
    public Object getValueAt(int p_Row, int p_Column) {
        //Build the index array if it has not been initialised yet.
        if(indexArray == null) {
            initialiseArray();
        }
        // Returns null for -1 indexes and for rows past the filtered count rather than throwing.
        return (p_Row == -1 || p_Column == -1 || p_Row >= indexArray.length) ? null : model.getValueAt(indexArray[p_Row], p_Column);
    }

    /**
     * Set value at a certain place into the row
     * @param p_Value    The value
     * @param p_Row      The row number
     * @param p_Column   The column number
     */
    @Override
    public void setValueAt(Object p_Value, int p_Row, int p_Column) {
        // Translates the visible row to the wrapped model's row before writing.
        model.setValueAt(p_Value, indexArray[p_Row], p_Column);
    }

    /**
     * Get column name
     * @param p_Column    The column number
     * @return    The name of the column
     */
    @Override
    public String getColumnName(int p_Column) {
        return model.getColumnName(p_Column);
    }

    /**
     * Returns the column index for a column name
     * @param p_ColumnName    The column name
     * @return
     */
    @Override
    public int findColumn(String p_ColumnName) {
        return model.findColumn(p_ColumnName);
    }

    /**
     * Returns the class object for a column
     * @param p_ColumnIndex    The index of the column
     * @return
     */
    @Override
    public Class getColumnClass(int p_ColumnIndex) {
        return model.getColumnClass(p_ColumnIndex);
    }

    /**
     * Is the cell editable
     * @param p_RowIndex    The row index
     * @param p_ColumnIndex    The column index
     * @return
     */
    @Override
    public boolean isCellEditable(int p_RowIndex, int p_ColumnIndex) {
        return model.isCellEditable(indexArray[p_RowIndex], p_ColumnIndex);
    }

    /**
     * Return the number of rows visible
     * @return    The number of rows visible
     */
    @Override
    public int getRowCount() {
        // Visible rows only, after filtering.
        return indexArray.length;
    }

    /**
     * Return the number of columns in this table model
     * @return    The number of columns in this table model
     */
    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    /**
     * Add a new table model listener to this table model
     * @param p_Listener    The listener
     */
    @Override
    public void addTableModelListener(TableModelListener p_Listener) {
        // Listeners live on the wrapped model, so they receive its events directly.
        model.addTableModelListener(p_Listener);
    }

    /**
     * Removes a table model listener
     * @param p_Listener    The listener
     */
    @Override
    public void removeTableModelListener(TableModelListener p_Listener) {
        model.removeTableModelListener(p_Listener);
    }

    /**
     * Returns an array of tableModelListeners
     * @return    An array of registered TableModelListener instances
     */
    @Override
    public TableModelListener[] getTableModelListeners() {
        return model.getTableModelListeners();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableDataChanged()
     */
    @Override
    public void fireTableDataChanged() {
        model.fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableStructureChanged()
     */
    @Override
    public void fireTableStructureChanged() {
        model.fireTableStructureChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableRowsInserted(int, int)
     */
    @Override
    public void fireTableRowsInserted(int p_FirstRow, int p_LastRow) {
        model.fireTableRowsInserted(p_FirstRow, p_LastRow);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableRowsUpdated(int, int)
     */
    @Override
    public void fireTableRowsUpdated(int p_FirstRow, int p_LastRow) {
        model.fireTableRowsUpdated(p_FirstRow, p_LastRow);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableRowsDeleted(int, int)
     */
    @Override
    public void fireTableRowsDeleted(int p_FirstRow, int p_LastRow) {
        model.fireTableRowsDeleted(p_FirstRow, p_LastRow);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableCellUpdated(int, int)
     */
    @Override
    public void fireTableCellUpdated(int p_Row, int p_Column) {
        model.fireTableCellUpdated(p_Row, p_Column);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#fireTableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void fireTableChanged(TableModelEvent p_Event) {
        model.fireTableChanged(p_Event);

    }

    /**
     * Gets listeners of a particular type
     * @param p_Listener_Type    The type of listener
     * @return
     */
    @Override
    public EventListener[] getListeners(Class p_Listener_Type) {
        return model.getListeners(p_Listener_Type);
    }

    /**
     * Returns the table view displaying the data for this table model
     * @return
     */
    @Override
    public DataTable getParentTable() {
        // Null when the wrapped model is not a TableModelSortInterface. filterBy needs a parent
        // table to refresh the view.
        return (model instanceof TableModelSortInterface)?
                ((TableModelSortInterface)model).getParentTable():null;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnClassName(int)
     */
    @Override
    public String getColumnClassName(int col) {
        return model.getColumnClassName(col);
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnPrecision(int)
     */
    @Override
    public int getColumnPrecision(int col) {
        return model.getColumnPrecision(col);
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnScale(int)
     */
    @Override
    public int getColumnScale(int col) {
        return model.getColumnScale(col);
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnWidthInChars(int)
     */
    @Override
    public int getColumnWidthInChars(int column) {
        return model.getColumnWidthInChars(column);
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#isColumnEditable(int)
     */
    @Override
    public boolean isColumnEditable(int col) {
        return model.isColumnEditable(col);
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#isColumnNullable(int)
     */
    @Override
    public boolean isColumnNullable(int col) {
        return model.isColumnNullable(col);
    }

}
