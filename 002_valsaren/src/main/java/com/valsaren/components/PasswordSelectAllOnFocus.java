/*
 * When the listened component gains focus, selects the whole text of the owning panel's password
 * field, so typing replaces it.
 */
package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PasswordSelectAllOnFocus extends FocusAdapter {

  final ConfigPanel owner;

  PasswordSelectAllOnFocus(ConfigPanel panel) {
    owner = panel;
  }

  public void focusGained(FocusEvent fe) {
    owner.passwordField.selectAll();
  }

}
