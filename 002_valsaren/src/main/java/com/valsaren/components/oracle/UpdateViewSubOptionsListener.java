/*
 * Action listener that, on every action event, calls updateViewSubOptions on the
 * OracleObjectOptionsPanel given at construction, ignoring the event itself.
 */
package com.valsaren.components.oracle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateViewSubOptionsListener
  implements ActionListener
{
  final OracleObjectOptionsPanel panel;
  
  UpdateViewSubOptionsListener(OracleObjectOptionsPanel panel) {
    this.panel = panel; }
  
  public void actionPerformed(ActionEvent event) { this.panel.updateViewSubOptions(); }
}
