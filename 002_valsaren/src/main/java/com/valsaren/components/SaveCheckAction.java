package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Specific ActionListener to store the setting
 * when the control is selected */

final class SaveCheckAction implements ActionListener {
  final SettingCheckBox owner;
  
  SaveCheckAction(SettingCheckBox owner) {
    this.owner=owner;
    
  }
  
  public void actionPerformed(ActionEvent event) {
    if(owner.controller.isSelected() && owner.settingKey != null)
      AppSettings.setSetting(owner.settingKey,
                             owner.getText());
  }
}
