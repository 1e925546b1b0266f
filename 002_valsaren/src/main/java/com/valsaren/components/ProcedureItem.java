/*
 * A named tree node whose getLabel always returns the fixed text PROCEDURE, whatever its title.
 */
package com.valsaren.components;

public class ProcedureItem extends NamedTreeNode implements QueryHolder {

	/**
	 * Serializable id
	 */
	public static final long serialVersionUID = 1L;

	public ProcedureItem(String title) {
		super(title);
	}
	
	public String getLabel() {
		return "PROCEDURE";
	}
	
}
