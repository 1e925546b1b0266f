/*
 * Helper thread that puts a wait cursor on the root window of a target when clearCursor does not
 * follow setTarget within owner.dispatchLimit milliseconds. setTarget stores the target and wakes
 * the loop; clearCursor either interrupts the pending timed wait or removes the cursor it set. All
 * three synchronized methods share the thread's monitor, which wait releases.
 */
package com.valsaren;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.MenuComponent;
import java.awt.MenuContainer;

import javax.swing.SwingUtilities;

class CursorWaitThread extends Thread
{
   private Object target;
   private Component rootComponent;
   final WatchdogEventQueue owner;

   private CursorWaitThread(WatchdogEventQueue owner) {
       this.owner = owner;
   }

   synchronized void setTarget(Object target)
   {
      this.target = target;
      notify();
   }

   synchronized void clearCursor()
   {
      if (rootComponent == null)
         interrupt();
      else
      {
         rootComponent.setCursor(null);
         rootComponent = null;
      }
   }

   public synchronized void run()
   {
      for(;;)
      {
         try
         {
            // Interrupting the second wait lands in the catch and skips the cursor change; a
            // dispatchLimit of 0 makes it wait until notified.
            wait();
            wait(owner.dispatchLimit);

            if (target instanceof Component)
               rootComponent =
                  SwingUtilities.getRoot ((Component)target);
            else
               if (target instanceof MenuComponent)
               {
                  MenuContainer parent =
                      ((MenuComponent)target).getParent();
                  if (parent instanceof Component)
                  rootComponent =
                     SwingUtilities.getRoot((Component)parent);
               }
            if ((rootComponent != null) && rootComponent.isShowing())

rootComponent.setCursor (Cursor.getPredefinedCursor
                                   (Cursor.WAIT_CURSOR));

         }

         catch (InterruptedException ignore) {}

      }

   }

   CursorWaitThread(WatchdogEventQueue owner, CursorWaitThread unused) {
       this(owner);
   }
}
