package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

/**
 * A filtered schema action of kind 10 whose label wraps the passed name in an
 * encoded prefix and suffix.
 * 
 */
public class SuffixedTableAction extends FilteredSchemaAction {
	public static final long serialVersionUID9 = 2L;
	
	/**
	 * Constructs the action.
	 * 
	 * @param name the name used in the label
	 * @param source the visualiser the action listens to
	 * @throws ClassNotFoundException 
	 */
	public SuffixedTableAction(String name, AbstractDBVisualiser source) throws ClassNotFoundException {
		super(source, 10, name, labelPrefix+name+labelSuffix, new ImageIcon(loadIconClass().getResource(iconName)));
	}
	
	/**
	 * This action is always enabled.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * The prefix for the action label.
	 */
	private static String labelPrefix = "";
	/**
	 * The suffix for the action label.
	 */
	private static String labelSuffix = "";
	/**
	 * The path to the icon image.
	 */
	private static String iconName = "";
	
	private static String xorString (String target) {
		int len = target.length();
		char[] buffer = new char[len];
		for (int i=0; i<len; i++) {
			buffer[i] = (char) (target.charAt(i) ^ 0xffff3a1c);
		}
		return new String(buffer);
	}
	
	static {
		labelPrefix = xorString(labelPrefix);
		labelSuffix = xorString(labelSuffix);
		iconName = xorString(iconName);
	}
	
	static Class iconClass;
	private static Class loadIconClass() {
		Class auxClass = iconClass;
		if (auxClass == null) {
			try {
				auxClass = Class.forName("");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			iconClass = auxClass;
		}
		return auxClass;
	}
}
// End of class SuffixedTableAction
