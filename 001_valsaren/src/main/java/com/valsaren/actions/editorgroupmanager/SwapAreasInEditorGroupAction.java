/*
 * Ctrl+Q moves focus between the group's editor and its table or text area, based on the component
 * last assigned to the action. newComponentAssigned relabels the action so its name shows which
 * area the next press will move to.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.ExecutableEditor;
import com.valsaren.components.TextArea;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class SwapAreasInEditorGroupAction extends EditorGroupManagerAction {
    public SwapAreasInEditorGroupAction() {
        super(Messages.getString("SwapAreasInEditorGroupAction.SwapToEditor"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        // From an ExecutableEditor, focus goes to the output area. From a DataTable or TextArea,
        // it goes back to the editor. Any other component is ignored.
        if (isEnabled()) {
            if (currentComponent instanceof ExecutableEditor) {
                getEditorGroupManager().focusTableTextArea();
            } else if (currentComponent instanceof DataTable || currentComponent instanceof TextArea) {
                getEditorGroupManager().focusEditor();
            }
        }
    }

    /**
     * The name is changed only while the action is enabled. Otherwise the previous label stays.
     */
    public void newComponentAssigned() {
        if (isEnabled()) {
            if (currentComponent instanceof ExecutableEditor) {
                putValue(Action.NAME, Messages.getString("SwapAreasInEditorGroupAction.SwapToTable_TextArea"));
            } else if (currentComponent instanceof DataTable || currentComponent instanceof TextArea) {
                putValue(Action.NAME, Messages.getString("SwapAreasInEditorGroupAction.SwapToEditor"));
            }
        }
    }
}
