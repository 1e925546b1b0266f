package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaren.SampleDatabase;

import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.MySqlDBVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.UpdatableSqlTableModel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A result grid and the cursors behind it, over an H2 database seen through the MySQL visualiser (and the sample MariaDB). */
class ResultGridTest {

	private static VisualiserIdentification fruitShop;

	@BeforeAll
	static void openFruitShop() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("valsaren-home").toString());
		// The object cache is keyed by the login entry, which a data source set up here has not.
		DatabaseVisualiser.dontCacheObjects = true;
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:fruit;DB_CLOSE_DELAY=-1");
		try (Connection connection = h2.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("create table fruit (price decimal(5,2), picked date)");
			statement.execute("insert into fruit values (1.50, date '2020-03-04')");
		}
		DataSourceContainer source = new DataSourceContainer();
		source.setVisualiserClassName(MySqlDBVisualiser.class.getName());
		source.setHighlightFile("mysql.syntax");
		source.setDataSource(h2);
		fruitShop = VisualiserIdentification.newVisualisation(source);
	}

	/**
	 * Opens the grid's editor on the cell as JTable.editCellAt does (the grid's model does not
	 * offer its cells for editing itself), types the keys and presses return.
	 */
	private static void type(UpdatableDataTable table, int row, int column, String keys) {
		TableCellEditor editor = table.getCellEditor(row, column);
		Component component = table.prepareEditor(editor, row, column);
		table.setCellEditor(editor);
		table.setEditingRow(row);
		table.setEditingColumn(column);
		editor.addCellEditorListener(table);
		JTextField field = component instanceof DateTimeEditor ? ((DateTimeEditor) component).editField : (JTextField) component;
		if (component instanceof DateTimeEditor)
			field.setCaretPosition(field.getText().indexOf("2020"));
		else
			field.selectAll();
		// As the keyboard does: the field's key listeners first, then the text takes the character.
		for (char key : keys.toCharArray()) {
			KeyEvent press = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(key), key);
			for (KeyListener listener : field.getKeyListeners())
				listener.keyPressed(press);
			if (!press.isConsumed())
				field.replaceSelection(String.valueOf(key));
		}
		field.postActionEvent();
	}

	@Test
	void typedNumberAndDateAreStoredInTheGridModel() throws Exception {
		UpdatableDataTable table = new UpdatableDataTable(fruitShop);
		table.executeQuery("select price, picked from fruit", null, 0);

		// Typing happens on the event thread, where the caret follows the text.
		SwingUtilities.invokeAndWait(() -> {
			type(table, 0, 0, "12.25");
			type(table, 0, 1, "2021");
		});

		assertEquals("12.25", table.getModel().getValueAt(0, 0));
		assertEquals(Date.valueOf("2021-03-04"), table.getModel().getValueAt(0, 1));
		assertFalse(table.isEditing());
	}

	@Test
	void anEditedRowThatIsThenDeletedIsDeletedOnSave() throws Exception {
		try (Connection connection = SampleDatabase.jdbc(); Statement statement = connection.createStatement()) {
			statement.execute("create table crate (id int primary key, price decimal(5,2))");
			VisualiserIdentification shop = SampleDatabase.connect();
			try {
				statement.execute("insert into crate values (1, 1.50), (2, 2.00)");
				UpdatableDataTable table = new UpdatableDataTable(shop);
				table.executeQuery("select id, price from crate", null, 0);
				UpdatableSqlTableModel model = (UpdatableSqlTableModel) table.getModel();
				Timer timer = LoginDialogTest.closingErrorDialogs();
				try {
					SwingUtilities.invokeAndWait(() -> {
						type(table, 0, 1, "9");
						model.deleteRowAt(0);
						model.saveDataChanges();
					});
				} finally {
					timer.stop();
				}
				shop.getVisualiser().commit(); // Database > Commit
				assertFalse(model.isThereUnsavedChanges());
				ResultSet left = statement.executeQuery("select id from crate");
				assertTrue(left.next());
				assertEquals(2, left.getInt(1));
				assertFalse(left.next());
			} finally {
				shop.getVisualiser().rollback(); // what a failure left open would keep crate locked
				statement.execute("drop table crate");
			}
		}
	}

	@Test
	void mariaDbDateTimeShowsWithItsTimeAndZeroDateAsNull() throws Exception {
		UpdatableDataTable table = new UpdatableDataTable(SampleDatabase.connect());
		table.executeQuery("select timestamp '2024-03-05 14:25:36' as t, cast('0000-00-00 00:00:00' as datetime) as z", null, 0);
		JLabel shown = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(Timestamp.valueOf("2024-03-05 14:25:36")), shown.getText());
		assertNull(table.getModel().getValueAt(0, 1));
	}

	@Test
	void metadataReadWithoutItsSearchBindGivesNoRows() throws Exception {
		// Primary keys (16) of a table whose name was not given.
		DatabaseCursor cursor = new DatabaseCursor(fruitShop.getVisualiser()).getDatabaseMetaCursor(16, false, false, true, null, null, null);
		assertFalse(cursor.fetchNext());
		cursor.close();
	}
}
