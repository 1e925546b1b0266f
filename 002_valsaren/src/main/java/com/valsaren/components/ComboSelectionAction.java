package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter to respond to combo box changes and load tables */

final class ComboSelectionAction implements ActionListener {
  final ConfigPanel owner;

  ComboSelectionAction(ConfigPanel owner) {
    this.owner=owner;
    
  }

  public void actionPerformed(ActionEvent event) {
    owner.tableModel.filterRows(owner.categoryCombo.getSelectedItem().toString(), 6);
  }
}
