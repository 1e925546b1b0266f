/*
 * Button fixed at 29 by 29 pixels with 2-pixel margins that never takes keyboard focus. Because
 * getText is overridden to return null, text given directly or through an Action is not drawn. The
 * string argument becomes the tooltip.
 */
package com.valsaren.components;

import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class IconButton
  extends JButton
{
  public static final long serialVersionUID = 1L;
  protected static final Dimension BUTTON_SIZE = new Dimension(29, 29);
  protected static final Insets BUTTON_MARGIN = new Insets(2, 2, 2, 2);
  
  public String getText()
  {
    return null;
  }
  
  public IconButton(String text, String actionCommand)
  {
    super(text);
    configure(actionCommand);
  }
  
  public IconButton(String toolTip, URL res)
  {
    super(res == null ? null : new ImageIcon(res));
    configure(toolTip);
  }
  
  public IconButton(Action action)
  {
    super(action);
    // super.getText bypasses the null-returning override, so the Action's text becomes the
    // tooltip.
    configure(super.getText());
  }
  
  public IconButton(String toolTip, Icon icon)
  {
    super(icon);
    configure(toolTip);
  }
  
  protected void configure(String toolTip)
  {
    setFocusable(false);
    setMargin(BUTTON_MARGIN);
    setPreferredSize(BUTTON_SIZE);
    setToolTipText(toolTip);
    setMinimumSize(BUTTON_SIZE);
    setMaximumSize(BUTTON_SIZE);
  }
}
