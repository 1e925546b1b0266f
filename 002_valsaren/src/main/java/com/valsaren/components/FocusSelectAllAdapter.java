/*
 * When any component it listens to gains focus, selects all text in the owning ConfigPanel's
 * userField, so typing replaces it.
 */
package com.valsaren.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Adapter to handle select all on focus */

final class FocusSelectAllAdapter extends FocusAdapter {
  final ConfigPanel owner;

  FocusSelectAllAdapter(ConfigPanel owner) {
    this.owner=owner;
    
  }
  public void focusGained(FocusEvent event) {
    owner.userField.selectAll();
  }
}
