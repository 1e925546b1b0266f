/*
 * Drives an SQL editor pane and the tab manager around it through synthetic keystrokes, archived
 * actions and dialogs, then checks painting colours, find, insert mode, output trimming, file
 * saving and renaming, and connection switching. One shared editor and its script output are made
 * before all tests on an offline MySQL container and cleaned up after them, so tests that use them
 * set their text first. The key and type helpers deliver events straight to a component, and
 * answering runs a job on the event thread while a timer answers each dialog the job shows. Tests
 * that need files or several tabs get their own manager from openFiles, which leaves the shared
 * editor alone.
 */
package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.SampleDatabase;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.dialogs.FindReplaceDialog;
import com.valsaren.actions.dialogs.RenameDialog;
import com.valsaren.actions.dialogs.SqlHistoryDialog;
import com.valsaren.actions.editor.codeeditor.FindSelectedStringBackwardAction;
import com.valsaren.actions.editorgroupmanager.ExplainMultiSqlStatementAction;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.text.CodeViewFactory;
import com.valsaren.components.text.TokenAttributes;
import com.valsaren.utils.SwingUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An SQL editor tab on an offline MySQL connection, opened as File > New editor opens it (and switched to the sample MariaDB). */
class SqlEditorTest {

	/**
	 * Static so that the BeforeAll method can set it for every test.
	 */
	static CodeEditorPane editor;
	static TextArea output;

	@BeforeAll
	static void openEditor() throws Exception {
		SwingUtils.addTextComponentActions(); // as at start
		DataSourceContainer.loadAllSyntax(); // as the main frame does
		EditorOutputGroupManager manager = new EditorOutputGroupManager(true);
		manager.setTabbedPanel(new ClosableTabbedPane());
		// Creates the tab that getGroup then returns.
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
		// redispatchEvent hands the event to c itself, so the component needs no real focus and
		// its window need not be shown.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, new KeyEvent(c, id, 0, 0, code, ch));
	}

	/** Types on the event thread, where the caret follows the text. */
	static void type(JComponent c, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Each character is sent as KEY_TYPED with VK_UNDEFINED as its key code, which is how
			// typed-key events carry text.
			for (char ch : text.toCharArray())
				key(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
		});
	}

	/** The colours painted over the characters from p0 to p1 of one line. */
	static Set<Color> colours(CodeEditorPane editor, BufferedImage image, int p0, int p1) throws Exception {
		// Scans x from the left edge of p0 up to, but not including, the left edge of p1, over the
		// height of p0's line; this only holds when both positions are on the same line.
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
		// The pane is given a size before painting, because the paint covers only its area.
		editor.setSize(500, 60);
		BufferedImage image = new BufferedImage(500, 60, BufferedImage.TYPE_INT_RGB);
		for (int paint = 0; paint < 2; paint++) { // the first paint fits the line number margin
			Graphics g = image.getGraphics();
			editor.paint(g);
			g.dispose();
		}

		// Takes the expected colours from the editor's own syntax factory, so the test does not
		// depend on colour settings.
		CodeViewFactory syntax = (CodeViewFactory) editor.getEditorKit().getViewFactory();
		Color keyword = ((TokenAttributes) syntax.getTokens().get("select")).color;
		Color identifier = syntax.getDefaultAttributes().color;
		Color comment = syntax.getSingleLineCommentAttributes().color;
		// In "select name from t -- all names", select covers 0 to 6, name covers 7 to 11, and the
		// comment runs from 19 to the end at 31.
		Set<Color> select = colours(editor, image, 0, 6), name = colours(editor, image, 7, 11), note = colours(editor, image, 19, 31);
		// Background pixels fall inside every range too, so each check asks whether a colour is
		// present or absent, not for an exact set.
		assertTrue(select.contains(keyword) && !select.contains(identifier) && !select.contains(comment));
		assertTrue(name.contains(identifier) && !name.contains(keyword));
		assertTrue(note.contains(comment) && !note.contains(keyword));
	}

	@Test
	void editorSwitchedToAnotherConnectionTakesItsDatabase() throws Exception {
		VisualiserIdentification sample = SampleDatabase.connect();
		// A manager of its own, so switching its connection leaves the shared editor on the
		// offline one.
		EditorOutputGroupManager manager = new EditorOutputGroupManager(true);
		manager.setTabbedPanel(new ClosableTabbedPane());
		manager.newSqlEditorEditor(VisualiserIdentification.newVisualisation(new OffLineDataSourceContainer(1, "MySQL")));
		EditorOutputGroup group = manager.getGroup();
		group.getConnectionCombo().menuItemSelected(null, sample.getVisualiser().getDataSource()); // picked in the toolbar
		assertEquals(SampleDatabase.NAME, group.getCatalogConnectionMenu().getSelectedItem()); // what runs first: use <it>
		group.getEditor().cleanup();
		ComponentAction.setComponent(editor); // the other tests' editor, as a click on it would
	}

	@Test
	void theWordAtAStillCaretIsHighlightedOnTheEventThread() throws Exception {
		boolean[] highlighted = new boolean[2]; // highlighted, and on the event thread
		// The override records that highlight was called and whether on the event thread, then
		// keeps the normal behaviour.
		CodeEditorPane pane = new CodeEditorPane() {
			public void highlight(String word) {
				highlighted[1] = SwingUtilities.isEventDispatchThread();
				highlighted[0] = true;
				super.highlight(word);
			}
		};
		SwingUtilities.invokeAndWait(() -> {
			pane.setText("select name from t");
			// Caret at 9 sits inside name (7 to 11) and is then left still.
			pane.setCaretPosition(9);
		});
		// Waits up to 50 times 100 ms, five seconds.
		for (int i = 0; i < 50 && !highlighted[0]; i++)
			Thread.sleep(100);
		// Cleaned up before the assertions so the pane is released even when they fail.
		pane.cleanup();
		assertTrue(highlighted[0], "about two seconds on a word highlight it");
		assertTrue(highlighted[1], "the timer's task reads and changes the editor on the event thread");
	}

	@Test
	void insertKeyTogglesOverwrite() throws Exception {
		editor.setText("select 1");
		// With the caret before the 1, the first Insert switches to overwrite, so 2 replaces 1 and
		// gives "select 2".
		editor.setCaretPosition(7);
		key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		type(editor, "2");
		assertEquals("select 2", editor.getText());

		editor.setCaretPosition(7);
		// The second Insert switches back to inserting, so 3 goes in before the 2 and gives
		// "select 32".
		key(editor, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		type(editor, "3");
		assertEquals("select 32", editor.getText());
	}

	@Test
	void enterInTheFindDialogFindsEachMatchOnceFromTheStart() throws Exception {
		editor.setText("abc x abc");
		editor.setCaretPosition(0);
		FindReplaceDialog dialog = new FindReplaceDialog(editor, 1); // as Ctrl+F opens it
		SwingUtilities.invokeLater(dialog::showDialog); // modal
		for (int i = 0; i < 100 && !dialog.isShowing(); i++)
			Thread.sleep(50);
		// findField is private, so it is read through reflection.
		java.lang.reflect.Field findField = FindReplaceDialog.class.getDeclaredField("findField");
		findField.setAccessible(true);
		JComponent field = (JComponent) findField.get(dialog);
		type(field, "abc");
		int[] starts = new int[3];
		// Each Enter is sent as a press and then a typed key, as a keyboard sends it, and the
		// selection start is read after each one.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
				key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
				key(field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
			});
			starts[i] = editor.getSelectionStart();
		}
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
		// In "abc x abc" the matches start at 0 and 6; the third Enter wraps round to 0.
		assertArrayEquals(new int[] { 0, 6, 0 }, starts); // the last one wraps round to the start
	}

	@Test
	void shiftF3WrapsRoundToAMatchAtTheVeryEnd() throws Exception {
		editor.setText("x b x");
		editor.select(0, 1); // the first x, as a forward find leaves it
		ComponentAction.setComponent(editor);
		ActionArchive.getAction(FindSelectedStringBackwardAction.class).actionPerformed(null); // Shift+F3
		// In "x b x" the other x is at 4; searching backward from the one at 0 wraps round to it.
		assertEquals(4, editor.getSelectionStart());
	}

	@Test
	void outputKeepsItsNewest2000Lines() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// 2500 lines are appended in one task on the event thread.
			for (int i = 1; i <= 2500; i++)
				output.append("line " + i + "\n");
		});
		SwingUtilities.invokeAndWait(() -> {
		}); // the trims run after the inserts
		assertEquals(2000, output.getLineCount());
		assertTrue(output.getText().startsWith("line 502\n"));
	}

	/** A manager with an editor tab on each file, as File > Open makes them. */
	static EditorOutputGroupManager openFiles(Path... files) throws Exception {
		EditorOutputGroupManager manager = new EditorOutputGroupManager(false);
		manager.setTabbedPanel(new ClosableTabbedPane());
		for (Path f : files) {
			// Each file gets its own editor, loaded before the manager takes it.
			CodeEditorPane e = new ExecutableEditor();
			e.loadText(f.toFile());
			manager.newSqlEditorEditor(e, VisualiserIdentification.newVisualisation(new OffLineDataSourceContainer(1, "MySQL")));
		}
		return manager;
	}

	static Path file(Path dir, String name) throws Exception {
		// Every file holds "SELECT 1", which the save checks below expect after the edit line.
		return Files.writeString(dir.resolve(name), "SELECT 1");
	}

	/** Presses a dialog's Cancel, or closes the dialog if it has none. */
	static final Consumer<Window> CANCEL = w -> {
		// Looks for a button with the current look and feel's option-pane Cancel text, searching
		// nested containers; if there is none, the dialog is hidden instead.
		if (!press(w, UIManager.getString("OptionPane.cancelButtonText")))
			w.setVisible(false);
	};

	/** Runs the job on the event thread, giving each dialog it shows the answer; returns how many showed. */
	static int answering(Consumer<Window> answer, Runnable job) throws Exception {
		// The set makes sure each dialog is answered only once, although the timer fires every 100
		// ms while it shows; its size is the count returned.
		Set<Window> seen = new HashSet<>();
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && seen.add(w))
					SwingUtilities.invokeLater(() -> answer.accept(w));
		});
		timer.start();
		try {
			// A modal dialog opened by the job keeps dispatching events, so the timer still fires
			// while invokeAndWait waits.
			SwingUtilities.invokeAndWait(job);
		} finally {
			timer.stop();
		}
		return seen.size();
	}

	/**
	 * Depth-first search that clicks the first button with exactly this text and reports whether
	 * one was found.
	 */
	static boolean press(Container c, String text) {
		for (Component k : c.getComponents())
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				((AbstractButton) k).doClick();
				return true;
			} else if (k instanceof Container && press((Container) k, text))
				return true;
		return false;
	}

	@Test
	void closeAllAndSaveAllGoThroughEveryTabAndStopAtCancel(@TempDir Path dir) throws Exception {
		LoginDialog.setLastOfflineDataSource(new OffLineDataSourceContainer(1, "MySQL")); // for the default editor
		Path a = file(dir, "a.sql"), b = file(dir, "b.sql");
		EditorOutputGroupManager manager = openFiles(a, b, file(dir, "c.sql"), file(dir, "d.sql"), file(dir, "e.sql"));
		// Edits tabs 0 and 1, files a and b, and leaves the other three unchanged.
		for (int i = 0; i < 2; i++) {
			manager.setSelectedTab(i);
			manager.getGroup().getEditor().getDocument().insertString(0, "-- edited\n", null);
		}
		boolean[] closed = {true};
		// closeAll asks about the first unsaved tab; Cancel stops it there, so it returns false
		// and all five tabs stay.
		assertEquals(1, answering(CANCEL, () -> closed[0] = manager.closeAll()));
		assertFalse(closed[0]);
		assertEquals(5, manager.getTabCount());

		// Save all writes the edited files, asking for no name
		assertEquals(0, answering(CANCEL, () -> manager.saveAll(false)));
		assertEquals("-- edited\nSELECT 1", Files.readString(a));
		assertEquals("-- edited\nSELECT 1", Files.readString(b));

		// With nothing left unsaved no dialog shows, every file tab closes, and a single default
		// editor on the offline source from the first line of the test remains.
		assertEquals(0, answering(CANCEL, () -> closed[0] = manager.closeAll()));
		assertTrue(closed[0]);
		assertEquals(1, manager.getTabCount());
		assertNull(manager.getGroup().getEditor().getFile()); // the default editor
	}

	@Test
	void swapGoesToTheQueryResultWhileItsTabShows(@TempDir Path dir) throws Exception {
		EditorOutputGroupManager manager = openFiles(file(dir, "a.sql"));
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The tab panel is put in a shown frame, because only a showing component can take
				// the focus.
				frame.add(manager.tabPanel);
				frame.pack();
				frame.setVisible(true);
			});
			SwingUtilities.invokeAndWait(manager::focusTableTextArea);
			DataTable table = manager.getGroup().getTable();
			// The focus moves asynchronously, so this waits up to five seconds.
			for (int i = 0; i < 50 && !table.isFocusOwner(); i++)
				Thread.sleep(100);
			assertTrue(table.isFocusOwner());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void importAndExportLeaveTheEditorWithoutAFile(@TempDir Path dir) throws Exception {
		Path in = Files.writeString(dir.resolve("in.txt"), "from t"), out = dir.resolve("out.txt");
		editor.setText("SELECT * ");
		editor.setCaretPosition(9);
		editor.loadText(in.toFile(), false, false); // Import text
		// The imported text goes in at the caret, 9, after "SELECT * ".
		assertEquals("SELECT * from t", editor.getText());
		// Selecting 0 to 8 exports just "SELECT *".
		editor.select(0, 8);
		editor.saveText(out.toFile(), false); // Export text
		assertEquals("SELECT *", Files.readString(out));
		editor.loadText(in.toFile(), true, true); // Import text to clipboard
		assertEquals("from t", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertNull(editor.getFile());
		assertTrue(editor.isModified());
		assertEquals("Editor 1", editor.getEditorGroup().getName()); // the name its jobs show
	}

	@Test
	void renameRenamesTheEditorsFile(@TempDir Path dir) throws Exception {
		Path a = file(dir, "a.sql");
		CodeEditorPane e = openFiles(a).getGroup().getEditor();
		// The answer types the new name into the dialog's first TextField and presses OK;
		// constructing the dialog shows it, so the job does not return until it closes.
		answering(w -> {
			find(w, TextField.class).setText("b.sql");
			((RenameDialog) w).okAction();
		}, () -> new RenameDialog(e, null)); // as File > Rename does
		assertFalse(Files.exists(a));
		assertEquals(dir.resolve("b.sql").toFile(), e.getFile());
		assertEquals("SELECT 1", Files.readString(dir.resolve("b.sql")));
	}

	@Test
	void aFailedRenameLeavesTheEditorsFile(@TempDir Path dir) throws Exception {
		Path a = file(dir, "a.sql");
		CodeEditorPane e = openFiles(a).getGroup().getEditor();
		RenameDialog[] rename = { null };
		answering(w -> {
			if (w instanceof RenameDialog) {
				rename[0] = (RenameDialog) w;
				find(w, TextField.class).setText("nodir/b.sql"); // a folder that is not there
				rename[0].okAction();
			} else { // the error; then the rename dialog, left open, is cancelled
				w.setVisible(false);
				CANCEL.accept(rename[0]);
			}
		}, () -> new RenameDialog(e, null));
		assertTrue(Files.exists(a));
		assertEquals(a.toFile(), e.getFile());
	}

	/**
	 * Depth-first search that tests each component before its children and returns the first of
	 * the type, or null if there is none.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			T found = k instanceof Container ? find((Container) k, type) : null;
			if (found != null)
				return found;
		}
		return null;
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
			// The constructor has already shown the dialog, as asserted here.
			assertTrue(history.isShowing());
			history.pick("select 42");
			history.okAction();
			history.dispose();
		});
		// The chosen statement is inserted with a newline after it.
		assertEquals("select 42\n", editor.getText());
	}

	@Test
	void ctrlEExplainsTheStatementAtTheCursor() {
		// The editor's input map must bind Ctrl+E to the very action instance held in the archive.
		assertSame(ActionArchive.getAction(ExplainMultiSqlStatementAction.class),
				editor.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK)));
	}
}
