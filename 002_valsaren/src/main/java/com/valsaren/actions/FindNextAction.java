package com.valsaren.actions;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * To search forward in the document for the next occurrence of the currently highlighted text,
 * or just repeat the last search if no text is highlighted.
 */
public class FindNextAction extends aj  {

	public static final long serialVersionUID2 = 1L;
	
    private static String actionName =
        "";
    private static String acceleratorKey =
        "";
    static {
        // decode the string constants
        actionName = FindNextAction.xorString(actionName);
        acceleratorKey = FindNextAction.xorString(acceleratorKey);
    }
	/**
	 * Default constructor that sets basic properties for this action
	 */
	public FindNextAction() throws ClassNotFoundException  {
		super(actionName, FORWARD);
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
	}

    private static String xorString(String xSource) {
        int xSize = xSource.length();
        char[] xTarget = new char[xSize];
        for (int i=0;i<xSize;i++) {
            xTarget[i] = (char)(xSource.charAt(i) ^ 31203);
        }
        return new String(xTarget);
    }
}
