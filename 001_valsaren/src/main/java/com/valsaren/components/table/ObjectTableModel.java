/*
 * Adapts an Array whose elements are row Arrays into a Swing table model, optionally treating
 * element 0 as the header row. Column names come first from a separate header Array, then from
 * that header row, and otherwise from a numbered localised label. Column classes are read lazily
 * from the first data row and cached per instance. setColumnWidths sizes the parent DataTable's
 * columns, either from the rendered cell widths or from date and timestamp sample text. The Array
 * must be set and non-null before any table query reaches the model.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.utils.Array;

import java.awt.Component;
import java.awt.FontMetrics;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ObjectTableModel extends TableModelSortInterface
								implements AdjustingTableModel
{
	/**
	 * Rows of the table, each itself an Array of cell values; when arrayHasHeader is true, element
	 * 0 holds column titles and data starts at element 1.
	 */
	protected Array array = null;
	protected Array header = null;
	protected boolean arrayHasHeader = true;
	protected DataTable parentTable = null;
	/**
	 * -1 means the count is derived from the first element of array.
	 */
	protected int overriddenColumnCount = -1;
	protected boolean[] columnsEditable = null;
	protected boolean overrideMaxColumnWidth = false;
	/**
	 * Filled once by getColumnClass from the first data row and never rebuilt, so later changes to
	 * cell types are not reflected.
	 */
	protected Class[] columnClasses = null;
	/**
	 * Shared across instances; holds the Object class once it has been looked up.
	 */
	static Class cachedObjectClass;
	
	public ObjectTableModel(DataTable parentTable, Array array, boolean arrayHasHeader)
	{
		this(parentTable, array, null, arrayHasHeader);
	}
	
	public ObjectTableModel(DataTable parentTable, Array array, Array header, boolean arrayHasHeader)
	{	
		this.parentTable = parentTable;
		this.array = array;
		this.header = header;
		this.arrayHasHeader = arrayHasHeader;
	}
	
	public DataTable getParentTable()
	{
		return parentTable;
	}
	
	/**
	 * Starts from Object and keeps it when there are no data rows. Otherwise it returns the cached
	 * class for columnIndex. The cache is built on the first call from the runtime class of each
	 * cell in the first data row, with Object used for null cells. Example: a first data row ["a",
	 * null, 5] gives String, Object, Integer.
	 */
	public Class getColumnClass(int columnIndex)
	{
		Class result;
		Class c = ObjectTableModel.cachedObjectClass;
		
		if (c == null)
		{
			try
			{
				c = Class.forName("java.lang.Object");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			ObjectTableModel.cachedObjectClass = c;
		}
		result = c;
		
		// With a header, array needs at least two elements before a data row exists; without one,
		// at least one.
		if (this.array.length() > (this.arrayHasHeader ? 1 : 0))
		{
			// Column classes are taken once from the first data row
			if (this.columnClasses == null &&
				this.array.getElement((this.arrayHasHeader ? 1 : 0)) != null &&
				((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).length() >= columnIndex)
			{
				this.columnClasses = new Class[((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).length()];
				
				for (int elementCount = 0;
					 elementCount < ((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).length();
					 elementCount++)
				{
					if (((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).getElement(elementCount) != null)
					{
						this.columnClasses[elementCount] = ((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).getElement(elementCount).getClass();
					}
					else
					{
						c = ObjectTableModel.cachedObjectClass;
						
						if (c == null)
						{
							try
							{
								c = Class.forName("java.lang.Object");
							}
							catch (ClassNotFoundException e)
							{
								throw new NoClassDefFoundError(e.getMessage());
							}
							ObjectTableModel.cachedObjectClass = c;
						}
						
						this.columnClasses[elementCount] = c;
					}
				}
			}
			
			// Reached even when the cache was not built in this call, so it relies on an earlier
			// call or the block above having filled columnClasses.
			result = this.columnClasses[columnIndex];
		}
		
		return result;
	}
	
	public void setColumnsEditable(boolean[] columnsEditable)
	{
		this.columnsEditable = columnsEditable;
	}
	
	public boolean isCellEditable(int row, int column)
	{
		// A per-column flag array, once set, replaces the inherited editability rule for every
		// cell.
		return this.columnsEditable == null ? super.isCellEditable(row, column) : this.columnsEditable[column];
	}
	
	public int getColumnCount()
	{
		// Counts columns from element 0, the header row when present, so the header width defines
		// the table width.
		return (this.overriddenColumnCount == -1) ? (this.array.length() == 0) ? 0 : ((Array)this.array.getElement(0)).length() : this.overriddenColumnCount;
	}
	
	public Object getValueAt(int row, int column)
	{
		// Shifts the view row by one past the header, so with a header row 0 reads array element
		// 1.
		return ((Array)this.array.getElement((this.arrayHasHeader ? row + 1 : row))).getElement(column);
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		((Array)this.array.getElement((this.arrayHasHeader ? row + 1 : row))).setElement(column, value);
		// Reports the change with the view row index, not the shifted array index.
		fireTableRowsUpdated(row, row);
	}
	
	public int getRowCount()
	{
		// Example: 11 elements with a header gives 10 rows.
		return this.array.length() - (this.arrayHasHeader ? 1 : 0);
	}
	
	public String getColumnName(int column)
	{
		// Priority: the explicit header Array, then the header row cell (a null cell falls back),
		// then the localised label plus a 1-based number, so column 2 gets suffix 3.
		return (this.header == null ? ((this.arrayHasHeader) ?
							(((Array)this.array.getElement(0)).getElement(column) == null ?
							Messages.getString("ObjectTableModel.Column_") + (column + 1) :
							((Array)this.array.getElement(0)).getElement(column)).toString() :
							Messages.getString("ObjectTableModel.Column_") + (column + 1)) :
							(String)this.header.getElement(column));
	}
	
	/**
	 * Mode 2 measures rendered content and mode 1 estimates from font metrics; any other value
	 * leaves widths unchanged. Exceptions are printed and swallowed, so a failed sizing never
	 * reaches the caller.
	 */
	public void setColumnWidths(int columnSizing)
	{
		try
		{		
			if (columnSizing == 2)
			{
				int columns = getColumnCount();
				
				for (int col = 0; col < columns; col++)
				{
					int cellWidth = 20;
					// Each model column is looked up in the column model by the same index, which
					// assumes view order matches model order.
					TableColumn column = this.parentTable.getColumnModel().getColumn(col);
					
					Component comp = column.getHeaderRenderer().getTableCellRendererComponent(null,
															column.getHeaderValue(), false, false, 0, 0);
						
					// The header width is the lower bound, replacing the initial 20.
					cellWidth = comp.getPreferredSize().width;
					
					TableCellRenderer renderer = this.parentTable.getDefaultRenderer(getColumnClass(col));
					
					// When the header component is a StandardDefaultTableCellRenderer, a cell
					// component is fetched once with the table's first cell. The row loop then
					// reuses it by setting each value, instead of asking the renderer for every
					// row.
					if (comp instanceof StandardDefaultTableCellRenderer && getRowCount() > 0)
					{
						comp = (StandardDefaultTableCellRenderer)renderer.getTableCellRendererComponent(this.parentTable,
														getValueAt(0, 0), false, false, 0, 0);
					}
					
					int rows = getRowCount();
					
					for (int row = 0; row < rows; row++)
					{
						if (comp instanceof StandardDefaultTableCellRenderer)
						{
							((StandardDefaultTableCellRenderer)comp).setValue(getValueAt(row, col));
						}
						else
						{
							Component render = renderer.getTableCellRendererComponent(this.parentTable,
															getValueAt(row, col), false, false, row, col);
							
							// DefaultTableCellRenderer components are kept for measuring below.
							// Other components are measured at once and comp is cleared so the
							// shared check below skips them.
							if (render instanceof DefaultTableCellRenderer)
							{
								comp = (DefaultTableCellRenderer)render;
							}
							else
							{
								comp = null;
								
								cellWidth = Math.max(render.getPreferredSize().width, cellWidth);
							}
						}
						
						if (comp != null)
						{
							cellWidth = Math.max(comp.getPreferredSize().width, cellWidth);
						}
					}
					
					// Adds 5 pixels and caps at 200, or 99999 when the cap is overridden. Example:
					// a widest cell of 180 gives min(200, 185) = 185.
					column.setPreferredWidth(Math.min(this.overrideMaxColumnWidth ? 99999 : 200, cellWidth + 5));
				}
			}
			else if (columnSizing == 1)
			{
				// Needs the table to be displayable; getGraphics can return null before that, and
				// the resulting exception is caught below.
				FontMetrics fm = this.parentTable.getGraphics().getFontMetrics(this.parentTable.getFont());
				int dateWidth = fm.stringWidth("1234-56-78");
				int timestampWidth = fm.stringWidth("1234-56-78 90:01:23");
				int columns = getColumnCount();
				
				for (int col = 0; col < columns; col++)
				{
					int cellWidth = 20;
					TableColumn column = this.parentTable.getColumnModel().getColumn(col);
					
					Component comp = column.getHeaderRenderer().getTableCellRendererComponent(null,
															column.getHeaderValue(), false, false, 0, 0);
						
					cellWidth = comp.getPreferredSize().width;
					
					// Timestamp is tested before Date because Timestamp is a Date subclass and
					// needs the wider sample.
					if (Timestamp.class.isAssignableFrom(getColumnClass(col)))
					{
						cellWidth = Math.max(cellWidth, timestampWidth);
					}
					else if (Date.class.isAssignableFrom(getColumnClass(col)))
					{
						cellWidth = Math.max(cellWidth, dateWidth);
					}
					
					// Pads by 20 here. Example: a 60 pixel header on a timestamp column whose
					// sample measures 120 gives min(200, 140) = 140.
					this.parentTable.getColumnModel().getColumn(col).setPreferredWidth(Math.min(this.overrideMaxColumnWidth ? 99999 : 200, cellWidth + 20));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	public void setOverrideMaxColumnWidth(boolean overrideMaxColumnWidth)
	{
		this.overrideMaxColumnWidth = overrideMaxColumnWidth;
	}
	
	public String getColumnClassName(int col)
	{		
		// Returns null when there are no data rows or when the first data row's cell is null, so
		// the class name reflects that single cell only.
		return (this.array.length() > (this.arrayHasHeader ? 1 : 0) &&
			((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).getElement(col) != null) ?
			((Array)this.array.getElement((this.arrayHasHeader ? 1 : 0))).getElement(col).getClass().getName() : null;
	}
	
	/**
	 * Object rows carry no precision, scale or character width, so these report 0.
	 */
	public int getColumnPrecision(int col)
	{
		return 0;
	}
	
	public int getColumnScale(int col)
	{
		return 0;
	}
	
	public int getColumnWidthInChars(int column)
	{
		return 0;
	}
	
	public boolean isColumnEditable(int col)
	{
		return this.columnsEditable[col];
	}
	
	public boolean isColumnNullable(int col)
	{
		// Every column is reported as accepting null.
		return true;
	}
}
