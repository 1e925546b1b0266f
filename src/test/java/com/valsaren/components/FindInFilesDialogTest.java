package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valsaren.components.findInFiles.FileContainer;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit > Find in files with a "modified after" date finds only the files changed since. */
class FindInFilesDialogTest {

	private static JTable firstTable(Component c) {
		if (c instanceof JTable)
			return (JTable) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JTable table = firstTable(child);
				if (table != null)
					return table;
			}
		return null;
	}

	/** Opens the dialog on the stored settings, presses Start and returns the names found. */
	private static List<String> find() throws Exception {
		FindInFilesDialog dialog = new FindInFilesDialog(null);
		dialog.okAction();
		Thread search = dialog.searchThread;
		if (search != null)
			search.join(10_000);
		JTable found = firstTable(dialog.searchTabs.getComponentAt(1));
		TreeSet<String> names = new TreeSet<>();
		for (int row = 0; row < found.getRowCount(); row++)
			names.add(((FileContainer) found.getValueAt(row, 0)).getName());
		dialog.dispose();
		return List.copyOf(names);
	}

	@Test
	void searchByDateKeepsOnlyTheNewerFile(@TempDir Path dir) throws Exception {
		long now = System.currentTimeMillis();
		Files.writeString(dir.resolve("old.sql"), "select 1").toFile().setLastModified(now - 3_600_000);
		Files.writeString(dir.resolve("new.sql"), "select 2").toFile().setLastModified(now);
		// the settings the dialog starts from; nothing is written to the user's file
		ApplicationProperties.setSavingUserProperties(false);
		try {
			ApplicationProperties.setUserProperty("find_in_files.directory", dir.toString());
			ApplicationProperties.setUserProperty("find_in_files.file_date_after", "");
			assertEquals(List.of("new.sql", "old.sql"), find()); // empty dates filter nothing

			ApplicationProperties.setUserProperty("find_in_files.file_date_after", String.valueOf(now - 60_000));
			assertEquals(List.of("new.sql"), find());
		} finally {
			ApplicationProperties.setSavingUserProperties(true);
		}
	}
}
