/*
 * Loads a CursorTreeModel from the builder's SQL. populateModel opens a DatabaseCursor on the
 * current visualiser, attaches each bind value in array order, runs the query, and has the model
 * build its nodes from the cursor using columnsInTree and processType. The cursor is closed
 * whether the load succeeds or fails. openNode is only stored and read back through getOpenNode.
 */
package com.valsaren.components.builders;

import com.valsaren.components.CursorTreeModel;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

public class TreeTableBuilder extends ComponentBuilder
{
    protected int columnsInTree = 0;
    
    protected int openNode = 0;
    
    public TreeTableBuilder(int processType, 
                            int columnsInTree, 
                            String sql, 
                            int[] binds, 
                            int[] substitutes,
                            int openNode,
                            VisualiserIdentification visualiserIdentification)
    {
        super(processType, sql, binds, substitutes, visualiserIdentification);
        this.columnsInTree = columnsInTree;
        this.openNode = openNode;
    }

    public int getOpenNode()
    {
        return(openNode);
    }

    public void populateModel(CursorTreeModel model)
        throws SQLException, SqlException, FetchingNonSelectStmtException
    {
        DatabaseCursor cursor = null;

        try
        {
            cursor = new DatabaseCursor(visualiserIdentification.getVisualiser());
            cursor.setSQL(sql);
            
            // binds is read without a null check, so it must not be null; an empty array runs the
            // query with no binds.
            for (int a = 0; a < binds.length; a++)
            {
                cursor.setBind(visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(binds[a]));
            }

            cursor.executeQuery();
            model.loadNodes(columnsInTree, cursor, processType);
        }
        catch (SQLException e)
        {
            // The three catch blocks rethrow the exception unchanged; the finally block is what
            // matters, closing the cursor on success and on any failure.
            throw e;
        }
        catch (SqlException e)
        {
            throw e;
        }
        catch (FetchingNonSelectStmtException e)
        {
            throw e;
        }
        finally
        {
            // cursor stays null if the DatabaseCursor constructor throws, and then there is
            // nothing to close.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}
