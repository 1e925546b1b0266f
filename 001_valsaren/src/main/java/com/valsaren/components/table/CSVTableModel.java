package com.valsaren.components.table;

import com.valsaren.components.DataTable;
import com.valsaren.utils.CSV;

import java.awt.Component;
import java.awt.FontMetrics;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  CSV TableModel implementation.
 *
 */
public class CSVTableModel extends AbstractDataTableModel implements
                                                   AdjustingTableModel {


	// The CSV to display on the screen
	protected CSV csv = null;

	// True if first line of CSV contains the column headings
	protected boolean csvHasHeader = true;
	protected DataTable parentTable = null;

	// Can be used to override number of columns in a table
	protected int overriddenColumnCount = -1;
	/**
	 * When set, holds one flag per column index and replaces the default where no cell is
	 * editable.
	 */
	protected boolean[] columnsEditable = null;


	/**
	 *  Constructor
	 *
	 *@param  p_ParentTable    table that displays this model
	 *@param  p_CSV            CSV containing data
	 *@param  p_CSVHasHeader   True if CSV has column headings
	 */
	public CSVTableModel(DataTable p_ParentTable, CSV p_CSV, boolean p_CSVHasHeader) {
		parentTable = p_ParentTable;
		csv = p_CSV;
		csvHasHeader = p_CSVHasHeader;
	}


	/**
	 *  Uses the per-column editable flags when they are set.
	 **/
	public boolean isCellEditable(int p_Row, int p_Column) {
		return (columnsEditable == null ? super.isCellEditable(p_Row, p_Column) : columnsEditable[p_Column]);
	}


	/**
	 *  Obtains the number of columns found in the table.
	 *
	 *@return    Number of columns found in the CSV
	 */
	public int getColumnCount() {
		// -1 means no override, so the CSV's own column count is used.
		return (overriddenColumnCount == -1 ? csv.getColumnCount() : overriddenColumnCount);
	}


	/**
	 *  Obtains the value from the table at the specified location.
	 *
	 *@param  p_Row      The row number of the value required.
	 *@param  p_Column   The column number of the value required.
	 *@return            Value of the object at the specified location.
	 */
	public Object getValueAt(int p_Row, int p_Column) {
		// When there is a header it is line 0 of the CSV, so table rows are shifted down by one
		// line.
		return csv.getValueAt(
				(csvHasHeader ? p_Row + 1 : p_Row), p_Column);
	}


	/**
	 *  Obtains the number of rows in the table.
	 *
	 *@return    Number of rows in the table.
	 */
	public int getRowCount() {
		// A header line is not counted as a row. For example, 5 CSV lines with a header give 4
		// rows.
		return csv.getLineCount() - (csvHasHeader ? 1 : 0);
	}


	/**
	 *  Obtains the name of the column requested.
	 *
	 *@param  p_Column  The number of the column to obtain the name.
	 *@return           Name of the column.
	 */
	public String getColumnName(int p_Column) {
		// A missing or null header falls back to a 1-based label, for example "Column 1" for
		// column 0.
		return csvHasHeader ? (csv.getValueAt(0, p_Column) == null ? "Column " + (p_Column + 1) : csv.getValueAt(0, p_Column)) : "Column " + (p_Column + 1);
	}


	/**
	 *  Updates the value in the supplied table.
	 *
	 *@param  p_Value   Value to update in the table.
	 *@param  p_Row     Row to put the information in.
	 *@param  p_Column  Column to put the information in.
	 */
	public void setValueAt(Object p_Value, int p_Row, int p_Column) {
		// Stored as the value's toString text, so p_Value must not be null. Only this row is then
		// announced as changed.
		csv.setValueAt(p_Value.toString(), (csvHasHeader ? p_Row + 1 : p_Row), p_Column);
		fireTableRowsUpdated(p_Row, p_Row);
	}


	/**
	 *  Sets the widths of the columns so that they fit their data completely.
	 *
	 */
	public void setColumnWidths(int p_ColumnSizing) {

		// Any failure leaves the remaining widths as they were and is not reported.
		try
		{
			int columns = 0;

			// Mode 2 fits each column to its header and all cell values.
			if ( p_ColumnSizing == 2 ) {
				columns = getColumnCount();
				for(int col = 0; col < columns; col++)
				{
					int maxWidth = 20;
					TableColumn column = parentTable.getColumnModel().getColumn(col);
					// Relies on each column having its own header renderer set.
					Component comp =   column.getHeaderRenderer()
							.getTableCellRendererComponent(null, column.getHeaderValue(),
							false, false, 0, 0);
					maxWidth = comp.getPreferredSize().width;

					// Check contents of value in table
					TableCellRenderer renderer = parentTable.getDefaultRenderer(getColumnClass(col));

					// If the header component is the reusable renderer class, it is replaced with
					// a data cell component, which the row loop then refills through setValue.
					if(comp instanceof StandardDefaultTableCellRenderer && getRowCount() > 0)
					{
						comp = renderer.getTableCellRendererComponent(
								parentTable, getValueAt(0, 0), false, false, 0, 0);
					}

					int rows = getRowCount();
					for(int row = 0; row < rows; row++)
					{

						// Reuse the Component where possible because creating new ones is too slow
						if(comp instanceof StandardDefaultTableCellRenderer)
						{
							((StandardDefaultTableCellRenderer)comp).setValue(getValueAt(row, col));
						}
						else
						{
							comp = renderer.getTableCellRendererComponent(
									parentTable, getValueAt(row, col), false, false, row, col);
						}
						maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
					}

					// Content width plus 20 pixels of padding, capped at 200 pixels.
					column.setPreferredWidth(Math.min(200, maxWidth + 20));
				}
			}
			else if ( p_ColumnSizing == 1 ) {
				// Mode 1 uses the header width, widened for date and timestamp columns to the
				// width of sample text.
				FontMetrics fm = parentTable.getGraphics().getFontMetrics(
						parentTable.getFont());
				// Sample strings have the character layout of a date and of a timestamp, measured
				// in the table font.
				int dateWidth = fm.stringWidth("1234-56-78");
				int timestampWidth = fm.stringWidth("1234-56-78 90:01:23");
				columns = getColumnCount();
				for (int col = 0; col < columns; col++)
				{
					int maxWidth = 20;
			TableColumn column =
			  parentTable.getColumnModel().getColumn(col);
					Component comp =
						column.getHeaderRenderer().
						getTableCellRendererComponent(
							null, column.getHeaderValue(),
							false, false, 0, 0);
					maxWidth = comp.getPreferredSize().width;
					// Timestamp is tested first because a Timestamp is also a Date, so any column
					// class that accepts a Timestamp takes the wider sample.
					if(Timestamp.class.isAssignableFrom(getColumnClass(col)))
					{
						maxWidth = Math.max(maxWidth, timestampWidth);
					}
					else if(Date.class.isAssignableFrom(getColumnClass(col)))
					{
						maxWidth = Math.max(maxWidth, dateWidth);
					}

					parentTable.getColumnModel().getColumn(col).
						setPreferredWidth(
							Math.min(200, maxWidth + 20));
				}
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Returns the text of the first data row in this column, or null when there are no data rows.
	 */
	public String getColumnClassName(int column)
	{
		// Uses the value in the first data row
		return csv.getLineCount() - (csvHasHeader ? 1 : 0) > 0 ?
						   csv.getValueAt((csvHasHeader ? 1 : 0), column) : null;
  }
  
  public int getColumnPrecision(int column) {
    return 0;
  }

  public int getColumnScale(int column) {
    return 0;
  }
  
  public int getColumnWidthInChars(int column) {
    return 0;
  }

  public boolean isColumnEditable(int column) {
    return false;
  }

  public boolean isColumnNullable(int column) {
    return true;
  }

}
