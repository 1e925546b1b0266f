package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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

/** The create-table dialog, started as its main does, adds a column entered in ColumnDialog to its table, and none when it is cancelled. */
class CreateTableDialog2Test {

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
		AbstractButton b = (AbstractButton) find(w, c -> c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()));
		SwingUtilities.invokeLater(b::doClick); // a modal dialog opened by the click must not block the test
	}

	private static void type(Window w, String field, String text) throws Exception {
		java.lang.reflect.Field f = w.getClass().getDeclaredField(field);
		f.setAccessible(true);
		JTextField textField = (JTextField) f.get(w);
		SwingUtilities.invokeAndWait(() -> textField.setText(text));
	}

	@Test
	void addColumnPutsTheColumnInTheTable() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		Class<?> start;
		try {
			start = Class.forName("com.valsaren.CreateTableDialog2");
		} catch (ClassNotFoundException e) {
			Assumptions.abort("CreateTableDialog2 is not in the build yet");
			return;
		}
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
			for (int i = 0; i < 100 && table.getRowCount() == 0; i++)
				Thread.sleep(100);
			assertEquals(1, table.getRowCount());
			assertEquals("ID", table.getValueAt(0, 0));
			assertEquals(10, table.getValueAt(0, 2));

			click(dialog, "Add Column");
			Window cancelled = waitForWindow("com.valsaren.ColumnDialog");
			click(cancelled, "Cancel");
			for (int i = 0; i < 100 && cancelled.isShowing(); i++)
				Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
			}); // the Add Column click ends after the column dialog closes
			assertEquals(1, table.getRowCount(), "a cancelled column dialog adds nothing");
		} finally {
			dialog.dispose();
		}
	}
}
