/*
 * Defines three operations, each taking another SelectionTarget: getChildren returns objects,
 * getFlags returns booleans and apply also receives text.
 */
package com.valsaren.components;

public interface SelectionTarget
{
	public Object[] getChildren(SelectionTarget providerValue);

	public boolean[] getFlags(SelectionTarget providerValue);

	public void apply(SelectionTarget providerValue, String providerText);
}
