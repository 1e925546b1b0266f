package com.valsaren.components.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** The formatter with the rule files the login settings name (Connection_Format_File_1 and _2). */
class FormatterTest {

	static String format(String ruleFile, String sql) {
		Formatter.formatFileName = ruleFile;
		return Formatter.newInstance().format(sql);
	}

	@Test
	void aLinePastMaxLineLengthIsWrapped() {
		assertEquals("select aaaaaaaaaa, bbbbbbbbbbbbb, cccccccccccccc, dddddddddddddd, eeeeeeeeeeeee,\n"
			+ "       ffffffffffffff, gggggggggggg\n"
			+ "from t\n",
			format("mysql.format", "select aaaaaaaaaa, bbbbbbbbbbbbb, cccccccccccccc, dddddddddddddd, eeeeeeeeeeeee, ffffffffffffff, gggggggggggg from t"));
	}

	@Test
	void commentsQuotesAndBlankLinesKeepTheirMeaning() {
		// a line comment ends its line; a doubled quote stays inside its text; a blank line still
		// parts the statements that are run one at a time
		for (String ruleFile : new String[] {"mysql.format", "oracle.format"})
			assertEquals("select a -- the a\n       , 'it''s'\nfrom t\n\nselect 2\nfrom dual\n",
				format(ruleFile, "select a -- the a\n, 'it''s' from t\n\nselect 2 from dual"));
	}

	@Test
	void unfinishedSqlIsStillLaidOut() {
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertEquals("select a,\nfrom t\n", format("mysql.format", "select a, from t"));
			assertEquals("select max(a\n", format("mysql.format", "select max(a"));
		});
	}

	@Test
	void theFirstWordOfATwoWordRuleEndingTheSqlIsLaidOut() {
		assertEquals("select a\nfrom t\nwhere b = start\n", format("oracle.format", "select a from t where b = start"));
	}
}
