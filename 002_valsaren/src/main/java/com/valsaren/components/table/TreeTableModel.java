package com.valsaren.components.table;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the visible rows of a tree. The tree acts as the view, the
 * data source supplies the column values for each node.
 */

public class TreeTableModel extends AbstractTableModel {

    public static final long serialVersionUID = 1L;

    /**
     * The tree whose visible rows make up the rows of the table.
     */
    JTree tree;

    /**
     * to provide the actual data (model)
     */
    com.valsaren.components.TreeTableModel dataSource;

    /**
     * Constructor holding references to the tree (view) and data (model).
     */
    public TreeTableModel(com.valsaren.components.TreeTableModel dataSource, JTree tree) {
        this.tree = tree;
        this.dataSource = dataSource;

        tree.addTreeExpansionListener(new TreeExpansionRefreshListener(this));

        if (dataSource != null) {
            dataSource.addTreeModelListener(new TreeChangeListener(this));
        }
    }

    /**
     * Replaces the data source and refreshes the table.
     */
    public void setDataSource(com.valsaren.components.TreeTableModel dataSource) {
        this.dataSource = dataSource;
        this.dataSource.addTreeModelListener(new TreeModelRefreshListener(this));
        fireTableDataChanged();
    }

    /**
     * Getter for the column count.
     */
    public int getColumnCount() {
        return dataSource == null ? 0 : dataSource.getColumnCount();
    }

    /**
     * Getter for the column name.
     */
    public String getColumnName(int column) {
        return dataSource == null ? defaultColumnName : dataSource.getColumnName(column);
    }

    /**
     * Getter for the column class.
     */
    public Class getColumnClass(int column) {

        return dataSource == null
                ? String.class
                : dataSource.getColumnClass(column);
    }

    /**
     * Getter for the row count which is actually the count of visible rows.
     */
    public int getRowCount() {
        return tree.getRowCount();
    }

    /**
     * For a row number find the associated node object.
     */
    protected Object getNodeForRow(int row) {
        return tree.getPathForRow(row).getLastPathComponent();
    }

    /**
     * Getter for the cell value.
     */
    public Object getValueAt(int row, int column) {
        return dataSource.getValueAt(getNodeForRow(row), column);
    }

    /**
     * Getter to check if a cell is editable.
     */
    public boolean isCellEditable(int row, int column) {
        return dataSource.isCellEditable(getNodeForRow(row), column);
    }

    /**
     * Setter for a cell value.
     */
    public void setValueAt(Object value, int row, int column) {
        dataSource.setValueAt(value, getNodeForRow(row), column);
    }

    /**
     * Schedules a refresh of the table data on the Swing event thread.
     */
    protected void scheduleRefresh() {
        SwingUtilities.invokeLater(new TableDataChangedRunner(this));
    }
    private static String defaultColumnName = "";

    static {
        defaultColumnName = decode(defaultColumnName);
    }

    private static String decode(String s) {
        int len = s.length();
        char[] s1 = new char[len];
        for (int i = 0; i < len; i++) {
            s1[i] = (char) (s.charAt(i) ^ 0x15087);
        }
        return new String(s1);
    }
}
