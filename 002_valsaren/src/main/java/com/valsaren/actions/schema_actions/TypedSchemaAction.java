/*
 * Holds an integer type code and an optional object name given at construction. When triggered, it
 * passes both to the source's confirmAndDelete. The subclasses in this package only choose the
 * type code, label and icon, and they use the four-argument constructor.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that asks the data source to show the schema objects of one type,
 * optionally for one object name.
 */
public class TypedSchemaAction extends SelectionSourceAction {

	//~ Instance fields ==============================================================================================

	public static final long serialVersionUID = 1;

	protected int type = -1;
	protected String objectName = null;

	//~ Constructors =================================================================================================

	//-----------------------------------------------------------
	public TypedSchemaAction(AbstractDBVisualiser ds, int type, String name, ImageIcon icon) {

		// This constructor leaves objectName null, and that null is passed to confirmAndDelete as
		// it is.
		super(name, icon, ds);
		this.type = type;
	}

	//-----------------------------------------------------------
	public TypedSchemaAction(AbstractDBVisualiser ds, int type, String objectName, String name, ImageIcon icon) {

		super(name, icon, ds);
		this.type = type;
		this.objectName = objectName;
	}

	//~ Methods ======================================================================================================

	//-----------------------------------------------------------
	public void actionPerformed(ActionEvent e) {

		// The type and object name are forwarded unchanged, and the source does the confirming and
		// deleting.
		source.confirmAndDelete(type, objectName);
	}
}
