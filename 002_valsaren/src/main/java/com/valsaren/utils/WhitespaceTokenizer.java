/*
 * Iterates over the whitespace-separated tokens of a string while tracking which line the current
 * token is on. hasNext does the work: it skips whitespace after the previous token, counting each
 * newline character it passes, then marks the next token's bounds in tokenStart and tokenEnd.
 * nextToken and next only read those bounds, so hasNext must be called once before each nextToken,
 * and calling it twice skips a token.
 */
package com.valsaren.utils;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class WhitespaceTokenizer implements Iterator {
	private Logger log;
	protected char[] chars;
	protected int tokenStart;
	protected int tokenEnd;
	protected int inputLength;
	protected int tokenCount;
	protected char newlineChar;
    static Class cachedClass;
	private static String debugPrefix = "";
	private static String debugSeparatorOne = "";
	private static String debugSeparatorTwo = "";
	static {
		debugPrefix = decode(debugPrefix);
		debugSeparatorOne = decode(debugSeparatorOne);
		debugSeparatorTwo = decode(debugSeparatorTwo);
	}

	public WhitespaceTokenizer(String input) {
        Class clazz = cachedClass;
        if (clazz == null) {
            try {
                clazz = Class.forName("");
            } catch(ClassNotFoundException e37) {
                throw new NoClassDefFoundError(e37.getMessage());
            }
            cachedClass = clazz;
        }
        log = Logger.getLogger(clazz);
		chars = null;
		tokenStart = 0;
		tokenEnd = 0;
		inputLength = 0;
		tokenCount = 0;
		newlineChar = 0;

		chars = input.toCharArray();
		inputLength = input.length();
		// Input containing any '\n' counts lines on '\n', so a '\r' '\n' pair counts once;
		// otherwise '\r' is the line separator.
		if (input.indexOf('\n') != -1) { newlineChar = '\n'; }
		else { newlineChar = '\r'; }
		// Line number of the current token, starting at 1; countTokens returns it.
		tokenCount = 1;
	}

	public boolean hasNext() {
		tokenStart = tokenEnd;
		while (tokenStart < inputLength && Character.isWhitespace(chars[tokenStart])) {
			tokenStart++;
			if (chars[tokenStart - 1] == newlineChar) { tokenCount++; }
		}
		tokenEnd = tokenStart;
		while (tokenEnd < inputLength && !Character.isWhitespace(chars[tokenEnd])) { tokenEnd++; }
        if (log.isDebugEnabled()) {
            log.debug(new StringBuffer(debugPrefix).append(tokenStart).append(debugSeparatorOne).append(tokenEnd).append(debugSeparatorTwo).append(tokenCount).toString());
        }
		return tokenStart != inputLength;
	}

	public Object next() {
		return nextToken();
	}

	public String nextToken() {
        if (log.isDebugEnabled()) {
			log.debug((tokenStart == inputLength) ? null : new String(chars, tokenStart, (tokenEnd - tokenStart)));
        }
		// Returns null once hasNext has reached the end of the input.
		return (tokenStart == inputLength) ? null : new String(chars, tokenStart, (tokenEnd - tokenStart));
	}

	/**
	 * Matches case-insensitively and checks the current token before advancing. On return, the
	 * current token is the first match, or the input is used up and nextToken gives null.
	 */
	public void skipUntilToken(String[] t) {
		String token = nextToken();
		boolean found = false;
		for (int i = 0; !found && i < t.length; i++) {
			if (t[i].equalsIgnoreCase(token)) { found = true; }
		}
		while (!found && hasNext()) {
			token = nextToken();
			for (int i = 0; i < t.length; i++) {
				if (t[i].equalsIgnoreCase(token)) { found = true; }
			}
		}
	}

	public int countTokens() {
		return tokenCount;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	private static String decode(String source) { // Super-simple encoding
		char[] s = source.toCharArray();
		for (int i = 0; i < s.length; i++) { s[i] ^= 0x15fd; }
		return new String(s);
	}
}
