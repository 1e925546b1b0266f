/*
 * Base class for actions on editable result records. It adds a shared step that refreshes the
 * enabled flag of every save and revert action in actionList after one of them changes the table
 * data.
 */
package com.valsaren.actions.editorgroupmanager;

import javax.swing.Icon;

public abstract class RecordsSqlEditorAction extends EditorGroupManagerAction {
    public RecordsSqlEditorAction(String name, Icon icon) {
        super(name, icon);
    }

    protected void updateRevertSaveActions() {
        for (int a = 0; a < actionList.size(); a++) {
            // Storing each action's computed isEnabled value through setEnabled lets bound
            // components pick up the new state.
            if (actionList.get(a) instanceof SaveRecordSqlEditorAction) {
                ((SaveRecordSqlEditorAction) actionList.get(a)).setEnabled(((SaveRecordSqlEditorAction) actionList.get(a)).isEnabled());
            }

            if (actionList.get(a) instanceof RevertRecordsSqlEditorAction) {
                ((RevertRecordsSqlEditorAction) actionList.get(a)).setEnabled(((RevertRecordsSqlEditorAction) actionList.get(a)).isEnabled());
            }
        }
    }
}
