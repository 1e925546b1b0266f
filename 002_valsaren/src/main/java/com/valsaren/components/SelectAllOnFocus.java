package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SelectAllOnFocus extends FocusAdapter {

  final ConfigPanel owner;

  SelectAllOnFocus(ConfigPanel panel) {
    owner = panel;
  }

  public void focusGained(FocusEvent fe) {
    owner.passwordField.selectAll();
  }

}
