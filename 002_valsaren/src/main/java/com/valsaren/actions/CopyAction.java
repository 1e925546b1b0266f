package com.valsaren.actions;

import com.valsaren.components.DataGrid;
import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Copies the selected text or the selected table rows
 */
public class CopyAction extends SelectionDependentAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String iconPath =
        "";
    private static String acceleratorKey =
        "";
    static {
        // decode the string constants
        actionName = CopyAction.xorString(actionName);
        iconPath = CopyAction.xorString(iconPath);
        acceleratorKey = CopyAction.xorString(acceleratorKey);
    }

	/** Loads icon for action and sets label text and accelerator key
	 */
	public CopyAction() throws ClassNotFoundException  {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	}

	/**
	 * Constructor allowing the name and image to be customized by a subclass
	 * @param name The name (with standard mnemonics) to be placed on the action
	 * @param image The icon to be displayed when the action is shown
	 */
	protected CopyAction(String name, Icon image) {
		super(name, image);
	}
	
	/**
	 * @param eve Information about user's action
	 */
	public void actionPerformed(ActionEvent eve) {
		if (isTextActive()) {
			ValidatingTextComponent activeTextbox = (ValidatingTextComponent) focusedComponent;
			activeTextbox.copy();
			PasteAction.updatePasteState();
			activeTextbox.requestDefaultFocus();
		} else {
			if (hasSelection()) {
				DataGrid resultSet = (DataGrid) focusedComponent;
				resultSet.copySelectedRows();
				PasteAction.updatePasteState();
				resultSet.requestFocus();
			}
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 0x17f5f);
        }
        return new String(xTarget);
    }
		

}
