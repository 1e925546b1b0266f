/*
 * Checks editor actions against a plain CodeEditorPane set as the shared ComponentAction
 * component. The archive returns one shared instance per class, and a menu item built from it
 * takes its name. Word move and word delete change the caret and text as traced, and reduce-indent
 * strips leading spaces on every selected line.
 */
package com.valsaren.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valsaren.actions.editor.DeleteToEndOfWordAction;
import com.valsaren.actions.editor.DeleteToStartOfWordAction;
import com.valsaren.actions.editor.codeeditor.GoToStartOfWordAction;
import com.valsaren.actions.editor.codeeditor.ShiftTabAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/** Ctrl+Left, Ctrl+Delete and Ctrl+Backspace in the SQL editor, through the shared actions of the archive. */
class WordActionsTest {

	@Test
	void wordMoveAndWordDeleteActOnTheEditor() {
		CodeEditorPane editor = new CodeEditorPane();
		editor.setText("select foo");
		ComponentAction.setComponent(editor);

		DefaultAction left = ActionArchive.getAction(GoToStartOfWordAction.class);
		assertSame(left, ActionArchive.getAction(GoToStartOfWordAction.class));
		JMenuItem item = new JMenu().add(left);
		assertEquals(left.getValue(DefaultAction.NAME), item.getText());

		editor.setCaretPosition(9); // between "fo" and "o"
		left.actionPerformed(new ActionEvent(editor, 0, null));
		assertEquals(7, editor.getCaretPosition());

		// From 8, just after "select f", deleting to the end of the word removes "oo".
		editor.setCaretPosition(8);
		ActionArchive.getAction(DeleteToEndOfWordAction.class).actionPerformed(new ActionEvent(editor, 0, null));
		assertEquals("select f", editor.getText());

		editor.setText("select col_01");
		// With the caret at 13, the end of "select col_01", the underscore and digits count as
		// part of the word, so all of col_01 goes.
		editor.setCaretPosition(13);
		ActionArchive.getAction(DeleteToStartOfWordAction.class).actionPerformed(new ActionEvent(editor, 0, null));
		assertEquals("select ", editor.getText()); // one word, as Ctrl+Left takes it
	}

	@Test
	void reduceIndentKeepsALineOfOneSpace() {
		ApplicationProperties.loadUserProperties(); // as the start does: a tab size of 2
		CodeEditorPane editor = new CodeEditorPane();
		// The lines are "x", one space, and "foo" with two spaces. With a tab size of 2, one step
		// removes both spaces before foo and the lone space, leaving that line empty but still
		// present.
		editor.setText("x\n \n  foo");
		editor.selectAll();
		ComponentAction.setComponent(editor);
		// The action is passed a null event and works on the shared component.
		new ShiftTabAction().actionPerformed(null); // Ctrl+Shift+I
		assertEquals("x\n\nfoo", editor.getText());
	}
}
