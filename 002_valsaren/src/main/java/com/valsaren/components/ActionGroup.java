/*
 * Bundles a name, an array of actions and an array of query builders, stored as given by the
 * constructor in protected fields.
 */
package com.valsaren.components;

import com.valsaren.components.builders.QueryBuilder;

import javax.swing.AbstractAction;

public class ActionGroup {
	protected String name = null;
	protected AbstractAction[] actions = null;
	protected QueryBuilder[] builders = null;

	public ActionGroup(String _name, AbstractAction[] _actions, QueryBuilder[] _builders) {
		name = _name;
		actions = _actions;
		builders = _builders;
	}
}
