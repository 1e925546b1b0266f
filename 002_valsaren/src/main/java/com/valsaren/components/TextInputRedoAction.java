package com.valsaren.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.UndoAction;

/**
 * Redoes the last text change in an editor and notifies the undo action.
 */
class TextInputRedoAction extends AbstractAction {
    /** Serializable version identifier for Swing action compatibility. */
    static final long serialVersionUID = 1;

    /** Owning editor component supplying the undo manager context. */
    final TextInput owner;

    /** Default action name, used when nothing can be redone. */
    private static String defaultName = decrypt("");

    /** Property key under which the redo presentation name is stored. */
    private static String nameKey = decrypt("");

    /**
     * Creates a redo action for the supplied editor.
     *
     * @param owner - editor whose text can be redone
     */
    public TextInputRedoAction(final TextInput owner) {
        super(defaultName);
        this.owner = owner;

        setEnabled(false);
    }

    /**
     * Redoes the last undone change, if there is one.
     *
     * @param actionEvent - event fired by the redo menu item or button
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            if (owner.undoManager.canRedo()) {
                owner.undoManager.redo();
            } else {
                ((UndoAction) ActionRegistry.getInstance(UndoAction.class)).onEditorChanged(owner);
            }
        }
        catch (CannotRedoException e) {
            AppSettings.logError(e);
        }

        refreshState();

        owner.undoAction.updateState();
    }

    /**
     * Updates the enabled state and presentation name based on redo availability.
     */
    protected void refreshState() {
        if (owner.undoManager.canRedo()) {
            setEnabled(true);
            putValue(nameKey, owner.undoManager.getRedoPresentationName());
        } else {
            setEnabled(false);
            putValue(nameKey, defaultName);
        }

        ((UndoAction) ActionRegistry.getInstance(UndoAction.class)).onEditorChanged(owner);
    }

    /** Decodes an embedded string by XOR with a fixed key. */
    private static String decrypt(String value) {
        char[] plainChars = new char[value.length()];
        for (int index = 0; index < plainChars.length; index++) {
            plainChars[index] = (char) (value.charAt(index) ^ 0x11c7a);
        }
        return new String(plainChars);
    }
}
