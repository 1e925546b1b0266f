package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valsaren.SampleDatabase;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;

import java.awt.Window;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SQL Editor > Save statement result: the choices made in the export dialog decide what is written. */
class LoadSaveDialogTest {

	/**
	 * Runs saveData; once its dialog shows, makes the choices and presses OK. Any other dialog (an
	 * error) is closed, so that a failed save ends in the assertions.
	 */
	private static void save(DatabaseVisualiser visualiser, Consumer<LoadSaveDialog> choices) {
		save(visualiser, "select id, name from customer where id < 3 order by id", "customer", choices);
	}

	private static void save(DatabaseVisualiser visualiser, String sql, String table, Consumer<LoadSaveDialog> choices) {
		boolean[] chosen = { false };
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof LoadSaveDialog && w.isShowing() && !chosen[0]) {
					chosen[0] = true;
					choices.accept((LoadSaveDialog) w);
					((LoadSaveDialog) w).okButton.doClick();
				} else if (w instanceof JDialog && !(w instanceof LoadSaveDialog) && w.isShowing())
					w.setVisible(false);
		});
		timer.start();
		try {
			DatabaseCursor.saveData(sql, null, visualiser, SampleDatabase.NAME, table);
		} finally {
			timer.stop();
		}
	}

	@Test
	void savesResultAsCsvWithHeaderAndAsInsertStatements(@TempDir Path dir) throws Exception {
		DatabaseVisualiser visualiser = SampleDatabase.connect().getVisualiser();
		Path csv = dir.resolve("customer.csv");
		save(visualiser, d -> {
			d.csvRadio.doClick();
			d.headerCheckBox.setSelected(true);
			d.filePathField.setText(csv.toString());
		});
		assertEquals("id,name\n1,Ada Lovelace\n2,Alan Turing\n", Files.readString(csv));

		// INSERT statements for the table the data came from, the dialog's first choice
		Path sql = dir.resolve("customer.sql");
		save(visualiser, d -> d.filePathField.setText(sql.toString()));
		assertEquals("INSERT INTO customer\n(id, name)\nVALUES(1, 'Ada Lovelace');\n"
				+ "INSERT INTO customer\n(id, name)\nVALUES(2, 'Alan Turing');\nCOMMIT;\n", Files.readString(sql));
	}

	@Test
	void savesResultAsUpdateStatementsWithEachValueUnderItsColumn() throws Exception {
		try (Connection jdbc = SampleDatabase.jdbc(); Statement statement = jdbc.createStatement()) {
			// A table of its own, the key first, as other databases on the server may hold a customer table.
			statement.execute("create table update_export_fruit (name varchar(10) primary key, price decimal(5,2), stock int)");
			DatabaseVisualiser visualiser = SampleDatabase.connect().getVisualiser();
			try {
				statement.execute("insert into update_export_fruit values ('apple', 2.50, 10)");
				DatabaseCursor cursor = new DatabaseCursor(visualiser);
				cursor.setSQL("select * from update_export_fruit");
				cursor.executeQuery(); // as saveData runs it before the save
				StringWriter out = new StringWriter();
				cursor.saveAsUpdateStatements(out, null, "update_export_fruit");
				assertEquals("UPDATE update_export_fruit\nSET price = 2.50, stock = 10\nWHERE name = 'apple';\nCOMMIT;\n", out.toString());
				cursor.close();
			} finally {
				visualiser.rollback(); // ends the program's read, which holds the table
				statement.execute("drop table update_export_fruit");
			}
		}
	}

	@Test
	void savesUpdateStatementsSkippingUnsavableColumnsAndMatchingEveryColumnWithoutKey(@TempDir Path dir) throws Exception {
		try (Connection jdbc = SampleDatabase.jdbc(); Statement statement = jdbc.createStatement()) {
			statement.execute("create table update_export_item (id int primary key, pic blob, name varchar(10), price int)");
			statement.execute("create table update_export_log (n int, label varchar(10), amount int)");
			DatabaseVisualiser visualiser = SampleDatabase.connect().getVisualiser();
			try {
				// more rows than columns, so that nothing is read by row number
				for (int id = 1; id <= 5; id++)
					statement.execute("insert into update_export_item values (" + id + ", 'x', 'n" + id + "', " + id * 10 + ")");
				statement.execute("insert into update_export_log values (1, 'x ray', 7)");
				Path sql = dir.resolve("update.sql");
				save(visualiser, "select id, pic, name, price from update_export_item where id > 3 order by id", "update_export_item", d -> {
					d.updateRadio.doClick();
					d.filePathField.setText(sql.toString());
				});
				assertEquals("UPDATE update_export_item\nSET name = 'n4', price = 40\nWHERE id = 4;\n"
						+ "UPDATE update_export_item\nSET name = 'n5', price = 50\nWHERE id = 5;\nCOMMIT;\n", Files.readString(sql));
				// the key as the result's last column
				save(visualiser, "select name, price, id from update_export_item where id = 5", "update_export_item", d -> {
					d.updateRadio.doClick();
					d.filePathField.setText(sql.toString());
				});
				assertEquals("UPDATE update_export_item\nSET name = 'n5', price = 50\nWHERE id = 5;\nCOMMIT;\n", Files.readString(sql));
				save(visualiser, "select * from update_export_log", "update_export_log", d -> {
					d.updateRadio.doClick();
					d.filePathField.setText(sql.toString());
				});
				assertEquals("UPDATE update_export_log\nSET n = 1, label = 'x ray', amount = 7\nWHERE n = 1 AND label = 'x ray' AND amount = 7;\nCOMMIT;\n", Files.readString(sql));
			} finally {
				visualiser.rollback();
				statement.execute("drop table update_export_item, update_export_log");
			}
		}
	}
}
