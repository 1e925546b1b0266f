package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;

/**
 * Lists the views, beside ProceduresAction (1), IndexesAction (3) and TriggersAction (6).
 */
public class ViewsAction extends TypedSchemaAction {

	public static final long serialVersionUID = 1;

	public ViewsAction(AbstractDBVisualiser ds) {

		super(ds, 2, "Views", null);
	}
}
