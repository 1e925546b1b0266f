/*
 * Checks that texts are looked up in a message bundle. Two table models' column names and a
 * missing key give fixed results, and every literal key passed to Messages.getString in the 001
 * sources resolves to a text.
 */
package com.valsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valsaren.components.table.ActiveProcessTableModel;
import com.valsaren.components.table.ObjectTableModel;
import com.valsaren.utils.Array;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Part 001's texts come from com/valsaren/messages.properties through Messages. */
class MessagesTest {

	@Test
	void labelsComeFromTheBundleAndAnUnknownKeyIsMarked() {
		// the Jobs tab's column header, and a fragment joined with a number
		assertEquals("Description", new ActiveProcessTableModel(null, new ArrayList()).getColumnName(1));
		assertEquals("Column 3", new ObjectTableModel(null, new Array(), false).getColumnName(2));
		// A key without a text comes back wrapped in exclamation marks; the second test uses this
		// form to spot missing keys.
		assertEquals("!MainFrame.NoSuchKey!", Messages.getString("MainFrame.NoSuchKey"));
	}

	@Test
	void everyKeyUsedInTheSourcesHasAText() throws IOException {
		// calls may be split over lines: Messages\n.getString(\n"key")
		Pattern call = Pattern.compile("Messages\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]+)\"");
		TreeSet<String> keys = new TreeSet<>();
		// The path is relative to the working directory, so the test must run from the folder that
		// holds 001_valsaren.
		try (Stream<Path> files = Files.walk(Paths.get("001_valsaren/src/main/java"))) {
			for (Path p : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
				// ISO-8859-1 maps every byte to a char, so no source file fails to read whatever
				// its encoding.
				Matcher m = call.matcher(Files.readString(p, StandardCharsets.ISO_8859_1));
				while (m.find())
					keys.add(m.group(1));
			}
		}
		// Guards against a wrong path or pattern letting the missing-key check pass with nothing
		// checked.
		assertFalse(keys.isEmpty());
		List<String> missing = new ArrayList<>();
		for (String key : keys)
			if (Messages.getString(key).equals('!' + key + '!'))
				missing.add(key);
		assertEquals(List.of(), missing);
	}
}
