package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import javax.swing.ImageIcon;

/**
 * An action to analyze the currently selected table.
 * 
 */
public class g extends FilteredSchemaAction {
	public static final long serialVersionUID11 = 2L;
	/**
	 * Constructs a new action.
	 * 
	 * @param source the visualiser the action listens to
	 * @throws ClassNotFoundException 
	 */
	public g(AbstractDBVisualiser source) throws ClassNotFoundException {
		super(source, 9, "Analyze Table",
			new ImageIcon(loadIconClass().getResource("analyze.gif"))
		);
	}

	static Class iconClass;
	private static Class loadIconClass() {
		Class auxClass = iconClass;
		if (auxClass == null) {
			try {
				auxClass = Class.forName("com.valsaren.actions.schema_actions.g");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			iconClass = auxClass;
		}
		return auxClass;
	}
}
// End of class g
