/*
 * Filters the owner's table model by the selected connection's text; a null selection or missing
 * model leaves it unchanged.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionListener implements ActionListener {

  final ConfigPanel owner;

  SelectionListener(ConfigPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    Object o = owner.connectionCombo.getSelectedItem();
    if (o != null && owner.tableModel != null)
      owner.tableModel.filterRows(o.toString(), 0);
  }

}
