/*
 * A Thread that, when started, calls StartupHelper.save on its own thread.
 */
package com.valsaren.components;

final class CleanupThread
  extends Thread
{
  public void run()
  {
    StartupHelper.save();
  }
}
