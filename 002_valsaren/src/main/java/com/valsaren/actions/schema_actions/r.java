package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

public class r extends TypedSchemaAction {

	public static final long serialVersionUID = 1;

	//~ Static Fields ================================================================================================

	static Class cachedClass;
	private static String name = "";
	private static String iconPath = "";

	static {

		name = xorString(name);
		iconPath = xorString(iconPath);
	}

	//~ Constructors =================================================================================================

	public r(AbstractDBVisualiser ds) throws ClassNotFoundException {

		super(ds, 8, name, new ImageIcon(getCachedClass().getResource(iconPath)));
	}

	//~ Methods ======================================================================================================
	private static Class getCachedClass() throws ClassNotFoundException {

		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("com.valsaren.actions.schema_actions.r");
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
			xor[i] = (char) (s.charAt(i) ^ 12520);
		}
		return new String(xor);
	}
}
