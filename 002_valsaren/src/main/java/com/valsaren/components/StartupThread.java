package com.valsaren.components;

/**
 * Run the startup helper in a separate thread
 */
final class StartupThread extends Thread {

  /**
   * Run the startup load
   */
  public void run() {
    StartupHelper.load();
  }
}
