/*
 * Action that opens a panel through PanelOpenAction. It passes a name key, two icon URLs looked up
 * as resources relative to this class, the SqlStatementRunner class and the value 1. Its string
 * constants are decoded once in the static block before the constructor can read them.
 */
package com.valsaren.actions;

public class ResourceAction extends PanelOpenAction {

	private static String actionNameKey = "";

	private static String iconPath2 = "";

	private static String smallIconPath = "";

	public static final long serialVersionUID = 1L;

	static Class componentClass;

	public ResourceAction() throws ClassNotFoundException {
		super(actionNameKey,
				ResourceAction.class.getResource(iconPath2),
				ResourceAction.class.getResource(smallIconPath),
				loadComponentClass(), 1);
	}

	/**
	 * Loads the component class once and caches it in componentClass; a ClassNotFoundException
	 * becomes NoClassDefFoundError.
	 */
	private static Class loadComponentClass() {
		if (componentClass == null) {
			try {
				componentClass = Class.forName("com.valsaren.components.SqlStatementRunner");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return componentClass;
	}

	static {
		// Runs at class initialization, after the field initializers, so each field holds its
		// decoded form before first use.
		actionNameKey = ResourceAction.xorString(actionNameKey);
		iconPath2 = ResourceAction.xorString(iconPath2);
		smallIconPath = ResourceAction.xorString(smallIconPath);
	}

	// Decodes a string constant masked with XOR.
	private static String xorString(String text) {
		// The mask fits in 16 bits, so the char cast keeps all of it; an empty input returns an
		// empty string.
		int size = text.length();
		char[] chars = new char[size];
		for (int i = 0; i < size; i++) {
			chars[i] = (char) (text.charAt(i) ^ 0xb693);
		}
		return new String(chars);
	}

}
