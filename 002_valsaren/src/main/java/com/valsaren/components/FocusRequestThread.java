/*
 * Runs on its own thread and asks for the panel's user field to take focus in its window.
 */
package com.valsaren.components;

final class FocusRequestThread extends Thread {

  final ConfigPanel panel;

  FocusRequestThread(ConfigPanel panel) {
    this.panel = panel;
  }

  public void run() {
    panel.userField.requestFocusInWindow();
   }
}
