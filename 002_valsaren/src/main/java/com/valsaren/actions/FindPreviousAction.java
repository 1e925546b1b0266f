package com.valsaren.actions;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * To search backward in the document for the previous occurrence of the currently highlighted
 * text, or just repeat the last search backward if no text is highlighted.
 */
public class FindPreviousAction extends aj {

	public static final long serialVersionUID2 = 1L;

	public FindPreviousAction() throws ClassNotFoundException {
		super("Find Previous", BACKWARD);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK));
	}
}
