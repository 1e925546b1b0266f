/*
 * On an action, marks the password dialog not confirmed and then hides it; the flag is cleared
 * before the dialog is hidden.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowHideListener implements ActionListener {
  final PasswordDialog dialog;

  WindowHideListener(PasswordDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    dialog.confirmed = false;
    dialog.setVisible(false);
  }

}
