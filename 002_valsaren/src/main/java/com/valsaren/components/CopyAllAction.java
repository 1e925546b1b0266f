package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Specific ActionHandler to copy messages to the system clipboard */

final class CopyAllAction implements ActionListener {

  final TextPanel owner;

  CopyAllAction(TextPanel owner) {
    this.owner = owner;

  }

  public void actionPerformed(ActionEvent event) {
    owner.messageArea.selectAll();
    owner.messageArea.copy();
  }
}
