/*
 * Shows one result row of a query as a two-column name/value table, where each table row is one
 * column of the first cached result row. executeQuery opens a scrolling cursor on the visualiser,
 * binds the values, loads the first block and notifies listeners. getValueAt then reads names from
 * nameArray, or from the cursor's column names when nameArray is null, and reads values from the
 * first cached row, turning dates and times into text. Asking for the last row while more data
 * remains loads the next block and keeps the viewport's scroll position.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.database.ScrollingDatabaseCursor;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import java.text.DateFormat;

import javax.swing.JViewport;

public class SqlNVTableModel extends SqlTableModel
{
	/**
	 * Optional labels for column 0, indexed by table row; only the three-argument executeQuery
	 * sets it, and later two-argument calls keep it.
	 */
	protected String[] nameArray = null;

    public SqlNVTableModel(VisualiserIdentification visualiserIdentification,
    		DataTable parentTable, boolean blankOutTableBeforeRunning)
    {
        super(visualiserIdentification, parentTable, blankOutTableBeforeRunning);
        // The check can only follow the super call, which must come first; a null identification
        // is rejected with a localized message.
        if (visualiserIdentification == null)
        	throw new RuntimeException(Messages.getString("SqlNVTableModel.NullVisualisationError")); //$NON-NLS-1$
    }

    static Class stringClass;
    public Class getColumnClass(int column)
    {
        Class c = stringClass;
        if (c == null) {
            try {
                c = Class.forName("java.lang.String"); //$NON-NLS-1$
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c;
        }

		return c;
	}

    public String getColumnName(int column)
    {
    	return column == 0  ? Messages.getString("SqlNVTableModel.Name") : Messages.getString("SqlNVTableModel.Value"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean executeQuery(String[] nameArray, String sqlStmt, String[] binds)
    {
    	this.nameArray = nameArray;
    	return executeQuery(sqlStmt, binds);
    }

    /**
     * Returns true only when the cursor is created, the statement is accepted and the first block
     * loads without an exception; exceptions are shown in an error dialog.
     */
    public boolean executeQuery(String sqlStmt, String[] binds)
    {
        boolean returnValue = false;
        sqlStatement = sqlStmt;
        try
        {
            cursor = new ScrollingDatabaseCursor(visualiserIdentification.getVisualiser());
        }
        catch (Exception e)
        {
        	ApplicationProperties.displayErrorDialog(e);
        	return returnValue;
        }

        try
        {
            if (cursor.setSQL(sqlStatement))
            {
                // If the statement was accepted, bind the values and
                // load the first block of rows.
            	if (sqlStmt.indexOf("feature is not supported") == -1) //$NON-NLS-1$
            		for (int i=1; binds != null && i<=binds.length; i++)
            			cursor.setBind(binds[i-1]);
                // Reset before loading so that a flag left true by an earlier query does not make
                // loadBlockOfData skip the new data.
                allDataLoaded = false;
                loadBlockOfData();
                fireTableChanged(null);
                returnValue = true;
            }
        }
        catch (Exception e)
        {
        	ApplicationProperties.displayErrorDialog(e);
        }

        return returnValue;
    }

    protected void loadBlockOfData()
    {
        try
        {
            if (!allDataLoaded)
                super.loadBlockOfData();
        }
        catch (Exception e)
        {
        	ApplicationProperties.displayErrorDialog(e);
        }
    }

    /**
     * Timestamp is tested before the generic java.util.Date branch because it is also a
     * java.util.Date, and Time is kept out of that branch so it gets a time-only format; other
     * types come back unchanged.
     */
    public Object getConvertedObject(Object object)
    {
        Object setValue = object;
        if (object instanceof java.sql.Timestamp)
        {
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
            setValue = format.format(object);
        }
        else if (object instanceof java.sql.Date)
        {
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            setValue = format.format(object);
        }
        else if (object instanceof java.util.Date && !(object instanceof java.sql.Time))
        {
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            setValue = format.format(object);
        }
        else if (object instanceof java.sql.Time)
        {
            DateFormat format = DateFormat.getTimeInstance(DateFormat.LONG);
            setValue = format.format(object);
        }
        return setValue;
    }

    public Object getValueAt(int row, int column)
    {
    	Object retVal = null;
        if (getRowCount() > 0)
        {
	        // Asking for the last row loads the next block; the visible rectangle is saved before
	        // fireTableDataChanged and restored after it so the refresh keeps the scroll position.
	        // The table must sit directly inside a JViewport.
	        if (!allDataLoaded && (row == getRowCount()-1))
	        {
	            loadBlockOfData();
	            java.awt.Rectangle rect = ((JViewport)parentTable.getParent()).getViewRect();
	            fireTableDataChanged();
	            parentTable.scrollRectToVisible(rect);
	        }

        	if (columnNames == null)
        		loadCursorSpec();

        	try
            {
        		// Any failure, such as a row index beyond nameArray, is printed and leaves the
        		// result null.
        		retVal = column == 0 ? (nameArray == null ? columnNames[row] : nameArray[row]) :
        			getConvertedObject(((Object[])cachedRows.getElement(0))[row]);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        return retVal;
    }

	public int getRowCount()
	{
		// With no cached rows this is 0; otherwise it is the number of values in the first cached
		// row, so a 5-column result row gives 5 table rows.
		return cachedRows.length() == 0 ? 0 : ((Object[])cachedRows.getElement(0)).length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	/**
	 * Loads the spec only once, then sets the column count to 2 for the name/value layout.
	 */
	protected void loadCursorSpec()
	{
		if (columnNames == null)
		{
    		super.loadCursorSpec();
        	this.numberOfColumns = 2;
		}
	}
}
