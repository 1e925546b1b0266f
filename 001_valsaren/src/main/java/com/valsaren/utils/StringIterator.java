/*
 * Splits a character range into tokens for a parser. hasNext skips whitespace, counts line breaks
 * and sets the next token's bounds in startOffset and endOffset; next and nextString return that
 * slice without moving, so hasNext must come before each read. The getUntil methods widen the
 * current token from its start up to a terminator, so a caller reads an opening token and then
 * pulls in the rest.
 */
package com.valsaren.utils;

import java.util.Iterator;

public class StringIterator implements Iterator {
	protected char[] searchString = null;
	protected int startOffset = 0;
	protected int endOffset = 0;
	protected int stringLength = 0;
	protected int line = 0;
	/**
	 * The character counted for line numbers. The String constructor picks '\n' if the text has
	 * one, else '\r'. The array constructor takes the first '\n' or '\r' in range, or 0 if there
	 * is none.
	 */
	protected char cr_lf = 0;
	protected Array operatorTokens = new Array();
	protected String dynamicOperator = null;
	protected boolean returnDoubleEndOfLine = false;
	protected boolean tokenAfterCR = false;
	protected char identifierExtras[] = new char[0];
	protected char identifierStartExtras[] = new char[0];
	
	/**
	 * Scanning starts at startOffset and ends at endOffset, which is stored as stringLength; line
	 * starts at 0 here and at 1 in the String constructor.
	 */
	public StringIterator(char[] searchString, int startOffset, int endOffset) {
		this.searchString = searchString;
		this.startOffset = startOffset;
		this.endOffset = startOffset;
		this.stringLength = endOffset;
		this.cr_lf = 0;
		for (int i = startOffset; cr_lf == 0 && i < endOffset; i++) {
			if (searchString[i] == '\n' || searchString[i] == '\r')
				cr_lf = searchString[i];
		}
	}
	
	public StringIterator(String searchString) {
		this.searchString = (searchString == null || searchString.length() == 0 ? new char[0] : searchString.toCharArray());
		this.stringLength = this.searchString.length;
		if (searchString != null && searchString.indexOf('\n') != -1)
			cr_lf = '\n';
		else
			cr_lf = '\r';
		this.line = 1;
	}
	
	public boolean hasNext() {
		tokenAfterCR = false;
		startOffset = endOffset;
		int crs = 0;
		while (startOffset < stringLength && Character.isWhitespace(searchString[startOffset])) {
			startOffset++;
			// Only cr_lf advances line, so "\r\n" pairs count once. With returnDoubleEndOfLine,
			// the second break in one gap becomes its own token: for "a\n\nb" the token after "a"
			// is the second "\n", and the next call resumes at "b".
			if (searchString[startOffset-1] == cr_lf) {
				line++;
				crs++;
				tokenAfterCR = true;
				// an empty line is returned as a token of its own
				if (returnDoubleEndOfLine && crs > 1) {
					startOffset--;
					this.endOffset = (startOffset+1);
					return true;
				}
			}
		}

		endOffset = startOffset;
		if (startOffset < stringLength) {
			// A number may have a leading sign, a dot before a digit and an E between digits, so
			// "-3.5e2" is one token. "1-2" gives "1" and then "-2", because a sign counts only at
			// the start.
			if (isPartOfNumber(true)) {
				endOffset++;
				while (isPartOfNumber(false))
					endOffset++;
			}
			else if (endOffset < stringLength && isIdentifierStart(searchString[endOffset])) {
				// The run grows while each character has the same identifier-part status as the
				// one before it, so "ab+c" yields "ab". The second character is also taken if it
				// is a part and follows a start character.
				while (endOffset < stringLength && 
					!Character.isWhitespace(searchString[endOffset]) && (
					endOffset == startOffset || 
					(endOffset-1 == startOffset &&
					isIdentifierStart(searchString[startOffset]) &&
					isIdentifierPart(searchString[endOffset])) ||
					isIdentifierPart(searchString[endOffset]) == isIdentifierPart(searchString[endOffset-1])
					
					))
					endOffset++;
			}
			else {
				int remainingChars = stringLength - startOffset;
				boolean found = false;
				// The dynamic operator is tried first. The list is sorted longest first, so with
				// "=" and "==" registered, "==" wins; with no match the token is one character.
				if (dynamicOperator != null && dynamicOperator.length() <= remainingChars && 
					dynamicOperator.equals(new String(searchString, startOffset, dynamicOperator.length()))) {
					found = true;
					endOffset = startOffset + dynamicOperator.length();
				}
				else {
					for (int i = 0; !found && i < operatorTokens.length(); i++) {
						String operator = (String) operatorTokens.getElement(i);
						if (operator.length() <= remainingChars &&
							operator.equals(new String(searchString, startOffset, operator.length()))) {
							found = true;
							endOffset = startOffset + operator.length();
						}
					}
				}
				if (!found)
					endOffset++;
			}
		}
		return (startOffset == stringLength ? false : true);
	}

	public boolean isPartOfNumber(boolean beginningOfNumber) {
		boolean isANumber = false;
		// Each lookahead stays in range, and an exponent needs a digit on both sides, so "2e" ends
		// at "2".
		if (endOffset < stringLength)
			if (Character.isDigit(searchString[endOffset]))
				isANumber = true;
			else if (beginningOfNumber && (searchString[endOffset] == '-' || searchString[endOffset] == '+')
				&& endOffset < (stringLength-1) && Character.isDigit(searchString[endOffset+1])) {
				isANumber = true;
			}
			else if (endOffset < (stringLength-1) && searchString[endOffset] == '.'
				&& Character.isDigit(searchString[endOffset+1])) {
				isANumber = true;
			}
			else if (!beginningOfNumber && endOffset > 0 && endOffset < (stringLength-1)
				&& Character.toUpperCase(searchString[endOffset]) == 'E'
				&& Character.isDigit(searchString[endOffset-1])
				&& Character.isDigit(searchString[endOffset+1]))
				isANumber = true;
		return isANumber;
	}

	public boolean isIdentifierStart(char part) {
		boolean retVal = Character.isLetter(part);
		if (!retVal) {
			for (int i = 0; !retVal && i < identifierStartExtras.length; i++)
				if (part == identifierStartExtras[i])
					retVal = true;
		}
		return retVal;
	}

	public boolean isIdentifierPart(char part) {
		boolean retVal = (Character.isLetter(part) || Character.isDigit(part));
		if (!retVal) {
			for (int i = 0; !retVal && i < identifierExtras.length; i++)
				if (part == identifierExtras[i])
					retVal = true;
		}
		return retVal;
	}

	public Object next() {
		return nextString();
	}
	
	public String nextString() {
		String returnValue = (startOffset == stringLength ? null : new String(searchString, startOffset, endOffset-startOffset));
		return returnValue;
	}

	public String getRemainingString() {
		// Returns the text after the current token, or the token itself when it ends the input, or
		// null when nothing is left.
		return (endOffset == stringLength ? 
			(startOffset == stringLength ? null : nextString()) : new String(searchString, endOffset, stringLength-endOffset));
	}

	public String getRemainingLineString() {
		// Stops before any '\n' or '\r', whatever cr_lf is, so the result runs from the token
		// start to its line end without the break.
		while (endOffset < stringLength && searchString[endOffset] != '\n' && searchString[endOffset] != '\r')
			endOffset++;
		return nextString();
	}
	
	protected String getUntilCRAppend(String returnValue) {
		// Scans on from the token start through the next cr_lf, so a keepFollowingCR result takes
		// in the rest of the line.
		return getUntil(cr_lf);
	}

	public String getUntil(char endChar) {
		return getUntil(endChar, false);
	}
	
	public String getUntilNonEscaped(char endChar, boolean keepFollowingCR) {
		boolean found = false;
		int offset = 0;
		// For example, after the token "'", the text "it''s'" is read as "'it''s'": the doubled
		// quote is skipped and endOffset ends just past the last quote.
		while (endOffset < stringLength && !found) {
			if (searchString[endOffset] == endChar) {
				// A backslash escapes the end character. The first scanned position follows the
				// opening token, so it is not checked.
				if (offset == 0 || searchString[endOffset-1] != '\\') {
					// a doubled end character does not end the string
					if (endOffset < (stringLength - 1) && searchString[endOffset+1] == endChar)
						endOffset++;
					else
						found = true;
				}
			}
			endOffset++;
			offset++;
		}
		if (endOffset > stringLength)
			endOffset = stringLength;
		String returnValue = nextString();
		if (keepFollowingCR)
			returnValue = getUntilCRAppend(returnValue);
		return returnValue;
	}

	public String getUntil(char endChar, boolean keepFollowingCR) {
		// For an end character other than a single quote, a preceding backslash keeps the scan
		// going; for a single quote, a quote just before it does. The end character is included,
		// and with no match the scan stops at the end of the input.
		while (endOffset < stringLength && 
			(searchString[endOffset] != endChar ||
			(endOffset > 0 && searchString[endOffset-1] == '\\' && (endChar != '\''
				|| searchString[endOffset-1] == '\'')))
			)
			endOffset++;
		endOffset++;
		if (endOffset > stringLength)
			endOffset = stringLength;
		String returnValue = nextString();
		if (keepFollowingCR)
			returnValue = getUntilCRAppend(returnValue);
		return returnValue;
	}

	public String getUntil(String endStr) {
		return getUntil(endStr, false);
	}
	
	public String getUntil(String endStr, boolean keepFollowingCR) {
		if (endStr != null && endStr.length() > 0) {
			boolean found = false;
			while (endOffset < stringLength && !found) {
				// A match needs all of endStr within range, and endOffset then moves past the
				// whole terminator. With no match the token runs to the end of the input; a null
				// or empty endStr leaves the token as it is.
				if (searchString[endOffset] == endStr.charAt(0)) {
					found = true;
					int len = endStr.length();
					for (int i = 1; found && i < len; i++) {
						if (!(endOffset+i < stringLength && endStr.charAt(i) == searchString[endOffset+i]))
							found = false;
					}
					if (found)
						endOffset+=endStr.length();
				}
				if (!found)
					endOffset++;
			}
		}
		if (endOffset > stringLength)
			endOffset = stringLength;
		String returnValue = nextString();
		if (keepFollowingCR)
			returnValue = getUntilCRAppend(returnValue);
		return returnValue;
	}

	public void nextStringUntil(String[] searchStrings) {
		// Stops on the first token, starting with the current one, that equals one of
		// searchStrings ignoring case, or at the end of the input.
		String nextStr = nextString();
		boolean found = false;
		for (int i = 0; !found && i < searchStrings.length; i++) {
			if (searchStrings[i].equalsIgnoreCase(nextStr))
				found = true;
		}
		while (!found && hasNext()) {
			nextStr = nextString();
			for (int i = 0; i < searchStrings.length; i++) {
				if (searchStrings[i].equalsIgnoreCase(nextStr))
					found = true;
			}
		}
	}
	
	public int getCurrentLine() {
		return line;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public int getCurrentOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}
	
	public void addOperatorToken(String token) {
		operatorTokens.addElement(token);
		setOperatorTokens(operatorTokens);
	}
	
	public void removeOperatorToken(String token) {
		int pos = operatorTokens.find(token);
		if (pos != -1)
			operatorTokens.removeElement(pos);
	}

	public void setOperatorTokens(Array operatorTokens) {
		// Regroups by length, longest first, keeping insertion order within each length; empty
		// tokens are dropped.
		this.operatorTokens = new Array();
		int maxLength = 0;
		for (int i = 0; i < operatorTokens.length(); i++) {
			int len = ((String)operatorTokens.getElement(i)).length();
			if (len > maxLength)
				maxLength = len;
		}
		// longest tokens first, so the longest match wins
		for (int length = maxLength; length > 0; length--) {
			for (int i = 0; i < operatorTokens.length(); i++) {
				String token = (String) operatorTokens.getElement(i);
				if (token.length() == length)
					this.operatorTokens.addElement(token);
			}
		}
	}

	public void setReturnDoubleEndOfLine(boolean returnDoubleEndOfLine) {
		this.returnDoubleEndOfLine = returnDoubleEndOfLine;
	}
		
	public void setIdentifierExtras(char[] extras) {
		this.identifierExtras = extras;
	}

	public void setIdentifierStartExtras(char[] startExtras) {
		this.identifierStartExtras = startExtras;
	}
	
}
