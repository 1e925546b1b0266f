package com.valsaren.components.formatter;

import com.valsaren.utils.Array;
import com.valsaren.utils.ReadAheadStringIterator;
import com.valsaren.utils.StringIterator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Lays SQL out by the rules of the file named by formatFileName. Each token goes to the first
 * FormatRule whose process() takes it, else to FormatRule.getDefaultRule(). When
 * globalForceWrapAfterMaxLineLen is set, lines longer than maxLineLength are then wrapped by a
 * WordWrapper.
 * <p>
 * The rule file has one entry a line; blank lines and lines starting with '#' are skipped. Lines
 * before the first "rule NAME" line are global settings: ignoreCase, maxLineLength, tabSize and
 * the global* switches take a value; keywords, types, operators, lineWrapTokens,
 * stringSeparators, assignmentOperators and identifierExtras take a list; openBracket, comment
 * and quote take a start and an end (a comment without an end runs to the end of the line).
 * Every line after a "rule NAME" line goes to that rule's FormatRule.addData().
 */
public class Formatter {

	/** How many tokens the iterator reads ahead and keeps behind. */
	protected final static int AHEAD = 30;
	protected final static int BEHIND = 10;

	/** A file of this path, else a resource beside this class. */
	public static String formatFileName = null;
	/** The formatter whose rules are being read, handed to the rules by newInstance(). */
	protected static Formatter loading = null;

	protected boolean ignoreCase = true;
	protected boolean globalForceWrapAfterMaxLineLen = false;
	protected boolean globalSpaceAfterCommas = false;
	protected boolean globalSpaceBeforeCommas = false;
	protected boolean globalSpaceBeforeOpenBracket = false;
	protected boolean globalExcludeLineCommentsFromLineWrap = false;
	protected int maxLineLength = 80;
	protected int tabSize = 4;
	/** Tokens on the current output line, the one being processed included. */
	protected int tokensOnLine = 0;
	/** Type of the current token, see getTokenType(). */
	protected int tokenType = 0;
	/** Offset in the result where the current output line starts. */
	protected int lineStart = 0;
	protected String lastToken = null;
	/** The statement's first token, lower-cased, or null until a rule sets it. */
	protected String startToken = null;
	/** A new line is indented by the last of indents plus the last of tempIndents. */
	protected Array indents = new Array();
	protected Array tempIndents = new Array();
	protected Array formatRules = new Array();
	protected Array lineWrapTokens = new Array();
	protected Array operatorTokens = new Array();
	protected char[] identifierExtras = new char[0];
	/** Over the text being formatted. It is empty while the rule file is read. */
	protected ReadAheadStringIterator iterator = new ReadAheadStringIterator(AHEAD, BEHIND, "");
	protected HashMap keywordMap = new HashMap();
	protected HashMap typesMap = new HashMap();
	/** Start to end. A comment end of "" is the end of the line. */
	protected HashMap openBracketsMap = new HashMap();
	protected HashMap commentMap = new HashMap();
	protected HashMap quotesMap = new HashMap();
	protected HashMap stringSeparatorsMap = new HashMap();
	protected HashMap assignmentOperatorsMap = new HashMap();

	protected String initialIndent = "";
	protected FormatRule defaultRule = null;
	protected String tempOperator = null;
	protected FormatRule tempOperatorRule = null;

	/**
	 * A formatter with the rules of formatFileName. While one is being read, its rules get that
	 * same formatter.
	 */
	public static Formatter newInstance() {
		return (loading != null ? loading : new Formatter());
	}

	protected Formatter() {
		loading = this;
		try {
			load();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			loading = null;
		}
	}

	protected void load() throws IOException {
		File file = new File(formatFileName);
		InputStream in = (file.exists() ? new FileInputStream(file) : Formatter.class.getResourceAsStream(formatFileName));
		if (in == null)
			throw new FileNotFoundException(formatFileName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			FormatRule rule = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] words = line.split("\\s+");
				String key = words[0];
				if ("rule".equals(key)) {
					rule = new FormatRule();
					rule.setName(words[1]);
					formatRules.addElement(rule);
				} else if (rule != null) {
					rule.addData(line);
				} else if ("ignoreCase".equals(key)) {
					ignoreCase = Boolean.valueOf(words[1]).booleanValue();
				} else if ("maxLineLength".equals(key)) {
					maxLineLength = Integer.parseInt(words[1]);
				} else if ("tabSize".equals(key)) {
					tabSize = Integer.parseInt(words[1]);
				} else if ("globalForceWrapAfterMaxLineLen".equals(key)) {
					globalForceWrapAfterMaxLineLen = Boolean.valueOf(words[1]).booleanValue();
				} else if ("globalSpaceAfterCommas".equals(key)) {
					globalSpaceAfterCommas = Boolean.valueOf(words[1]).booleanValue();
				} else if ("globalSpaceBeforeCommas".equals(key)) {
					globalSpaceBeforeCommas = Boolean.valueOf(words[1]).booleanValue();
				} else if ("globalSpaceBeforeOpenBracket".equals(key)) {
					globalSpaceBeforeOpenBracket = Boolean.valueOf(words[1]).booleanValue();
				} else if ("globalExcludeLineCommentsFromLineWrap".equals(key)) {
					globalExcludeLineCommentsFromLineWrap = Boolean.valueOf(words[1]).booleanValue();
				} else if ("identifierExtras".equals(key)) {
					identifierExtras = line.substring(key.length()).replaceAll("\\s", "").toCharArray();
				} else if ("keywords".equals(key) || "types".equals(key) || "stringSeparators".equals(key) || "assignmentOperators".equals(key)) {
					HashMap map = ("keywords".equals(key) ? keywordMap : "types".equals(key) ? typesMap :
						"stringSeparators".equals(key) ? stringSeparatorsMap : assignmentOperatorsMap);
					for (int i = 1; i < words.length; i++)
						map.put(key(words[i]), words[i]);
				} else if ("openBracket".equals(key) || "comment".equals(key) || "quote".equals(key)) {
					HashMap map = ("openBracket".equals(key) ? openBracketsMap : "comment".equals(key) ? commentMap : quotesMap);
					map.put(key(words[1]), (words.length > 2 ? words[2] : ""));
				} else if ("operators".equals(key) || "lineWrapTokens".equals(key)) {
					for (int i = 1; i < words.length; i++)
						("operators".equals(key) ? operatorTokens : lineWrapTokens).addElement(words[i]);
				} else {
					throw new IOException(formatFileName + ": " + line);
				}
			}
		} finally {
			reader.close();
		}
		defaultRule = FormatRule.getDefaultRule();
	}

	/** The token as the maps hold it: lower-cased when case is ignored. */
	protected String key(String token) {
		return (ignoreCase && token != null ? token.toLowerCase() : token);
	}

	public static String getSpaces(int count) {
		StringBuffer spaces = new StringBuffer();
		for (int i = 0; i < count; i++)
			spaces.append(' ');
		return spaces.toString();
	}

	/**
	 * Formats the text from a fresh state, except the initial indent, which every line keeps.
	 */
	public String format(String text) {
		iterator = new ReadAheadStringIterator(AHEAD, BEHIND, text);
		iterator.setOperatorTokens(operatorTokens);
		iterator.setIdentifierExtras(identifierExtras);
		iterator.setIdentifierStartExtras(identifierExtras);
		// A blank line comes as a token of its own, type 4, so that it is kept.
		iterator.setReturnDoubleEndOfLine(true);
		tokensOnLine = 0;
		tokenType = 0;
		lastToken = null;
		startToken = null;
		tempOperator = null;
		tempOperatorRule = null;
		indents.removeAll();
		indents.addElement(initialIndent);
		tempIndents.removeAll();
		FormatRule.processingMap.clear();
		FormatRule.inCommaList = 0;
		StringBuffer result = new StringBuffer(text.length() * 2);
		result.append(initialIndent);
		lineStart = 0;
		while (hasNext(result))
			processTokenRule(result, nextString());
		int length = result.length();
		while (length > 0 && Character.isWhitespace(result.charAt(length - 1)))
			length--;
		result.setLength(length);
		if (!globalForceWrapAfterMaxLineLen)
			return result.toString();
		return new WordWrapper(this, new Array(result.toString().split("\n"))).ForceWrapLines(result.toString());
	}

	/**
	 * Every line of the next format() starts at least this far in.
	 */
	public void setInitialIndentOffset(int offset) {
		initialIndent = getSpaces(offset);
	}

	public int getIndentLength() {
		return getIndent().length();
	}

	protected String getIndent() {
		return (indents.length() > 0 ? (String)indents.getLastElement() : "") +
			(tempIndents.length() > 0 ? (String)tempIndents.getLastElement() : "");
	}

	/**
	 * A null string, which the rules pass when the text has ended, adds nothing.
	 */
	public void appendResult(StringBuffer result, String string) {
		if (string != null) {
			result.append(string);
			if (string.indexOf('\n') != -1)
				calculateCurrentLineStart(result);
		}
	}

	public void appendResult(StringBuffer result, char c) {
		result.append(c);
	}

	public void newLine(StringBuffer result) {
		newLine(result, false);
	}

	/**
	 * Ends the line and indents the next one. Unless evenIfEmpty is set, a line holding nothing
	 * but its indent is only indented again, so no blank line is made.
	 */
	public void newLine(StringBuffer result, boolean evenIfEmpty) {
		int length = result.length();
		while (length > lineStart && (result.charAt(length - 1) == ' ' || result.charAt(length - 1) == '\t'))
			length--;
		result.setLength(length);
		if (evenIfEmpty || length > lineStart) {
			result.append('\n');
			lineStart = result.length();
		}
		result.append(getIndent());
		tokensOnLine = 0;
	}

	/**
	 * Indents the current line again with the current indent, if nothing but spaces is on it yet.
	 */
	public void reapplyIndent(StringBuffer result) {
		calculateCurrentLineStart(result);
		int length = result.length();
		while (length > lineStart && (result.charAt(length - 1) == ' ' || result.charAt(length - 1) == '\t'))
			length--;
		if (length == lineStart) {
			result.setLength(length);
			result.append(getIndent());
		}
	}

	/** Each call indents further by this many spaces. */
	public void increaseIndent(int spaces) {
		indents.addElement((indents.length() > 0 ? (String)indents.getLastElement() : "") + getSpaces(spaces));
	}

	public void removeIndent() {
		indents.removeLast(1);
	}

	public void increaseTempIndent(int spaces) {
		tempIndents.addElement((tempIndents.length() > 0 ? (String)tempIndents.getLastElement() : "") + getSpaces(spaces));
	}

	public void increaseTempIndentToThisLevel(StringBuffer result) {
		increaseTempIndentToThisLevel(result, 0);
	}

	/**
	 * Adds a temp indent that starts new lines at the current column, plus adjust.
	 */
	public void increaseTempIndentToThisLevel(StringBuffer result, int adjust) {
		int indent = (indents.length() > 0 ? ((String)indents.getLastElement()).length() : 0);
		tempIndents.addElement(getSpaces(getCurrentIndentOffset(result) + adjust - indent));
	}

	public void removeTempIndent() {
		tempIndents.removeLast(1);
	}

	public void emptyTempIndents() {
		tempIndents.removeAll();
	}

	/** The column the result has reached on its current line. */
	public int getCurrentIndentOffset(StringBuffer result) {
		return result.length() - lineStart;
	}

	public void calculateCurrentLineStart(StringBuffer result) {
		lineStart = result.lastIndexOf("\n") + 1;
	}

	/**
	 * Starts a new line if the text would run past maxLineLength and it is not the line's first.
	 */
	public void checkForLineLengthExceeded(String text, StringBuffer result) {
		if (tokensOnLine > 1 && getCurrentIndentOffset(result) + text.length() > maxLineLength)
			newLine(result);
	}

	/**
	 * The next token starts a new statement: its first token will be the new startToken. The
	 * result is not changed.
	 */
	public void markStatementEnd(StringBuffer result) {
		startToken = null;
	}

	/**
	 * Ends the statement: the indents go back to the initial indent and a new line starts.
	 */
	public void endOfStmt(StringBuffer result) {
		indents.removeAll();
		indents.addElement(initialIndent);
		tempIndents.removeAll();
		markStatementEnd(result);
		newLine(result);
	}

	/**
	 * 1 a word (keyword, identifier or number), 2 quoted text, 3 any other symbol, 4 a blank line,
	 * 5 a comment, 0 nothing.
	 */
	public int getTokenType(String token) {
		if (token == null || token.length() == 0)
			return 0;
		char c = token.charAt(0);
		if (c == '\n' || c == '\r')
			return 4;
		if (startingKey(commentMap, token) != null)
			return 5;
		if (startingKey(quotesMap, token) != null)
			return 2;
		return (Character.isLetterOrDigit(c) || isSqlIdentifierStart(c) ? 1 : 3);
	}

	/** The key of the map that the token starts with, or null. */
	protected String startingKey(HashMap map, String token) {
		for (Iterator i = map.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			if (token.startsWith(key))
				return key;
		}
		return null;
	}

	public void setTokenType(String token) {
		tokenType = getTokenType(token);
	}

	/**
	 * From here on the text is read as one token and processed by the rule that
	 * defineTempOperatorFunctionality() names, e.g. a new statement delimiter.
	 */
	public void defineNewTempOperator(String operator) {
		if (tempOperator != null)
			iterator.removeOperatorToken(tempOperator);
		tempOperator = operator.trim();
		tempOperatorRule = null;
		iterator.addOperatorToken(tempOperator);
	}

	public void defineTempOperatorFunctionality(FormatRule rule) {
		tempOperatorRule = rule;
	}

	/**
	 * The offset just after the line's first assignment operator, or -1 if it has none.
	 */
	public int findAssignmentOperator(String line) {
		StringIterator i = new StringIterator(line);
		i.setIdentifierExtras(identifierExtras);
		i.setOperatorTokens(operatorTokens);
		while (i.hasNext()) {
			if (assignmentOperatorsMap.get(key(i.nextString())) != null)
				return i.getEndOffset();
		}
		return -1;
	}

	public boolean isSqlIdentifierStart(char c) {
		return (Character.isLetter(c) || new String(identifierExtras).indexOf(c) != -1);
	}

	public String nextString() {
		return iterator.nextString();
	}

	public String nextStringPlus(int offset) {
		return iterator.nextStringPlus(offset);
	}

	/**
	 * Moves to the next token, taking quoted text and comments whole. With a result, the space
	 * the two tokens need between them is written to it.
	 */
	public boolean hasNext(StringBuffer result) {
		String previous = (iterator.isReadAheadLoaded() ? iterator.nextString() : null);
		if (!iterator.hasNext())
			return false;
		String token = iterator.nextString();
		String end = (String)quotesMap.get(key(token));
		if (end != null) {
			// A doubled quote inside the text does not end it
			token = (end.length() == 1 ? iterator.getUntilNonEscaped(end.charAt(0), false) : iterator.getUntil(end));
		} else if ((end = (String)commentMap.get(key(token))) != null) {
			token = (end.length() == 0 ? iterator.getRemainingLineString() : iterator.getUntil(end));
		}
		if (previous != null)
			lastToken = previous;
		setTokenType(token);
		if (result != null && previous != null && result.length() > 0 &&
				!Character.isWhitespace(result.charAt(result.length() - 1)) && isSpaceBetween(previous, token))
			result.append(' ');
		return true;
	}

	protected boolean isSpaceBetween(String previous, String token) {
		if (",".equals(token))
			return globalSpaceBeforeCommas;
		if (",".equals(previous))
			return globalSpaceAfterCommas;
		if (openBracketsMap.get(previous) != null || openBracketsMap.containsValue(token))
			return false;
		if (openBracketsMap.get(token) != null)
			return (getTokenType(previous) != 1 || (globalSpaceBeforeOpenBracket && keywordMap.get(key(previous)) != null));
		// None around "." and "%" (t.col, v%TYPE), after "@" and ":" (@var, :bind), before ";"
		return !(".".equals(previous) || "%".equals(previous) || "@".equals(previous) || ":".equals(previous) ||
			".".equals(token) || "%".equals(token) || ";".equals(token));
	}

	public String hasNextAndString(StringBuffer result) {
		return (hasNext(result) ? nextString() : null);
	}

	public String getUntil(String end) {
		return iterator.getUntil(end);
	}

	public String getUntil(char end) {
		return iterator.getUntil(end);
	}

	/**
	 * Processes the tokens after the current one until the next is a terminator (either string or
	 * one in terminators) or a blank line, or the text ends. The terminator is not read.
	 */
	public void processTokensUntil(StringBuffer result, String terminator, String otherTerminator, HashMap terminators) {
		String next;
		while ((next = nextStringPlus(1)) != null && getTokenType(next) != 4 && !next.equalsIgnoreCase(terminator) &&
				!next.equalsIgnoreCase(otherTerminator) && terminators.get(key(next)) == null && hasNext(result))
			processTokenRule(result, nextString());
	}

	/**
	 * Gives the token to the first rule that takes it, else to the default rule. A blank line ends
	 * the statement and is kept; a comment to the end of the line ends the output line as well.
	 */
	public void processTokenRule(StringBuffer result, String token) {
		tokensOnLine++;
		setTokenType(token);
		if (tokenType == 4) {
			newLine(result);
			newLine(result, true);
			endOfStmt(result);
			return;
		}
		boolean lineComment = "".equals(commentMap.get(startingKey(commentMap, token)));
		boolean done = (tempOperatorRule != null && token.equals(tempOperator) && tempOperatorRule.justProcess(token, result));
		for (int i = 0; !done && i < formatRules.length(); i++)
			done = ((FormatRule)formatRules.getElement(i)).process(token, result);
		if (!done)
			defaultRule.process(token, result);
		if (lineComment)
			newLine(result);
	}
}
