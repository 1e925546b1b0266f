/*
 * Stores a type code and an optional filter, upper-cased at construction, and passes both to the
 * source's confirmAndDelete when triggered. It extends SourceAction directly rather than
 * SelectionSourceAction.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class FilteredSchemaAction extends SourceAction {

	public static final long serialVersionUID = 1;

	//~ Instance fields ==============================================================================================

	protected int type = -1;
	protected String filter = null;

	//~ Constructors =================================================================================================

	//-----------------------------------------------------------
	public FilteredSchemaAction(AbstractDBVisualiser ds, int type, String name, ImageIcon icon) {

		// This constructor leaves filter null, and that null is passed on as it is.
		super(name, icon, ds);
		this.type = type;
	}

	//-----------------------------------------------------------
	public FilteredSchemaAction(AbstractDBVisualiser ds, int type, String filter, String name, ImageIcon icon) {

		super(name, icon, ds);
		this.type = type;
		// A null filter throws NullPointerException here, so callers with no filter must use the
		// four-argument constructor. toUpperCase uses the default locale.
		this.filter = filter.toUpperCase();
	}

	//~ Methods ======================================================================================================

	//-----------------------------------------------------------
	public void actionPerformed(ActionEvent e) {

		// Type and filter are passed unchanged, so the source decides what the filter matches.
		source.confirmAndDelete(type, filter);
	}
}
