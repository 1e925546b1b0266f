package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle the visibility of the help tip
 */
final class CheckBoxToggleListener implements ActionListener {

  /** Parent reference */
  final ActionRadioButton owner;

  /**
   * Constructor
   * @param owner ActionRadioButton
   */
  CheckBoxToggleListener(ActionRadioButton owner) {
    super();
    this.owner = owner;
  }

  /**
   * Show the help tip with the current state
   * @param actionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    owner.showHelp(owner.isSelected());
  }
}
