/*
 * Editor that chooses SQL text and runs it through a DatabaseCursor on the group's visualiser. The
 * text is either the whole editor content or, in the multi variants, the block of non-blank lines
 * around the caret. A SELECT, or an EXPLAIN on a non-Oracle visualiser, goes to the result grid.
 * Other statements run directly, and their counts and timings go to the status bar while extra
 * output goes to the text tab. The last statement text is kept in sqlEditorSqlStmt, where the save
 * methods read it. The inherited editorGroup supplies the catalog menu, whose selection is applied
 * before each statement on catalog-aware connections.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.StringWSIterator;
import com.valsaren.utils.Utilities;

import java.awt.Color;
import java.awt.Container;
import java.sql.SQLException;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class ExecutableEditor extends CodeEditorPane {

    /**
     * Looked up once when the class loads and shown by every execute and save entry point when the
     * data source is an OffLineDataSourceContainer.
     */
    protected static final String OFFLINE_NO_EXECUTE_MESSAGE = Messages.getString("ExecutableEditor.YouCanNotExecuteAStatement");
    /**
     * Last statement picked for execution or saving; saveCursor reuses it, so it outlives a single
     * call and is overwritten by the next execute or save.
     */
    protected String sqlEditorSqlStmt = null;
    protected boolean hideExecuteError = false;
	protected Array executeListeners = new Array();

    public ExecutableEditor() {
        super();
    }

    public ExecutableEditor( VisualiserIdentification visualiserIdentification, String name ) {
        super( visualiserIdentification, name );
    }

    /**
     * Calls beforeExecute on each listener in index order; the count is read once before the loop.
     */
    public void notifyListenersBeforeExecute() {
        int listenerCount = executeListeners.length();
        for(int i=0; i < listenerCount; i++) {
        	ExecuteListener element = (ExecuteListener)executeListeners.getElement(i);
        	element.beforeExecute( this );
        }
    }

    public void notifyListenersAfterExecute() {
        int listenerCount = executeListeners.length();
        for(int i=0; i < listenerCount; i++) {
        	ExecuteListener element = (ExecuteListener)executeListeners.getElement(i);
        	element.afterExecute( this );
        }
    }

    /**
     * Runs the given text, or the caret's block when sqlStmtParam is null, and sends the result to
     * the grid, the status bar or the text output tab by its first word. SQLException and
     * SqlException are rethrown after the history entry is removed. A
     * FetchingNonSelectStmtException and any other exception are shown in a dialog instead of
     * being thrown.
     */
    public void executeAsCursor( String sqlStmtParam, CodeEditorPane editor, DataTable sqlTable,
                                 JTextArea textOutputArea, RunnableTask thread )
    throws SQLException, SqlException {
    	
    	// Stays -1 unless the statement is added to the history, and is passed back to
    	// removeSqlStatement when execution fails.
    	int existingStmtIndex = -1;
		DatabaseCursor databaseCursor = null;
        try {
            String sqlStmt = sqlStmtParam == null ? getMultiExecuteSql() : sqlStmtParam;
            sqlEditorSqlStmt = sqlStmt;
            if ( sqlEditorSqlStmt != null ) {
                StringWSIterator sqlIter = new StringWSIterator( sqlEditorSqlStmt );
                // A blank statement yields an empty first token, which matches none of the keyword
                // checks below.
                String firstToken = sqlIter.hasNext() ? sqlIter.nextString() : "";

                // "use X" is handled here, with no cursor: the visualiser's catalog and the
                // group's menu switch to X. A bare "use" with nothing after it does nothing.
                if ( firstToken.equalsIgnoreCase( "use" ) ) {
                    if ( sqlIter.hasNext() ) {
                        String catalog = sqlIter.nextString();
                        visualiserIdentification.getVisualiser().setCatalog( catalog );
                        if ( editorGroup != null ) {
                            editorGroup.getCatalogConnectionMenu().setSelectedItem( catalog );
                            editorGroup.getCatalogConnectionMenu().repaint();
                        }
                        ApplicationProperties.displayMessage( new StringBuffer().append(Messages.getString("ExecutableEditor.Change")).append( visualiserIdentification.getVisualiser().getCatalogTerm() ).append(Messages.getString("ExecutableEditor._to_")).append( catalog ).toString() );
                    }
                } else {
                    DatabaseVisualiser visualiser = getVisualiser();

                    // Before every other statement, the menu's selected catalog is applied with a
                    // separate "use" cursor. That cursor is closed and nulled at once, so finally
                    // does not touch it again.
                    if ( visualiser.supportsCatalogs() ) {
                        // set default catalog
                        databaseCursor = new DatabaseCursor( visualiser );
                        databaseCursor.setSQL( new StringBuffer().append( "use " ).append( editorGroup.getCatalogConnectionMenu().getSelectedItem() ).toString() );
                        databaseCursor.execute();
                        databaseCursor.close();
                        databaseCursor = null;
                    }

                    // a statement starting with EXECUTE is wrapped in a BEGIN ... END block
                    if ( firstToken.equalsIgnoreCase( "EXECUTE" ) ) {
                        // substring(7) skips the seven letters of EXECUTE, so "EXECUTE p(1)"
                        // becomes "BEGIN  p(1) END;". Both the shown text and the executed text
                        // take the wrapped form.
                        sqlStmt = new StringBuffer().append("BEGIN ").append( sqlStmt.substring(7) ).append( " END;" ).toString();
                        sqlEditorSqlStmt = sqlStmt;
                    }
                    if ( thread != null ) {
                        // Appends the statement to the task's existing description, separated by "
                        // - ".
                        thread.setThreadDescription( new StringBuffer().append( thread.getThreadDescription() ).append( " - " ).append( sqlEditorSqlStmt ).toString() );
                    }                    

                    // get the container of the SQL grid so its tab can be selected
                    Container parent = sqlTable.getParent().getParent().getParent();
                    int sqlLength = sqlEditorSqlStmt.length();
                    
                    //only a statement passed to this method is added to the statement history list
                	if (sqlStmtParam!=null) existingStmtIndex = ApplicationProperties.addSqlStatement(visualiser, 0, sqlEditorSqlStmt);

                    // SQL can be prepended with an arbitrary number of brackets and whitespace - move past these
                    int i;
                    // Skips any mix of leading '(' and whitespace, so for "( (select a from t))" i
                    // stops at the 's' and the next six characters are compared with SELECT.
                    for ( i=0; i<sqlLength
                          && (sqlEditorSqlStmt.charAt(i) == '('
                            || Character.isWhitespace( sqlEditorSqlStmt.charAt(i)) ); ++i );
                    // EXPLAIN is sent to the grid like a query only when the visualiser is not
                    // Oracle; on Oracle it falls to the direct-execution branch.
                    if ( "SELECT".equalsIgnoreCase( sqlEditorSqlStmt.substring( i, Math.min(i+6, sqlLength) ) )
                            || ( "EXPLAIN".equalsIgnoreCase( firstToken ) && !visualiser.isOracle() ) ) {
                        // Checked from index 0, not from i: "SELECT*FROM t" becomes "SELECT *FROM
                        // t" in the shown text only, while sqlStmt keeps its original form.
                        if ( "SELECT*".equalsIgnoreCase( sqlEditorSqlStmt.substring( 0, Math.min(7, sqlLength) ) ) ) {
                            sqlEditorSqlStmt = new StringBuffer().append( sqlEditorSqlStmt.substring( 0, 6 ) ).append( " *" ).append( sqlEditorSqlStmt.substring(7) ).toString();
                        }
                        ApplicationProperties.displaySmallMessage1("");
                        ApplicationProperties.displayMessageFlash( new StringBuffer().append(Messages.getString("ExecutableEditor.Executing")).append( "Select" ).toString(), Color.WHITE );

                        // The grid's tab is brought forward only when the container three levels
                        // up is a TabbedPane.
                        if ( parent instanceof com.valsaren.components.TabbedPane ) {
                            ((com.valsaren.components.TabbedPane)parent).setSelectedComponent( sqlTable.getParent().getParent() );
                        }

                        // The shown and executed forms both pass through massageSql. Timing is
                        // copied and a message shown only when executeQuery returns true.
                        if ( sqlTable.executeQuery( DatabaseCursor.massageSql( this, sqlEditorSqlStmt ), DatabaseCursor.massageSql( this, sqlStmt ), 1, existingStmtIndex ) ) {
                            if ( sqlTable.getColumnCount() > 0 ) {
                                sqlTable.setEnabled(true);
                            }
                            long executionTime = sqlTable.getExecuteQueryTime();
                            if ( thread != null ) {
                                thread.setExecutionStartTime( sqlTable.getExecutionStartTime() );
                                thread.setExecutionEndTime( sqlTable.getExecutionEndTime() );
                            }
                            ApplicationProperties.displayMessageFlash( new StringBuffer().append( "Select" ).append(Messages.getString("ExecutableEditor.ExecutedIn")).append(ApplicationProperties.millisToString(executionTime)).toString() );
                        }

                    } else {
                        boolean isDelete = firstToken.equalsIgnoreCase( "DELETE" );
                        boolean isUpdate = firstToken.equalsIgnoreCase( "UPDATE" );
                        boolean isInsert = firstToken.equalsIgnoreCase( "INSERT" );
                        boolean isMerge = firstToken.equalsIgnoreCase( "MERGE" );
                        boolean isCommit = firstToken.equalsIgnoreCase( "COMMIT" );
                        boolean isRoll = firstToken.equalsIgnoreCase( "ROLLBACK" );
                        boolean isCreate = firstToken.equalsIgnoreCase( "CREATE" );

                        ApplicationProperties.displayMessage( new StringBuffer().append(Messages.getString("ExecutableEditor.Executing")).append( Utilities.initCapString( firstToken ) ).toString() );

                        databaseCursor = new DatabaseCursor( visualiser );

                        // The trailing semicolon is cut only for DELETE, UPDATE, INSERT and MERGE,
                        // and only from the executed form, so "DELETE FROM t;" runs as "DELETE
                        // FROM t".
                        if ( (isDelete || isUpdate || isInsert || isMerge)
                                && sqlStmt.substring( sqlStmt.length() - 1 ).equals( ";" ) ) {
                            sqlStmt = sqlStmt.substring( 0, sqlStmt.length() - 1 );
                        }
                        // When setSQL returns false nothing runs, and the status bar is cleared.
                        if ( databaseCursor.setSQL( DatabaseCursor.massageSql( this, sqlEditorSqlStmt ), DatabaseCursor.massageSql( this, sqlStmt ) ) ) {
                            // Switches to the text output tab only when the visualiser says this
                            // cursor produces extra output.
                            if ( visualiser.containsOtherOutput( databaseCursor ) && parent instanceof TabbedPane ) {
                                ((com.valsaren.components.TabbedPane)parent).setSelectedComponent( textOutputArea.getParent().getParent().getParent() );
                            }
                            ApplicationProperties.displaySmallMessage1("");
                            if ( thread != null ) {
                                // Hands the live cursor to the task before execution starts.
                                thread.setDatabaseCursor( databaseCursor );
                            }

                            if ( isDelete || isUpdate || isInsert || isMerge ) {
                                // For DML the status shows the row count from execute(). The time
                                // shows in ms below 1000; at or above 1000 it shows
                                // integer-divided seconds as a double, so 2500 gives "2.0".
                                int updates = databaseCursor.execute();
                                long executionTime = databaseCursor.getExecuteTime();
                                ApplicationProperties.displayMessageFlash( new StringBuffer()
                                        .append( updates )
                                        .append(Messages.getString("ExecutableEditor.Records"))
                                        .append( isMerge ? Messages.getString("ExecutableEditor.Merged") : ( isDelete ? Messages.getString("ExecutableEditor.Deleted") : ( isInsert ? Messages.getString("ExecutableEditor.Inserted") : Messages.getString("ExecutableEditor.Updated") ) ) )
                                        .append(Messages.getString("ExecutableEditor._in_"))
                                        .append( executionTime < 1000 ? new StringBuffer().append( executionTime ).append(Messages.getString("ExecutableEditor.ms")).toString() : new StringBuffer().append( Math.floor( executionTime / 1000L ) ).append(Messages.getString("ExecutableEditor.Secs")).toString() ).toString() );
                            } else {
                                databaseCursor.execute();
                                if ( isCreate ) {
                                    // CREATE statements get a pass that reports compile errors
                                    // into the editor. The offset comes from
                                    // getTriggerStartOffset() on the cursor.
                                    visualiser.showCreateErrors( editor, sqlTable, sqlEditorSqlStmt, databaseCursor.getTriggerStartOffset() );
                                }
                                // The extra output is flushed for every non-DML statement,
                                // including COMMIT and ROLLBACK.
                                visualiser.dumpOtherOutput( groupManager, editorPanel );

                                if ( isCommit ) {
                                    ApplicationProperties.displayMessage(Messages.getString("ExecutableEditor.ChangesCommitted") );
                                } else if ( isRoll ) {
                                    ApplicationProperties.displayMessage(Messages.getString("ExecutableEditor.ChangesRolledBack") );
                                } else {
                                    // Only statements other than COMMIT and ROLLBACK record their
                                    // time on the task and show it.
                                    long executionTime = databaseCursor.getExecuteTime();
                                    if ( thread != null ) {
                                        thread.setThreadExecutionTime( executionTime );
                                    }
                                    ApplicationProperties.displayMessageFlash( new StringBuffer().append(Messages.getString("ExecutableEditor.StmtExecutedIn")).append(ApplicationProperties.millisToString(executionTime)).toString() );
                                }
                            }
                        } else {
                            //display empty message to remove any existing messages
                            ApplicationProperties.displayMessage("");
                        }
                        databaseCursor.close();
                    }
                    // The grid is re-enabled once it holds columns, whichever branch ran.
                    if ( sqlTable.getColumnCount() > 0 ) {
                        sqlTable.setEnabled(true);
                    }
                }
            }
        } catch ( SQLException se ) {
        	// Drops the history entry added for this run. The visualiser's extra output is still
        	// flushed, so server messages about the failure are shown before the rethrow.
        	ApplicationProperties.removeSqlStatement( existingStmtIndex, 0 );
            // refresh output tabs
            getVisualiser().dumpOtherOutput( groupManager, editorPanel );
            throw se;
        } catch ( SqlException sqlE ) {
        	ApplicationProperties.removeSqlStatement( existingStmtIndex, 0 );
            throw sqlE;
        } catch ( FetchingNonSelectStmtException fns ) {
            // Shown and then swallowed, so callers see a normal return.
            ApplicationProperties.displayErrorDialog( fns );
        	ApplicationProperties.removeSqlStatement( existingStmtIndex, 0 );
        } catch ( Exception e ) {
            // Any other failure is shown but leaves the history entry in place.
            ApplicationProperties.displayErrorDialog( e );
        } finally {
            // Closes any cursor still referenced, which covers a throw after a cursor was created
            // but before its close call.
            if ( databaseCursor != null ) {
                databaseCursor.close();
            }
        }
    }

    public String getSingleExecuteSql() {
        return getText();
    }

    /**
     * Returns the block of consecutive non-blank lines around the caret, bounded by blank lines or
     * the document ends, trimmed, or null if nothing is found. Only printable ASCII '!'..'~'
     * counts as content. For "select 1\n\nselect 2\nfrom t\n" with the caret in "from t", the
     * forward scan sets sqlEnd to the 't' at 24, the backward scan stops at the blank line, and
     * the result is "select 2\nfrom t".
     */
    public String getMultiExecuteSql() {
        String sqlStmt = null;
        try {
            Segment docSgmt = new Segment();
            Document doc = getDocument();
            int docLen = doc.getLength();
            doc.getText( 0, docLen, docSgmt );

            int sqlStart = docSgmt.offset;
            int sqlEnd;

            // The caret is shifted by the segment offset so it indexes docSgmt.array directly.
            int currentPos = getCaretPosition() + docSgmt.offset;

            //walk back to the start of the current line
            int i;
            boolean foundLeadingNewline = false;
            int currentLinePos = sqlStart;
            // Starts one character before the caret, so a caret just after a newline still belongs
            // to the line that newline ends.
            int startPos = currentPos > docSgmt.offset ? currentPos-1 : docSgmt.offset;

            // Leaves currentLinePos at the first character of the caret's line, or at the segment
            // start if no newline precedes it.
            for ( i=startPos; !foundLeadingNewline && i>=docSgmt.offset; i-- ) {
                char currentChar = docSgmt.array[i];
                if ( currentChar == '\n' || currentChar == '\r' ) {
                    currentLinePos = i + 1; //move off newline char
                    foundLeadingNewline = true;
                }
            }

            boolean foundNewline = false;
            boolean isReadingChars = false;

            char currentChar;
            sqlEnd = -1;
            int documentEnd = docSgmt.offset + docSgmt.count;
            // Walks forward line by line. After each line with content, sqlEnd moves to the
            // character before its newline; the first line without content stops the walk.
            for ( i=currentLinePos; !foundNewline && i<documentEnd; i++ ) {
                currentChar = docSgmt.array[i];
                if ( currentChar == '\n' || currentChar == '\r' ) {
                    if ( isReadingChars ) {
                        sqlEnd = i - 1;
                        isReadingChars = false;
                        char nextChar;
                        // A CR followed by LF, or LF followed by CR, counts as one line break, so
                        // its second character is skipped. Two equal characters are two breaks.
                        if ( i < documentEnd - 1 &&
                                ( ( nextChar = docSgmt.array[ i + 1 ] ) == '\n' || nextChar == '\r' ) && nextChar != currentChar ) {
                            //move past trailing newline char
                            i++;
                        }
                    } else {
                        foundNewline = true;
                    }
                } else if ( currentChar >= '!' && currentChar <= '~' ) {
                    isReadingChars = true;
                }
                // Content running to the very end of the document ends the statement at its last
                // character.
                if ( i == documentEnd - 1 && isReadingChars ) {
                    sqlEnd = i;
                }
            }
            if ( sqlEnd == -1 ) {
                // The caret's line is blank, so the end falls back to the break just before it,
                // and the backward scan then picks the block above the caret.
                sqlEnd = currentLinePos == 0 ? -1 : currentLinePos - 1;
            }

            if ( sqlEnd != -1 ) {
                //we have located the end of the statement so retrace back till we find the start
                foundLeadingNewline = false;
                isReadingChars = false;

                //keep the start of the current line
                sqlStart = currentLinePos;
                // Steps back over the break that precedes the caret's line, both characters of a
                // two-character pair, so the backward scan starts on the previous line's text.
                if ( currentLinePos > 0 ) {
                    char nextChar = docSgmt.array[ currentLinePos-1 ];
                    if ( nextChar == '\n' || nextChar == '\r' ) {
                        if ( currentLinePos > docSgmt.offset + 1 ) {
                            char nextCharMinusOne = docSgmt.array[ currentLinePos-2 ];
                            if ( ( nextCharMinusOne == '\n' || nextCharMinusOne == '\r' ) && nextChar != nextCharMinusOne ) {
                                //now move onto the second of a two char newline
                                currentLinePos--;
                            }
                        }
                        //need to move passed the first char of a newline
                        currentLinePos--;
                    }
                }

                // Mirrors the forward scan. Each earlier line with content moves sqlStart to just
                // after its leading break, and a line without content stops the walk.
                for ( i=currentLinePos-1; !foundLeadingNewline && i>=docSgmt.offset; i-- ) {
                    currentChar = docSgmt.array[i];
                    if ( currentChar == '\n' || currentChar == '\r' ) {
                        if ( isReadingChars ) {
                            sqlStart = i + 1;
                            isReadingChars = false;
                            char nextChar;
                            if ( i > docSgmt.offset && ( ( nextChar = docSgmt.array[ i - 1 ] ) == '\n' || nextChar == '\r' ) && nextChar != currentChar) {
                                i--;
                            }
                        }  else {
                            foundLeadingNewline = true;
                        }
                    } else if ( currentChar >= '!' && currentChar <= '~' ) {
                        isReadingChars = true;
                    }
                    // Content reaching the start of the document starts the statement there.
                    if ( ( i == docSgmt.offset || i == 0 ) && isReadingChars ) {
                        sqlStart = i;
                    }
                }
                // The chosen bounds are passed to the editor before the text is cut out.
                setStartPosition( sqlStart );
                setEndPosition( sqlEnd );
                // sqlEnd is inclusive, hence the +1 in the length.
                sqlStmt = docSgmt == null ? null :
                          docSgmt.array == null ? null :
                          new String( docSgmt.array, sqlStart, sqlEnd + 1 - sqlStart );
            }
        } catch ( Exception ex ) {
            ApplicationProperties.displayErrorDialog( ex );
        }
        sqlStmt = sqlStmt == null ? null : sqlStmt.trim();
        // Whitespace-only selections become null, which executeAsCursor treats as nothing to run.
        return sqlStmt == null || sqlStmt.length() == 0 ? null : sqlStmt;
    }

    /**
     * Saves from the whole editor text, as the single variant does. Offline connections only get
     * the message.
     */
    public void executeMultiAndSaveCursor( CodeEditorPane editor, DataTable table ) {
        if ( visualiserIdentification.getVisualiser().getDataSource() instanceof OffLineDataSourceContainer ) {
            ApplicationProperties.displayMessage( OFFLINE_NO_EXECUTE_MESSAGE );
        } else {
            sqlEditorSqlStmt = getText();
            if ( sqlEditorSqlStmt != null ) {
                saveTo( sqlEditorSqlStmt, table );
            }
        }
    }

    public void executeSingleAndSaveCursor( CodeEditorPane editor, DataTable table ) {
        if ( visualiserIdentification.getVisualiser().getDataSource() instanceof OffLineDataSourceContainer ) {
            ApplicationProperties.displayMessage( OFFLINE_NO_EXECUTE_MESSAGE );
        } else {
            sqlEditorSqlStmt = getText();
            if ( sqlEditorSqlStmt != null ) {
                saveTo( sqlEditorSqlStmt, table );
            }
        }
    }

    /**
     * Runs the whole editor text; the caret's position plays no part.
     */
    public void executeSingleAsCursor( CodeEditorPane editor, DataTable table, JTextArea textOutputArea, RunnableTask thread )
    throws SQLException, SqlException {
        if ( visualiserIdentification.getVisualiser().getDataSource() instanceof OffLineDataSourceContainer ) {
            ApplicationProperties.displayMessage( OFFLINE_NO_EXECUTE_MESSAGE );
        } else {
            executeAsCursor( getSingleExecuteSql(), editor, table, textOutputArea, thread );
        }
    }

    /**
     * If no block is found, null is passed and executeAsCursor looks for the block a second time.
     */
    public void executeMultiAsCursor( CodeEditorPane editor, DataTable table, JTextArea textOutputArea, RunnableTask thread )
    throws SQLException, SqlException {
        if ( visualiserIdentification.getVisualiser().getDataSource() instanceof OffLineDataSourceContainer ) {
            ApplicationProperties.displayMessage( OFFLINE_NO_EXECUTE_MESSAGE );
        } else {
            executeAsCursor( getMultiExecuteSql(), editor, table, textOutputArea, thread );
        }
    }

    /**
     * Saves the result of the last picked statement. Offline connections are skipped without a
     * message, and a message is shown when nothing has been picked yet.
     */
    public void saveCursor( CodeEditorPane editor, DataTable table ) {
        if ( !(visualiserIdentification.getVisualiser().getDataSource() instanceof OffLineDataSourceContainer) ) {
            if ( sqlEditorSqlStmt != null ) {
                saveTo( sqlEditorSqlStmt, table );
            } else {
                ApplicationProperties.displayMessageFlash( Messages.getString("ExecutableEditor.NoResultToSave") );
            }
        }
    }

    protected void saveTo( String sql, DataTable table ) {
        DatabaseVisualiser visualiser = editorGroup.getVisualiser();
        String catalog = null;
        if ( visualiser.supportsCatalogs() ) {
            // Catalog-aware connections save against the catalog selected in the group's menu;
            // otherwise catalog stays null.
            catalog = editorGroup.getCatalogConnectionMenu().getSelectedItem().toString();
        }
        DatabaseCursor.saveData( sql, this, visualiser, catalog, table.getSelectFromTable() );
    }

    public void setHideExecuteError( boolean hide ) {
        hideExecuteError = hide;
    }

}
