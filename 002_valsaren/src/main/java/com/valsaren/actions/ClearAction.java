package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * To delete all the data in the editor component
 */
public class ClearAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String iconPath =
        "";
    static {
        // decode the string constants
        actionName = ClearAction.xorString(actionName);
        iconPath = ClearAction.xorString(iconPath);
    }

	/** Loads icon for action and sets label text
	 */
	public ClearAction() throws ClassNotFoundException  {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
	}

	/**
	 * Clears the active editor.
	 * @param evt event from menu or other action
	 */
	public void actionPerformed(ActionEvent evt) {
		if (isEditorActive()) {
			((UndoEditor) focusedComponent).clear();
		}
	}
	
	public boolean isEnabled() {
		if (!isEditorActive() || !isNormalMode())
			return false;
		else {
			return true;
		}
	}

    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName("");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	        resourceClass = cls;
        }
        return cls;
    }
    
    private static String xorString(String xSource) {
        int xSize = xSource.length();
        char[] xTarget = new char[xSize];
        for (int i=0;i<xSize;i++) {
            xTarget[i] = (char)(xSource.charAt(i) ^ 30032);
        }
        return new String(xTarget);
    }
		

}
