/*
 * Supplies extra popup entries for a component and is told the text of each plain-text item
 * chosen.
 */
package com.valsaren.components;

//****************************************************
public interface PopupMenuHandler
{
	public abstract Object [] getMenuDescriptions(PopupMenuComponent p_Component);

	public abstract boolean [] getMenuStates(PopupMenuComponent p_Component);

	public abstract void popupMenuItemSelected(PopupMenuComponent p_MenuComponent, String p_MenuItem);
}
