/*
 * Drives the create-table dialog through its real windows. Buttons are found by their text and
 * clicked on the event thread. Text fields and other members are reached by reflection on private
 * field names. The test thread polls window lists and table rows in 100 ms steps for about 10
 * seconds. Clicks are queued with invokeLater so that a modal column dialog can open without
 * blocking the test, and an empty invokeAndWait waits for queued work to finish before checks.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The create-table dialog, started as its main does, adds a column entered in ColumnDialog to its table, and none when it is
 * cancelled; edits the selected column in ColumnDialog filled with its values, leaving it as it was when cancelled; removes it;
 * adds and edits a column left without size and scale.
 * Its storage settings' max extents can be set unlimited and limited again, and Create confirms it.
 */
class CreateTableDialog2Test {

	/**
	 * Depth-first search that tests the component before its children and returns the first match,
	 * or null when nothing matches.
	 */
	private static Component find(Component c, Predicate<Component> p) {
		if (p.test(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, p);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Polls every showing window for an exact class name 100 times at 100 ms, about 10 seconds,
	 * and returns null on timeout.
	 */
	private static Window waitForWindow(String className) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getName().equals(className))
					return w;
			Thread.sleep(100);
		}
		return null;
	}

	private static void click(Window w, String label) {
		// With no button of that text, b is null and the method reference throws
		// NullPointerException at once.
		AbstractButton b = (AbstractButton) find(w, c -> c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()));
		SwingUtilities.invokeLater(b::doClick); // a modal dialog opened by the click must not block the test
	}

	private static Object get(Object o, String field) throws Exception {
		// getDeclaredField looks only in the object's own runtime class, so a field declared in a
		// superclass is not found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

	private static JTextField field(Object o, String field) throws Exception {
		return (JTextField) get(o, field);
	}

	private static void type(Window w, String field, String text) throws Exception {
		JTextField textField = field(w, field);
		// Set on the event thread and waited for, so the text is in place before the next step
		// reads or submits it.
		SwingUtilities.invokeAndWait(() -> textField.setText(text));
	}

	/** Presses a button of the column dialog and waits until the click that opened it has ended. */
	private static void answer(Window columnDialog, String label) throws Exception {
		click(columnDialog, label);
		// Waits up to about 10 seconds for the column dialog to hide.
		for (int i = 0; i < 100 && columnDialog.isShowing(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
		}); // the click that opened it ends after the column dialog closes
	}

	private static void select(Window dialog, JTable table, int row, String button) {
		// The selection and the click are both queued on the event thread, which runs them in
		// order, so the button acts on the selected row.
		SwingUtilities.invokeLater(() -> table.setRowSelectionInterval(row, row));
		click(dialog, button);
	}

	@Test
	void columnsAreAddedEditedAndRemoved() throws Exception {
		// Skipped on a headless run, where no window can show.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Class<?> start;
		try {
			// Loaded by name, so the test compiles without the class and is aborted rather than
			// failed when the class is absent.
			start = Class.forName("com.valsaren.CreateTableDialog2");
		} catch (ClassNotFoundException e) {
			Assumptions.abort("CreateTableDialog2 is not in the build yet");
			return;
		}
		// main is static, so it is invoked with a null target and the empty argument array passed
		// as a single Object.
		start.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		Window dialog = waitForWindow("com.valsaren.CreateTableDialog2");
		assertNotNull(dialog, "the create-table dialog shows");
		try {
			click(dialog, "Add Column");
			Window columnDialog = waitForWindow("com.valsaren.ColumnDialog");
			assertNotNull(columnDialog, "Add Column opens the column dialog");
			type(columnDialog, "columnNameField", "ID");
			type(columnDialog, "sizeField", "10");
			type(columnDialog, "scaleField", "0");
			click(columnDialog, "Create");

			JTable table = (JTable) find(dialog, c -> c instanceof JTable);
			// The Create click is queued, so the row appears only after the event thread has run
			// it.
			for (int i = 0; i < 100 && table.getRowCount() == 0; i++)
				Thread.sleep(100);
			assertEquals(1, table.getRowCount());
			assertEquals("ID", table.getValueAt(0, 0));
			// The size is compared by equals with Integer 10, so the model must hold an Integer,
			// not a String or a Long.
			assertEquals(10, table.getValueAt(0, 2));

			click(dialog, "Add Column");
			answer(waitForWindow("com.valsaren.ColumnDialog"), "Cancel");
			assertEquals(1, table.getRowCount(), "a cancelled column dialog adds nothing");

			select(dialog, table, 0, "Edit Column");
			Window edited = waitForWindow("com.valsaren.ColumnDialog");
			assertEquals("ID", field(edited, "columnNameField").getText(), "the column dialog shows the row's values");
			type(edited, "columnNameField", "CODE");
			answer(edited, "Create");
			assertEquals("CODE", table.getValueAt(0, 0));
			assertEquals(10, table.getValueAt(0, 2));

			click(dialog, "Add Column");
			Window second = waitForWindow("com.valsaren.ColumnDialog");
			type(second, "columnNameField", "NAME");
			type(second, "sizeField", "40");
			type(second, "scaleField", "0");
			answer(second, "Create");
			// After NAME is added as row 1, row 0 still holds CODE, and cancelling its edit must
			// leave that value.
			select(dialog, table, 0, "Edit Column");
			answer(waitForWindow("com.valsaren.ColumnDialog"), "Cancel");
			assertEquals("CODE", table.getValueAt(0, 0), "a cancelled edit leaves the row as it was");

			select(dialog, table, 0, "Remove Column");
			// An empty task run with invokeAndWait returns only after the queued selection and
			// click have run.
			SwingUtilities.invokeAndWait(() -> {
			});
			assertEquals(1, table.getRowCount());
			assertEquals("NAME", table.getValueAt(0, 0));

			click(dialog, "Add Column");
			Window dated = waitForWindow("com.valsaren.ColumnDialog");
			type(dated, "columnNameField", "CREATED");
			answer(dated, "Create");
			assertEquals(2, table.getRowCount(), "a column without size and scale is added");
			// Column 2 of the new row 1 holds null, and its edit dialog shows an empty size field.
			assertNull(table.getValueAt(1, 2));
			select(dialog, table, 1, "Edit Column");
			Window blank = waitForWindow("com.valsaren.ColumnDialog");
			assertNotNull(blank, "it opens for editing");
			assertEquals("", field(blank, "sizeField").getText());
			answer(blank, "Cancel");

			// parameterTable holds the storage panel, whose private fields are read the same way.
			Object storage = get(dialog, "parameterTable");
			AbstractButton limit = (AbstractButton) get(storage, "maxExtentsLimitButton");
			click(dialog, "Unlimited");
			SwingUtilities.invokeAndWait(() -> {
			});
			assertFalse(field(storage, "maxExtentsField").isEnabled());
			assertSame(storage, limit.getParent(), "the limit button is on the storage panel");
			// Run directly on the event thread and waited for, since this click opens no modal
			// dialog.
			SwingUtilities.invokeAndWait(limit::doClick);
			assertTrue(field(storage, "maxExtentsField").isEnabled());

			click(dialog, "Create");
			for (int i = 0; i < 100 && dialog.isShowing(); i++)
				Thread.sleep(100);
			// The reflected field comes back boxed as a Boolean, so it is compared with true by
			// equals.
			assertEquals(true, get(dialog, "confirmed"), "Create confirms the dialog");
		} finally {
			// Disposed even after a failed check, so no window is left showing for later tests.
			dialog.dispose();
		}
	}
}
