/*
 * Page Down handler for the focused editor. It routes the key to code completion when completion
 * is active, and otherwise to a SelectionAwareTextAction built from fallbackName.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class PageDownAction extends FocusedEditorAction {
    public static final long serialVersionUID = 0x01L;
    /**
     * Instance initializers run after the static block, so fallbackName has already been through
     * xorString here.
     */
    AbstractAction fallbackAction = new SelectionAwareTextAction(fallbackName);
    private static String actionName = "";
    private static String fallbackName = "";

    static {
        PageDownAction.actionName = PageDownAction.xorString(PageDownAction.actionName);
        PageDownAction.fallbackName = PageDownAction.xorString(PageDownAction.fallbackName);
    }

    public PageDownAction() {
        super(PageDownAction.actionName, null);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (!isEditorActive()) return;
        UndoEditor codeEditor = (UndoEditor) focusedComponent;
        if (codeEditor.isCompletionActive()) {
            // Builds a KeyEvent with id 0, timestamp 0, no modifiers, VK_PAGE_DOWN and char '\0',
            // and hands it straight to keyReleased rather than the event queue.
            codeEditor.keyReleased(new KeyEvent(codeEditor, 0, 0L, 0, KeyEvent.VK_PAGE_DOWN, '\0'));
        } else {
            fallbackAction.actionPerformed(actionEvent);
        }
    }

    /**
     * XORs each character with this class's fixed key and returns a new string of the same length.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0xf074;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
