/*
 * Splits the action's document into statements, one per call to readNextStatement, which execute
 * calls from position 0 until it returns RESULT_NONE. Each call reads the document into a Segment
 * and takes its first word with readWord. That word decides how far the statement reaches: listed
 * keywords scan to a terminator with scanStatementEnd, comment openers are skipped, and other
 * words take the rest of their line. The index fields position, tokenStart and tokenEnd, and the
 * field tokenText, are shared by the helpers, and each helper leaves position where the next
 * statement starts.
 */
package com.valsaren.components;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public abstract class StatementSplitter extends ScriptAction {

	public static final long serialVersionUID = 1L;
	protected String pendingText = null;
	/**
	 * Index in text.array where the next read begins; it is kept between calls, which is how the
	 * document is walked one statement at a time.
	 */
	protected int position = 0;
	/**
	 * End of the current token or statement; in readWord it is exclusive.
	 */
	protected int tokenEnd = 0;
	protected int tokenStart = 0;
	protected String currentToken = null;
	/**
	 * Word after the current token, filled by hasNextWord.
	 */
	protected String lookahead = null;
	protected Segment text;
	protected String tokenText = null;
	/**
	 * The last* fields hold the previous call's completeStatement, partialStatement and remainder.
	 */
	protected String lastCompleteStatement = null;
	protected String lastPartialStatement = null;
	protected String lastRemainder = null;
	protected String completeStatement = null;
	protected String partialStatement = null;
	protected String remainder = null;
	protected static final int TOKEN_OTHER = 0;
	protected static final int TOKEN_WORD = 1;
	protected static final int TOKEN_COMMENT_LINE = 2;
	protected static final int TOKEN_COMMENT_BLOCK = 3;
	protected static final int TOKEN_STRING = 4;
	protected static final int TOKEN_QUOTED_NAME = 5;
	protected static final int TOKEN_SEPARATOR = 6;
	/**
	 * Kinds of statement returned by readNextStatement; RESULT_NONE ends execute's loop.
	 */
	protected static final int RESULT_NONE = 0;
	protected static final int RESULT_STATEMENT = 1;
	protected static final int RESULT_BLOCK = 2;
	protected static final int RESULT_PARTIAL = 3;

	/**
	 * Keywords compared with the upper-cased first word, grouped by first letter so
	 * readNextStatement checks the letter before calling equals.
	 */
	private static String keywordsGroupA1 = "";
	private static String keywordsGroupA2 = "";
	private static String keywordsGroupA3 = "";

	private static String keywordsGroupC1 = "";
	private static String keywordsGroupC2 = "";
	private static String keywordsGroupC3 = "";

	private static String keywordsGroupD1 = "";
	private static String keywordsGroupD2 = "";

	private static String keywordsGroupE = "";

	private static String keywordsGroupG = "";

	private static String keywordsGroupI = "";

	private static String keywordsGroupL = "";

	private static String keywordsGroupN = "";

	private static String keywordsGroupR1 = "";
	private static String keywordsGroupR2 = "";
	private static String keywordsGroupR3 = "";

	private static String keywordsGroupS1 = "";
	private static String keywordsGroupS2 = "";
	private static String keywordsGroupS3 = "";
	private static String keywordsGroupS4 = "";
	private static String keywordsGroupS5 = "";
	private static String keywordsGroupS6 = "";
	private static String keywordsGroupSOptions = "";

	private static String keywordsGroupT = "";

	private static String keywordsGroupU = "";

	private static String keywordsDIgnoreCase = "";

	private static String keywordsBIgnoreCase = "";

	private static String keywordRemark = "";

	private static String messageSeparator = "";

	static {
		keywordsGroupA1 = decodeString(keywordsGroupA1);
		keywordsGroupA2 = decodeString(keywordsGroupA2);
		keywordsGroupA3 = decodeString(keywordsGroupA3);
		keywordsGroupC1 = decodeString(keywordsGroupC1);
		keywordsGroupC2 = decodeString(keywordsGroupC2);
		keywordsGroupC3 = decodeString(keywordsGroupC3);
		keywordsGroupD1 = decodeString(keywordsGroupD1);
		keywordsGroupD2 = decodeString(keywordsGroupD2);
		keywordsGroupE = decodeString(keywordsGroupE);
		keywordsGroupG = decodeString(keywordsGroupG);
		keywordsGroupI = decodeString(keywordsGroupI);
		keywordsGroupL = decodeString(keywordsGroupL);
		keywordsGroupN = decodeString(keywordsGroupN);
		keywordsGroupR1 = decodeString(keywordsGroupR1);
		keywordsGroupR2 = decodeString(keywordsGroupR2);
		keywordsGroupR3 = decodeString(keywordsGroupR3);
		keywordsGroupS1 = decodeString(keywordsGroupS1);
		keywordsGroupS2 = decodeString(keywordsGroupS2);
		keywordsGroupS3 = decodeString(keywordsGroupS3);
		keywordsGroupS4 = decodeString(keywordsGroupS4);
		keywordsGroupS5 = decodeString(keywordsGroupS5);
		keywordsGroupS6 = decodeString(keywordsGroupS6);
		keywordsGroupSOptions = decodeString(keywordsGroupSOptions);
		keywordsGroupT = decodeString(keywordsGroupT);
		keywordsGroupU = decodeString(keywordsGroupU);
		keywordsDIgnoreCase = decodeString(keywordsDIgnoreCase);
		keywordsBIgnoreCase = decodeString(keywordsBIgnoreCase);
		keywordRemark = decodeString(keywordRemark);
		messageSeparator = decodeString(messageSeparator);
	}

	public StatementSplitter() {
		super(null);
	}

	public StatementSplitter(String label) {
		super(label);
	}

	public String getLabel() {
		return getText();
	}

	protected String readWord(Segment temp) {
		while (position < text.count &&
				(Character.isWhitespace(text.array[position]) ||
						text.array[position] == '\n' || text.array[position] == '\r')) {
			position++;
		}
		tokenStart = position;
		tokenEnd = position + 1;

		while (tokenEnd < text.count &&
				(Character.isJavaIdentifierPart(text.array[tokenEnd]) &&
						(text.array[tokenEnd - 1] != '@' || text.array[tokenEnd] ==
								'@'))) {
			tokenEnd++;
		}

		if (tokenEnd - position == 1 && tokenEnd < text.count &&
				(text.array[position] == '-' && text.array[tokenEnd] == '-' ||
						text.array[tokenEnd - 1] == '/' && text.array[tokenEnd] == '*')) {
			tokenEnd++;
		}
		return position >= temp.count ? null : new String(text.array,
				position, tokenEnd - position).toUpperCase();
	}

	/**
	 * Peeks at the word after the current token: saves the three indices, reads from tokenEnd into
	 * lookahead, then restores them so the main scan does not move.
	 */
	protected boolean hasNextWord() {
		int position1 = position;
		int tokenEnd1 = tokenEnd;
		int tokenStart1 = tokenStart;
		position = tokenEnd;
		lookahead = readWord(text);
		position = position1;
		tokenEnd = tokenEnd1;
		tokenStart = tokenStart1;
		return lookahead != null;
	}

	/**
	 * Walks from position to the statement's end, stepping over block comments, -- comments and
	 * single- or double-quoted text (a quote after a backslash does not close it), so terminators
	 * inside them are ignored. A ';' gives RESULT_STATEMENT, a '/' that starts a line gives
	 * RESULT_BLOCK, and a newline followed by a blank line gives RESULT_PARTIAL; tokenEnd then
	 * marks the terminator.
	 */
	protected int scanStatementEnd() {
		boolean done = false;
		int result = RESULT_NONE;
		int pos = position;
		while (!done && pos < text.count) {
			int remaining;
			if (text.array[pos] == '/' && pos < text.count - 1 && text.array[pos + 1] == '*') {
				do {
					pos++;
				} while (pos < text.count && (text.array[pos] != '*' || pos >= text.count -
						1 ||
						text.array[pos + 1] != '/'));
				pos++;
			} else if (text.array[pos] == '-' && pos < text.count - 1 &&
					text.array[pos + 1] == '-') {
				pos++;
				while (pos < text.count && text.array[pos] != '\n' &&
						text.array[pos] != '\r') {
					pos++;
				}
			} else if (text.array[pos] == '"') {
				do {
					pos++;
				} while (pos < text.count && (text.array[pos] != '"' || text.array[pos -
						1] == '\\'));
			} else if (text.array[pos] == '\'') {
				do {
					pos++;
				} while (pos < text.count && (text.array[pos] != '\'' || text.array[pos -
						1] == '\\'));
			} else if (text.array[pos] == ';' || (text.array[pos] == '/' && pos > 0 &&
					(text.array[pos - 1] == '\n' || text.array[pos - 1] == '\r'))) {
				result = text.array[pos] == ';' ? RESULT_STATEMENT : RESULT_BLOCK;
				done = true;
				tokenEnd = pos;
			} else if (text.array[pos] == '\n') {
				// Characters left after this newline; with count 10 and pos 6, remaining is 3.
				remaining = text.count - 1 - pos;
				// A blank line directly after: "\n\n" or "\n\r\n".
				if (remaining > 1 && (text.array[pos + 1] == '\n' || text.array[pos + 1] ==
						'\r' && remaining > 2 && text.array[pos + 2] == '\n')) {
					result = RESULT_PARTIAL;
					done = true;
					tokenEnd = pos;
				} else {
					// Steps over the whitespace that follows; the statement ends here only if the
					// character where the stepping stops is a line break.
					if (remaining > 1 && Character.isWhitespace(text.array[pos + 1])) {
						int offset = 1;
						while (offset < remaining) {
							offset++;
							if (!Character.isWhitespace(text.array[pos + offset])) {
								break;
							}
						}
						if (text.array[pos + offset] == '\n' || text.array[pos + offset] == '\r') {
							result = RESULT_PARTIAL;
							done = true;
							tokenEnd = pos;
						}
					}
				}

			}
			pos++;
		}
		if (done) {
			// tokenText runs from the first word up to the terminator and leaves it out. For ';'
			// at index 20, tokenEnd becomes 21 and position 22; for a blank-line end at index 10,
			// tokenEnd stays 10 and position is 11.
			tokenText = new String(text.array, tokenStart, tokenEnd -
					tokenStart);

			if (result != RESULT_PARTIAL) {
				tokenEnd++;
			}
			position = tokenEnd + 1;
		}

		return result;
	}

	// scans forward to the closing */
	protected int skipBlockComment() {
		int result = RESULT_BLOCK;
		tokenEnd = position;
		while (++tokenEnd < text.count && (text.array[tokenEnd] != '*' ||
				tokenEnd >= text.count - 1 || text.array[tokenEnd + 1] != '/')) ;
		if (tokenEnd == text.count) {
			result = RESULT_NONE;
		}
		position = tokenEnd + 2;
		return result;
	}

	// block or double dash comments
	protected int skipComment(char type) {
		int result;
		if (type == '/') {
			while (++position < text.count && (text.array[position] != '*' ||
					position >= text.count - 1 || text.array[position + 1] != '/')) ;
			position += 2;
			result = position - 2 < text.count ? 4 :
					RESULT_NONE;
		} else {
			while (++position < text.count && text.array[position] != '\n') ;
			result = position < text.count && text.array[position] == '\n' ? 4 :
					RESULT_NONE;
		}
		return result;
	}

	/**
	 * Moves tokenEnd to the next '\n' or to the end of text, takes tokenText from tokenStart to
	 * there, and leaves position on the newline so the next readWord skips it as whitespace.
	 */
	protected void readLine() {
		while (++tokenEnd < text.count && text.array[tokenEnd] != '\n') ;
		tokenText = new String(text.array, tokenStart, tokenEnd -
				tokenStart);
		position = tokenEnd;

	}

	/**
	 * Reads one statement from position and returns its kind. The current results move into the
	 * last* fields and are cleared first, so afterwards only the field matching the result can
	 * hold text.
	 */
	protected int readNextStatement() {
		int result = RESULT_NONE;
		tokenText = null;

		lastCompleteStatement = completeStatement;
		lastPartialStatement = partialStatement;
		lastRemainder = remainder;
		completeStatement = null;
		partialStatement = null;
		remainder = null;

		try {
			// The whole document is read again on every call; position is kept, but never below
			// the segment's offset.
			text = new Segment();
			Document doc = getDocument();
			doc.getText(0, doc.getLength(), text);
			position = Math.max(position, text.offset);
			tokenEnd = text.offset;
			tokenStart = text.offset;

			currentToken = readWord(text);
			if (currentToken != null && currentToken.length() > 0) {
				char[] tokenArray = currentToken.toCharArray();
				// A keyword first word means the statement runs to scanStatementEnd's terminator.
				// The third S keyword counts only when the next word, peeked with hasNextWord, is
				// one of the S option words.
				if (tokenArray[0] == 'A' &&
						(currentToken.equals(keywordsGroupA1) ||
								currentToken.equals(keywordsGroupA2) ||
								currentToken.equals(keywordsGroupA3)) ||
						tokenArray[0] == 'C' &&
								(currentToken.equals(keywordsGroupC1) ||
										currentToken.equals(keywordsGroupC2) ||
										currentToken.equals(keywordsGroupC3)) ||
						tokenArray[0] == 'D' &&
								(currentToken.equals(keywordsGroupD1) ||
										currentToken.equals(keywordsGroupD2)) ||
						tokenArray[0] == 'E' && currentToken.equals(keywordsGroupE) ||
						tokenArray[0] == 'G' && currentToken.equals(keywordsGroupG) ||
						tokenArray[0] == 'I' && currentToken.equals(keywordsGroupI) ||
						tokenArray[0] == 'L' && currentToken.equals(keywordsGroupL) ||
						tokenArray[0] == 'N' && currentToken.equals(keywordsGroupN) ||
						tokenArray[0] == 'R' &&
								(currentToken.equals(keywordsGroupR1) ||
										currentToken.equals(keywordsGroupR2) ||
										currentToken.equals(keywordsGroupR3)) ||
						tokenArray[0] == 'S' &&
								(currentToken.equals(keywordsGroupS1) ||
										currentToken.equals(keywordsGroupS2) ||
										currentToken.equals(keywordsGroupS3) && hasNextWord() &&
												(lookahead.equals(keywordsGroupS4) ||
														lookahead.equals(keywordsGroupS5) ||
														lookahead.equals(keywordsGroupS6) ||
														lookahead.equals(keywordsGroupSOptions))) ||
						tokenArray[0] == 'T' && currentToken.equals(keywordsGroupT) ||
						tokenArray[0] == 'U' && currentToken.equals(keywordsGroupU)) {
					int skipResult = scanStatementEnd();
					if (skipResult > RESULT_NONE) {
						// A blank-line end is reported as RESULT_BLOCK, and a ';' or '/' end as
						// RESULT_STATEMENT. With no terminator the result stays RESULT_NONE, which
						// ends execute's loop.
						if (skipResult == RESULT_PARTIAL) {
							result = RESULT_BLOCK;
						} else {
							result = RESULT_STATEMENT;
						}
					}
				} else if ((tokenArray[0] == 'D' &&
						currentToken.equalsIgnoreCase(keywordsDIgnoreCase)) ||
						(tokenArray[0] == 'B' &&
								currentToken.equalsIgnoreCase(keywordsBIgnoreCase))) {
					int commentResult = skipBlockComment();
					if (commentResult == RESULT_BLOCK) {
						result = RESULT_STATEMENT;
					}
				} else if (tokenArray[0] == '/' && tokenArray.length > 1 &&
						tokenArray[1] == '*') {
					int commentResult = skipComment('/');
					if (commentResult > RESULT_NONE) {
						result = RESULT_BLOCK;
					}
				} else if (tokenArray[0] == '-' && tokenArray.length > 1 &&
						tokenArray[1] == '-') {
					int commentResult = skipComment('-');
					result = commentResult > RESULT_NONE ? RESULT_BLOCK :
							RESULT_BLOCK;
				} else if (tokenArray[0] == 'R' && tokenArray.length == 3 &&
						currentToken.equals(keywordRemark)) {
					// A three-letter word equal to keywordRemark takes the rest of its line as a
					// block.
					readLine();
					result = RESULT_BLOCK;
				} else {
					// Any other first word takes the rest of its line as a partial statement,
					// except a line that is only "@" or "@@", which becomes a block with no text.
					readLine();
					if (tokenText.length() == 1 && tokenText.charAt(0) == '@' ||
							(tokenText.length() == 2 && tokenText.charAt(0) == '@' &&
									tokenText.charAt(1) == '@')) {
						tokenText = null;
						result = RESULT_BLOCK;
					} else {
						result = RESULT_PARTIAL;
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as from getText, is logged and turns the result into RESULT_NONE,
			// which stops execute.
			AppSettings.logError(e);
			result = RESULT_NONE;
		}
		if (result == RESULT_STATEMENT) {
			completeStatement = tokenText;
		} else if (result == RESULT_BLOCK) {
			completeStatement = tokenText;
		} else if (result == RESULT_PARTIAL) {
			partialStatement = tokenText;
		} else {
			remainder = tokenText;
		}
		// Only completeStatement goes through formatValue; partialStatement and remainder stay as
		// read.
		completeStatement = formatValue(completeStatement, true);
		return result;
	}

	/**
	 * Runs without an ExecutionContext, so no statement is reported.
	 */
	public void execute(UndoEditor editor, DataGrid model, JTextArea note) {
		execute(editor, model, note, null);
	}

	public void execute(UndoEditor editor, DataGrid model, JTextArea note, ExecutionContext context) {
		int result;
		int statementIndex = 1;
		try {
			// reads statements until none is left, reporting the first one to the context
			position = 0;
			tokenText = null;
			while ((result = readNextStatement()) != RESULT_NONE) {
				// statementIndex is 1 only on the first pass; this appends completeStatement for
				// RESULT_STATEMENT and partialStatement for every other result.
				if (context != null && statementIndex == 1) {
					context.setOutput(context.getOutput() + messageSeparator +
							(result == RESULT_STATEMENT ? completeStatement : partialStatement));
				}
				statementIndex++;
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}


	/**
	 * Opening and closing the grid need no work here.
	 */
	public void onOpen(DataGrid model) {
	}

	public void onClose(DataGrid model) {
	}

	/**
	 * Turns each stored string back into text by XOR-ing every character with a fixed mask; the
	 * char cast keeps the low 16 bits.
	 */
	private static String decodeString(String encodedString) {
		int len = encodedString.length();
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = (char) (encodedString.charAt(i) ^ 0xFFFEDE18);
		return new String(chars);
	}
}
