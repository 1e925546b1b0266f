/*
 * Rebuilds the config panel's field inputs for the schema chosen in its combo. It hides the field
 * panel and stores the schema index and field count in ConfigPanel's static state. It then lays
 * out the panel and builds the inputs, in that order, before focusing the user field. The static
 * block transforms the settings key strings once when the class loads.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadSettingsAction implements ActionListener {

  final ConfigPanel owner;

  private static String settingsPrefix = "";
  private static String settingsSuffix = "";
  private static String defaultSetting = "";

  private static String settingsInfix = "";
  private static String settingsEnd = "";

  ReloadSettingsAction(ConfigPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    owner.hideFieldPanel();
    ConfigPanel.currentSchemaIndex = owner.schemaCombo.getSelectedIndex() + 1;
    // The combo index is shifted by one, so no selection (-1) gives 0, which falls back to an
    // index read from settings keyed by the current server.
    if (ConfigPanel.currentSchemaIndex == 0)
      ConfigPanel.currentSchemaIndex = Integer.parseInt(ConfigPanel.settings.getProperty(settingsPrefix + ConfigPanel.currentServerIndex + settingsSuffix, defaultSetting));
    // If the key is absent, getProperty returns null and Integer.parseInt throws
    // NumberFormatException after the panel is hidden.
    ConfigPanel.fieldCount = Integer.parseInt(ConfigPanel.settings.getProperty(
      settingsPrefix + ConfigPanel.currentServerIndex + settingsInfix + ConfigPanel.currentSchemaIndex + settingsEnd));
    owner.layoutFieldPanel();
    owner.buildFieldInputs();
    owner.userField.requestFocusInWindow();
  }

  static {
    settingsPrefix = decrypt(settingsPrefix);
    settingsSuffix = decrypt(settingsSuffix);
    defaultSetting = decrypt(defaultSetting);
    settingsInfix = decrypt(settingsInfix);
    settingsEnd = decrypt(settingsEnd);
  }

  private static String decrypt(String s) {
    int l = s.length();
    char[] m = new char[l];
    for (int i = 0; i < l; i++)
      m[i] = (char)(s.charAt(i) ^ 0xFFFF7704);
    return new String(m);
  }

}
