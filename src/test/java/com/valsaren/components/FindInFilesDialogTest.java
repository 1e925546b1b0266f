package com.valsaren.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valsaren.components.findInFiles.FileContainer;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit > Find in files with a "modified after" date finds only the files changed since; a found file lists its own lines, whole. */
class FindInFilesDialogTest {

	/** The tables in c: the found files, then the found lines of the selected file. */
	private static List<JTable> tables(Component c, List<JTable> found) {
		if (c instanceof JTable)
			found.add((JTable) c);
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				tables(child, found);
		return found;
	}

	/** Opens the dialog on the stored settings, presses Start and returns the names found. */
	private static List<String> find() throws Exception {
		FindInFilesDialog dialog = new FindInFilesDialog(null);
		dialog.okAction();
		Thread search = dialog.searchThread;
		if (search != null)
			search.join(10_000);
		JTable found = tables(dialog.searchTabs.getComponentAt(1), new ArrayList<>()).get(0);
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

	@Test
	void selectingAFoundFileListsItsOwnLines(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("alpha.sql"), "select 1;\nselect 2;\nselect find_me;\n");
		Files.writeString(dir.resolve("beta.sql"), "select find_me first\n"); // inside the first line
		byte[] text = new byte[4000]; // the search reads through a buffer of 4000 bytes
		Arrays.fill(text, (byte) 'a');
		text[0] = (byte) 0xFF; // a Latin-1 letter, not the end of the file
		text[3999] = '\n'; // the line break at the buffer's edge counts once
		Files.write(dir.resolve("long.sql"), text);
		Files.write(dir.resolve("long.sql"), "select find_me;\n".getBytes(), StandardOpenOption.APPEND);
		ApplicationProperties.setSavingUserProperties(false);
		try {
			ApplicationProperties.setUserProperty("find_in_files.directory", dir.toString());
			ApplicationProperties.setUserProperty("find_in_files.file_date_after", "");
			ApplicationProperties.setUserProperty("find_in_files.file_content", "find_me");
			FindInFilesDialog dialog = new FindInFilesDialog(null);
			dialog.okAction();
			Thread search = dialog.searchThread;
			if (search != null)
				search.join(10_000);
			List<JTable> tables = tables(dialog.searchTabs.getComponentAt(1), new ArrayList<>());
			JTable files = tables.get(0), lines = tables.get(1);
			assertEquals(3, files.getRowCount());
			for (int row = 0; row < 3; row++) {
				int r = row;
				SwingUtilities.invokeAndWait(() -> files.setRowSelectionInterval(r, r)); // a click on the file
				String name = ((FileContainer) files.getValueAt(row, 0)).getName();
				assertEquals(name.equals("alpha.sql") ? 3 : name.equals("long.sql") ? 2 : 1, lines.getValueAt(0, 0), name);
				assertEquals(name.equals("beta.sql") ? "select find_me first" : "select find_me;", lines.getValueAt(0, 1).toString().trim(), name);
			}
			dialog.dispose();
		} finally {
			ApplicationProperties.setUserProperty("find_in_files.file_content", "");
			ApplicationProperties.setSavingUserProperties(true);
		}
	}
}
