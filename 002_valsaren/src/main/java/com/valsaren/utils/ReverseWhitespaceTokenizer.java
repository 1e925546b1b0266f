/*
 * Walks the same whitespace-separated tokens as WhitespaceTokenizer, but from the end of the input
 * back to the start, reusing the parent's chars, bounds and line counter. The constructor sets the
 * counter to the total number of lines and places tokenStart past the last char. Each hasNext
 * steps left and lowers the counter whenever it crosses a newline, so countTokens still gives the
 * current token's line, counting from 1. The inherited next and skipUntilToken call these
 * overrides, so they too move backwards.
 */
package com.valsaren.utils;

import org.apache.log4j.Logger;

public class ReverseWhitespaceTokenizer extends WhitespaceTokenizer {
	private Logger log2;
    static Class cachedClass2;
	private static String debugPrefix2 = "";
	private static String debugSeparatorOne2 = "";
	private static String debugSeparatorTwo2 = "";
	static {
		debugPrefix2 = decode(debugPrefix2);
		debugSeparatorOne2 = decode(debugSeparatorOne2);
		debugSeparatorTwo2 = decode(debugSeparatorTwo2);
	}

	public ReverseWhitespaceTokenizer(String input) {
		super(input);
        Class clazz = cachedClass2;
        if (clazz == null) {
            try {
                clazz = Class.forName("");
            } catch(ClassNotFoundException e2) {
                throw new NoClassDefFoundError(e2.getMessage());
            }
            cachedClass2 = clazz;
        }
        log2 = Logger.getLogger(clazz);
		// Adds one for every newline to the parent's starting value of 1; for example, "a",
		// newline, "b", newline, "c" gives 3.
		for (int i = chars.length - 1; i >= 0; i--) {
			if (chars[i] == newlineChar) { tokenCount++; }
		}
		tokenStart = inputLength;
	}

	/**
	 * Example for "ab cd": the first call steps from 5 to 4, sets tokenEnd to 5 and stops at the
	 * space, giving tokenStart 3 and "cd". The second call gives 0 to 2, "ab". The third leaves
	 * tokenEnd at 0 and returns false.
	 */
	public boolean hasNext() {
		tokenStart--;
		while (tokenStart >= 0 && Character.isWhitespace(chars[tokenStart])) {
			tokenStart--;
			if (chars[tokenStart + 1] == newlineChar) { tokenCount--; }
		}
		tokenEnd = tokenStart + 1;
		while (tokenStart >= 0 && !Character.isWhitespace(chars[tokenStart])) { tokenStart--; }
		tokenStart++;
        if (log2.isDebugEnabled()) {
            log2.debug(new StringBuffer(debugPrefix2).append(tokenStart).append(debugSeparatorOne2).append(tokenEnd).append(debugSeparatorTwo2).append(tokenCount).toString());
        }
		return (tokenEnd != 0);
	}

	public String nextToken() {
        if (log2.isDebugEnabled()) {
            log2.debug((tokenEnd == inputLength) ? null : new String(chars, tokenStart, (tokenEnd - tokenStart)));
        }
		return (tokenStart < 0) ? null : new String(chars, tokenStart, (tokenEnd - tokenStart));
	}

	private static String decode(String source) { // Super-simple encoding
		char[] s = source.toCharArray();
		for (int i = 0; i < s.length; i++) { s[i] ^= 0xc653; }
		return new String(s);
	}
}
