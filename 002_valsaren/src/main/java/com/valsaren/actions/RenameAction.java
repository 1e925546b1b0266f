/*
 * Lets the user edit one setting of an AbstractDBVisualiser through an AutoCompleteDialog. The
 * dialog starts with the component's current setting. A non-null result is kept in text and
 * written back with saveSetting; a null result changes nothing. The component is fixed at
 * construction.
 */
package com.valsaren.actions;

import com.valsaren.components.AutoCompleteDialog;
import com.valsaren.components.AbstractDBVisualiser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Shows a dialog for the component's setting and stores the value entered.
 */
public class RenameAction extends DefaultAction {

	public static final long serialVersionUID	= 2L;
	protected AbstractDBVisualiser component = null;
	protected String 		text = new String();
	static Class         		resourceClass;
	private static String		label = "";
	private static String		iconPath = "";
	
	static {
		label = xorString(label);
		iconPath = xorString(iconPath);
	}
	
	/**
	 * Uses the default label and an icon resolved relative to resourceClass.
	 */
	public RenameAction(AbstractDBVisualiser disp) {
        this(disp, label,   
        	new ImageIcon(
                resourceClass().getResource(iconPath)
                )
            );
    } 
    /**
     * Stores the component that actionPerformed reads and updates; it must not be null by the time
     * the action fires.
     */
    public RenameAction(AbstractDBVisualiser disp,String s, Icon icon) {
        super(s,icon);
        component = disp;
    }

	static private Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null) {
			try {
				resourceClass = class1 = Class.forName("");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception.getMessage());
			}
		}
		return class1;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
		// text holds the last value saved through this action, and is an empty string until the
		// first save.
		String s = AutoCompleteDialog.showDialog(component, component.getSetting());
		if (s != null) {
			text = s;
			component.saveSetting(text);
		}
	}	
	/**
	 * XORs each character with a fixed constant, truncated to char.
	 */
	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xfffecbea);

		return new String(ac);
	}
}
