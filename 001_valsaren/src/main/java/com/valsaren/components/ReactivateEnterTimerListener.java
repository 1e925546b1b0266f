/*
 * Timer callback that lets Enter be handled again by clearing EnterAction's shared ignore flag,
 * then stopping its timer so it fires only once.
 */
package com.valsaren.components;

import com.valsaren.actions.editor.codeeditor.EnterAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

//****************************************************
public class ReactivateEnterTimerListener implements ActionListener
{
	protected Timer timer;	

	// ================================================
	public void actionPerformed(ActionEvent e)
	{
		EnterAction.ignoreEnter = false;
		// setTimer must run before the first tick, or this stop call has no timer to stop.
		timer.stop();
	}	
	
	// ================================================
	public void setTimer(Timer timer)
	{
		this.timer = timer;
	}

}
