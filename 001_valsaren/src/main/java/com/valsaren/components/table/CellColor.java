package com.valsaren.components.table;

import java.awt.Color;
import java.awt.Component;

/**
 * Class allows custom cell color objects to be associated with a DataTable.
 *
 */
public class CellColor {
	
	protected Color bgColor = null;
	protected Color fgColor = null;

  /**
   * Constructor
   * @param p_BgColor Background color
   * @param p_FgColor Foreground color
   */
	public CellColor(Color p_BgColor, Color p_FgColor) {
		bgColor = p_BgColor;
		fgColor = p_FgColor;
	}
  
  /**
   * Set foreground and background colors against the supplied component.
   * @param p_Component Component to set the color against.
   */
	public void setColors(Component p_Component) {
    // ColorTableLabel ignores setBackground, so its background has to go through the bypass
    // setter.
    if ( p_Component instanceof ColorTableLabel ) {
      ((ColorTableLabel)p_Component).setBypassedBackgroundColor(bgColor);
    }
    else {
      p_Component.setBackground(bgColor);
    }
		// The foreground is set the same way for every component, and a null color is passed on as
		// given.
		p_Component.setForeground(fgColor);
	}
  
}
