/*
 * A JCheckBox tied to one settings key, with one string to store when checked and another when
 * unchecked. Every constructor passes its display arguments to JCheckBox and then calls setup.
 * Setup records the key and both values and registers a ToggleListener given this box. applyState
 * turns the current selection into an AppSettings write or removal.
 */
package com.valsaren.components;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class PreferenceCheckBox extends JCheckBox {
	
	/**
	 * Serializable id
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Setting name; when it is null, applyState changes nothing.
	 */
	protected String key = null;
	/**
	 * A null selectedValue or unselectedValue means the key is removed rather than set for that
	 * state.
	 */
	protected String selectedValue = null;
	protected String unselectedValue = null;
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue) {
		super();
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, Icon icon) {
		super(icon);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, Icon icon, boolean selected) {
		super(icon, selected);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, String text) {
		super(text);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, Action action) {
		super(action);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, String text, boolean selected) {
		super(text, selected);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, String text, Icon icon) {
		super(text, icon);
		setup(key, selectedValue, unselectedValue);
	}
	
	public PreferenceCheckBox(String key, String selectedValue, String unselectedValue, String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		setup(key, selectedValue, unselectedValue);
	}
	
	/**
	 * The branch follows isSelected() at call time. Example: with key "k", selectedValue "on" and
	 * unselectedValue null, a checked box stores k=on and an unchecked box removes k.
	 */
	protected void applyState(boolean state) {
		if (key != null) {
			if (isSelected()) {
				if (selectedValue == null) {AppSettings.removeSetting(key);}
				else {AppSettings.setSetting(key, selectedValue);}
			}
			else {
				if (unselectedValue == null) {AppSettings.removeSetting(key);}
				else {AppSettings.setSetting(key, unselectedValue);}
			}
		}
	}
	
	protected void setup(String key, String selectedValue, String unselectedValue) {
		this.key = key;
		this.selectedValue = selectedValue;
		this.unselectedValue = unselectedValue;

		addActionListener(new ToggleListener(this));
	}
	
}
