/*
 * Action listener that, on every action event, calls updateTableSubOptions on the
 * OracleObjectOptionsPanel given at construction, ignoring the event itself.
 */
package com.valsaren.components.oracle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateTableSubOptionsListener
  implements ActionListener
{
  final OracleObjectOptionsPanel panel;
  
  UpdateTableSubOptionsListener(OracleObjectOptionsPanel panel) {
    this.panel = panel; }
  
  public void actionPerformed(ActionEvent event) { this.panel.updateTableSubOptions(); }
}
