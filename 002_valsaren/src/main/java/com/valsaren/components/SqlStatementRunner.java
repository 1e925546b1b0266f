/*
 * Takes a block of text from an editor, either the non-blank lines around the caret or a string
 * passed in, and runs it as a statement against the active session. The statement's leading
 * characters, compared case-insensitively, pick the path: one keyword loads rows into the DataGrid
 * page by page, while every other statement is prepared and run through a QueryExecutor and
 * reported in the status bar. When an ExecutionContext is given, it receives the executed text,
 * counts, timing and the executor. The last statement is kept in statementText, so apply can run
 * it again and undo can re-read it from the caret. All display strings and keywords are held in
 * static fields that are converted once when the class loads.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Container;
import java.sql.SQLException;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class SqlStatementRunner extends ScriptAction
{
    public static final long versionId = 1;
    /**
     * Formatted text of the last statement, set by execute and undo and read by apply; it keeps
     * its value even when execution throws.
     */
    protected String statementText = null;
    
    /**
     * Each of these fields is stored in encoded form and overwritten by the static block below;
     * the keyword fields are compared against a fixed-length prefix of the statement in execute,
     * and the others are concatenated into status messages.
     */
    private static String separatorText = "";
    private static String firstKeyword = "";
    private static String terminator = "";
    private static String sevenCharKeyword = "";
    private static String replacementSuffix = "";
    private static String defaultMessage = "";
    private static String highlightTitle = "";
    private static String elapsedPrefix = "";
    private static String millisUnit = "";
    private static String secondsUnit = "";
    private static String secondKeyword = "";
    private static String thirdKeyword = "";
    private static String fourthKeyword = "";
    private static String fifthKeyword = "";
    private static String eightCharKeyword = "";
    private static String sixthKeyword = "";
    private static String shortKeyword = "";
    private static String seventhKeyword = "";
    private static String eighthKeyword = "";
    private static String ninthKeyword = "";
    private static String tenthKeyword = "";
    private static String messageOne = "";
    private static String messageTwo = "";
    private static String messageThree = "";
    private static String messageFour = "";
    private static String messageFive = "";
    private static String messageSix = "";
    private static String messageSeven = "";
    private static String messageEight = "";
    private static String messageNine = "";
    private static String messageTen = "";
    private static String lastCharMarker = "";
    private static String suffixKeyword = "";
    private static String rowsPrefix = "";
    private static String modeOne = "";
    private static String modeTwo = "";
    private static String modeThree = "";
    private static String resultSuffix = "";
    private static String messageEleven = "";
    private static String messageTwelve = "";
    private static String statusPrefix = "";

    static {
        // Runs once at class load, replacing every field with the result of decodeString, so the
        // fields hold usable text before any instance is created.
        separatorText = decodeString(separatorText);
        firstKeyword = decodeString(firstKeyword);
        terminator = decodeString(terminator);
        sevenCharKeyword = decodeString(sevenCharKeyword);
        replacementSuffix = decodeString(replacementSuffix);
        defaultMessage = decodeString(defaultMessage);
        highlightTitle = decodeString(highlightTitle);
        elapsedPrefix = decodeString(elapsedPrefix);
        millisUnit = decodeString(millisUnit);
        secondsUnit = decodeString(secondsUnit);
        secondKeyword = decodeString(secondKeyword);
        thirdKeyword = decodeString(thirdKeyword);
        fourthKeyword = decodeString(fourthKeyword);
        fifthKeyword = decodeString(fifthKeyword);
        eightCharKeyword = decodeString(eightCharKeyword);
        sixthKeyword = decodeString(sixthKeyword);
        shortKeyword = decodeString(shortKeyword);
        seventhKeyword = decodeString(seventhKeyword);
        eighthKeyword = decodeString(eighthKeyword);
        ninthKeyword = decodeString(ninthKeyword);
        tenthKeyword = decodeString(tenthKeyword);
        messageOne = decodeString(messageOne);
        messageTwo = decodeString(messageTwo);
        messageThree = decodeString(messageThree);
        messageFour = decodeString(messageFour);
        messageFive = decodeString(messageFive);
        messageSix = decodeString(messageSix);
        messageSeven = decodeString(messageSeven);
        messageEight = decodeString(messageEight);
        messageNine = decodeString(messageNine);
        messageTen = decodeString(messageTen);
        lastCharMarker = decodeString(lastCharMarker);
        suffixKeyword = decodeString(suffixKeyword);
        rowsPrefix = decodeString(rowsPrefix);
        modeOne = decodeString(modeOne);
        modeTwo = decodeString(modeTwo);
        modeThree = decodeString(modeThree);
        resultSuffix = decodeString(resultSuffix);
        messageEleven = decodeString(messageEleven);
        messageTwelve = decodeString(messageTwelve);
        statusPrefix = decodeString(statusPrefix);
    }
    
    
    public SqlStatementRunner()
    {
        // Passes a null name to the superclass.
        super(null);
    }
    
    
    public SqlStatementRunner(String name)
    {
        // Passes the given name to the superclass unchanged.
        super(name);
    }

    
    /**
     * Returns the block of non-empty lines around the caret, or null if none.
     */
    public String getLabel()
    {
        // Stays null unless a block is found; any exception below also leaves it null, so the
        // method returns null.
        String buffer = null;
        
        try
        {
            // Copies the whole document into a Segment; every position below is an index into
            // text.array, shifted by text.offset.
            Segment text = new Segment();
            Document doc = getDocument();
            doc.getText(0, doc.getLength(), text);
            int pos = text.offset+getCaretPosition();
            int beginLine = text.offset;
            boolean found = false;
            // Scanning starts at the character before the caret, so a caret placed just after a
            // line break selects the line that begins there.
            int beginCurrent = (pos>text.offset) ? pos-1 : text.offset;
            
            // Walks back to the nearest line break; beginLine becomes the index after it, or
            // text.offset when the caret is on the first line.
            while (!found && beginCurrent>=text.offset)
            {
                if (text.array[beginCurrent]=='\n' ||
                text.array[beginCurrent]=='\r')
                {
                    found=true;
                    beginLine = beginCurrent+1;
                }
                beginCurrent--;
            }
            found = false;
            boolean characterFound = false;
            int endPreviousLine = -1;
            int i = beginLine;
            int max = text.offset+text.count;
            
            // Scans forward one line at a time. Each line holding a printable ASCII character
            // moves endPreviousLine to just before that line's break, and the first line without
            // one stops the scan, so lines of only spaces or tabs count as blank.
            while (!found && i<max)
            {
                // Checks for line terminator
                if (text.array[i]=='\n' || text.array[i]=='\r')
                {
                    if (characterFound)
                    {
                        // If character(s) found on current line, resets state
                        endPreviousLine = i-1;
                        characterFound = false;
                        
                        // Handles DOS notation, which is "\r\n" or "\n\r"
                        if (i<max-1 && (text.array[i+1]=='\n' ||
                        text.array[i+1]=='\r') && text.array[i+1]!=text.array[i])
                            i++;
                    }
                    else
                        found = true; // Line was empty
                }
                else
                {
                    // Checks for printable char (33 thru 126 ASCII)
                    if (text.array[i]>=33 && text.array[i]<=126)
                        characterFound = true;
                }
                // Last line of segment has no line terminator
                if (i==max-1 && characterFound)
                    endPreviousLine = i;
                i++;
            }
            // When the caret is on a blank line, the block ends just before that line's start,
            // which makes it the block above; at the very start of the document nothing is
            // selected.
            if (endPreviousLine==-1)
                endPreviousLine = (beginLine==0) ? -1 : beginLine-1;
            // Example with offset 0 and the text "a\n\nb\nc\n\nd", caret before "c" at index 5:
            // the forward scan sets endPreviousLine to 5 and stops at the blank line at 7; the
            // backward scan starts at 3, moves overallBeginLine to 3 and stops at the blank line
            // at 2, giving "b\nc".
            if (endPreviousLine!=-1)
            {
                found = false;
                characterFound = false;
                int overallBeginLine = beginLine;
                
                // Begins examining characters before beginLine
                beginLine--;
                if (beginLine>=0)
                {
                    // If at end of line, checks DOS notation (see above)
                    if (text.array[beginLine]=='\n' ||
                    text.array[beginLine]=='\r')
                    {
                        if (beginLine>text.offset &&
                        (text.array[beginLine-1]=='\n' ||
                        text.array[beginLine-1]=='\r') &&
                        text.array[beginLine-1]!=text.array[beginLine])
                            beginLine--;
                        beginLine--;
                    }
                }
                i = beginLine;
                // Mirrors the forward scan: each earlier line with printable characters pulls
                // overallBeginLine back to its first character, and the first blank line stops the
                // walk.
                while (!found && i>=text.offset)
                {
                    if (text.array[i]=='\n' || text.array[i]=='\r')
                    {
                        if (characterFound)
                        {
                            overallBeginLine = i+1;
                            characterFound = false;
                            if (i>text.offset&&(text.array[i-1]=='\n' ||
                            text.array[i-1]=='\r') &&
                            text.array[i-1]!=text.array[i])
                                i--;
                        }
                        else
                            found = true;
                    }
                    else
                    {
                        if (text.array[i]>=33 && text.array[i]<=126)
                            characterFound = true;
                    }
                    // With no line break before the block, the block starts at the first character
                    // reached.
                    if ((i==text.offset || i==0) && characterFound)
                        overallBeginLine = i;
                    i--;
                }
                // The match range is inclusive at both ends; endPreviousLine is the index of the
                // block's last character.
                setMatchStart(overallBeginLine);
                setMatchEnd(endPreviousLine);
                buffer = text==null ? null : text.array==null ? null :
                new String(text.array, overallBeginLine,
                endPreviousLine+1-overallBeginLine);
            }
        }
        catch(Exception e)
        {
            // Any failure while reading the document is only logged, and the method then returns
            // null.
            AppSettings.logError(e);
        }
        String lbl = buffer==null ? null : buffer.trim();
        
        // Blank or whitespace-only text is reported as null, so callers only need to check for
        // null.
        return lbl==null || lbl.length()==0 ? null : lbl;
    }
    
    
    /**
     * Executes the statement for the given context.
     */
    public void execute(UndoEditor editor, DataGrid grid, JTextArea area)
    throws SqlWrapperException, SQLException
    {
        // Runs the text at the caret with no execution context.
        execute(editor, grid, area, null);
    }
    
    
    /**
     * Executes the statement for the given context and execution state.
     */
    public void execute(UndoEditor editor, DataGrid grid, JTextArea area,
    ExecutionContext context) throws SqlWrapperException, SQLException
    {
        // A null string makes the five-argument overload read the statement from the caret.
        execute(null, editor, grid, area, context);
    }
    
    
    /**
     * Executes the statement for the given context and execution state.
     */
    public void execute(String s, UndoEditor editor, DataGrid grid, JTextArea area,
    ExecutionContext context) throws SqlWrapperException, SQLException
    {
        // Index of the recent-items entry added for this run; stays -1 when nothing was recorded,
        // and the catch block passes it to removeRecentItem.
        int previousSQL = -1;
        
        try
        {
            // An explicit string takes precedence; otherwise the caret block is used.
            // statementText is built from this text before the trailing characters are trimmed
            // from input.
            String input = s==null ? getLabel() : s;
            statementText = formatValue(input, true);
            if (statementText!=null)
            {
                // Strips trailing control characters and semicolons
                char currentChar = (char) input.charAt(input.length()-1);
                // The loop removes trailing characters below 33 and at most one semicolon,
                // stopping right after a semicolon is removed. For example "abc; \n" becomes
                // "abc", while "abc;;" becomes "abc;".
                char lastChar = 0;
                
                while ((currentChar<33 || currentChar==';') && lastChar!=';')
                {
                    input = input.substring(0, input.length()-1);
                    lastChar = currentChar;
                    currentChar = (char) input.charAt(input.length()-1);
                }
                if (context!=null)
                {
                    // Keeps track of commands that are executed
                    context.setOutput(context.getOutput()+separatorText+statementText);
                }
                // The grid's great-grandparent is taken as the tab pane; when the rows are shown,
                // the component two levels above the grid is selected in it.
                Container activeTabPane = grid.getParent().
                getParent().getParent();
                int statementLength = statementText.length();
                
                // Only caret-based runs are added to the recent list; explicit strings keep -1, so
                // a failure removes nothing for them.
                previousSQL = s==null ?
                    AppSettings.addRecentItem(0,
                    statementText) : -1;
    
                // The first six characters choose the paged-load path. Math.min keeps substring in
                // range for statements shorter than six characters.
                if (statementText.substring(0, Math.min(statementLength,
                6)).equalsIgnoreCase(firstKeyword))
                {
                    if (input.substring(input.length()-1).equals(terminator))
                        input = input.substring(0, input.length()-1);
                    // When the first seven characters match, the character at index 6 is replaced
                    // by replacementSuffix and the rest of the text is kept from index 7.
                    if (sevenCharKeyword.equalsIgnoreCase(statementText.
                    substring(0, Math.min(7, statementLength))))
                        statementText = statementText.substring(0, 6)+
                        replacementSuffix+statementText.substring(7);
                    AppSettings.setProgressText(defaultMessage);
                    AppSettings.showColoredStatus(highlightTitle, Color.WHITE);
    
                    // Brings selected tab to foreground
                    if (activeTabPane instanceof NoFocusTabbedPane)
                    {
                        NoFocusTabbedPane tab = (NoFocusTabbedPane)activeTabPane;
                        tab.setSelectedComponent(grid.getParent().getParent());
                    }
                    // Removes a trailing terminator from the grid's statement
                    if (statementText.substring(statementText.length()-1).
                    equals(terminator))
                        statementText = statementText.substring(0,
                        statementText.length()-1);
                    // Mode 1 marks a caret-based run and 2 an explicit string; the recent-item
                    // index goes along. Counts and timing are reported only when the load returns
                    // true.
                    if (grid.loadTableWithKeyPaged(statementText, input, s==null ?
                    1 : 2, previousSQL))
                    {
                        long elapsedTime = grid.getLoadedRowCount();
                        
                        if (context!=null)
                        {
                            // The context's row count receives the grid's total and its update
                            // count the filtered count.
                            context.setRowCount(grid.getTotalRowCount());
                            context.setUpdateCount(grid.getFilteredRowCount());
                        }
                        // Values under 1000 are shown with millisUnit. Otherwise long division
                        // drops the remainder and Math.floor returns a double, so 2500 is shown as
                        // "2.0" followed by secondsUnit.
                        AppSettings.showWarning(elapsedPrefix+(elapsedTime<1000 ?
                        elapsedTime+millisUnit :
                        Math.floor(elapsedTime/1000)+secondsUnit));
                    }
                }
                else
                {
                    // Each flag compares a prefix of fixed length (5 to 8 characters)
                    // case-insensitively; several flags can be true at once.
                    boolean isSecondKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(secondKeyword);
                    boolean isThirdKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(thirdKeyword);
                    boolean isFourthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(fourthKeyword);
                    boolean isFifthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(fifthKeyword);
                    boolean isEightCharKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        8)).equalsIgnoreCase(eightCharKeyword);
                    boolean isSixthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(sixthKeyword);
                    boolean isShortKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        5)).equalsIgnoreCase(shortKeyword);
                    boolean isSeventhKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        6)).equalsIgnoreCase(seventhKeyword);
                    boolean isEighthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        5)).equalsIgnoreCase(eighthKeyword);
                    boolean isNinthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        5)).equalsIgnoreCase(ninthKeyword);
                    boolean isTenthKeyword =
                        statementText.substring(0, Math.min(statementLength,
                        7)).equalsIgnoreCase(tenthKeyword);
                    
                    // Only the first matching flag in this order picks the message shown, so the
                    // order matters when two keywords share a prefix.
                    if ( isFourthKeyword )
                        AppSettings.showMessage(messageOne);
                    else if ( isSecondKeyword )
                        AppSettings.showMessage(messageTwo);
                    else if ( isThirdKeyword )
                        AppSettings.showMessage(messageThree);
                    else if ( isFifthKeyword )
                        AppSettings.showMessage(messageFour);
                    else if ( isEightCharKeyword )
                        AppSettings.showMessage(messageFive);
                    else if ( isSixthKeyword )
                        AppSettings.showMessage(messageSix);
                    else if ( isEighthKeyword )
                        AppSettings.showMessage(messageSeven);
                    else if ( isShortKeyword )
                        AppSettings.showMessage(messageEight);
                    else if ( isSeventhKeyword )
                        AppSettings.showMessage(messageNine);
                    else if ( isNinthKeyword || isTenthKeyword )
                    {
                        // Adds a terminator to the statement unless the input ends with
                        // lastCharMarker, then trims trailing whitespace. A statement whose last
                        // three characters match suffixKeyword gets another terminator, and the
                        // input's marker is removed or a terminator appended.
                        AppSettings.showMessage(messageTen);
                        if (!input.substring(input.length()-1).equals(lastCharMarker))
                            statementText = statementText+terminator;
                        while(Character.isWhitespace(statementText.charAt(
                        statementText.length()-1)))
                            statementText = statementText.substring(0, statementText.length()-1);
                        if (statementText.substring(statementText.length()-3).
                        equalsIgnoreCase(suffixKeyword))
                            statementText = statementText+terminator;
                        if (input.substring(input.length()-1).equals(lastCharMarker))
                            input = input.substring(0, input.length()-1);
                        else
                            input = input+terminator;
                    }
                    
                    // One executor serves the whole statement and is closed at the end of this
                    // branch.
                    QueryExecutor exec = new QueryExecutor();
                    
                    // Removes terminator character in query, if needed
                    if ( isSecondKeyword || isThirdKeyword || isFourthKeyword )
                    {
                        if (statementText.substring(statementText.length()-1).equals(terminator))
                            statementText = statementText.substring(0, statementText.length()-1);
                        if (input.substring(input.length()-1).equals(terminator))
                            input = input.substring(0, input.length()-1);
                    }
                    // Removes trailing whitespace from statement
                    while(Character.isWhitespace(statementText.charAt(
                    statementText.length()-1)))
                        statementText = statementText.substring(0,
                        statementText.length()-1);
                    // The same suffix rule is applied to both strings after whitespace trimming;
                    // both need at least three characters for substring to succeed.
                    if (statementText.substring(statementText.length()-3).equalsIgnoreCase(suffixKeyword))
                        statementText = statementText+terminator;
                    while(Character.isWhitespace(input.charAt(
                    input.length()-1)))
                        input = input.substring(0, input.length()-1);
                    if (input.substring(input.length()-3).equalsIgnoreCase(suffixKeyword))
                        input = input+terminator;
                    // If preparation fails, defaultMessage is shown and nothing runs.
                    if (exec.prepareWithName(statementText, input))
                    {
                        // A true result from the session brings the component holding the text
                        // area to the front.
                        if (ConfigPanel.getActiveSession().execute(exec))
                        {
                            // Brings selected tab to foreground
                            if (activeTabPane instanceof NoFocusTabbedPane)
                            {
                                NoFocusTabbedPane tab = (NoFocusTabbedPane)activeTabPane;
                                tab.setSelectedComponent(area.getParent().getParent().getParent());
                            }
                        }
                        // The context receives the executor before executeUpdate runs, so it holds
                        // the executor even if the update throws.
                        if (context!=null)
                            context.setCurrentRecord(exec);
                        if ( !isSecondKeyword && !isThirdKeyword && !isFourthKeyword )
                        {
                            // On this path the update count is ignored.
                            exec.executeUpdate();
                            if ( isSixthKeyword )
                            {
                                // Only for the sixth keyword is the statement passed to addField,
                                // along with the executor's last index.
                                ConfigPanel.getActiveSession().addField(editor, grid,
                                statementText, exec.getLastIndex());
                            }
                            ConfigPanel.getActiveSession().bindAction(actionHandler, editorPanel);
                            if ( isFifthKeyword )
                                AppSettings.showMessage(messageEleven);
                            else if ( isEightCharKeyword )
                                AppSettings.showMessage(messageTwelve);
                            else
                            {
                                // Only this path records elapsed time in the context; the
                                // paged-load path reports row counts instead.
                                long elapsedTime = exec.getElapsedTime();

                                if (context!=null)
                                    context.setElapsedMillis(elapsedTime);
                                AppSettings.showWarning(statusPrefix+
                                (elapsedTime<1000 ? elapsedTime+millisUnit :
                                Math.floor(elapsedTime/1000)+secondsUnit));
                            }
                        }
                        else
                        {
                            // For example, 3 rows in 250 ms shows "3", rowsPrefix, the mode text,
                            // resultSuffix, "250" and millisUnit; the mode text is chosen by which
                            // of the three keywords matched.
                            int updatedRecords = exec.executeUpdate();
                            long elapsedTime = exec.getElapsedTime();
                            AppSettings.showWarning(updatedRecords+rowsPrefix+
                            (isSecondKeyword ? modeOne : isFourthKeyword ? modeTwo :
                            modeThree)+resultSuffix+(elapsedTime<1000 ?
                            elapsedTime+millisUnit
                            : Math.floor(elapsedTime/1000)+secondsUnit));
                        }
                    }
                    else
                        AppSettings.showMessage(defaultMessage);
                    // Reached whether or not preparation succeeded; an exception thrown earlier
                    // skips this call.
                    exec.closeStatements();
                }
                // The grid is enabled only when it has columns; this runs for both branches.
                if (grid.getColumnCount()>0)
                    grid.setEnabled(true);
                return;
            }
        }
        catch(Exception se)
        {
            // QueryExecutor throws its SQLException and SqlWrapperException undeclared, so one
            // clause takes the three kinds; any other exception passes on untouched
            if (se instanceof ApplicationException)
                AppSettings.logError(se);
            else if (!(se instanceof SQLException || se instanceof SqlWrapperException))
                throw se;
            // Reached only for ApplicationException, SQLException and SqlWrapperException; it
            // removes the entry added for this run, and -1 when none was added.
            AppSettings.removeRecentItem(previousSQL, 0);
            // An ApplicationException ends here after logging. The two SQL kinds are passed on to
            // the caller once the recent entry is removed.
            if (!(se instanceof ApplicationException))
                throw se;
        }
    }
    
    
    /**
     * Runs the last statement again, if any.
     */
    public void apply(UndoEditor editor, DataGrid grid)
    {
        // Does nothing until execute or undo has stored a statement.
        if (statementText!=null)
            runStatement(statementText);
    }

    
    /**
     * Reads the statement at the caret and runs it.
     */
    public void undo(UndoEditor editor, DataGrid grid)
    {
        // Stores the caret block, so a later apply runs this same text again.
        statementText = getLabel();
        if (statementText!=null)
            runStatement(statementText);
    }
    
    
    /**
     * Returns a string of the same length, with each character XORed with the low 16 bits of the
     * constant; applying it twice gives back the input.
     */
    private static String decodeString(String enc)
    {
        int size = enc.length();
        char[] b = new char[size];
        
        for (int i=0; i<size; i++)
            b[i] = (char)(enc.charAt(i)^(short)0xFFFECDEA);
        return new String(b);
    }
}
