/*
 * Wraps a TableModelSortInterface and presents its rows through indexArray, a permutation of model
 * row numbers, so sorting only reorders indices. Clicks on the parent table's header cycle a
 * column through ascending, descending and unsorted. Each choice is saved to user properties under
 * sorterPropertyName and restored in the constructor. Most table queries and listener calls are
 * forwarded to the wrapped model. Calls that can change the row count rebuild indexArray as the
 * identity order, which drops any current sort until sort runs again.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataTable;
import com.valsaren.components.DateTime;
import com.valsaren.components.findInFiles.FileContainer;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SortableTableModel extends AbstractDataTableModel
								implements AdjustingTableModel, TableModelListener
{
	protected String sorterPropertyName = null;
	/**
	 * View row i shows model row indexArray[i]; null means it will be rebuilt as the identity
	 * order on the next access.
	 */
	protected int[] indexArray = null;
	/**
	 * One entry per column; TRUE ascending, FALSE descending, null unsorted.
	 */
	protected Boolean[] columnAscending = null;
	static Icon ascendingIcon = SwingUtils.getImage("ascending.gif");
	static Icon descendingIcon = SwingUtils.getImage("descending.gif");
	/**
	 * Model index of the column last sorted, -1 when none.
	 */
	protected int column = -1;
	protected TableModelSortInterface model = null;
	
	public SortableTableModel(TableModelSortInterface model, String sorterPropertyName)
	{
		this.model = model;
		
		this.sorterPropertyName = sorterPropertyName;
		
		// The wrapped model must already have a parent table, since the header listener is
		// attached here.
		addMouseListenerToHeaderInTable();
		
		initialiseColumnAscendingArray(model);
	}
	
	protected void initialiseColumnAscendingArray(TableModelSortInterface model)
	{
		this.columnAscending = new Boolean[model.getColumnCount()];
		
		// Every column starts unsorted.
		for (int col = 0; col < this.columnAscending.length; this.columnAscending[col++] = null);
		
		if (this.sorterPropertyName != null)
		{
			// A saved index at or past the column count is discarded, for instance after the table
			// lost columns.
			this.column = Integer.parseInt(ApplicationProperties.getUserProperty(this.sorterPropertyName + ".Sort_Column", "-1"));
			
			if (this.column >= this.columnAscending.length)
			{
				this.column = -1;
			}
		
			if (this.column != -1)
			{
				String param = ApplicationProperties.getUserProperty(this.sorterPropertyName + ".Sort_Ascending", "FALSE");
				
				// An empty saved direction restores the unsorted state. Any other text is read as
				// ascending only when it equals TRUE, ignoring case.
				this.columnAscending[this.column] = (param == null || param.length() == 0) ? null :
													new Boolean(param.equalsIgnoreCase("TRUE"));
				
				sort();
			}
		}
	}
	
	public void setColumnWidths(int columnSizing)
	{
		if (this.model instanceof AdjustingTableModel)
		{
			((AdjustingTableModel)this.model).setColumnWidths(columnSizing);
		}
	}
	
	public void addMouseListenerToHeaderInTable()
	{
		DataTable parentTable = this.model.getParentTable();
		parentTable.setColumnSelectionAllowed(false);
		
		MouseAdapter listMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent p_Event)
			{
				DataTable parentTable = model.getParentTable();
				TableColumnModel columnModel = parentTable.getColumnModel();
				// Converts the click's x position to a view column and then to a model column, so
				// sorting follows the model even after the user reorders columns.
				int viewColumn = columnModel.getColumnIndexAtX(p_Event.getX());
				int column = parentTable.convertColumnIndexToModel(viewColumn);
				
				// Double clicks are ignored; only single clicks change the sort.
				if(column != -1 && p_Event.getClickCount() == 1)
				{
					sortByColumn(column);
				}
			}
		};
		
		parentTable.getTableHeader().addMouseListener(listMouseListener);
	}
	
	public void initialiseArray()
	{		
		int rowCount = this.model.getRowCount();
		
		int[] tempArray = new int[rowCount];
		
		// Identity order: view row n maps to model row n.
		for (int row = 0; row < rowCount; tempArray[row] = row++);
		
		this.indexArray = tempArray;
	}
	
	public void tableChanged(TableModelEvent event)
	{
		// Any model change resets to identity order, dropping the current sort.
		initialiseArray();
	}
	
	public Object getValueAt(int row, int column)
	{
		if (this.indexArray == null)
		{
			initialiseArray();
		}
		
		// Rows outside indexArray yield null instead of an exception.
		return (row < 0 || row >= this.indexArray.length) ? null : this.model.getValueAt(this.indexArray[row], column);
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		this.model.setValueAt(value, this.indexArray[row], column);
	}
	
	public void sortByColumn(int column)
	{
		// Cycles null to TRUE, TRUE to FALSE, and FALSE back to null. Example: three clicks on one
		// column go ascending, descending, unsorted.
		Boolean direction = this.columnAscending[column];
		
		if (direction == null)
		{
			direction = Boolean.TRUE;
		}
		else if (direction.booleanValue())
		{
			direction = Boolean.FALSE;
		}
		else
		{
			direction = null;
		}
		
		sortByColumn(column, direction);
	}
	
	public void sortByColumn(int sortColumn, Boolean ascending)
	{
		DataTable parentTable = this.model.getParentTable();
		TableColumnModel columnModel = parentTable.getColumnModel();
		
		// Clears the arrow on the previously sorted column's header before switching, so only one
		// header shows an icon.
		int viewColumn = parentTable.convertColumnIndexToView(this.column);
		if (viewColumn != -1)
		{
			RenderedTableColumn tableColumn = (RenderedTableColumn)columnModel.getColumn(viewColumn);
		
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			
			if (renderer instanceof JLabel)
			{
				((JLabel)renderer).setIcon(null);
			}
		}
		
		this.column = sortColumn;
		this.columnAscending[sortColumn] = ascending;
 		
		// Saves the choice; a null direction is stored as an empty string, which
		// initialiseColumnAscendingArray reads back as unsorted.
		ApplicationProperties.setUserProperty(this.sorterPropertyName + ".Sort_Column", Integer.toString(this.column));
		ApplicationProperties.setUserProperty(this.sorterPropertyName + ".Sort_Ascending", (this.columnAscending[sortColumn] == null) ? "" : this.columnAscending[sortColumn].toString());
		
		sort();
	}

	protected void swap(int position1, int position2)
	{
		int temp = this.indexArray[position1];
		this.indexArray[position1] = this.indexArray[position2];
		this.indexArray[position2] = temp;
	}

	protected int difference(int p_Position1, int p_Position2)
	{
		// Positions are view rows, so values are read through indexArray and reflect any swaps
		// already made.
		Object obj1 = getValueAt(p_Position1, this.column);
		Object obj2 = getValueAt(p_Position2, this.column);
		int returnValue = -1;
		
		// Nulls rank below every non-null value; two nulls are equal.
		if (obj1 == null && obj2 != null)
		{
			returnValue = -1;
		}
		else if (obj1 != null && obj2 == null)
		{
			returnValue = 1;
		}
		else if (obj1 == null && obj2 == null)
		{
			returnValue = 0;
		}
		else if (obj1 instanceof BigDecimal)
		{
			returnValue = ((BigDecimal)obj1).compareTo((BigDecimal)obj2);
		}
		else if (obj1 instanceof String)
		{
			returnValue = ((String)obj1).compareToIgnoreCase((String)obj2);
		}
		else if (obj1 instanceof Date)
		{
			returnValue = ((Date)obj1).compareTo((Date)obj2);
		}
		else if (obj1 instanceof java.sql.Date)
		{
			returnValue = ((java.sql.Date)obj1).compareTo((java.sql.Date)obj2);
		}
		else if (obj1 instanceof DateTime)
		{
			returnValue = ((DateTime)obj1).compareTo((DateTime)obj2);
		}
		else if (obj1 instanceof Boolean)
		{
			boolean val1 = ((Boolean)obj1).booleanValue();
			boolean val2 = ((Boolean)obj2).booleanValue();
			// false ranks before true.
			returnValue = (val1 && !val2) ? 1 : val1 == val2 ? 0 : -1;
		}
		else if (obj1 instanceof FileContainer)
		{
			returnValue = (((FileContainer)obj1).getName()).compareToIgnoreCase(((FileContainer)obj2).getName());
		}
		else if (obj1 instanceof Integer)
		{
			int int1 = ((Integer)obj1).intValue();
			int int2 = ((Integer)obj2).intValue();
			returnValue = int1 < int2 ? -1 : int1 == int2 ? 0 : 1;
		}
		else if (obj1 instanceof Long)
		{
			long long1 = ((Long)obj1).longValue();
			long long2 = ((Long)obj2).longValue();
			returnValue = long1 < long2 ? -1 : long1 == long2 ? 0: 1;
		}
		else
		{
			returnValue = obj1.toString().compareToIgnoreCase(obj2.toString());
		}
		
		return returnValue;
	}
	
	public void sort()
	{
		// Sets the header arrow for the sorted column, or removes it when the column is unsorted.
		if (this.column != -1)
		{
			DataTable parentTable = this.model.getParentTable();
			TableColumnModel columnModel = parentTable.getColumnModel();
			
			int viewColumn = parentTable.convertColumnIndexToView(this.column);
			if (viewColumn != -1)
			{				
				RenderedTableColumn tableColumn = (RenderedTableColumn)columnModel.getColumn(viewColumn);
			
				TableCellRenderer renderer = tableColumn.getHeaderRenderer();
				
				if (renderer instanceof JLabel)
				{
					((JLabel)renderer).setIcon((this.columnAscending[this.column] == null) ? null : this.columnAscending[this.column].booleanValue() ? ascendingIcon : descendingIcon);
					((JLabel)renderer).invalidate();
				}
			}
		}
		
		if (this.column != -1)
		{
			if (this.columnAscending[this.column] != null)
			{
				if (this.indexArray == null)
				{
					initialiseArray();
				}
				
				// Exchange sort over indexArray: each position i is compared with every later j
				// and swapped when out of order, giving O(n squared) comparisons. Example:
				// ascending values [3, 1, 2] become [1, 2, 3] after the swaps at (0,1) and (1,2).
				for (int i = 0; i < this.indexArray.length; i++)
				{
					for (int j = i+1; j < this.indexArray.length; j++)
					{
						if (this.columnAscending[this.column] && difference(i, j) > 0 ||
							!this.columnAscending[this.column] && difference(i, j) < 0 )
						{
							swap(i,j);
						}
					}
				}
			}
			else
			{
				// An unsorted column restores model order.
				initialiseArray();
			}
			
			// Fires on the wrapped model, which holds the listeners, so views repaint in the new
			// order.
			this.model.fireTableDataChanged();
		}
	}
	
	public String getColumnName(int column)
	{
		return this.model.getColumnName(column);
	}
	
	public int findColumn(String columnName)
	{
		return this.model.findColumn(columnName);
	}
	
	public Class getColumnClass(int columnIndex)
	{
		return this.model.getColumnClass(columnIndex);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return this.model.isCellEditable(rowIndex, columnIndex);
	}
	
	public int getRowCount()
	{
		// Built lazily, so the first count reflects the model's row count at that moment.
		if (this.indexArray == null)
		{
			initialiseArray();
		}
		
		return this.indexArray.length;
	}
	
	public int getColumnCount()
	{
		return this.model.getColumnCount();
	}
	
	/**
	 * Listeners live on the wrapped model, so events fired there reach them directly.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		this.model.addTableModelListener(listener);
	}
	
	public void removeTableModelListener(TableModelListener listener)
	{
		this.model.removeTableModelListener(listener);
	}
	
	public TableModelListener[] getTableModelListeners()
	{
		return this.model.getTableModelListeners();
	}
	
	public void fireTableDataChanged()
	{
		// The fire methods that may change the row count rebuild indexArray first, so the view
		// never indexes past the model. The row and cell update methods keep the current order.
		initialiseArray();
		this.model.fireTableDataChanged();
	}
	
	public void fireTableStructureChanged()
	{
		initialiseArray();
		this.model.fireTableStructureChanged();
	}
	
	public void fireTableRowsInserted(int firstRow, int lastRow)
	{
		initialiseArray();
		this.model.fireTableRowsInserted(firstRow, lastRow);
	}
	
	public void fireTableRowsUpdated(int firstRow, int lastRow)
	{
		this.model.fireTableRowsUpdated(firstRow, lastRow);
	}
	
	public void fireTableRowsDeleted(int firstRow, int lastRow)
	{
		initialiseArray();
		this.model.fireTableRowsDeleted(firstRow, lastRow);
	}
	
	public void fireTableCellUpdated(int row, int column)
	{
		this.model.fireTableCellUpdated(row, column);
	}
	
	public void fireTableChanged(TableModelEvent event)
	{
		initialiseArray();
		this.model.fireTableChanged(event);
	}
	
	public EventListener[] getListeners(Class listenerType)
	{
		return this.model.getListeners(listenerType);
	}
	
	public TableModelSortInterface getModel()
	{
		return this.model;
	}
	
	public void filterBy(String filterString, int columnToFilter)
	{
		if (this.model instanceof FilteredTableModelInterface)
		{
			// Clearing the index makes the next access rebuild it from the filtered row count.
			this.indexArray = null;
			((FilteredTableModelInterface)this.model).filterBy(filterString, columnToFilter);
		}
	}
	
	public String getColumnClassName(int col)
	{		
		return this.model.getColumnClassName(col);
	}
	
	public int getColumnPrecision(int col)
	{
		return this.model.getColumnPrecision(col);
	}
	
	public int getColumnScale(int col)
	{
		return this.model.getColumnScale(col);
	}
	
	public int getColumnWidthInChars(int column)
	{
		return this.model.getColumnWidthInChars(column);
	}
	
	public boolean isColumnEditable(int col)
	{
		return this.model.isColumnEditable(col);
	}
	
	public boolean isColumnNullable(int col)
	{
		return this.model.isColumnNullable(col);
	}
	
	public int getSortedColumn()
	{
		// A column with no direction counts as unsorted and gives -1.
		return (this.column == -1 || this.columnAscending[this.column] == null) ? -1 : this.column;
	}
	
	public boolean isColumnSortedAscending(int col)
	{
		// An unsorted column reports true.
		return (this.columnAscending[col] == null) ? true : this.columnAscending[col].booleanValue();
	}
}
