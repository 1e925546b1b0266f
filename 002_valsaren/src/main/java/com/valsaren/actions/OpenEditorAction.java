/*
 * "Open Editor" action that asks the focused UndoEditor to open a file. It is enabled only when an
 * editor is active and isNormalMode reports true.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class OpenEditorAction extends FocusedEditorAction
{
    public static final long serialVersionUID = 0x01L;

    public OpenEditorAction() throws ClassNotFoundException {
        super("Open Editor", new ImageIcon(OpenEditorAction.class.getResource("open.gif")));
    }

    public void actionPerformed(ActionEvent actionEvent){
        // Same editor-active check as isEnabled, so a stale enabled state still cannot reach the
        // cast.
        if (isEditorActive()) {
            ((UndoEditor)focusedComponent).openFile();
        }
    }

    public boolean isEnabled(){
        // if editor and normal mode
        return isEditorActive() && isNormalMode() ? true:false;
    }
}
