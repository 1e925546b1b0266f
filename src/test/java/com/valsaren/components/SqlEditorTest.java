package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.dialogs.SqlHistoryDialog;
import com.valsaren.actions.editorgroupmanager.ExplainMultiSqlStatementAction;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.text.CodeViewFactory;
import com.valsaren.components.text.TokenAttributes;
import com.valsaren.utils.SwingUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An SQL editor tab on an offline MySQL connection, opened as File > New editor opens it. */
class SqlEditorTest {

	static CodeEditorPane editor;
	static TextArea output;

	@BeforeAll
	static void openEditor() throws Exception {
		SwingUtils.addTextComponentActions(); // as at start
		DataSourceContainer.loadAllSyntax(); // as the main frame does
		EditorOutputGroupManager manager = new EditorOutputGroupManager(true);
		manager.setTabbedPanel(new ClosableTabbedPane());
		manager.newSqlEditorEditor(VisualiserIdentification.newVisualisation(new OffLineDataSourceContainer(1, "MySQL")));
		editor = manager.getGroup().getEditor();
		output = manager.getGroup().getScriptOutput();
	}

	@AfterAll
	static void closeEditor() {
		editor.cleanup();
	}

	/** Hands a key event to the component as if it had the focus. */
	static void key(JComponent c, int id, int code, char ch) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, new KeyEvent(c, id, 0, 0, code, ch));
	}

	/** Types on the event thread, where the caret follows the text. */
	static void type(JComponent c, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char ch : text.toCharArray())
				key(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
		});
	}

	/** The colours painted over the characters from p0 to p1 of one line. */
	static Set<Color> colours(CodeEditorPane editor, BufferedImage image, int p0, int p1) throws Exception {
		Rectangle from = editor.modelToView(p0), to = editor.modelToView(p1);
		Set<Color> found = new HashSet<>();
		for (int x = from.x; x < to.x; x++)
			for (int y = from.y; y < from.y + from.height; y++)
				found.add(new Color(image.getRGB(x, y)));
		return found;
	}

	@Test
	void typedKeywordsAreColouredApartFromIdentifiersAndComments() throws Exception {
		editor.setText("");
		type(editor, "select name from t -- all names");
		editor.setSize(500, 60);
		BufferedImage image = new BufferedImage(500, 60, BufferedImage.TYPE_INT_RGB);
		for (int paint = 0; paint < 2; paint++) { // the first paint fits the line number margin
			Graphics g = image.getGraphics();
			editor.paint(g);
			g.dispose();
		}

		CodeViewFactory syntax = (CodeViewFactory) editor.getEditorKit().getViewFactory();
		Color keyword = ((TokenAttributes) syntax.getTokens().get("select")).color;
		Color identifier = syntax.getDefaultAttributes().color;
		Color comment = syntax.getSingleLineCommentAttributes().color;
		Set<Color> select = colours(editor, image, 0, 6), name = colours(editor, image, 7, 11), note = colours(editor, image, 19, 31);
		assertTrue(select.contains(keyword) && !select.contains(identifier) && !select.contains(comment));
		assertTrue(name.contains(identifier) && !name.contains(keyword));
		assertTrue(note.contains(comment) && !note.contains(keyword));
	}

	@Test
	void insertKeyTogglesOverwrite() throws Exception {
		editor.setText("select 1");
		editor.setCaretPosition(7);
		key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		type(editor, "2");
		assertEquals("select 2", editor.getText());

		editor.setCaretPosition(7);
		key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		type(editor, "3");
		assertEquals("select 32", editor.getText());
	}

	@Test
	void outputKeepsItsNewest2000Lines() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 1; i <= 2500; i++)
				output.append("line " + i + "\n");
		});
		SwingUtilities.invokeAndWait(() -> {
		}); // the trims run after the inserts
		assertEquals(2000, output.getLineCount());
		assertTrue(output.getText().startsWith("line 502\n"));
	}

	@Test
	void historyDialogOpensAndInsertsTheStatementShown() throws Exception {
		editor.setText("");
		SwingUtilities.invokeAndWait(() -> {
			// Opened as the toolbar's SQL history button opens it, but not modal, so the test goes on.
			var history = new SqlHistoryDialog(editor.getVisualiserIdentification(), false, editor, 0) {
				void pick(String sql) { // as choosing a row of the list puts its statement on show
					sqlEditor.setText(sql);
				}
			};
			assertTrue(history.isShowing());
			history.pick("select 42");
			history.okAction();
			history.dispose();
		});
		assertEquals("select 42\n", editor.getText());
	}

	@Test
	void ctrlEExplainsTheStatementAtTheCursor() {
		assertSame(ActionArchive.getAction(ExplainMultiSqlStatementAction.class),
				editor.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK)));
	}
}
