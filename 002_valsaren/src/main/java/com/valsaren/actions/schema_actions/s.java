/*
 * Schema action labelled "Drop Constraint" with type code 2, whose drop.gif icon is resolved
 * relative to this class.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

public class s extends TypedSchemaAction {

	public static final long serialVersionUID = 1;

	static Class cachedClass;

	public s(AbstractDBVisualiser ds) throws ClassNotFoundException {

		super(
		    ds,
		    2,
		    "Drop Constraint",
		    new ImageIcon(getCachedClass().getResource("drop.gif")));
	}

	private static Class getCachedClass() throws ClassNotFoundException {

		if (cachedClass == null) {
			try {
				// The class is looked up once and cached, and a failed lookup becomes
				// NoClassDefFoundError.
				cachedClass = Class.forName("com.valsaren.actions.schema_actions.s");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cachedClass;
	}
}
