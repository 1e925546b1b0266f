package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

/**
 * A filtered schema action of kind 11 with an encoded label and icon.
 * 
 */
public class IndexedTableAction extends FilteredSchemaAction {
	public static final long serialVersionUID8 = 2L;
	
	/**
	 * Constructs the action.
	 * 
	 * @param name the name passed on to the superclass
	 * @param source the visualiser the action listens to
	 * @throws ClassNotFoundException 
	 */
	public IndexedTableAction(String name, AbstractDBVisualiser source) throws ClassNotFoundException {
		super(source, 11, name, itemName, new ImageIcon(loadIconClass().getResource(iconName)));
	}
	
	/**
	 * The path to the icon image.
	 */
	private static String iconName = "";
	/**
	 * The text of the action.
	 */
	private static String itemName = "";

	private static String xorString (String target) {
		int len = target.length();
		char[] buffer = new char[len];
		for (int i=0; i<len; i++) {
			buffer[i] = (char) (target.charAt(i) ^ 0x76b3);
		}
		return new String(buffer);
	}
	
	static {
		iconName = xorString(iconName);
		itemName = xorString(itemName);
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
// End of class IndexedTableAction
