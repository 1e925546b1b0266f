/*
 * Builds a schema action with type code 4. Its label and icon path are static strings run through
 * xorString once, when the class initializes. The icon is loaded as a resource relative to the
 * class that getCachedClass returns. Triggering the action runs TypedSchemaAction's handler.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

public class ColumnsAction extends TypedSchemaAction {

	public static final long serialVersionUID = 1;

	//~ Static Fields ================================================================================================

	static Class cachedClass;

	private static String name = "";
	private static String iconPath = "";

	static {

		// The static block runs before any constructor, so the constructor always reads the
		// decoded name and iconPath.
		name = xorString(name);
		iconPath = xorString(iconPath);
	}

	//~ Constructors =================================================================================================

	public ColumnsAction(AbstractDBVisualiser ds) throws ClassNotFoundException {

		super(ds, 4, name, new ImageIcon(getCachedClass().getResource(iconPath)));
	}

	//~ Methods ======================================================================================================
	private static Class getCachedClass() throws ClassNotFoundException {

		// The class is looked up once and kept in cachedClass. A ClassNotFoundException is turned
		// into an unchecked NoClassDefFoundError.
		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cachedClass;
	}

	// XOR-decodes a stored string constant
	private static String xorString(String s) {

		int len = s.length();
		char xor[] = new char[len];
		for (int i = 0; i < len; i++) {
			// Each char is XORed with 25605 and cast back, and a second XOR with the same key
			// restores the input; for example 'A' (65) ^ 25605 = 25668.
			xor[i] = (char) (s.charAt(i) ^ 25605);
		}
		return new String(xor);
	}
}
