package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Asks the current state to save its content.
 */
public class SaveAction extends StateDependentAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String iconPath =
        "";
    private static String actionName =
        "";
    private static String acceleratorKey =
        "";
    static {
        // decode the string constants
        iconPath = SaveAction.xorString(iconPath);
        actionName = SaveAction.xorString(actionName);
        acceleratorKey = SaveAction.xorString(acceleratorKey);
    }

	/**
	 * Default constructor that establishes basic properties
	 */
	public SaveAction() throws ClassNotFoundException {
		this(new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
	}

	/**
	 * Constructor with a parameterized icon
	 * @param icon Icon for the action
	 */
	public SaveAction(Icon icon) {
		super(actionName, icon);
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	}

	/**
	 * Action that performs the associated operation the user has requested.
	 * @param eve Swing Action event with information about required action.
	 */
	public void actionPerformed(ActionEvent eve) {
		if (currentState != null) {
			currentState.addRow();
		}
	}
	
    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName(
                     "");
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 0x13dba);
        }
        return new String(xTarget);
    }
		

}
