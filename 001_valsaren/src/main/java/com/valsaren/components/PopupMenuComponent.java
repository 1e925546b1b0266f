/*
 * Implemented by components that supply their own popup entries and enabled flags.
 */
package com.valsaren.components;

//****************************************************
public interface PopupMenuComponent
{
	public abstract Object [] getMenuDescriptions(PopupMenuComponent p_Component);

	public abstract boolean [] getMenuStates(PopupMenuComponent p_Component);

}
