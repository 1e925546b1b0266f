/*
 * A DataTable that fills itself from SQL. Each executeQuery builds a new SqlNVTableModel with the
 * current filterName, runs the statement with its binds, records the column sizing and installs
 * the model, returning the model's result. createContainer applies component builders to the
 * table, treating each as a TableBuilder.
 */
package com.valsaren.components;

import com.valsaren.components.builders.ComponentBuilder;
import com.valsaren.components.builders.TableBuilder;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.SqlNVTableModel;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Rectangle;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class NVTable extends DataTable 
{
    private Logging logger;
    
    public NVTable(VisualiserIdentification visualiserIdentification, TableModel p_DM, TableSelectionListener p_Handler, int p_ColumnSizing)
    {
        super(visualiserIdentification, p_DM, p_Handler, p_ColumnSizing);
        logger = Logging.getLogger(NVTable.class);
    }
	
    public NVTable(VisualiserIdentification visualiserIdentification)
    {
        super(visualiserIdentification);
        logger = Logging.getLogger(NVTable.class);
    }

    public boolean executeQuery(String p_SqlStmt, String p_DirtySqlStmt, String p_Binds[], int p_ColumnSizing, int p_StatementId, boolean p_LoadAllData)
        throws SQLException, SqlException, FetchingNonSelectStmtException
    {
	// Stored before the query runs.
	loadAllData = p_LoadAllData;
	boolean returnValue = false;
	SqlNVTableModel dm = new SqlNVTableModel(visualiserIdentification, this, true);
	dm.setFilterName(filterName);
	returnValue = dm.executeQuery(p_SqlStmt, p_DirtySqlStmt, p_Binds, p_StatementId);
	//for debugging
        if(logger.isDebugEnabled())
        {
            // Debug output lists the filter and the statement, then the bind count and each bind
            // with its index: binds A and B give "@@ 2. 2 (0) A (1) B", and a null array logs a
            // count of 0.
            logger.debug((new StringBuffer("||Filter Name = ")).append(filterName).toString());
            logger.debug((new StringBuffer("@@ 1.")).append(p_SqlStmt).toString());
            String bindValues;
            int a = 0;
            for(bindValues = new String((new StringBuffer("@@ 2. ")).append(p_Binds != null ? p_Binds.length : 0).toString()); p_Binds != null && a < p_Binds.length; a++)
            bindValues = (new StringBuffer(String.valueOf(bindValues))).append(" (").append(a).append(") ").append(p_Binds[a]).toString();

            logger.debug(bindValues);
        }
        // Set before setModel so the new sizing is already in place when the model is installed.
        columnSizing = p_ColumnSizing;
        setModel(dm);
        // Scrolls back to the top-left corner and forces a relayout and repaint for the new rows.
        scrollRectToVisible(new Rectangle(0, 0, 10, 10));
        invalidate();
        repaint();
        return returnValue;
    }

    public boolean executeQuery(String p_NameArray[], String p_SqlStmt, String p_Binds[], int p_ColumnSizing)
    {
	boolean returnValue = false;
	SqlNVTableModel dm = new SqlNVTableModel(visualiserIdentification, this, true);
	dm.setFilterName(filterName);
	// This overload passes column names with the statement; unlike the one above, it does not set
	// loadAllData, log or scroll.
	returnValue = dm.executeQuery(p_NameArray, p_SqlStmt, p_Binds);
	columnSizing = p_ColumnSizing;
	setModel(dm);
	return returnValue;
    }

    public void createContainer(ComponentBuilder p_Containers[])
    {
	try
	{
	    // Any exception, including a builder that isn't a TableBuilder, ends the loop and shows an
	    // error dialog, so builders after it don't run.
	    for (int a = 0; a < p_Containers.length; a++)
	    {
		((TableBuilder) p_Containers[a]).build(this);
	    }
		
	}
	catch (Exception e)
	{
	    ApplicationProperties.displayErrorDialog(e);
	}
    }
}
