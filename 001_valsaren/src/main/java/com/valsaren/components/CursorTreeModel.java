package com.valsaren.components;

import com.valsaren.components.builders.TreeTableBuilder;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.SqlException;
import com.valsaren.utils.ApplicationProperties;

import java.sql.SQLException;

import javax.swing.tree.DefaultTreeModel;

public class CursorTreeModel extends DefaultTreeModel
{
    protected Object[] builder = null;
    /**
     * Constructor for CursorTreeModel.
     * @param rootBuilders
     */
    public CursorTreeModel(TreeTableBuilder[] rootBuilders)
    {
        // loadNodes casts the root to StringNode when attaching top-level nodes.
        super(new StringNode(""));
        
        this.builder = rootBuilders;
        
        // A failing builder is reported in a dialog rather than thrown, so the model still exists
        // with the nodes added so far, and later builders are skipped.
        try
        {
            for (int i = 0 ; i < rootBuilders.length; ++i)
            {
                rootBuilders[i].populateModel(this);
            }
        }
        catch (Exception e)
        {
            ApplicationProperties.displayErrorDialog(e);
        }
    }
    
    public CursorTreeModel()
    {
        super(new StringNode(""));
    }
    
	/**
	 * Leading p_ColumnsInTree cursor columns form the node path, so it must be at least 1, since
	 * the deepest node is nodePath[p_ColumnsInTree - 1]. Any other process type adds no nodes but
	 * still fires the change event.
	 */
	public void loadNodes(int p_ColumnsInTree, DatabaseCursor p_Cursor, int p_ProcessType) throws SQLException, SqlException, FetchingNonSelectStmtException
    {
        int thisColumnsInTree = p_ColumnsInTree;
        // nodePath[i] holds the node last added at depth i. It is kept across rows so rows sharing
        // leading values share parent nodes.
        StringNode[] nodePath = new StringNode[thisColumnsInTree];
        
        for (int i = 0; i < nodePath.length; i++)
        {
            nodePath[i] = null;
        }

        // process type 0: one path per row
        if (p_ProcessType == 0)
        {
            while (p_Cursor.fetchNext())
            {
                boolean pathIdentical = true;
                int pathIndent = 0;
                // Cursor columns are 1-based, so level i is read from column i + 1.
                int col = 1;

                // pathIndent is incremented once more after the mismatch is found, so it ends one
                // past the first differing level. If every level matches, it ends at
                // thisColumnsInTree and nothing is added.
                for (pathIndent = 0; pathIdentical && pathIndent < thisColumnsInTree; pathIndent++)
                {
                    if ((nodePath[pathIndent] == null)
                        // If this column in the nodePath array is null then
                        // we know we must be adding at this level
                    || !p_Cursor.getString(pathIndent + col).equals(nodePath[pathIndent].toString()))
                    {
                        // otherwise, do a string comparison to get the
                        // string in the contained node
                        pathIdentical = false;
                    }
                }

                if (!pathIdentical)
                {
                    // Rebuild from the first differing level down. With 3 levels and a mismatch at
                    // level 1, pathIndent is 2, so levels 1 and 2 get new nodes and level 0 is
                    // reused.
                    for (int level = pathIndent - 1; level < thisColumnsInTree ; level++)
                    {
                        if (level > 0)
                        {
                            nodePath[level] = new StringNode(p_Cursor.getString(level + col));
                            nodePath[level-1].add(nodePath[level]);
                        }
                        else
                        {
                            nodePath[level] = new StringNode(p_Cursor.getString(level + col));
                            ((StringNode) this.root).add(nodePath[0]);
                        }
                    }
                }

                // if there is a third column, it contains a 1 if validation has passed and a 0 if it has failed
                if ((p_Cursor.getColumnCount() == 3) && "ValidInvalid".equals(p_Cursor.getColumnName(3)))
                {
                    // This is applied even when the row repeats an existing path, so the last such
                    // row decides the leaf's validity.
                    nodePath[thisColumnsInTree - 1].setValid("1".equals(p_Cursor.getString(3)));
                }
            }
        }
        // process type 1: repeated groups of path columns, a leaf name and a value in a single row
        else if (p_ProcessType == 1)
        {
            if (p_Cursor.fetchNext())
            {
                int numColumns = p_Cursor.getColumnCount();
                
                // Each group is thisColumnsInTree path columns, then a leaf name, then a value.
                // With 2 path columns, groups start at columns 1, 5 and 9.
                for (int col = 1; col < numColumns; col += thisColumnsInTree + 2)
                {
	                boolean pathIdentical = true;
	                int pathIndent = 0;
	
	                for (pathIndent = 0; pathIdentical && pathIndent < thisColumnsInTree; pathIndent++)
	                {
	                    if ((nodePath[pathIndent] == null)
	                        // If this column in the nodePath array is null then
	                        // we know we must be adding at this level
	                    || !p_Cursor.getString(pathIndent + col).equals(nodePath[pathIndent].toString()))
	                    {
	                        // otherwise, do a string comparison to get the
	                        // string in the contained node
	                        pathIdentical = false;
	                    }
	                }
	
	                if (!pathIdentical)
	                {
	                    for (int level = pathIndent - 1; level < thisColumnsInTree ; level++)
	                    {
	                        if (level > 0)
	                        {
	                            nodePath[level] = new StringNode(p_Cursor.getString(level + col));
	                            nodePath[level-1].add(nodePath[level]);
	                        }
	                        else
	                        {
	                            nodePath[level] = new StringNode(p_Cursor.getString(level + col));
	                            ((StringNode) this.root).add(nodePath[0]);
	                        }
	                    }
	                }
	                
	                // Every group adds its own leaf, even when its path repeats the previous
	                // group's.
	                StringNode node = new StringNode(p_Cursor.getString(thisColumnsInTree + col));
	                String[] data = new String[1];
	                data[0] = p_Cursor.getString(thisColumnsInTree + col + 1);
	                node.setData(data);
	                
	                nodePath[thisColumnsInTree - 1].add(node);
            }
            }
        }
        // process type 2: path columns followed by labelled value columns in a single row
        else if (p_ProcessType == 2)
        {
            if (p_Cursor.fetchNext())
            {
                int numColumns = p_Cursor.getColumnCount();
                
                for (int col = 1; col <= thisColumnsInTree; col++)
                {
                    boolean pathIdentical = true;
                    int pathIndent = 0;

                    for (pathIndent = 0; pathIdentical && pathIndent < thisColumnsInTree; pathIndent++)
                    {
                        if ((nodePath[pathIndent] == null)
                            // If this column in the nodePath array is null then
                            // we know we must be adding at this level
                        || !p_Cursor.getString(pathIndent + col).equals(nodePath[pathIndent].toString()))
                        {
                            // otherwise, do a string comparison to get the
                            // string in the contained node
                            pathIdentical = false;
                        }
                    }

                    if (!pathIdentical)
                    {
                        for (int level = pathIndent - 1; level < thisColumnsInTree ; level++)
                        {
                            if (level > 0)
                            {
                                nodePath[level] = new StringNode(p_Cursor.getString(level + col));
                                nodePath[level-1].add(nodePath[level]);
                            }
                            else
                            {
                                nodePath[level] = new StringNode(p_Cursor.getString(level + col));
                                ((StringNode) this.root).add(nodePath[0]);
                            }
                        }
                    }
                    
                    // Value columns follow the path columns, and each becomes a leaf named by its
                    // column label.
                    for (col = thisColumnsInTree + 1; col <= numColumns; col++)
                    {
                        StringNode node = new StringNode(p_Cursor.getColumnLabel(col));
                        String[] data = new String[1];
                        data[0] = p_Cursor.getString(col);
                        node.setData(data);
                        
                        nodePath[thisColumnsInTree - 1].add(node);
                    }
                }
            }
        }
        
        // One structure-changed event after all nodes are added makes views reload the whole tree
        // from the root. It is fired even when the cursor returned no rows.
        this.fireTreeStructureChanged(this.root, ((StringNode) this.root).getPath(), null, null);
    }
}
