/*
 * Base for actions that work on a row chosen in the visualiser's detail pane. The constructor adds
 * detail-row listening to the tab listening the superclass registers, and every event handler
 * recomputes isEnabled and applies it through setEnabled, so enablement always follows the current
 * detail selection.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.LinkedDoubleTablePane;
import com.valsaren.components.StringNode;
import com.valsaren.components.database.VisualiserIdentification;

import javax.swing.Icon;

public abstract class VisualiserDetailSelectionAction extends VisualiserSelectionAction
{
    public VisualiserDetailSelectionAction(String name, Icon icon, VisualiserIdentification visualiserIdentification)
    {
        super(name, icon, visualiserIdentification);
        visualiserIdentification.getVisualiser().getBrowserFramework().addDetailRowListener(this);
    }

    public boolean isEnabled()
    {
        // True only when the current detail object is a DataTable, or a LinkedDoubleTablePane with
        // a main table, that has a selected row. A null visualiserIdentification or any other
        // object type gives false.
        Object obj = visualiserIdentification == null ? null : visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
        boolean retVal = false;
        if (obj instanceof DataTable)
        {
            retVal = ((DataTable) obj).getSelectedRow() != -1;
        }
        else if (obj instanceof LinkedDoubleTablePane)
        {
            DataTable table = ((LinkedDoubleTablePane) obj).getMainTable();
            if (table != null) retVal = ((LinkedDoubleTablePane) obj).getMainTable().getSelectedRow() != -1;
        }

        return retVal;
    }

    public void newComponentAssigned()
    {
        setEnabled(isEnabled());
    }

    public void tableRowSelected(DataTable p_OwnerTable, int p_SelectedIndex)
    {
        setEnabled(isEnabled());
    }

    public void treeNodeSelected(DataTree ownerTree, StringNode selectedNode, int selectIndex)
    {
        setEnabled(isEnabled());
    }

    public void NotifyChangeOfTab(int p_Tab, int p_TabIndex)
    {
        setEnabled(isEnabled());
    }
}
