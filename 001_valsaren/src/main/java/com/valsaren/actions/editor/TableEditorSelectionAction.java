/*
 * Extends the selection-driven actions to tables: when a DataTable is current, an action is
 * enabled while any row is selected; otherwise it falls back to the shared text-selection flag.
 * setTableSelected stores that flag and recomputes every table action's enabled state.
 */
package com.valsaren.actions.editor;

import com.valsaren.actions.ComponentAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;

import javax.swing.Icon;

public abstract class TableEditorSelectionAction extends EditorSelectionAction
    {

    public TableEditorSelectionAction(String p_Name, Icon p_Icon)
        {
        super(p_Name, p_Icon);
        }

    /**
     * Update all table selection actions.
     */
    public static void setTableSelected(boolean p_Selected)
        {
        selected = p_Selected;

        if (isTable())
            {
            for (int i = 0; i < actionList.size(); i++)
                {
                ComponentAction comp = (ComponentAction) actionList.elementAt(i);
                if (comp instanceof TableEditorSelectionAction)
                    {
                    // The state is recomputed from isEnabled, which for a table reads its
                    // selection model rather than the flag just stored.
                    comp.setEnabled(comp.isEnabled());
                    }
                }
            }
        }

    @Override
	public void newComponentAssigned()
        {
        super.newComponentAssigned();
        }

    @Override
	public boolean isEnabled()
        {
        // getMinSelectionIndex is -1 with nothing selected, so any selected row enables the
        // action.
        return isTable() ? ((DataTable) currentComponent).getSelectionModel().getMinSelectionIndex() >= 0 : super.isEnabled();
        }

    /**
     * True only for a non-null DataTable current component.
     */
    public static boolean isTable()
        {
        return currentComponent != null && (currentComponent instanceof DataTable);
        }

    /**
     * True only for a non-null DataTree current component.
     */
    public static boolean isTree()
        {
        return currentComponent != null && (currentComponent instanceof DataTree);
        }

    }
