package com.valsaren.components;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Timer task for the code editor. Once the caret has stayed at the same
 * position for a number of runs, the identifier at the caret is highlighted.
 */
class AutoCompleteTask extends TimerTask {
	final UndoEditor editor;

	/**
	 * Constructor for AutoCompleteTask.
	 */
	AutoCompleteTask(UndoEditor editor) {
		super();
		this.editor = editor;
	}

	public void run() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this);
			return;
		}
		int myIndex = editor.getCaretPosition();
		if (editor.pendingIndex == myIndex) {
			// only if same position as last timer event
			if (editor.pendingCount < 18) {
				// increment busy count		
				editor.pendingCount++;
			} else if (editor.pendingCount == 18) {
				// count past the limit so this runs only once
				editor.pendingCount++;

				String identifier = editor.getWordAtCaret();
				if (identifier != null && identifier.length() > 0
						&& !identifier.equals(editor.searchText)
						&& Character.isLetter(identifier.charAt(0))) {

					int selStart = editor.getSelectionStart();
					int selEnd = editor.getSelectionEnd();

					editor.setSelectionEnd(selStart);
					editor.highlightIdentifier(identifier);

					editor.moveCaretPosition(selEnd);
				}
			}
		} else {
			// index is changing, so wait until settled to check
			editor.pendingCount = 0;
			editor.pendingIndex = myIndex;
		}
	}
}
