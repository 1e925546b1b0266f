package com.valsaren.actions;

import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Pastes the text of the clipboard into the focused text component
 */
public class PasteAction extends TextComponentAction {

	public static final long serialVersionUID = 1L;

	/** Whether the clipboard held text at the last updatePasteState() */
	protected static boolean textToPaste = false;

	/** Loads icon for action and sets label text and accelerator key
	 */
	public PasteAction() {
		super("Paste", new ImageIcon(PasteAction.class.getResource("paste.gif")));
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent eve) {
		if (isTextActive()) {
			ValidatingTextComponent activeTextbox = (ValidatingTextComponent) focusedComponent;
			activeTextbox.paste();
			activeTextbox.requestDefaultFocus();
		}
	}

	public boolean isEnabled() {
		return super.isEnabled() && textToPaste;
	}

	public void updateState() {
		updatePasteState();
	}

	/**
	 * Looks whether the clipboard holds text and enables or disables
	 * every paste action to match.
	 */
	public static void updatePasteState() {
		textToPaste = Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
		for (int i = 0; i < instances.size(); i++) {
			FocusAwareAction action = (FocusAwareAction) instances.elementAt(i);
			if (action instanceof PasteAction)
				action.setEnabled(action.isEnabled());
		}
	}
}
