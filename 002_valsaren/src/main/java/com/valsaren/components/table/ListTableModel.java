/*
 * Shows a List of ExecutionContext rows as a fixed four-column table: a status text chosen from
 * isCancelled, then the context's output, source and header. resizeColumns recomputes widths and
 * remembers the mode, so each later fireTableDataChanged reapplies that sizing after notifying
 * listeners. Display texts and headers come from strings passed once through decipher in the
 * static block.
 */
package com.valsaren.components.table;

import com.valsaren.components.ExecutionContext;
import com.valsaren.components.DataGrid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ListTableModel extends AbstractTableModel implements ColumnSizeMode
{
	final static long serialVersionUID = 1;

    protected List rows                = null;
    protected DataGrid table   = null;
    /**
     * The last mode given to resizeColumns. The default 0 matches neither sizing branch, so until
     * a mode is set, data changes leave column widths alone.
     */
    protected int columnSizing = 0;
    private static String checkedText = "";
    private static String uncheckedText = "";
    private static String firstHeader  = "";
    private static String secondHeader = "";
    private static String thirdHeader  = "";
    private static String fourthHeader = "";

    static
    {
    	checkedText = decipher(checkedText);
    	uncheckedText = decipher(uncheckedText);
    	firstHeader = decipher(firstHeader);
       	secondHeader = decipher(secondHeader);
    	thirdHeader = decipher(thirdHeader);
    	fourthHeader = decipher(fourthHeader);
    }

    public ListTableModel(DataGrid table, List rows)
    {
        super();
        this.table = table;
        this.rows  = rows;
    }

    public int getColumnCount()
    {
        return 4;
    }

    public ExecutionContext getRow(int i)
    {
       // Out-of-range indices, negative ones included, return null instead of throwing.
       return i >= 0 && i < rows.size() ? (ExecutionContext)rows.get(i) : null;
    }

    public Object getValueAt(int row, int col)
    {
        ExecutionContext context = null;
        if(rows != null && rows.size() != 0)
        {
            context = (ExecutionContext)rows.get(row);
        }

        // Column 0 shows checkedText when the context is cancelled and uncheckedText otherwise;
        // column 1 is output, column 2 source, and any other index, normally 3, the header.
        return rows == null ?   null : col == 0 ? (context.isCancelled() ? checkedText : uncheckedText) : 
        	     (col == 1 ?                    context.getOutput() : (col == 2 ? context.getSource() : context.getHeader()));
    }
      
    public int getRowCount()
    {
        return rows.size();
    }

    public String getColumnName(int col)
    {
        // Indices 0 to 2 each pick their own header string; any other index gets fourthHeader.
        return col == 0 ? firstHeader : (col == 1    ? secondHeader : (col == 2 ?  thirdHeader : fourthHeader));
    }

    /**
     * Cells cannot be changed through the table, so written values are dropped.
     */
    public void setValueAt(Object aValue, int row, int col)
    {
    }

    public void fireTableDataChanged() // over-ridden so that new column widths can be assigned as well as data updated as needed
    {
        super.fireTableDataChanged();
        resizeColumns(columnSizing);
    }

    public void resizeColumns(int mode)
    {
    	// The mode is stored before any measuring, so it is kept even if sizing below throws.
    	this.columnSizing = mode;

    	// A failure anywhere ends sizing silently, possibly with only some columns updated; one
    	// such failure is getGraphics returning null while the table is not displayable.
    	try
        {
            Graphics g = table.getGraphics();
            // The width of uncheckedText in the table font sets column 0's width in both modes,
            // and the graphics context is disposed right after this single measurement.
            int minWidth = g.getFontMetrics(table.getFont()).stringWidth(uncheckedText);
            g.dispose();
      	    if(mode == 2) // size to header and cell contents
      		{
                int cols = getColumnCount();
                for(int col = 0; col < cols; col++)
                {
                    int maxWidth = 20;
                    TableColumn tableCol = table.getColumnModel().getColumn(col);

                    if(col == 0) // do not size major column
                    {
                        // Column 0 ignores its header and cells and ends at minWidth plus 20,
                        // still subject to the 200 cap.
                        maxWidth = minWidth;
                    }
                    else
                    {
                        // calculate header text
                        Component comp    = tableCol.getHeaderRenderer().getTableCellRendererComponent(null, tableCol.getHeaderValue(), false, false, 0, 0);
                        Dimension prefDim = comp.getPreferredSize();
                        maxWidth          = prefDim.width;

                        int rows = getRowCount();
                        for(int row = 0; row < rows; row++)
                        {
                            Object value       = getValueAt(row, col);
                            Class c            = getColumnClass(col);
                            TableCellRenderer cellRenderer = table.getDefaultRenderer(c);
                            Component component = cellRenderer.getTableCellRendererComponent(table, value, false, false, row, col);

                            prefDim  = component.getPreferredSize();
                            maxWidth = Math.max(prefDim.width, maxWidth);
                        }
                    }
                    // For example, a header 90 wide with a widest cell of 120 gives 140, and any
                    // widest measure past 180 gives 200.
                    tableCol.setPreferredWidth(Math.min(200, maxWidth+20));
                }
            }
            else if(mode == 1) // size to header only
            {
                // Only columns 0 to 2 are sized in this mode; column 3 keeps whatever width it
                // already has.
                int cols = 3;
                for(int col = 0; col < cols; col++)
                {
                    int maxWidth = 20;
                    TableColumn tableCol = table.getColumnModel().getColumn(col);

                    if(col == 0) // do not size major column, but set it to the required width
                    {
                        // Unlike the other columns, this width is not capped at 200.
                        table.getColumnModel().getColumn(col).setPreferredWidth(minWidth+20);
                    }
                    else
                    {
                        // calculate header text
                        Component comp    = tableCol.getHeaderRenderer().getTableCellRendererComponent(null, tableCol.getHeaderValue(), false, false, 0, 0);
                        Dimension prefDim = comp.getPreferredSize();
                        // Header width plus 20, capped at 200, so a 60-pixel header gives 80.
                        tableCol.setPreferredWidth(Math.min(200, 20 + prefDim.width));
                    }
                }
            }
        } catch(Exception ex) {}
    }
    
 	/**
 	 * XORs each character with the fixed key 56681 into a new string of the same length.
 	 */
 	private static String decipher(String input)
    { 
  	  	char[] c = input.toCharArray();
  	  	int key = 56681;
    
  	  	for(int x = 0; x < c.length; x++)
  	  	{
  	   	   c[x] = (char) (input.charAt(x) ^ key);
  	  	}

  	  	return new String(c);
    }     
}
