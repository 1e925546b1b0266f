/*
 * Keeps the controller's master row in step with its tabs: each change sets the row to the
 * selected tab index plus one, so tab 0 gives row 1.
 */
package com.valsaren.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionChangeListener implements ChangeListener {

  final SelectionController pane;

	SelectionChangeListener(SelectionController pane) {
    this.pane = pane;
  }

  public void stateChanged(ChangeEvent event) {
  	pane.setMasterRow(pane.masterTabs.getSelectedIndex() + 1);
  }

}
