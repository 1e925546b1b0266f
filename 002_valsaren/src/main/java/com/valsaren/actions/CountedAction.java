/*
 * Cancels the last entry of the current state's selected action base and keeps a label value in
 * step with that base's observer count. The string constants are decoded once when the class
 * loads, before any constructor uses them. isEnabled refreshes the label whenever it is asked and
 * enables the action only when a base exists with at least one observer. actionPerformed refreshes
 * the label after cancelling, so the shown count follows the change.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Cancels the last entry of the current state's action base and shows its observer count.
 */
public class CountedAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String iconPath =
        "";
    private static String labelKey =
        "";
    private static String emptyLabel =
        "";
    private static String labelPrefix =
        "";
    private static String labelSuffix =
        "";
    static {
        // decode the string constants
        actionName = CountedAction.xorString(actionName);
        iconPath = CountedAction.xorString(iconPath);
        labelKey = CountedAction.xorString(labelKey);
        emptyLabel = CountedAction.xorString(emptyLabel);
        labelPrefix = CountedAction.xorString(labelPrefix);
        labelSuffix = CountedAction.xorString(labelSuffix);
    }

	/**
	 * Default constructor that establishes basic properties
	 */
	public CountedAction() throws ClassNotFoundException {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
	}
	
	/**
	 * Action that performs the associated operation the user has requested.
	 * @param eve Swing Action event with information about required action.
	 */
	public void actionPerformed(ActionEvent eve) {
		// A null tab leaves nothing to cancel and makes the label below use emptyLabel.
		ActionBase actionBase = currentState.getSelectedTab();
		if (actionBase != null) {
			actionBase.cancelLast();
		}
		// The parentheses join the count and suffix as text, so a count of 3 gives labelPrefix +
		// "3" + labelSuffix, not a sum.
		putValue(labelKey, 
				actionBase == null? emptyLabel : labelPrefix +  (actionBase.observerCount() + labelSuffix));
	}
	
	public boolean isEnabled() {
		ActionBase actionBase = currentState.getSelectedTab();
		putValue(labelKey, 
				actionBase == null? emptyLabel : labelPrefix + (actionBase.observerCount() + labelSuffix));
		return actionBase==null? false : actionBase.observerCount()>0;
	}

	
    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        // The looked-up class is cached in resourceClass so later constructions skip the lookup; a
        // missing class is rethrown as NoClassDefFoundError.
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
            // Each char is XORed with one fixed key, so applying this method twice restores the
            // input.
            xTarget[i] = (char)(xSource.charAt(i) ^ 48594);
        }
        return new String(xTarget);
    }
		
}
