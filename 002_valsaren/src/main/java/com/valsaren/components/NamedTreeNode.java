/*
 * Tree node holding a name as its user object; subclasses supply getLabel.
 */
package com.valsaren.components;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class NamedTreeNode extends DefaultMutableTreeNode {
	public NamedTreeNode(String name) {
		super(name);
	}
	
	public abstract String getLabel();
}
