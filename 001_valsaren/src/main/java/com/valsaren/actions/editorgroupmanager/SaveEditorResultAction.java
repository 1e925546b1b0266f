/*
 * Alt+S action that asks the editor group manager to save the current statement result. The
 * no-argument constructor uses the save.gif image. The other constructor lets a caller supply its
 * own icon while keeping the same name and key.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SaveEditorResultAction extends EditorGroupManagerAction {
    public SaveEditorResultAction() {
        this(SwingUtils.getImage("save.gif")); //$NON-NLS-1$
    }

    public SaveEditorResultAction(Icon p_Icon) {
        super(Messages.getString("SaveEditorResultAction.SaveStatementResult"), p_Icon); //$NON-NLS-1$

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
    }

    public void actionPerformed(ActionEvent p_Event) {
        // Without a manager there is nothing to save, so the event is ignored.
        if (getEditorGroupManager() != null) {
            getEditorGroupManager().saveResultButton();
        }
    }
}
