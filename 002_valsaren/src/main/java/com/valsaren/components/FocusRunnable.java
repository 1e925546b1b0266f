/*
 * Runnable that moves focus within a ButtonDialog to the preferred component, or to the fallback
 * when the preferred one is null. It also registers that component with FocusAwareAction when it
 * is a SelectionTarget.
 */
package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

final class FocusRunnable implements Runnable
{
    final ButtonDialog owner;
	private final Component preferred;
	private final Component fallback;
	private final Component target;
	
	FocusRunnable(ButtonDialog powner, Component ppref, Component pfallback, Component ptarget)
	{
	  this.owner = powner;
	  this.preferred = ppref;
	  this.fallback = pfallback;
	  this.target = ptarget;
	}
	
	public void run()
	{
	  Component jc = (this.preferred == null ? this.fallback : this.preferred);
	  // The FOCUS_GAINED event goes to target with the chosen component as its source, before
	  // focus is requested; if both components are null the FocusEvent constructor throws.
	  target.dispatchEvent(new FocusEvent(jc, FocusEvent.FOCUS_GAINED));
	  if (jc instanceof JComponent)
	  {
	    ((JComponent)jc).requestFocus();
	  }
	  if (jc instanceof SelectionTarget)
	  {
	    FocusAwareAction.setFocusedComponent((SelectionTarget)jc);
	  }
	}
}
