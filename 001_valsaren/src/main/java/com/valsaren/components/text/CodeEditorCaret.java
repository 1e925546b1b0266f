package com.valsaren.components.text;

import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.editor.codeeditor.SelectLineAction;
import com.valsaren.actions.editor.codeeditor.SelectWordAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The caret of the code editor: a double click selects the word and a triple click the line, as
 * the editor's own select actions see them; a middle click pastes the system selection.
 */
public class CodeEditorCaret extends OverwriteCaret {

	public void mouseClicked(MouseEvent e) {
		int nClicks = e.getClickCount();
		if (!e.isConsumed() && SwingUtilities.isLeftMouseButton(e) && (nClicks == 2 || nClicks == 3)) {
			if (nClicks == 2) {
				positionCaret(e);
			}
			ActionArchive.getAction(nClicks == 2 ? SelectWordAction.class : SelectLineAction.class).actionPerformed(
				new ActionEvent(getComponent(), ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiers()));
		} else {
			// a single click, and the middle-click paste of the system selection
			super.mouseClicked(e);
		}
	}
}
