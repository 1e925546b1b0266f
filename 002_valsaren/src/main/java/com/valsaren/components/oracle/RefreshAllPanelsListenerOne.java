/*
 * On every action event, calls refreshAllPanels on the OracleObjectOptionsPanel held from
 * construction; the event object itself is never read.
 */
package com.valsaren.components.oracle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAllPanelsListenerOne
  implements ActionListener
{
  final OracleObjectOptionsPanel panel;
  
  RefreshAllPanelsListenerOne(OracleObjectOptionsPanel panel) {
    this.panel = panel; }
  
  public void actionPerformed(ActionEvent event) { this.panel.refreshAllPanels(); }
}
