/*
 * Extends the list model to report completion status rather than cancellation. Column 0 shows one
 * of three texts and has its own header, column 2 shows the context's warning instead of its
 * source, and columns 1 and 3 still come from ListTableModel.
 */
package com.valsaren.components.table;

import com.valsaren.components.ExecutionContext;
import com.valsaren.components.DataGrid;

import java.util.List;

/**
 * A list table model showing the status of each entry
 */
public class StatusListTableModel extends ListTableModel
{
    public static final long serialVersionUID41 = 1;
    private static String checkedText2         = "";
    private static String partialText  = "";
    private static String uncheckedText2      = "";
    private static String firstHeader2   = "";

    static
    {
    	checkedText2 = decipher(checkedText2);
    	partialText = decipher(partialText);
    	uncheckedText2 = decipher(uncheckedText2);
    	firstHeader2 = decipher(firstHeader2);
    }

    public StatusListTableModel(DataGrid table, List rows)
    {
        super(table, rows);
    }

    public Object getValueAt(int row, int col)
    {
        ExecutionContext context = null;
        if(rows != null && rows.size() != 0)
        {
            context = (ExecutionContext)rows.get(row);
        }

        // Success takes priority. A finished but unsuccessful context gets partialText, and one
        // that is neither successful nor finished gets uncheckedText2.
        return rows == null ?      null : (col == 0 ?         (context.isSuccess() ? checkedText2 : (context.isFinished() ? partialText : uncheckedText2)) :
                                         (col == 2 ? context.getWarning() : super.getValueAt(row, col)));
    }

    public String getColumnName(int col)
    {
        return col == 0 ? firstHeader2 : super.getColumnName(col);
    }
    
    /**
     * Same per-character XOR as the parent's version, with key 39487.
     */
    private static String decipher(String input)
    { 
  	  	char[] c = input.toCharArray();
  	  	int key = 39487;
    
  	  	for(int x = 0; x < c.length; x++)
  	  	{
  	   	   c[x] = (char) (input.charAt(x) ^ key);
  	  	}

  	  	return new String(c);
    }     
}
