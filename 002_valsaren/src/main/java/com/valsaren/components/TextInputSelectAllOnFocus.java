package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Specific Adapter to handle select all on a text field */

final class TextInputSelectAllOnFocus extends FocusAdapter {

  final TextInput owner;

  TextInputSelectAllOnFocus(TextInput owner) {
    this.owner = owner;

  }

  public void focusGained(FocusEvent event) {
    owner.selectAll();
  }
}
