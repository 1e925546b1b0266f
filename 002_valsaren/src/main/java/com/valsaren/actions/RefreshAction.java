package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Asks the current state to refresh.
 */
public class RefreshAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String icon =
        "";
    static {
        // decode the string constants
        actionName = RefreshAction.xorString(actionName);
        icon = RefreshAction.xorString(icon);
    }

	/**
	 * Default constructor that establishes basic properties
	 */
	public RefreshAction() throws ClassNotFoundException {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(icon)));
	}
	
	/**
	 * Action that performs the associated operation the user has requested.
	 * @param eve Swing Action event with information about required action.
	 */
	public void actionPerformed(ActionEvent eve) {
		if (currentState != null) {
			currentState.deleteRow();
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 0xffff64ed);
        }
        return new String(xTarget);
    }
}
