/*
 * Named tree node for a package whose getLabel always returns the fixed type label PACKAGE.
 */
package com.valsaren.components;

public class PackageNode extends NamedTreeNode implements QueryHolder {
	public static final long SERIAL_VERSION=1;
	protected String value;

	public PackageNode( String name) {
		super( name);
	}

	/**
	 * Returns the node type label
	 */
	public String getLabel() {
		return "PACKAGE";
	}
}
