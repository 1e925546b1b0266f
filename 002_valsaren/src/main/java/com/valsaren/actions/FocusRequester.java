/*
 * Holds one editor so that a request for focus within its window can be run later as a Runnable.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

/**
 * Requests focus on the editor area
 */
final  class FocusRequester implements Runnable {
  private final UndoEditor component;

  FocusRequester(UndoEditor component) {
    this.component = component;
  }

  public void run() {
    component.requestFocusInWindow();
  }
}
