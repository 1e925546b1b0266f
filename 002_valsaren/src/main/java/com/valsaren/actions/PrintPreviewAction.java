/*
 * Builds a print preview of the focused UndoEditor on a separate thread. The editor shows a wait
 * cursor while the preview is constructed, and the default cursor is restored afterwards. The
 * label and icon are fixed literals, and the icon is found relative to this class.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintPreviewAction extends FocusedEditorAction {
	private static final long serialVersionUID = 1L;
	static Class resourceClass;

	public PrintPreviewAction() throws ClassNotFoundException {
		super("Print Preview", new ImageIcon(loadResourceClass().getResource(
				"blank.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		// Any other focused component, null included, makes the action do nothing.
		if (!(focusedComponent instanceof UndoEditor))
			return;
		// Declared final so the anonymous thread can capture it.
		final UndoEditor c = (UndoEditor) focusedComponent;
		Thread runner = new Thread() { public void run() {
			c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			new com.valsaren.components.text.PrintPreview(c);
			// Runs only if the PrintPreview constructor returns normally.
			c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} };
		runner.start();
	}
	private static Class loadResourceClass() {
		Class resourceClass = PrintPreviewAction.resourceClass;
		if (resourceClass == null) {
			try {
				resourceClass = Class.forName("com.valsaren.actions.PrintPreviewAction");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			PrintPreviewAction.resourceClass = resourceClass;
		}
		return resourceClass;
	}
}
