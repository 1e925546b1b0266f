/*
 * Radio button that joins the popup-menu contract without entries of its own, so its menus show
 * only handler items.
 */
package com.valsaren.components;

import javax.swing.JRadioButton;

//****************************************************
public class RadioButton extends JRadioButton implements PopupMenuComponent
{
	// ================================================
	public RadioButton(String text)
	{
		super(text);
	}

	// ================================================
	public Object [] getMenuDescriptions(PopupMenuComponent p_Component)
	{
		return new Object[0];
	}

	// ================================================
	public boolean [] getMenuStates(PopupMenuComponent p_Component)
	{
		return new boolean[0];
	}
}
