/*
 * Base for actions that work on the object chosen in the visualiser's list pane. It listens to
 * list-row events, and table or tree selection recomputes isEnabled. Tab changes are handled
 * apart: on tab 0 the action is enabled exactly when a non-empty schema selection exists, and
 * other tab values leave the state as it was.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.StringNode;
import com.valsaren.components.database.VisualiserIdentification;

import javax.swing.Icon;

public abstract class VisualiserListSelectionAction extends VisualiserSelectionAction
{
    protected VisualiserIdentification visualiserIdentification = null;

    public VisualiserListSelectionAction(String name, Icon icon, VisualiserIdentification visualiserIdentification)
    {
        super(name, icon, visualiserIdentification);
        this.visualiserIdentification = visualiserIdentification;
        visualiserIdentification.getVisualiser().getBrowserFramework().addListRowListener(this);
    }

    public void NotifyChangeOfTab(int p_Tab, int p_TabIndex)
    {
        if (p_Tab == 0)
        {
            if (visualiserIdentification.getVisualiser().getBrowserFramework().getSchemaSelection() == null || visualiserIdentification.getVisualiser().getBrowserFramework().getSchemaSelection().length()
                    == 0)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
        }
    }

    public void tableRowSelected(DataTable p_OwnerTable, int p_SelectedIndex)
    {
        setEnabled(isEnabled());
    }

    public void treeNodeSelected(DataTree ownerTree, StringNode selectedNode, int selectIndex)
    {
        setEnabled(isEnabled());
    }

    public boolean isEnabled()
    {
        // A tree selection counts only when its last selected node is a leaf; a table counts when
        // any row is selected. A null list object or any other component type gives false.
        Object obj = visualiserIdentification == null ? null
                : visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedListObject();
        boolean retVal = false;

        if (obj != null)
        {
            if (obj instanceof DataTree)
            {
                // The cast requires every node in the tree to be a StringNode.
                StringNode node = (StringNode) ((DataTree) obj).getLastSelectedPathComponent();
                retVal = node == null ? false : node.isLeaf();
            }
            else if (obj instanceof DataTable)
            {
                retVal = ((DataTable) obj).getSelectedRow() != -1;
            }
        }

        return retVal;
    }
}
