/*
 * Tracks whether pasting is possible and pastes into the current editor field. A static flag
 * shared by every instance is recomputed by update from the field's transfer handler and the
 * system clipboard. isEnabled reports that flag only while the base action is also enabled.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.SwingUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * This class implements the Paste Text Action.
 */
public class PasteTextAction extends EditorAction {
	/**
	 * Shared by all instances. It stays false unless the last update found an editor with a
	 * transfer handler and non-null clipboard contents.
	 */
	protected static boolean somethingToPaste = false;

	/**
	 * Constructor
	 */
	public PasteTextAction() {
		super(Messages.getString("PasteTextAction.Paste"), SwingUtils.getImage("paste.gif")); //$NON-NLS-1$
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		if (isEditor()) {
			FieldInterface view = (FieldInterface)currentComponent;
			view.paste();
			view.requestDefaultFocus();
		}
	}

	public static void update() {
		// Cleared first, so any failed check below leaves pasting disabled.
		somethingToPaste = false;
		if (isEditor()) {
			TransferHandler handler = ((FieldInterface)currentComponent).getTransferHandler();
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The contents are only checked for null, not for a text flavour, so any clipboard
			// content counts.
			if (clipboard != null && handler != null && clipboard.getContents(null) != null) {
				somethingToPaste = true;
				for (int i=0; i<actionList.size(); i++) {
					// enable/disable all the actions of this class
					ComponentAction action = (ComponentAction)actionList.elementAt(i);
					if (action instanceof PasteTextAction) {
						action.setEnabled(action.isEnabled());
					}
				}
			}
		}
	}

	public void newComponentAssigned() {
		super.newComponentAssigned();

		update();
		// update has to run first, because this call reads the flag it recomputes.
		setEnabled(somethingToPaste);
	}

	public boolean isEnabled() {
		// True only when the base action is enabled and the flag is set.
		return super.isEnabled() ? somethingToPaste : false;
	}
}
