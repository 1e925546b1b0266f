/*
 * Builds one main frame on an offline MySQL data source for the whole class and takes the editor
 * of its current group as the shared action component. Each case sets text and a selection, runs
 * FormatSqlAction on the event thread and compares the editor's whole text. Saving user properties
 * is turned off while the frame exists and turned back on after it is disposed.
 */
package com.valsaren.actions.editor.codeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.valsaren.MainFrame;
import com.valsaren.actions.ComponentAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.OffLineDataSourceContainer;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Edit > Format in the SQL editor of a MySQL (offline) connection, by its mysql.format rules. Needs a display. */
class FormatSqlActionTest {

	static MainFrame frame;
	static CodeEditorPane editor;

	@BeforeAll
	static void openEditor() throws Exception {
		// Keeps settings touched while the frame is open out of the user's file.
		ApplicationProperties.setSavingUserProperties(false);
		SwingUtilities.invokeAndWait(() -> {
			new OffLineDataSourceContainer(1, "MySQL");
			frame = new MainFrame(new Array());
			editor = EditorOutputGroupManager.getManagerInstance().getGroup().getEditor();
			ComponentAction.setComponent(editor);
		});
	}

	@AfterAll
	static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		ApplicationProperties.setSavingUserProperties(true);
	}

	/**
	 * Setting the text, selecting, formatting and reading back run as one event-thread task, so
	 * the action sees exactly this selection; with equal start and end nothing is selected and the
	 * whole text is formatted.
	 */
	static String format(String text, int selectionStart, int selectionEnd) throws Exception {
		String[] result = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			editor.setText(text);
			editor.select(selectionStart, selectionEnd);
			new FormatSqlAction().actionPerformed(null);
			result[0] = editor.getText();
		});
		return result[0];
	}

	@Test
	void clausesStartTheirOwnLines() throws Exception {
		assertEquals("select a, b\nfrom t\nwhere x = 1\n  and y = 2\norder by a\n",
			format("select a,b from t where x=1 and y=2 order by a\n", 0, 0));
	}

	@Test
	void aBackslashEscapedQuoteStaysInsideItsText() throws Exception {
		assertEquals("select 'it\\'s' a\nfrom t\n", format("select 'it\\'s' a from t\n", 0, 0));
	}

	@Test
	void onlyTheSelectionIsFormatted() throws Exception {
		String before = "select  *  from u;\n\n";
		String after = "\n\nselect  1  from  v\n";
		// before is 20 characters long, so the selection 20 to 35 covers exactly "select a from t"
		// (15 characters); the text around it keeps its double spaces.
		assertEquals(before + "select a\nfrom t" + after,
			format(before + "select a from t" + after, before.length(), before.length() + 15));
	}

	@Test
	void aSelectionAfterAOneCharacterFirstLineIsFormatted() {
		// The selection 2 to 17 covers "select b from t" after the one-character line "a"; the
		// preemptive timeout fails the case after 10 seconds instead of letting a hang block the
		// run.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () ->
			assertEquals("a\nselect b\nfrom t", format("a\nselect b from t", 2, 17)));
	}
}
