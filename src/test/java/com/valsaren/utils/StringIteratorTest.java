/*
 * Reads a statement into tokens and checks the words, the numbers, the longest matching operator
 * and the line count.
 */
package com.valsaren.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The statement words that DatabaseCursor reads to classify SQL come from StringIterator. */
class StringIteratorTest {

	private static List<String> tokens(StringIterator it) {
		List<String> out = new ArrayList<>();
		while (it.hasNext())
			out.add(it.nextString());
		return out;
	}

	@Test
	void splitsStatementIntoWordsNumbersAndLongestOperators() {
		StringIterator it = new StringIterator("create or replace\nprocedure p1 (x<=-1.5e3)");
		Array ops = new Array();
		ops.addElement("<");
		ops.addElement("<=");
		// Both "<" and "<=" are given, so the result shows the longer one taking "<=" whole.
		it.setOperatorTokens(ops);
		assertEquals(List.of("create", "or", "replace", "procedure", "p1", "(", "x", "<=", "-1.5e3", ")"), tokens(it));
		assertEquals(2, it.getCurrentLine());
	}
}
