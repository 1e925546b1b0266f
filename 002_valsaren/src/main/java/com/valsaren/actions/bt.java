/*
 * Menu action labelled "Enter Registration Code". Each time it fires, it opens a
 * RegistrationDialog over the main frame from AppSettings, passing 2 and true.
 */
package com.valsaren.actions;

import com.valsaren.RegistrationDialog;
import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class bt extends DefaultAction {

	public static final long serialVersionUID   = 1L;
	static Class         		resourceClass;
	
	public bt() throws ClassNotFoundException {
        super("Enter Registration Code", new ImageIcon(resourceClass().getResource("blank.gif")));
    }

	/**
	 * Loads this class by name and caches it, so that getResource resolves "blank.gif" relative to
	 * this package.
	 */
	static private Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null) {
			try {
				resourceClass = class1 = Class.forName("com.valsaren.actions.bt");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
			}
		}
		return class1;
	}
 
	public void actionPerformed(ActionEvent actionevent) {
		new RegistrationDialog(AppSettings.getMainFrame(),2,true);
	}
	
}
