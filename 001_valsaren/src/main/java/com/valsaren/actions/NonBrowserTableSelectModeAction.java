/*
 * Cycles the selection mode of a data table or data tree and updates the given action's icon and
 * tooltip to match the new mode. actionPerformed works on the current table from the editor output
 * group manager. The static setSelectionMode overloads and setIcon take any AbstractAction, and
 * both overloads end by calling setIcon, so the action's look follows the mode just set. The
 * action is always enabled.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is called to toggle the selection mode of a table
 */
public class NonBrowserTableSelectModeAction extends TableAction
{
	// Images to use
	public static ImageIcon TABLE_CELL_IMAGE    = SwingUtils.getImage("table_sel_mode_cell.gif");
	public static ImageIcon TABLE_LINE_IMAGE    = SwingUtils.getImage("table_sel_mode_line.gif");
	public static ImageIcon TABLE_MLINE_IMAGE   = SwingUtils.getImage("table_sel_mode_mline.gif");
	public static ImageIcon TABLE_DEFAULT_IMAGE = NonBrowserTableSelectModeAction.TABLE_LINE_IMAGE;
	
	public static ImageIcon TREE_LINE_IMAGE     = SwingUtils.getImage("tree_sel_1_to_m.gif");
	public static ImageIcon TREE_MLINE_IMAGE    = SwingUtils.getImage("tree_sel_m_to_s.gif");
	public static ImageIcon TREE_SPLIT_IMAGE    = SwingUtils.getImage("tree_sel_s_to_1.gif");
	public static ImageIcon TREE_DEFAULT_IMAGE  = NonBrowserTableSelectModeAction.TREE_LINE_IMAGE;
		
	/**
	 * Constructs the object
	 */
	public NonBrowserTableSelectModeAction()
	{
		// Starts with the single-line table icon; setIcon replaces it once a mode has been
		// applied.
		super(Messages.getString("NonBrowserTableSelectModeAction.ToogleSelectionMode"),NonBrowserTableSelectModeAction.TABLE_DEFAULT_IMAGE);
	}

	/** Toggles the selection mode of the current table */
	public void actionPerformed(ActionEvent e)
	{
        DataTable currentTable = EditorOutputGroupManager.managerInstance.getCurrentTable();
        setSelectionMode(this, currentTable);
    }
    
    /**
     * Table cycle: single selection goes to multiple rows, multiple rows go to multiple cells, and
     * multiple cells go back to single selection. A table in single-interval mode matches neither
     * branch, so only setIcon runs.
     */
    public static void setSelectionMode(AbstractAction action,DataTable table)
    {        
        int selMode = table.getSelectionModel().getSelectionMode();
        
        int newMode = ListSelectionModel.SINGLE_SELECTION;
        
        if (selMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
        {
            boolean cellMode = table.getCellSelectionEnabled();

            if (!cellMode)
            {
                // Rows to cells: the list mode stays multiple-interval, and only cell selection is
                // switched on below.
                newMode = selMode;
            }
            else
            {
                newMode = ListSelectionModel.SINGLE_SELECTION;
            }

   		    table.setSelectionMode(newMode);
            // Flips cell selection. JTable's setCellSelectionEnabled also sets row and column
            // selection allowed to the same value, so turning it off would disable row selection
            // without the next line.
            table.setCellSelectionEnabled(!cellMode);
            table.setRowSelectionAllowed(true);
        }
        else if (selMode == ListSelectionModel.SINGLE_SELECTION)
        {
            newMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
            
            table.setSelectionMode(newMode);
        }

        setIcon(action,table);
    }
    
    /**
     * Tree cycle: single, then contiguous, then discontiguous, then single again; any other mode
     * also resets to single.
     */
    public static void setSelectionMode(AbstractAction action,DataTree tree)
    {    
        int selMode = tree.getSelectionModel().getSelectionMode();
        
        int newMode = 0;
        
        if (selMode == TreeSelectionModel.SINGLE_TREE_SELECTION)
        {
            newMode = TreeSelectionModel.CONTIGUOUS_TREE_SELECTION;            
        }
        else if (selMode == TreeSelectionModel.CONTIGUOUS_TREE_SELECTION)
        {
            newMode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;            
        }
        else
        {
            newMode = TreeSelectionModel.SINGLE_TREE_SELECTION;            
        }

        tree.getSelectionModel().setSelectionMode(newMode);
        
        setIcon(action,tree);
    }

	/**
	 * Always true, whatever the current component is.
	 */
	public boolean isEnabled()
	{
		return(true);
	}
	
    /**
     * Picks the icon and tooltip from the mode the table or tree has now, describing the change
     * the next toggle will make. Any object that is not a DataTable is cast to DataTree.
     */
    public static void setIcon(AbstractAction action,Object object)
	{
        if (object instanceof DataTable)
        {
            DataTable table = (DataTable)object;

            int selMode = table.getSelectionModel().getSelectionMode();

            ImageIcon newIcon = null;
            String newTitle = null;

            if (selMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
            {                    
                   // Multiple-interval with cell selection shows the cell image; without it, the
                   // multi-line image.
                   newIcon = table.getCellSelectionEnabled()?NonBrowserTableSelectModeAction.TABLE_CELL_IMAGE:NonBrowserTableSelectModeAction.TABLE_MLINE_IMAGE;
                   newTitle = table.getCellSelectionEnabled()?Messages.getString("NonBrowserTableSelectModeAction.ChangeCellSelectionToSingleLine"):Messages.getString("NonBrowserTableSelectModeAction.ChangeMultiLineSelectionToCell"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else if (selMode == ListSelectionModel.SINGLE_SELECTION)
            {
                newIcon = NonBrowserTableSelectModeAction.TABLE_LINE_IMAGE;
                newTitle = Messages.getString("NonBrowserTableSelectModeAction.ChangeSingleLineSelectionToMultiLine"); //$NON-NLS-1$
            }

            // For a table in single-interval mode both values stay null, so the icon and tooltip
            // are cleared.
            action.putValue(Action.SMALL_ICON,newIcon);
            action.putValue(Action.SHORT_DESCRIPTION,newTitle);
       }
       else
       {
            DataTree tree = (DataTree)object;
           
            int selMode = tree.getSelectionModel().getSelectionMode();
                                  
            ImageIcon newIcon = (selMode == TreeSelectionModel.SINGLE_TREE_SELECTION?NonBrowserTableSelectModeAction.TREE_LINE_IMAGE:
                                (selMode == TreeSelectionModel.CONTIGUOUS_TREE_SELECTION?NonBrowserTableSelectModeAction.TREE_MLINE_IMAGE:
                                                                                         NonBrowserTableSelectModeAction.TREE_SPLIT_IMAGE));
            
            String newTitle = (selMode == TreeSelectionModel.SINGLE_TREE_SELECTION?Messages.getString("NonBrowserTableSelectModeAction.ChangeSingleSelectionToContinuous"):  //$NON-NLS-1$
                                (selMode == TreeSelectionModel.CONTIGUOUS_TREE_SELECTION?Messages.getString("NonBrowserTableSelectModeAction.ChangeContinuousSelectionToSeparateParts"): //$NON-NLS-1$
                                                                                          Messages.getString("NonBrowserTableSelectModeAction.ChangeSeparatePartsSelectionToSingle"))); //$NON-NLS-1$

            action.putValue(Action.SMALL_ICON,newIcon);
            action.putValue(Action.SHORT_DESCRIPTION,newTitle);
        } 
    }    
}
