package com.valsaren.actions;

import com.valsaren.components.CodeEditor;

/**
 * Requests focus on the editor area
 */
final  class FocusRequester implements Runnable {
  private final CodeEditor component;

  FocusRequester(CodeEditor component) {
    this.component = component;
  }

  public void run() {
    component.requestFocusInWindow();
  }
}
