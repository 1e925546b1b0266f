/*
 * Base for the execute actions. The constructor binds the given accelerator, and actionPerformed
 * picks what to run from the main frame's current tab. On tab 0 it calls the subclass hook
 * excuteSqlEditorStatement. On tab 1, when an ExecutableSingleCodeEditor has focus, it runs that
 * editor's single-execute SQL as a cursor. Any other tab does nothing.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.components.ExecutableSingleCodeEditor;
import com.valsaren.components.TabbedProcEditorPane;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class ExecuteEditorAction extends EditorGroupManagerAction {
	
	public ExecuteEditorAction(String name, Icon icon, int keyCode, int keyMask){
        super(name, icon);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyCode, keyMask));
	}
	
    protected abstract void excuteSqlEditorStatement();
    
    public void actionPerformed(ActionEvent e) {
		int tab = ApplicationProperties.getMainFrame().getCurrentMainTab();
		if(tab == 0) {
			if (getEditorGroupManager() != null){
				excuteSqlEditorStatement();
			}
		} else if(tab == 1 && currentComponent instanceof ExecutableSingleCodeEditor) {
			ExecutableSingleCodeEditor codeEditor = (ExecutableSingleCodeEditor) currentComponent;
			// Walks five parents up to reach the TabbedProcEditorPane whose error table is passed
			// to the execution.
			TabbedProcEditorPane tpep = (TabbedProcEditorPane) codeEditor.getParent().getParent().getParent().getParent().getParent();
			try{
				codeEditor.executeAsCursor(codeEditor.getSingleExecuteSql(), codeEditor, tpep.getErrorTable(), null, null);
			} catch(Exception ieee) {
				ApplicationProperties.displayErrorDialog(ieee);
			}
		}
    }
}
