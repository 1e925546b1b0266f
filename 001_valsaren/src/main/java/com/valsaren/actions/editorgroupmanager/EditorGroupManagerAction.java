/*
 * Base for actions that work on the single EditorOutputGroupManager, which is fetched lazily and
 * shared by every subclass. Enabling depends on the manager having open tabs.
 * groupManagerStateChanged re-evaluates all registered actions of this kind at once.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.actions.ComponentAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroupManager;

import javax.swing.Icon;

/**
 * EditorGroupManagerAction -
 * A superclass for actions that work with the
 * EditorOutputGroupManager
 */
public abstract class EditorGroupManagerAction extends ComponentAction {
    
    public EditorGroupManagerAction(String name, Icon icon){
        super(name, icon);        
    }
    
    /**
     * Static, so one lookup serves every subclass.
     */
    private static EditorOutputGroupManager groupManager = null;
    public static EditorOutputGroupManager getEditorGroupManager(){
        if (groupManager == null) {
            groupManager =  EditorOutputGroupManager.getManagerInstance();
        }
        return groupManager;
    }
    
    /**
     * Reads the field, not the getter, so the action stays disabled until some call has fetched
     * the manager.
     */
    public boolean isEnabled(){
        return groupManager == null ? false : groupManager.getTabCount() != 0;
    }
    
    public static boolean isTable(){
        return (currentComponent != null && currentComponent instanceof DataTable);
    }
    
    public void newComponentAssigned(){
        setEnabled(isEnabled());
    }
    
	public static void groupManagerStateChanged() {
		// Calls each action's own isEnabled, so subclass overrides decide, and applies the result
		// through setEnabled.
		for (int i = 0; i < actionList.size(); i++) {
			if (actionList.elementAt(i) instanceof EditorGroupManagerAction){
				EditorGroupManagerAction egma = (EditorGroupManagerAction) actionList.elementAt(i);
				egma.setEnabled(egma.isEnabled());
			}
		}
	}
}
