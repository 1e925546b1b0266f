package com.valsaren.actions;

import com.valsaren.components.AppSettings;

import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A factory that caches action instances, keyed by class type.
 */
public class ActionRegistry {

	/**
	 * Hashtable of instances.
	 */
	 protected static Hashtable registry = new Hashtable();

	/**
	* Binds an action to a component.
	*/
	public static void bindAction(AbstractAction abstractaction, JComponent jcomponent, int i, int j) {
		KeyStroke keystroke = KeyStroke.getKeyStroke(i, j);
		jcomponent.getInputMap().put(keystroke, abstractaction);
	}
	/**
	* Gets an instance from the hashtable. If it's not there, it will be
	* created and stored.
	*/
	public static DefaultAction getInstance(Class class1) {
		DefaultAction baseaction = (DefaultAction) registry.get(class1);
		if (baseaction == null)
			try {
				baseaction = (DefaultAction) class1.newInstance();
				registry.put(class1, baseaction);
			}
			catch (Exception exception) {
				AppSettings.logError(exception);
			}
		return baseaction;
	}
	
	/**
	* Binds an action to a component.
	*/
	public static void bindActionClass(Class class1, JComponent jcomponent, int i, int j) {
		KeyStroke keystroke = KeyStroke.getKeyStroke(i, j);
		jcomponent.getInputMap().put(keystroke, getInstance(class1));
	}
}
