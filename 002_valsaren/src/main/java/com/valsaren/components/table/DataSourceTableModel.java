/*
 * Adapts a Converter data source to a Swing table model. It can treat source row 0 as column
 * headers, which shifts every table row index down by one on both read and write. Cell editability
 * comes from an optional per-column flag array, and setColumnCount can pin the column count.
 * resizeColumns sets preferred widths on the associated DataGrid's columns using its renderers and
 * font. Three display strings are computed once in the static block by passing them through
 * decipher.
 */
package com.valsaren.components.table;

import com.valsaren.components.Converter;
import com.valsaren.components.DataGrid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
  * A table model that displays the rows of a data source.
  *
**/
public class DataSourceTableModel extends AbstractTableModel implements ColumnSizeMode
{
    public static final long serialVersionUID = 1;

    protected Converter dataSource = null;
    protected boolean firstRowHeader = true;
    protected DataGrid table = null;
    /**
     * -1 means the count is taken from the data source on every call; any other value set by
     * setColumnCount overrides it.
     */
    protected int columnCount = -1;
    /**
     * Indexed by model column; when null, editability falls back to AbstractTableModel, which
     * reports no cell as editable.
     */
    protected boolean[] editableColumns = null;
    private static String columnPrefix  = "";
    private static String dateSample       = "";
    private static String timestampSample  = "";

    static
    {
    	columnPrefix = decipher(columnPrefix);
    	dateSample = decipher(dateSample);
    	timestampSample = decipher(timestampSample);
    }

    public DataSourceTableModel(DataGrid table)
    {
        super();
        this.table = table;
    }

    public DataSourceTableModel(DataGrid table, Converter dataSource, boolean firstRowHeader)
    {
        super();
        this.table = table;
        this.dataSource     = dataSource;
        this.firstRowHeader = firstRowHeader;
    }

    public void setEditableColumns(boolean[] colEditable)
    {
        editableColumns = colEditable;
    }

    public boolean isCellEditable(int row, int col)
    {
        return editableColumns == null ? super.isCellEditable(row, col) : editableColumns[col];
    }

    public int getColumnCount()
    {
        return columnCount == -1 ? dataSource.getColumnCount() : columnCount;
    }

    public void setColumnCount(int count)
    {
        columnCount = count;
    }

    public Object getValueAt(int row, int col)
    {
        // With the header row on, table row 0 reads source row 1, and row 4 reads source row 5.
        return dataSource.getValue(firstRowHeader ? row + 1 : row, col);
    }

    public int getRowCount()
    {
        // A source of 11 rows yields 10 table rows with the header row on and 11 without it.
        return (int) dataSource.getRowCount() - (firstRowHeader ? 1 : 0);
    }

    public String getColumnName(int col)
    {
        // With the header row on, the source's row 0 value is used, or columnPrefix plus the
        // one-based column number when that value is null, so column 2 gets columnPrefix followed
        // by 3. With the header row off, the prefix-and-number form is always used.
        return firstRowHeader ?
                    dataSource.getValue(0, col) == null ?  columnPrefix + (col + 1) : dataSource.getValue(0, col) :
                    columnPrefix + (col + 1);
    }

    public void setValueAt(Object aValue, int row, int col)
    {
        // The value is stored as its toString text at the same shifted row getValueAt reads, then
        // listeners are told that only this row changed.
        dataSource.setValue(aValue.toString(), firstRowHeader ? row + 1 : row, col);
        fireTableRowsUpdated(row, row);

    }

    public void resizeColumns(int mode)
    {
        try
        {
        	// Modes other than 1 and 2 match neither branch and leave column widths as they are.
        	if(mode == 2) // size to header and cell contents
            {
                int cols = getColumnCount();
                for(int col = 0; col < cols; col++)
                {
                    int maxWidth = 20;

                    TableColumn tableCol = table.getColumnModel().getColumn(col);
                    // The header renderer is asked for its component with no table attached, and
                    // that component's preferred width seeds the column maximum.
                    Component comp       = tableCol.getHeaderRenderer().getTableCellRendererComponent(null, tableCol.getHeaderValue(), false, false, 0, 0);

                    Dimension prefDim = comp.getPreferredSize();
                    maxWidth          = prefDim.width;

                    int rows = getRowCount();
                    for(int row = 0; row < rows; row++)
                    {
                        Object value       = getValueAt(row, col);
                        Class c            = getColumnClass(col);

                        // Each cell is measured with the table's default renderer for the column
                        // class.
                        TableCellRenderer cr = table.getDefaultRenderer(c);

                        comp = cr.getTableCellRendererComponent(table, value, false, false, row, col);
                        prefDim  = comp.getPreferredSize();
                        maxWidth = Math.max(prefDim.width, maxWidth);
                    }
                    // The width is the wider of header and cells plus 20, capped at 200: a widest
                    // measure of 150 gives 170, while 230 gives 200.
                    tableCol.setPreferredWidth(Math.min(200, maxWidth+20));

                }
            }
            else if(mode == 1) // size to header, widened for date and timestamp columns
            {
                // Both sample strings are measured once in the table's font and reused for every
                // column.
                FontMetrics metrics = table.getGraphics().getFontMetrics(table.getFont());

                int timestampWidth  = metrics.stringWidth(timestampSample);
                int dateWidth       = metrics.stringWidth(dateSample);

                int cols = getColumnCount();
                for(int col = 0; col < cols; col++)
                {
                        int maxWidth = 20;

                        TableColumn tableCol = table.getColumnModel().getColumn(col);
                        Component comp = tableCol.getHeaderRenderer().getTableCellRendererComponent(null, tableCol.getHeaderValue(), false, false, 0, 0);
                        Dimension prefDim = comp.getPreferredSize();
                        maxWidth = prefDim.width;

                        // Timestamp is tested before Date because java.sql.Timestamp extends
                        // java.util.Date. In the other order, timestamp columns would only get the
                        // date sample width.
                        if (Timestamp.class.isAssignableFrom(getColumnClass(col)))
                        {
                            maxWidth = Math.max(maxWidth, timestampWidth);
                        }
                        else if (Date.class.isAssignableFrom(getColumnClass(col)))
                        {
                            maxWidth = Math.max(maxWidth, dateWidth);
                        }
                        table.getColumnModel().getColumn(col).setPreferredWidth(Math.min(200, maxWidth+20));
                }
            }
      }
      catch(Exception ex)
      {
          // ignore as table is probably not visible
      }
    }   

  	/**
  	 * Returns a string of the same length with each character XORed with the fixed key 24515, so
  	 * applying it twice gives back the input.
  	 */
  	private static String decipher(String input)
    { 
  	  	char[] c = input.toCharArray();
  	  	int key = 24515;
    
  	  	for(int x = 0; x < c.length; x++)
  	  	{
  	   	   c[x] = (char) (input.charAt(x) ^ key);
  	  	}

  	  	return new String(c);
    }
}
