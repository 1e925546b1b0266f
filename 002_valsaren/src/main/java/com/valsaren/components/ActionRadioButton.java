/*
 * A radio button that also takes a settings key and value, and adds a CheckBoxToggleListener to
 * itself when built. showHelp writes that pair into AppSettings. When the value is null it removes
 * the key instead, so choosing the button can record or clear a preference.
 */
package com.valsaren.components;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class ActionRadioButton
  extends JRadioButton
{
  public static final long serialVersionUID = 1L;
  /**
   * Taken from the first constructor argument; while it is null, showHelp changes nothing.
   */
  protected String helpKey = null;
  /**
   * Taken from the second constructor argument; null makes showHelp remove the helpKey setting
   * instead of storing a value.
   */
  protected String helpValue = null;
  
  public ActionRadioButton(String helpFile, String key)
  {
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, Icon icon)
  {
    super(icon);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, Action action)
  {
    super(action);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, Icon icon, boolean selected)
  {
    super(icon, selected);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, String text)
  {
    super(text);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, String text, boolean selected)
  {
    super(text, selected);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, String text, Icon icon)
  {
    super(text, icon);
    configureHelp(helpFile, key);
  }
  
  public ActionRadioButton(String helpFile, String key, String text, Icon icon, boolean selected)
  {
    super(text, icon, selected);
    configureHelp(helpFile, key);
  }
  
  protected void showHelp(boolean selected)
  {
    if (this.helpKey != null) {
      if (this.helpValue == null) {
        AppSettings.removeSetting(this.helpKey);
      } else {
        AppSettings.setSetting(this.helpKey, this.helpValue);
      }
    }
  }
  
  /**
   * Each constructor calls this after the superclass is built, so each button gets one
   * CheckBoxToggleListener; a second call would add another listener.
   */
  protected void configureHelp(String helpFile, String key)
  {
    this.helpKey = helpFile;
    this.helpValue = key;
    addActionListener(new CheckBoxToggleListener(this));
  }
}
