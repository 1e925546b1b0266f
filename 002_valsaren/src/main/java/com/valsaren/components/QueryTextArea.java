/*
 * Runs the SQL block under the caret of a text component and reports the outcome. execute finds
 * the run of non-blank lines around the caret and formats it. Statements matching queryPrefix are
 * loaded into a DataGrid; others go through a QueryExecutor and the active session. Status and
 * elapsed time are shown through AppSettings. The prefixes, terminators and messages that classify
 * and report statements are static strings decoded once at class load. The last statement is kept
 * in currentStatement, which apply reruns and undo replaces with the full text.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Container;
import java.sql.SQLException;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class QueryTextArea extends ScriptAction {

	public static final long serialVersionUID30 = 1;

	/**
	 * Formatted text of the last statement found by execute; apply reruns it and undo overwrites
	 * it.
	 */
	protected String currentStatement = null;
	protected int pageIndex = -1;
	
	private static String outputSeparator = "";
	private static String queryPrefix = "";
	private static String queryVariantPrefix = "";
	private static String queryVariantReplacement = "";
	private static String terminator = "";
	private static String statusText = "";
	private static String coloredStatusText = "";
	private static String queryDonePrefix = "";
	private static String millisSuffix = "";
	private static String secondsSuffix = "";
	private static String updatePrefix = "";
	private static String updateCreatePrefix = "";
	private static String updateRemovePrefix = "";
	private static String updateSetPrefix = "";
	private static String callPrefix = "";
	private static String loadForeignPrefix = "";
	private static String dropPrefix = "";
	private static String createPrefix = "";
	private static String alterPrefix = "";
	private static String grantPrefix = "";
	private static String truncatePrefix = "";
	private static String removeMessage = "";
	private static String updateMessage = "";
	private static String updateCreateMessage = "";
	private static String updateSetMessage = "";
	private static String callMessage = "";
	private static String loadForeignMessage = "";
	private static String alterMessage = "";
	private static String dropMessage = "";
	private static String createMessage = "";
	private static String grantMessage = "";
	private static String altTerminator = "";
	private static String blockEndSuffix = "";
	private static String rowsSuffix = "";
	private static String updateVerb = "";
	private static String removeVerb = "";
	private static String updateCreateVerb = "";
	private static String timePrefix = "";
	private static String updateSetDoneMessage = "";
	private static String callDoneMessage = "";
	private static String statementDonePrefix = "";

	static {
		outputSeparator = decodeString(outputSeparator);
		queryPrefix = decodeString(queryPrefix);
		queryVariantPrefix = decodeString(queryVariantPrefix);
		queryVariantReplacement = decodeString(queryVariantReplacement);
		terminator = decodeString(terminator);
		statusText = decodeString(statusText);
		coloredStatusText = decodeString(coloredStatusText);
		queryDonePrefix = decodeString(queryDonePrefix);
		millisSuffix = decodeString(millisSuffix);
		secondsSuffix = decodeString(secondsSuffix);
		updatePrefix = decodeString(updatePrefix);
		updateCreatePrefix = decodeString(updateCreatePrefix);
		updateRemovePrefix = decodeString(updateRemovePrefix);
		updateSetPrefix = decodeString(updateSetPrefix);
		callPrefix = decodeString(callPrefix);
		loadForeignPrefix = decodeString(loadForeignPrefix);
		dropPrefix = decodeString(dropPrefix);
		createPrefix = decodeString(createPrefix);
		alterPrefix = decodeString(alterPrefix);
		grantPrefix = decodeString(grantPrefix);
		truncatePrefix = decodeString(truncatePrefix);
		removeMessage = decodeString(removeMessage);
		updateMessage = decodeString(updateMessage);
		updateCreateMessage = decodeString(updateCreateMessage);
		updateSetMessage = decodeString(updateSetMessage);
		callMessage = decodeString(callMessage);
		loadForeignMessage = decodeString(loadForeignMessage);
		alterMessage = decodeString(alterMessage);
		dropMessage = decodeString(dropMessage);
		createMessage = decodeString(createMessage);
		grantMessage = decodeString(grantMessage);
		altTerminator = decodeString(altTerminator);
		blockEndSuffix = decodeString(blockEndSuffix);
		rowsSuffix = decodeString(rowsSuffix);
		updateVerb = decodeString(updateVerb);
		removeVerb = decodeString(removeVerb);
		updateCreateVerb = decodeString(updateCreateVerb);
		timePrefix = decodeString(timePrefix);
		updateSetDoneMessage = decodeString(updateSetDoneMessage);
		callDoneMessage = decodeString(callDoneMessage);
		statementDonePrefix = decodeString(statementDonePrefix);
	}		


	public QueryTextArea() {
		super(null);
		
	}
	
	public QueryTextArea(String label) {
		super(label);
	}

	/**
	 * Copies the whole document into a new String; if reading fails, the error is logged and null
	 * is returned.
	 */
	public String getLabel() {
		String text = null;
		try {
			Segment segment = new Segment();
			Document doc = this.getDocument();
			doc.getText(0, doc.getLength(), segment);
			
			text = new String(segment.array, segment.offset, segment.count);
		} catch (Exception e) {
			AppSettings.logError(e);
		} 
		return text;
	}
	

	public void execute(final UndoEditor editor, final DataGrid grid, final JTextArea console) throws SQLException {
		execute(editor, grid, console, null);
	}
	
	
	/**
	 * The full document text from getLabel becomes the statement only when no block is found
	 * around the caret.
	 */
	public void execute(final UndoEditor editor, final DataGrid grid, final JTextArea console, ExecutionContext context) throws SQLException {
		execute(this.getLabel(), editor, grid, console, context);
	}
	
	/**
	 * label is the fallback statement, and a null label is the only case where a grid query is
	 * saved to recent items.
	 */
	public void execute(String label, final UndoEditor editor, final DataGrid grid, final JTextArea console, ExecutionContext context) throws SQLException  {

		
		String sql = label;
		try {
			Segment s = new Segment();
			Document doc = this.getDocument();
			doc.getText(0, doc.getLength(), s);
			

			boolean statementHasText = false;
			boolean firstThreeCharsFound = false;
			boolean endFound = false;
			boolean startFound = false;
			int lineStart = s.offset;
			int lineEnd = -1;
			int textStart = s.offset;
			int position = s.offset + getCaretPosition();
			// Starting one char before the caret means a caret at the very start of a line sees
			// the break just before it, making lineStart the caret itself.
			int offset = position > s.offset ? position - 1 : s.offset;
			
			//move the offset back to the beginning of the current line
			while(firstThreeCharsFound == false && offset >= s.offset) {
				// Walks back to the nearest line break; if there is none, the caret line starts at
				// s.offset.
				if(s.array[offset] == '\n' || s.array[offset] == '\r') {
					lineStart = offset + 1;
					firstThreeCharsFound = true;
				}
				offset--;
			}
			
			
			// Scans forward line by line and stops at the first line with no char in the range '!'
			// to '~', so a line of only spaces or tabs counts as blank. lineEnd ends on the last
			// char of the last non-blank line, and stays -1 if the caret line itself is blank.
			for(int i = lineStart; endFound == false && i < s.offset + s.count; i++) {
				if(s.array[i] == '\n'  || s.array[i] == '\r'  ) {
					if(statementHasText == true) {
						lineEnd = i - 1;
						statementHasText = false;  
						// A CR/LF or LF/CR pair is one break, but two equal breaks stay apart, so
						// the second is seen as an empty line that ends the block.
						if(i < (s.offset + s.count - 1) && (s.array[i+1] == '\n' || s.array[i+1] == '\r') && s.array[i+1] != s.array[i]) {
							i++; //skip cr/lf pairs
						}
					} else {
						endFound = true;
					}
				} else if(s.array[i] >= '!' && s.array[i] <= '~') {
					statementHasText = true;
				}
				//check for end of the string
				if(i == s.offset + s.count - 1 && statementHasText == true) {
					lineEnd = i;
				}
			}
			
			if(lineEnd == -1) {
				// With no text at or below the caret, lineEnd becomes the break before the caret
				// line, so the backward scan takes the block above instead.
				lineEnd = lineStart == 0 ? -1 : lineStart - 1;
			}
			
			
			// Example with offset 0 and single newline breaks: for lines a, blank, SELECT x, FROM
			// t, blank, b, with the caret in FROM t, lineEnd becomes 17 (the t) and textStart
			// becomes 3 (the S), giving the two middle lines.
			if(lineEnd != -1) {
				//search for the beginning of the string
				statementHasText = false;
				textStart = lineStart;
				// Steps lineStart back over the break that ends the previous line, one char or a
				// mixed pair, so the backward scan begins on that line's last char.
				if(lineStart > 0) {
					if(s.array[lineStart - 1] == '\n' || s.array[lineStart - 1] == '\r') {
						if(lineStart > s.offset + 1 && (s.array[lineStart - 2] == '\n' || s.array[lineStart - 2] == '\r') && s.array[lineStart - 1] != s.array[lineStart - 2]) {
							lineStart--;
						}
						lineStart--;
					}   
				}
				// Mirrors the forward scan: textStart moves to the start of each non-blank line
				// passed, and the first blank line stops it.
				for(int i = lineStart - 1; startFound == false && i >= s.offset; i--) {
					if(s.array[i] == '\n'  || s.array[i] == '\r'  ) {
						if(statementHasText == true) {
							textStart = i + 1;
							statementHasText = false;  
							if(i > s.offset && (s.array[i - 1] == '\n'  || s.array[i - 1] == '\r') && s.array[i - 1] != s.array[i]) {
								i--; //skip cr/lf pairs
							}
						} else {
							startFound = true;
						}
					} else if(s.array[i] >= '!' && s.array[i] <= '~') {
						statementHasText = true;
					}
					//check for end of the string
					if((i == s.offset || i ==0) && statementHasText == true) {
						textStart = i;
					}
				}
				
				setMatchStart(textStart);
				setMatchEnd(lineEnd);
				
				// The length lineEnd + 1 - textStart includes the char at lineEnd.
				sql =  s == null ? null : s.array == null ? null : new String(s.array,textStart, lineEnd + 1 - textStart);
			} else {
				setMatchStart(0);
			}
			
			currentStatement = formatValue(sql, true);  
			
			
			if(currentStatement == null) {
				return;
			}
			
			char t = sql.charAt(sql.length() - 1);
			char startT = 0;
			// Strips trailing chars below '!' and ';' but stops right after removing one ';'. For
			// example, x, space, ';', space, space becomes x followed by a space.
			while( (t < '!'  || t == ';') && startT != ';' ) {
				sql = sql.substring(0, sql.length() - 1);
				startT = t;
				t = sql.charAt(sql.length() - 1);
			}
				
			
			if(context != null) {
				// Each run appends the separator and the statement to the context's accumulated
				// output.
				context.setOutput(context.getOutput() + outputSeparator + currentStatement);
			}
			
			// The grid's third ancestor is taken as the tab pane; the tab switches below happen
			// only when it is a NoFocusTabbedPane.
			final Container parentTab = grid.getParent().getParent().getParent();
			final int sqlLength = currentStatement.trim().length();
			
			
			// load through the grid, otherwise perform the statement via the executor
			if(queryPrefix.equalsIgnoreCase(currentStatement.trim().substring(0, Math.min(6, sqlLength)))) {
				// Statements whose first six trimmed chars match queryPrefix are loaded into the
				// grid, and the method returns here; only a null label also saves the statement as
				// recent item 0.
				if(label == null) {
					AppSettings.addRecentItem(0, currentStatement);
				}
			
				if(queryVariantPrefix.equalsIgnoreCase(currentStatement.substring(0, Math.min(7, currentStatement.length())))) {
					// Keeps the first six chars and the text after the seventh, and puts
					// queryVariantReplacement in place of the seventh char.
					currentStatement = currentStatement.substring(0, 6) + queryVariantReplacement + currentStatement.substring(7);
				}
				
				if(sql.substring(sql.length() - 1).equals(terminator)) {
					sql = sql.substring(0, sql.length() - 1);
				}
				
				AppSettings.setProgressText(statusText);
				AppSettings.showColoredStatus(coloredStatusText, Color.WHITE);
				if(parentTab instanceof NoFocusTabbedPane) {
					((NoFocusTabbedPane)parentTab).setSelectedComponent(grid.getParent().getParent());
				}
				// Loads by currentStatement, not sql; only a true result enables the grid, when it
				// has columns, and reports timing.
				if(grid.loadTableByName(currentStatement, 1)) {
					if(grid.getColumnCount() > 0) {
						grid.setEnabled(true);
					}
					long elapsed = grid.getLoadedRowCount();
					if(context != null) {
						context.setElapsedMillis(elapsed);
					}
					
					// Under 1000 the value is shown with millisSuffix; otherwise elapsed / 1000 is
					// integer division and Math.floor turns it into a double, so 2500 shows as 2.0
					// with secondsSuffix.
					String elapsedFormatted = elapsed < 1000 ?	elapsed + millisSuffix : Math.floor(elapsed / 1000) + secondsSuffix;
					AppSettings.showWarning(queryDonePrefix + elapsedFormatted);
				}
				return;
			} 
			
			
			// Each flag compares a leading slice of five to eight chars, capped at sqlLength,
			// against one prefix while ignoring case. The flags only choose messages and follow-up
			// steps, since every statement reaching here is sent to executeUpdate.
			final boolean updateStatement = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(updatePrefix);
			final boolean updateStatementCreate = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(updateCreatePrefix);
			final boolean updateStatementRemove = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(updateRemovePrefix);
			final boolean updateStatementSet = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(updateSetPrefix);
			
			final boolean callProcedure = currentStatement.substring(0, Math.min(sqlLength, 8)).equalsIgnoreCase(callPrefix);
			
			final boolean loadForeignCall = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(loadForeignPrefix);
			final boolean dropStatement = currentStatement.substring(0, Math.min(sqlLength, 5)).equalsIgnoreCase(dropPrefix);
			final boolean createStatement = currentStatement.substring(0, Math.min(sqlLength, 6)).equalsIgnoreCase(createPrefix);
			
			final boolean alterStatement = currentStatement.substring(0, Math.min(sqlLength, 5)).equalsIgnoreCase(alterPrefix);
			final boolean grantStatement = currentStatement.substring(0, Math.min(sqlLength, 5)).equalsIgnoreCase(grantPrefix);
			final boolean truncateStatement = currentStatement.substring(0, Math.min(sqlLength, 7)).equalsIgnoreCase(truncatePrefix);
			
			final QueryExecutor qe = new QueryExecutor();
			
			//trim the terminator from update statements
			if( (updateStatement == true || updateStatementCreate == true || updateStatementRemove == true) 
					&& sql.substring(sql.length() - 1).equals(terminator)) {
				// Only the three update kinds lose one trailing terminator from sql before
				// execution.
				sql = sql.substring(0, sql.length() - 1);
			} 
			
			// Both the formatted statement and the caret text go to the executor; a false result
			// skips all reporting and shows statusText.
			boolean successfulUpdate = qe.executeUpdate(currentStatement, sql);
			if(successfulUpdate == true) {
				
				//show the console tab if the session handled the update
				if(ConfigPanel.getActiveSession().execute(qe) && parentTab instanceof NoFocusTabbedPane) {
					((NoFocusTabbedPane)parentTab).setSelectedComponent(console.getParent().getParent().getParent());
				}
				

				AppSettings.setProgressText(statusText);
				// Messages are checked in this fixed order, so the first matching flag wins when
				// several match.
				if(updateStatementRemove == true) {
					AppSettings.showMessage(removeMessage);
				} else if(updateStatement == true) {
					AppSettings.showMessage(updateMessage);
				} else if(updateStatementCreate == true) {
					AppSettings.showMessage(updateCreateMessage);
				} else if(updateStatementSet == true) {
					AppSettings.showMessage(updateSetMessage);
				} else if(callProcedure == true) {
					AppSettings.showMessage(callMessage);
				} else if(loadForeignCall == true) {
					AppSettings.showMessage(loadForeignMessage);
				} else if(alterStatement == true) {
					AppSettings.showMessage(alterMessage);
				} else if(dropStatement == true) {
					AppSettings.showMessage(dropMessage);
				} else if(createStatement == true) {
					AppSettings.showMessage(createMessage);
				} else if(grantStatement == true || truncateStatement == true) {
					// Grant and truncate get a second executeUpdate with terminated text.
					// currentStatement gains a terminator unless sql ends with altTerminator, and
					// terminatedSql either drops that altTerminator or gains a terminator.
					AppSettings.showMessage(grantMessage);
					if(sql.substring(sql.length() - 1).equals(altTerminator) == false) {
						currentStatement += terminator;
					}
					
					String terminatedSql;
					if(sql.substring(sql.length() - 1).equals(altTerminator)) {
						terminatedSql = sql.substring(0, sql.length() - 1);
					} else {
						terminatedSql = sql + terminator;
					}
					
					// After trailing whitespace is trimmed, text whose last three chars match
					// blockEndSuffix gets one more terminator; terminatedSql is treated the same
					// way below.
					while(Character.isWhitespace(currentStatement.charAt(currentStatement.length() - 1))) {
						currentStatement = currentStatement.substring(0, currentStatement.length() - 1);
					}
					if(currentStatement.substring(currentStatement.length() - 3).equalsIgnoreCase(blockEndSuffix)) {
						currentStatement += terminator; 
					}
					while(Character.isWhitespace(terminatedSql.charAt(terminatedSql.length() - 1))) {
						terminatedSql = terminatedSql.substring(0, terminatedSql.length() - 1);
					}
					if(terminatedSql.substring(terminatedSql.length() - 3).equalsIgnoreCase(blockEndSuffix)) {
						terminatedSql += terminator; 
					}
					
					qe.executeUpdate(currentStatement, terminatedSql);
				} 
				
				// Update kinds report count, verb and time. For example, 5 rows in 40 ms reads as
				// 5, rowsSuffix, the verb, timePrefix, 40, then millisSuffix.
				if(updateStatement == true || updateStatementCreate == true || updateStatementRemove == true) {
					int rows = (int) qe.getUpdateCount();
					
					long elapsed = qe.getElapsedTime();
	
					String elapsedFormatted = Integer.toString(rows) + rowsSuffix;
					if(updateStatement == true) {
						elapsedFormatted = elapsedFormatted + updateVerb;
					} else if(updateStatementRemove == true) {
						elapsedFormatted = elapsedFormatted + removeVerb;
					} else {
						elapsedFormatted = elapsedFormatted + updateCreateVerb;
					}
					elapsedFormatted = elapsedFormatted + timePrefix +  (elapsed < 1000 ?	elapsed + millisSuffix : Math.floor(elapsed / 1000) + secondsSuffix);
					AppSettings.showWarning(elapsedFormatted);
				} else {
					qe.getUpdateCount();
					
					if(loadForeignCall == true) {
						// A load-foreign call hands the editor, grid, statement and the executor's
						// last index to the active session.
						ConfigPanel.getActiveSession().addField(editor, grid, currentStatement, qe.getLastIndex());
					}
					
					// Every statement outside the three update kinds rebinds the inherited
					// actionHandler and editorPanel on the active session.
					ConfigPanel.getActiveSession().bindAction(actionHandler, editorPanel);
					
					
					if(updateStatementSet == true) {
						AppSettings.showMessage(updateSetDoneMessage);
					} else if(callProcedure == true) {
						AppSettings.showMessage(callDoneMessage);
					} else {
						// Only statements without a set or call message record elapsed time in the
						// context here.
						long elapsed = qe.getElapsedTime();
						
						if(context != null) {
							context.setElapsedMillis(elapsed);
						}
						
						String elapsedFormatted = statementDonePrefix + (elapsed < 1000 ?	elapsed + millisSuffix : Math.floor(elapsed / 1000) + secondsSuffix);
						AppSettings.showWarning(elapsedFormatted);
					}   
				}
				
			} else {   
				AppSettings.showMessage(statusText);
			}
			qe.close(); 
		} catch(Exception e) {
			// QueryExecutor throws its SQLException undeclared: that one passes on, the rest is logged
			if (e instanceof SQLException)
				throw (SQLException) e;
			AppSettings.logError(e);
		}
	}
	
	/**
	 * Reruns the statement kept by the last execute; nothing happens until execute has found one.
	 */
	public void apply(UndoEditor editor, DataGrid dataGrid) {
		if(currentStatement != null) {
			
			this.runStatement(currentStatement);
		}
	}
	
	/**
	 * Replaces the kept statement with the component's whole text, not the caret block, and runs
	 * that.
	 */
	public void undo(UndoEditor editor, DataGrid dataGrid) {
		currentStatement = this.getText();
		
		if(currentStatement != null) {
			this.runStatement(currentStatement);
		}
	}
	
	protected void setPageIndex(int index) {
		pageIndex = index;
	}
	
	/**
	 * XORs each char with the mask; the char cast keeps only the low 16 bits, and XORing twice
	 * gives back the input.
	 */
	private static String decodeString(String value) {
		int length = value.length();
		char[] chars = new char[length];

		for (int index = 0; index < length; index++) {
			chars[index] = (char) (value.charAt(index) ^ 0x10933);
		}
		return new String(chars);
	}		
}
