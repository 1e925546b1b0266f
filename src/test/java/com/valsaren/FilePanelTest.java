package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The File tab runs an INSERT for each line of a delimited file, :1 and :2 being its columns. */
class FilePanelTest {

	@Test
	void insertsEachLineOfTheFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("people.csv");
		Files.writeString(file, "1,Ada\n2,Alan\n");
		try (Connection db = SampleDatabase.jdbc()) {
			db.createStatement().execute("drop table if exists file_panel_t");
			db.createStatement().execute("create table file_panel_t (id int, name varchar(20))");

			FilePanel panel = new FilePanel(SampleDatabase.connect());
			panel.inputFileField.setText(file.toString());
			panel.inputDelimiter.commaRadio.setSelected(true);
			panel.modifyRadio.doClick();
			panel.sqlEditor.setText("insert into file_panel_t values (:1, :2)");
			// run apart, so that an error dialog fails the checks below instead of blocking
			Thread run = new Thread(panel::execute);
			run.start();
			run.join(30_000);

			List<String> rows = new ArrayList<>();
			ResultSet rs = db.createStatement().executeQuery("select id, name from file_panel_t order by id");
			while (rs.next())
				rows.add(rs.getInt(1) + " " + rs.getString(2));
			assertEquals(List.of("1 Ada", "2 Alan"), rows);
			db.createStatement().execute("drop table file_panel_t");
		}
	}
}
