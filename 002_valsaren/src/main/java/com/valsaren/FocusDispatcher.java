package com.valsaren;

import java.awt.Component;
import java.awt.event.FocusEvent;

/**
 * This is a one shot executable that dispatches a focus-gained
 * event from the source component to the target component
 */
final class FocusDispatcher
implements Runnable {
	final TableEditorDialog owner;
	private final Component target, source;

	FocusDispatcher(TableEditorDialog tableEditorDialog, Component c1,
			Component c2) {

		owner = tableEditorDialog;
		target = c1;
		source = c2;
	}

	public void run() {
		target.dispatchEvent(new FocusEvent(source, FocusEvent.FOCUS_GAINED));
	}
}
