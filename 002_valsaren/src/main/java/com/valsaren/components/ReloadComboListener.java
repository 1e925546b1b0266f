/*
 * Reacts to a server choice by refilling the schema combo and rebuilding the field inputs from
 * ConfigPanel's shared settings and static counters. Property keys are built from a decoded
 * prefix, the 1-based server index and decoded suffixes. The order matters: the server index is
 * set first, then the schema index, schema count and field count, and only then are the panel and
 * inputs rebuilt.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadComboListener implements ActionListener {
    final ConfigPanel panel;

    private static String serverKeyPrefix = "";
    private static String schemaIndexSuffix = "";
    private static String defaultSchemaIndex = "";
    private static String schemaCountSuffix = "";
    private static String schemaNameInfix = "";
    private static String schemaNameSuffix = "";
    private static String fieldCountInfix = "";
    private static String fieldCountSuffix = "";
    static { 
    	serverKeyPrefix = decode(serverKeyPrefix);
    	schemaIndexSuffix = decode(schemaIndexSuffix);
    	defaultSchemaIndex = decode(defaultSchemaIndex);
    	schemaCountSuffix = decode(schemaCountSuffix);
    	schemaNameInfix = decode(schemaNameInfix);
    	schemaNameSuffix = decode(schemaNameSuffix);
    	fieldCountInfix = decode(fieldCountInfix);
    	fieldCountSuffix = decode(fieldCountSuffix);
    }

    ReloadComboListener(ConfigPanel configPanel) {
        panel = configPanel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.hideFieldPanel();
        // Combo positions start at 0 while settings keys start at 1, so picking the first server
        // gives index 1.
        ConfigPanel.currentServerIndex = panel.serverCombo.getSelectedIndex()+1;
        // A missing schema-index key falls back to defaultSchemaIndex. A value that is not an
        // integer throws NumberFormatException.
        ConfigPanel.currentSchemaIndex = Integer.parseInt(ConfigPanel.settings.getProperty(serverKeyPrefix+ConfigPanel.currentServerIndex+schemaIndexSuffix, defaultSchemaIndex));
        panel.schemaCombo.removeAllItems();
        // This key has no default, so an absent count makes getProperty return null and parseInt
        // throw NumberFormatException before any schema is added.
        ConfigPanel.schemaCount = Integer.parseInt(ConfigPanel.settings.getProperty(serverKeyPrefix+ConfigPanel.currentServerIndex+schemaCountSuffix));
        // Schema names are numbered 1 through schemaCount; a count of 0 leaves the combo empty.
        for (int i = 1; i <= ConfigPanel.schemaCount; i++) {
            panel.schemaCombo.addItem(ConfigPanel.settings.getProperty(serverKeyPrefix+ConfigPanel.currentServerIndex+schemaNameInfix+i+schemaNameSuffix));
        }
        // The field count belongs to the stored schema index for this server, not to the combo
        // selection, which removeAllItems and addItem may have reset.
        ConfigPanel.fieldCount = Integer.parseInt(ConfigPanel.settings.getProperty(serverKeyPrefix+ConfigPanel.currentServerIndex+fieldCountInfix+ConfigPanel.currentSchemaIndex+fieldCountSuffix));
        panel.layoutFieldPanel();
        panel.buildFieldInputs();
        panel.userField.requestFocusInWindow();
    }
    
    private static String decode(String st) {
		int len = st.length();
		char[] ch = new char[len];
		for (int i = 0; i < len; i++) {
			ch[i] = (char) (st.charAt(i) ^ 7094);
		}
		return new String(ch);
	}
}
