/*
 * Table model that shows a filtered view of another AbstractTableModel. For each visible row,
 * rowMap holds the source row it shows, and every row-indexed call is translated through it.
 * Column data, listener registration and every fire method go straight to the source model, so
 * listeners added here hear the source's events. filterRows builds a reduced map, while
 * resetRowOrder and tableChanged restore the identity map that shows all rows.
 */
package com.valsaren.components.table;

import java.util.EventListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * <br><b>Title:</b> RowFilterTableModel.
 */
public class RowFilterTableModel extends AbstractTableModel implements TableModelListener, ColumnSizeMode {
	public static final long VERSION_ID = 1L;
	/**
	 * rowMap[visible row] is the source row; its length is the row count shown.
	 */
	protected int[] rowMap = null;
	protected int sortColumn = -1;
	protected AbstractTableModel model = null;
	private static String blankValue = "";
	static {
		blankValue = decodeString(blankValue);
	}

	public RowFilterTableModel(AbstractTableModel tableSource) {
		this.model = tableSource;
		// The identity map is built at once, so the source must not be null, and the view starts
		// with every row.
		resetRowOrder();
	}

	public void resizeColumns(int columns) {
		if (model instanceof ColumnSizeMode) {
			((ColumnSizeMode) model).resizeColumns(columns);
		}
	}

	/**
	 * Reads the source's current row count, so calling it after the source grows or shrinks keeps
	 * the indices in range; any filter in place is dropped.
	 */
	public void resetRowOrder() {
		int rowCount = model.getRowCount();
		rowMap = new int[rowCount];
		for (int i = 0; i < rowCount; i++)
			rowMap[i] = i;
	}

	/**
	 * Keeps only the rows whose cell in the given column has a toString equal, case-sensitively,
	 * to tableData. For example, with column values A, B, A, C, A and tableData A, rowMap becomes
	 * {0, 2, 4} and getRowCount returns 3.
	 */
	public void filterRows(String tableData, int column) {
		int rowCount = model.getRowCount();
		int tempRowCount = 0;
		int[] filterOrder;
		resetRowOrder();
		filterOrder = rowMap;
		// A null tableData, or one equal to blankValue ignoring case, leaves the identity map, so
		// every row shows.
		if (tableData != null && !tableData.equalsIgnoreCase(blankValue)) {
			for (int i = 0; i < rowCount; i++) {
				// filterOrder is rowMap itself, compacted in place. The write index never passes
				// i, so getValueAt still finds rowMap[i] equal to i here. Null cells never match.
				Object cellValue = getValueAt(i, column);
				if (cellValue != null && cellValue.toString().equals(tableData)) {
					filterOrder[tempRowCount++] = i;
				}
			}
			// Only a shorter result is copied into an array of exact length; when every row
			// matched, the full array is kept.
			if (tempRowCount < rowCount) {
				int[] newRowOrder = new int[tempRowCount];
				for (int i = 0; i < tempRowCount; i++)
					newRowOrder[i] = filterOrder[i];
				filterOrder = newRowOrder;
			}
		}
		rowMap = filterOrder;
		// Fired on the source model, as every fire method here is.
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent event) {
		// Any change reported by the source drops the filter and shows all rows again.
		resetRowOrder();
	}

	public Object getValueAt(int row, int column) {
		if (rowMap == null) {
			resetRowOrder();
		}
		// A row or column of -1 gives null instead of an index error.
		return ((row != -1) && (column != -1)) ? model.getValueAt(rowMap[row], column) : null;
	}

	public void setValueAt(Object source, int row, int column) {
		model.setValueAt(source, rowMap[row], column);
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public int findColumn(String columnName) {
		return model.findColumn(columnName);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(rowMap[row], column);
	}

	public int getRowCount() {
		// The length of the map, not of the source, so a filter shrinks the visible row count.
		return rowMap.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public void addTableModelListener(TableModelListener listener) {
		model.addTableModelListener(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		model.removeTableModelListener(listener);
	}

	public TableModelListener[] getTableModelListeners() {
		return model.getTableModelListeners();
	}

	public void fireTableDataChanged() {
		model.fireTableDataChanged();
	}

	public void fireTableStructureChanged() {
		model.fireTableStructureChanged();
	}

	public void fireTableRowsInserted(int firstRow, int lastRow) {
		model.fireTableRowsInserted(firstRow, lastRow);
	}

	public void fireTableRowsUpdated(int firstRow, int lastRow) {
		model.fireTableRowsUpdated(firstRow, lastRow);
	}

	public void fireTableRowsDeleted(int firstRow, int lastRow) {
		model.fireTableRowsDeleted(firstRow, lastRow);
	}

	public void fireTableCellUpdated(int row, int column) {
		model.fireTableCellUpdated(row, column);
	}

	public void fireTableChanged(TableModelEvent event) {
		model.fireTableChanged(event);
	}

	public EventListener[] getListeners(Class type) {
		return model.getListeners(type);
	}

	/**
	 * The cast to char keeps only the low 16 bits of the mask, so each char is XORed with those
	 * bits and the length is kept.
	 */
	private static String decodeString(String input) {
		int length = input.length();
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			int d = (int) input.charAt(i);
			d = d ^ 0xfffe8de9;
			output[i] = (char) d;
		}
		return new String(output);
	}
}
