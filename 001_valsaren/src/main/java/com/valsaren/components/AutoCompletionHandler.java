/*
 * Shows a popup list of completions for a database object name typed after a dot in a SQL editor
 * pane, and inserts the chosen entry. The constructor reads the words before the dot at the caret,
 * then starts a thread whose run method waits a configured delay, resolves the word through the
 * table aliases of the SQL statement around the caret, and asks a visualiser for the object's sub
 * parts. While the popup is open, the handler listens to the editor's keys and caret and moves the
 * list selection to the closest match of the text typed since the anchor position. On Enter or a
 * double click it replaces that text with the chosen entry's value. The alias lookup cuts the
 * statement out of the editor text, hides bracketed groups that do not hold the caret, and scans
 * FROM, JOIN, UPDATE and INSERT INTO clauses for table names and aliases.
 */
package com.valsaren.components;

import com.valsaren.actions.editor.codeeditor.EnterAction;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * One instance carries a whole completion session, acting as its own caret, key and list mouse
 * listener and as the Runnable for the lookup thread; exitAutoCompletion detaches it from the
 * editor.
 */
class AutoCompletionHandler implements KeyListener, MouseListener, Runnable, CaretListener
{
    /**
     * Popup window holding the list; it is built in run only when completions are found, so it
     * stays null if the session ends earlier, which exitAutoCompletion checks.
     */
    protected JWindow dialog = null; 
    protected CodeEditorPane editor = null;
    /**
     * Shows the sorted keys of subParts; it stays null until run builds the popup, so the
     * selection updates test it before use.
     */
    protected JList completionList = null;
    /**
     * Caret position passed to the constructor as endPosition; -1 means none, which makes run use
     * an empty alias map instead of parsing the statement.
     */
    protected int cursorPosition = -1;
    /**
     * Start of the text typed as the completion prefix; the text from here to the caret is matched
     * against the list and is what Enter or a double click replaces. When it is -1, the caret
     * checks use cursorPosition instead.
     */
    protected int actualCursorPosition = -1;
    /**
     * Word directly before the dot that ends at cursorPosition, later resolved through the alias
     * map to an object name; null when no dot precedes that position.
     */
    protected String lastWord = null;
    /**
     * Word before a second dot in front of lastWord, passed as the owner when lastWord is not an
     * alias.
     */
    protected String lastLastWord = null;
    /**
     * Maps each entry shown in the list to the text inserted for it, as returned by the
     * visualiser's getObjectSubParts.
     */
    protected Map subParts = null;
    protected Array subPartKeys = null;
    /**
     * Values of subParts, sorted on their own; the index that findClosestMatch returns on this
     * array is the one selected in the list.
     */
    protected Array subPartValues = null;
    protected Object[] menuDesc = null;
    protected boolean[] menuState = null;
    /**
     * Progress marker of run: 1 on entry, 2 before the delay, 3 after it, 4 once the popup and
     * listeners are in place, and 5 when run ends. caretUpdate ignores events until it exceeds 4.
     */
    protected int executionPlace = 0;
    /**
     * Last prefix used to move the selection; a new prefix equal to it, ignoring case, does not
     * move the selection again.
     */
    protected String lastAutoText = null;
    /**
     * When true, run sleeps 0 ms instead of the configured delay.
     */
    protected boolean showImmediately = false;
    
    /**
     * Delegates with showImmediately false, so the popup waits for the configured delay.
     */
    public AutoCompletionHandler(CodeEditorPane editor, int endPosition, int actualCursorPosition) throws BadLocationException
    {
        this(editor, endPosition, actualCursorPosition, false);
    }
    
    public AutoCompletionHandler(CodeEditorPane editor, int endPosition, int actualCursorPosition, boolean showImmediately) throws BadLocationException
    {
        this.editor = editor;
        this.showImmediately = showImmediately;
        this.actualCursorPosition = actualCursorPosition;

        lastWord = null;
                
        // Looks for a dot just before endPosition; the word ending before it becomes lastWord.
        // Example: with text "s.t." and endPosition 4, position 3 holds the dot and the word is
        // read at position 2; if that word is "t", nextDotPos is 4 - 1 - 2 = 1, which holds
        // another dot, so lastLastWord is read at position 0.
        if (endPosition != -1 
            && endPosition - 2 >= 0
            && (".".equals(editor.getText(endPosition - 1, 1))))
        {
            lastWord = editor.getCursorWord(Math.max(endPosition - 2, 0));
            if (lastWord != null)
            {
                int nextDotPos = endPosition - lastWord.length() - 2;
                if (nextDotPos >= 1 && ".".equals(editor.getText(nextDotPos, 1)))
                {
                    lastLastWord = editor.getCursorWord(Math.max(nextDotPos - 1, 0));
                }
            }
        }
        
        cursorPosition = endPosition; 
        // The lookup thread starts only when no dot-prefixed word was found or the word starts
        // with a letter; an empty word or one starting with a digit or symbol ends the session at
        // once.
        if (lastWord == null || (lastWord.length() > 0 && Character.isLetter(lastWord.charAt(0))))
        {
            new Thread(this).start();
        }
        else
        {
            exitAutoCompletion();
        }
    }

    /**
     * Ends the session: it tells the editor completion is finished, hides and disposes the popup
     * if one was built, and detaches this handler's caret and key listeners. Every path that ends
     * a session calls it, including failures in run.
     */
    public void exitAutoCompletion()
    {
        editor.setAutoCompletionFinished();
        if (dialog != null)
        {
            dialog.setVisible(false);
            dialog.dispose();
        }
        editor.removeCaretListener(this);
        editor.removeKeyListener(this);
    }
    
    public void mouseClicked(MouseEvent event)
    {
        // A double click accepts the selected entry the same way Enter does in keyPressed: the
        // text from actualCursorPosition to the caret is selected and replaced with the entry's
        // value from subParts.
        if (event.getClickCount() == 2)
        {
            String value = completionList.getSelectedValue().toString();
            editor.setSelectionStart(actualCursorPosition);
            editor.setSelectionEnd(editor.getCaretPosition());
            editor.replaceSelection((String)subParts.get(value));
            exitAutoCompletion(); 
        }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void caretUpdate(CaretEvent event)
    {
        // Caret moves are ignored until run has finished, so the caret changes made while the
        // popup is being set up cannot end the session.
        if (executionPlace > 4)
        {
            if (editor.isInAutoCompletion())
            {
                // Update the selection while the caret stays at most 50 characters after the start position
                int newCaretPos = editor.getCaretPosition();
                if (newCaretPos >= (actualCursorPosition == -1 ? cursorPosition : actualCursorPosition) && (newCaretPos - (actualCursorPosition == -1 ? cursorPosition : actualCursorPosition)) <= 50)
                {
                    try
                    {
                        Segment content = new Segment();
                        Document doc = editor.getDocument();

                        // The prefix is read from actualCursorPosition up to the caret; for
                        // example, anchor 20 and caret 23 give the three characters typed so far.
                        doc.getText(actualCursorPosition, editor.getCaretPosition() - actualCursorPosition, content);
                        int length = editor.getCaretPosition() - actualCursorPosition;

                        String str = new String(content.array, content.offset, length);
                        // A prefix the visualiser rejects as an identifier ends the session;
                        // otherwise the list selection follows the prefix.
                        boolean nonIdentifierFound = !editor.getVisualiser().isValidIdentifier(str);

                        if (!nonIdentifierFound)
                        {
                            // The selection moves only when the prefix differs, ignoring case,
                            // from the last one used, so keyPressed and this listener do not
                            // repeat the same update.
                            if (completionList != null && (lastAutoText == null || lastAutoText.equalsIgnoreCase(str) == false))
                            {
                                lastAutoText = str;
                                completionList.setSelectedIndex(subPartValues.findClosestMatch(str));
                                completionList.ensureIndexIsVisible(completionList.getSelectedIndex());
                            }
                        }
                        else
                        {
                            exitAutoCompletion();
                        }
                    }
                    catch (Exception e)
                    {
                        // A read error is reported but the session stays open.
                        ApplicationProperties.displayErrorDialog(e);
                    }
                }
                else
                {
                    // The caret has left the completion range
                    exitAutoCompletion();
                }
            }
            else
            {
                // The editor has left completion mode by another route, so only the caret listener
                // is detached here.
                editor.removeCaretListener(this);
            }
        }
    }

    /**
     * The list never takes focus, so navigation keys pressed in the editor are replayed through
     * the list: the action the list has for the same key code and modifiers is looked up and run
     * with the list as source. Keys without such an action are ignored.
     */
    public void processCompletionListKeyPress(KeyEvent event)
    {
        ActionListener actionForKeyStroke = completionList.getActionForKeyStroke(KeyStroke.getKeyStroke(event.getKeyCode(), event.getModifiers(), false));
        if (actionForKeyStroke != null)
        {
            actionForKeyStroke.actionPerformed(new ActionEvent(completionList, 1, ""));
        }
    }
    
    public void keyPressed(KeyEvent event)
    {
        try
        {
            // A caret before the anchor means the prefix is gone, so the session ends whatever key
            // was pressed.
            if (editor.getCaretPosition() < actualCursorPosition)
            {
                exitAutoCompletion();
            }
            else
            {
                // Enter accepts the selected entry: the text from the anchor to the caret is
                // selected and replaced with the entry's value from subParts, then the session
                // ends.
                if (event.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    String value = completionList.getSelectedValue().toString();
                    editor.setSelectionStart(actualCursorPosition);
                    editor.setSelectionEnd(editor.getCaretPosition());
                    editor.replaceSelection((String)subParts.get(value));
                    editor.removeKeyListener(this);
                    editor.removeCaretListener(this);
                    exitAutoCompletion(); 
                    EnterAction.ignoreNextEnter();
                }
                else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    exitAutoCompletion(); 
                }
                else if (event.getKeyCode() == KeyEvent.VK_UP)
                {
                    processCompletionListKeyPress(event);
                }
                else if (event.getKeyCode() == KeyEvent.VK_DOWN)
                {
                    processCompletionListKeyPress(event);
                }
                else if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
                {
                    processCompletionListKeyPress(event);
                }
                else if (event.getKeyCode() == KeyEvent.VK_PAGE_UP)
                {
                    processCompletionListKeyPress(event);
                }
                else if (event.getKeyCode() == 0)
                {
                    Document doc = editor.getDocument();
                    String str = doc.getText(actualCursorPosition, editor.getCaretPosition() - actualCursorPosition);

                    if (completionList != null)
                    {
                        completionList.setSelectedIndex(subPartValues.findClosestMatch(str));
                        completionList.ensureIndexIsVisible(completionList.getSelectedIndex());
                    }
                }
                else
                {
                    // Key listeners run before the editor applies the key, so the document still
                    // lacks this keystroke and the expected prefix is built by hand below. Keys
                    // outside the printable range other than backspace, such as Shift or the left
                    // arrow, change nothing here.
                    Document doc = editor.getDocument();
                    com.valsaren.utils.StringBuilder strB = new com.valsaren.utils.StringBuilder(doc.getText(actualCursorPosition, editor.getCaretPosition() - actualCursorPosition));
                    DatabaseVisualiser vis = editor.getVisualiser();

                    // Printable character or backspace: update the selected completion
                    if ((event.getKeyChar() >= 32 && event.getKeyChar() <= 126) || event.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                    {
                        // Backspace drops the last character and a printable character is
                        // appended. Example: prefix "EMP" gives "EMPN" when N is pressed and "EM"
                        // on backspace; an empty prefix stays empty on backspace.
                        String str = event.getKeyCode() == KeyEvent.VK_BACK_SPACE ? strB.substring(0, (strB.length() == 0 ? 0 : strB.length() - 1)) : strB.append(event.getKeyChar()).toString();
                        boolean nonIdentifierFound = !vis.isValidIdentifier(str);

                        if (!nonIdentifierFound)
                        {
                            if (completionList != null && (lastAutoText == null || lastAutoText.equalsIgnoreCase(str) == false))
                            {
                                lastAutoText = str;
                                completionList.setSelectedIndex(subPartValues.findClosestMatch(str));
                                completionList.ensureIndexIsVisible(completionList.getSelectedIndex());
                            }
                        }
                        else
                        {
                            exitAutoCompletion();
                        }
                    }
                }
            }
        }
        catch (BadLocationException e)
        {
            // A read outside the document is reported, and the session stays open.
            ApplicationProperties.displayErrorDialog(e);
        }
    }
    
    public void run()
    {
        // Wait for the configured delay, then look up the completions and show them
        executionPlace = 1;
        
        // With no delay property, or an empty one, nothing is looked up and no popup is shown; run
        // only marks itself finished.
        String defaultedUserProperty = ApplicationProperties.getDefaultedUserProperty("auto_completion.wait");
        if (defaultedUserProperty != null && defaultedUserProperty.length() > 0)
        {
            try
            {
                executionPlace = 2;
                // showImmediately skips the wait; otherwise the property is parsed as
                // milliseconds, and a value that is not a number throws and ends the session
                // through the catch below.
                Thread.sleep(showImmediately ? 0 : Long.parseLong(defaultedUserProperty));
                executionPlace = 3;
            
                // The popup is built only if the caret is still at the anchor after the delay; any
                // move during the wait ends the session.
                if (editor.getCaretPosition() == (actualCursorPosition == -1 ? cursorPosition : actualCursorPosition))
                {
                    // The alias map comes from the statement around the caret; a null map,
                    // returned when no statement is found, skips the rest of the lookup.
                    HashMap map = cursorPosition == -1 ? new HashMap() : getTablesAndAliases(editor.getText(), editor.getCaretPosition()); 
            
                    if (map != null)
                    {
                        // If lastWord is an alias, its table name is used with no owner; otherwise
                        // lastWord itself is the object name and lastLastWord is its owner.
                        // Example: with "FROM emp e" and "e." typed, the map holds e to emp, so
                        // the object looked up is emp.
                        String name = (String)map.get(lastWord);
                        String owner = null;
                        if (name == null)
                        {
                            name = lastWord;
                            owner = lastLastWord;
                        }
                        
                        // The visualiser is chosen by the main frame's current tab index 0, 1 or
                        // 2; any other index gives an empty map and so the no-match message.
                        int tab = ApplicationProperties.getMainFrame().getCurrentMainTab();
                        switch (tab)
                        {
                            case 0 : subParts = editor.getEditorGroup().getVisualiser().getObjectSubParts(owner, name, ApplicationProperties.getDefaultedUserProperty("auto_completion.display_case")); break;
                            case 1 : subParts = ApplicationProperties.getMainFrame().getCurrentBrowserPanel().getVisualiser().getObjectSubParts(owner, name, ApplicationProperties.getDefaultedUserProperty("auto_completion.display_case")); break;
                            case 2 : subParts = ApplicationProperties.getMainFrame().getCurrentFilePanel().getVisualiser().getObjectSubParts(owner, name, ApplicationProperties.getDefaultedUserProperty("auto_completion.display_case")); break;
                            default : subParts = new HashMap(); break;
                        }
            
                        // An empty or null result shows a message instead of a popup.
                        if (subParts != null && subParts.size() != 0)
                        {
                            // Keys are sorted for display and values are sorted separately for
                            // findClosestMatch; the selection updates apply the index found among
                            // the values to the list of keys.
                            subPartKeys = subParts == null ? null : new Array(subParts.keySet().toArray());
                            subPartKeys.quickSort();
            
                            subPartValues = subParts == null ? null : new Array();
                            if (subParts != null)
                            {
                                for (int i = 0; i < subPartKeys.length(); i++)
                                {
                                    subPartValues.addElement(subParts.get(subPartKeys.getElement(i)));
                                }
                            }
            
                            subPartValues.quickSort();
            
                            // The caret is checked again because it may have moved during the
                            // lookup.
                            if (subPartKeys != null && subPartKeys.length() > 0 && editor.getCaretPosition() == (actualCursorPosition == -1 ? cursorPosition : actualCursorPosition))
                            {
                                Rectangle rectangle = editor.modelToView(actualCursorPosition == -1 ? cursorPosition : actualCursorPosition);
                                Point locationOnScreen = editor.getLocationOnScreen();
            
                                dialog = new JWindow(ApplicationProperties.getMainFrame());
        
                                StandardPanel panel = new StandardPanel();
                                panel.setLayout(new BorderLayout());
                                
                                dialog.getContentPane().setLayout(new BorderLayout());
                                Object[] keys = subPartKeys.toArray();
                                completionList = new JList(keys);
                                completionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
                                // The list reports double clicks to mouseClicked.
                                completionList.addMouseListener(this);
        
                                completionList.setSelectedIndex(0);
                                ScrollPane pane = new ScrollPane();
                                pane.addToViewport(completionList);
                                panel.add(pane, BorderLayout.CENTER);
                                dialog.getContentPane().add(panel, BorderLayout.CENTER);
        
                                completionList.setBorder(BorderFactory.createEtchedBorder());
        
                                // The popup sits just below the anchor's line: the anchor's view
                                // rectangle is offset by the editor's screen position and moved
                                // down by its own height. It is 20 pixels wider and taller than
                                // the list's preferred size, but at most 300 pixels tall.
                                dialog.setBounds(locationOnScreen.x + rectangle.x, locationOnScreen.y + rectangle.y + rectangle.height, completionList.getPreferredSize().width + 20, Math.min(completionList.getPreferredSize().height + 20, 300));
        
                                // Neither the window, the list nor its scroll pane takes focus, so
                                // keystrokes keep going to the editor, where keyPressed routes
                                // them.
                                dialog.setFocusable(false);
                                dialog.setFocusableWindowState(false);
        
                                completionList.setFocusable(false);
                                pane.setFocusable(false);
        
                                // Set autocompletion to started
                                editor.setAutoCompletionStarted(this);
                                
                                dialog.setVisible(true);
        
                                // Caret and key listeners are attached only after the list exists,
                                // so key events reach keyPressed only once completionList is set.
                                editor.addCaretListener(this);
                                editor.addKeyListener(this);
                                
                                editor.requestFocusInWindow();
                                executionPlace = 4;
                                
                                // If user has entered some more text, process key events
                                if (cursorPosition != actualCursorPosition)
                                {
                                    // Text typed between the trigger and the popup is handled with
                                    // a synthetic KeyEvent of key code 0, which keyPressed treats
                                    // as a request to match the prefix already in the document;
                                    // the anchor is first moved to cursorPosition when that is
                                    // set.
                                    KeyEvent event = new KeyEvent(editor, 1, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, (char)0);
                                    
                                    if (cursorPosition != -1)
                                    {
                                        actualCursorPosition = cursorPosition;
                                    }
                                    keyPressed(event);
        
                                    completionList.repaint();
                                }
                            }
                            else
                            {
                                // Reached when the caret moved during the lookup, so the session
                                // ends without a popup.
                                exitAutoCompletion();
                            }    
                        }
                        else
                        {
                            ApplicationProperties.displayMessage("Auto completion unable to find a match.");
                        }
                    }
                }
                else
                {
                    exitAutoCompletion();
                }
            }
            catch (Exception e)
            {
                // Any failure, including a bad delay value or a lookup error, is reported and ends
                // the session.
                ApplicationProperties.displayErrorDialog(e);
                exitAutoCompletion();
            }
        }
        // Marks run finished after each handled path, which lets caretUpdate start acting on caret
        // moves.
        executionPlace = 5;
    }
    
    public HashMap getTablesAndAliases(String sql, int cursorPosition)
    {
        // Finds the statement around the caret and builds the tree of its bracket groups. It keeps
        // the text of the groups holding the caret, replaces the other groups inside them with "
        // @@ ", and then reads table names and aliases from that text; it returns null when no
        // statement surrounds the position. Example: "SELECT * FROM emp WHERE id IN (SELECT id
        // FROM x)" with the caret outside the brackets becomes "SELECT * FROM emp WHERE id IN  @@
        // ", so only emp is found.
        SqlStatement stmt = getExecuteSql(sql, cursorPosition);
        HashMap results = null;
        if (stmt != null)
        {
            BracGroup bracGroup = new BracGroup(0, stmt.sqlStatement);
            bracGroup.brakeDown(0, stmt.sqlStatement);
            bracGroup.resetGroupMarkers();
            bracGroup.setGroupMarkers(stmt.cursorPosition);
            String resultString = bracGroup.getGroupMarkerString();
            results = extractTables(resultString);
        }
        return results;
    }

    /**
     * Statement text, trimmed, paired with the caret offset measured from its first character.
     */
    private class SqlStatement
    {
        protected String sqlStatement = null;
        protected int cursorPosition = -1;

        public SqlStatement(String p_SqlStatement, int p_CursorPosition)
        {
            sqlStatement = p_SqlStatement;
            cursorPosition = p_CursorPosition;
        }
    }
    
    public HashMap extractTables(String sql)
    {
        // Collects alias-to-table pairs into one map; a table without an alias is stored under its
        // own name. UPDATE and INSERT INTO statements first read the table that follows the
        // keyword, and the FROM search starts after it.
        String trimmed = sql.trim();
        int length = trimmed.length();
        int start = 0;
        HashMap map = new HashMap();

        if (trimmed.substring(0, Math.min(6, length)).equalsIgnoreCase("UPDATE"))
        {
            start = getTableAndAlias(trimmed, 6, map);
        }
        else if (trimmed.substring(0, Math.min(6, length)).equalsIgnoreCase("INSERT"))
        {
            start = getTableAndAlias(trimmed, getUntilAfter(trimmed, 6, "INTO"), map);
        }
        // The first FROM outside brackets, quotes and comments ends the select list; the text
        // before it is scanned for nested FROM clauses, such as subqueries kept in the marker
        // string. With no such FROM, the position is the text length.
        int untilAfterIgnoreBracketed = getUntilAfterIgnoreBracketed(trimmed, start, "FROM");

        if (untilAfterIgnoreBracketed > start)
        {
            extractTables(trimmed.substring(start, untilAfterIgnoreBracketed), start, map);
        }
        
        // The FROM clause runs from that FROM to the first top-level WHERE, GROUP, ORDER, START or
        // CONNECT; the returned position lies just after that word, or at the text length when
        // none is found.
        int toAfterFromAfterIgnoreBracketed = getToAfterFromAfterIgnoreBracketed(trimmed, start);

        if (untilAfterIgnoreBracketed < toAfterFromAfterIgnoreBracketed)
        {
            // The 5 taken off is the length of WHERE, GROUP, ORDER and START, so the clause text
            // stops before the word; with no such word the clause runs to the end of the text.
            String fromClause = trimmed.substring(untilAfterIgnoreBracketed, toAfterFromAfterIgnoreBracketed == length ? toAfterFromAfterIgnoreBracketed : toAfterFromAfterIgnoreBracketed - 5);
            // Example: for the clause " emp e, dept d", the first call stores e to emp and stops
            // at the comma, and the comma loop below stores d to dept.
            int tableAndAlias = getTableAndAlias(fromClause, 0, map);
            String nextIdentifier = getNextIdentifier(fromClause, tableAndAlias);

            if (nextIdentifier != null)
            {
                if (nextIdentifier.equals(","))
                {
                    while (nextIdentifier != null && nextIdentifier.equals(","))
                    {
                        tableAndAlias = getTableAndAlias(fromClause, tableAndAlias + nextIdentifier.length(), map);
                        nextIdentifier = getNextIdentifier(fromClause, tableAndAlias);
                    }
                }
                else if (isJoinStartToken(nextIdentifier))
                {
                    // In a join list, tokens such as OUTER, single spaces and the ON condition are
                    // stepped over one token at a time until the next JOIN, whose table is then
                    // read; the walk ends at an end-of-FROM word or at the end of the clause.
                    while (nextIdentifier != null && !endOfFrom(nextIdentifier))
                    {
                        // Move on to the next JOIN
                        while (nextIdentifier != null && !nextIdentifier.equalsIgnoreCase("JOIN") && !endOfFrom(nextIdentifier))
                        {
                            tableAndAlias += nextIdentifier.length();
                            nextIdentifier = getNextIdentifier(fromClause, tableAndAlias);
                        }
                        
                        if (nextIdentifier != null)
                        {
                            // Skip JOIN
                            tableAndAlias = getTableAndAlias(fromClause, tableAndAlias + nextIdentifier.length(), map);
                            nextIdentifier = getNextIdentifier(fromClause, tableAndAlias);
                        }
                    }
                }
            }
        }

        // The rest of the statement after the FROM clause is scanned for further FROM clauses, for
        // example subqueries in a WHERE clause that hold the caret.
        extractTables(trimmed, toAfterFromAfterIgnoreBracketed, map);

        return map;
    }

    private int extractTables(String sql, int start, HashMap map)
    {
        // Scans sql from start for FROM clauses, without skipping brackets, adds their tables to
        // map, and returns the position where the last scan stopped, measured within the sql it
        // was given.
        int pos = start;
        // count starts at 1 and gains one for each FROM found with a SELECT before it. Example: in
        // "SELECT a FROM t WHERE x IN (SELECT b FROM u)" both FROMs follow a SELECT, so count is
        // 3; the third pass finds no FROM and stops at the text end.
        int count = 1;
        int untilAfter = getUntilAfter(sql, pos, "FROM");
        int selectAfter = getUntilAfter(sql, pos, "SELECT");

        // Work out how many projections
        while (untilAfter < sql.length() && untilAfter > selectAfter)
        {
            count++;
            pos = untilAfter + 1;
            untilAfter = getUntilAfter(sql, pos, "FROM");
            selectAfter = getUntilAfter(sql, pos, "SELECT");
        }

        pos = start;
        // Each pass reads the table list after the next FROM, following JOIN or comma lists the
        // same way the public extractTables does.
        for (int i = 0; i < count; i++)
        {
            pos = getUntilAfter(sql, pos, "FROM");

            if (pos < sql.length() && pos < sql.length())
            {
                pos = getTableAndAlias(sql, pos, map);
                String nextIdentifier = getNextIdentifier(sql, pos);

                if (nextIdentifier != null)
                {
                    if (isJoinStartToken(nextIdentifier))
                    {
                        while (nextIdentifier != null && !endOfFrom(nextIdentifier))
                        {
                            // Move on to the next JOIN
                            while (nextIdentifier != null && !nextIdentifier.equalsIgnoreCase("JOIN") && !endOfFrom(nextIdentifier))
                            {
                                pos += nextIdentifier.length();
                                nextIdentifier = getNextIdentifier(sql, pos);
                            }
                            
                            if (nextIdentifier != null)
                            {
                                // Skip JOIN
                                pos = getTableAndAlias(sql, pos + nextIdentifier.length(), map);
                                nextIdentifier = getNextIdentifier(sql, pos);
                            }
                        }
                    }
                    else
                    {
                        while (nextIdentifier != null && nextIdentifier.equals(","))
                        { 
                            pos = getTableAndAlias(sql, pos + nextIdentifier.length(), map);
                            nextIdentifier = getNextIdentifier(sql, pos);
                        }
                    }
                }
            }
        }

        return pos;
    }

    /**
     * Words that can open a join in a FROM clause, compared ignoring case; getTableAndAlias also
     * uses this so these words are never taken as an alias.
     */
    protected boolean isJoinStartToken(String s)
    {
        if (s.equalsIgnoreCase("JOIN") 
            || s.equalsIgnoreCase("LEFT")
            || s.equalsIgnoreCase("INNER")
            || s.equalsIgnoreCase("FULL")
            || s.equalsIgnoreCase("RIGHT")
            || s.equalsIgnoreCase("NATURAL")
            || s.equalsIgnoreCase("CROSS"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Words that end a FROM clause, compared ignoring case; getToAfterFromAfterIgnoreBracketed
     * relies on each of them being 5 letters long, except CONNECT with 7.
     */
    protected boolean endOfFrom(String s)
    {
        if (s.equalsIgnoreCase("WHERE") || s.equalsIgnoreCase("GROUP") || s.equalsIgnoreCase("ORDER") || s.equalsIgnoreCase("START") || s.equalsIgnoreCase("CONNECT"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Letters, digits and underscore count as identifier characters; getNextIdentifier adds '.'
     * and '@' on its own.
     */
    private boolean isIdentifier(char p_Char)
    {
        if (Character.isDigit(p_Char) || Character.isLetter(p_Char) || p_Char == '_')
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the index just past the first case-insensitive match of p_AfterString at or after
     * p_FromPosition that is not followed by an identifier character, or the text length when none
     * is found. Brackets, quotes and comments are not skipped. Example: in "SELECT a FROM t",
     * searching for FROM from 0 returns 13.
     */
    private int getUntilAfter(String p_Sql, int p_FromPosition, String p_AfterString)
    {
        int length = p_Sql.length();
        int afterLength = p_AfterString.length();
        int returnPos = length;
        boolean found = false;

        for (int pos = p_FromPosition; !found && pos < length - afterLength; pos++)
        {
            if (p_Sql.substring(pos, pos + afterLength).equalsIgnoreCase(p_AfterString) && (pos == length - afterLength - 2 || !isIdentifier(p_Sql.charAt(pos + afterLength))))
            {
                found = true;
                returnPos = pos + afterLength;
            }
        }
        return returnPos;
    }
    
    /**
     * Expects p_FromPosition at an opening bracket and returns the index just past its matching
     * closing bracket, or the text length if it is never closed. Brackets inside quotes, block
     * comments and -- line comments are not counted. Example: for "(a(b))c" from 0 it returns 6.
     */
    private int findCloseBrackPosition(String p_Sql, int p_FromPosition)
    {
        int length = p_Sql.length();
        int returnPos = length;
        boolean found = false;
        boolean inQuotes = false;
        boolean inComment = false;
        boolean singleQuote = false;
        boolean lineComment = false;
        int bracketCount = 1;
        
        for (int pos = p_FromPosition + 1; !found && pos < length; pos++)
        {
            char theChar = p_Sql.charAt(pos);
            char nextChar = pos < length - 1 ? p_Sql.charAt(pos + 1) : 0;
            
            // Quote and comment state is tested before the bracket checks, so bracket characters
            // inside them leave the count unchanged.
            if (inQuotes && theChar == (singleQuote ? '\'' : '"'))
            {
                inQuotes = false;
            }
            else if (inComment && (lineComment ? (theChar == '\n') : (theChar == '*' && nextChar == '/')))
            {
                inComment = false;
            }
            else if (!inQuotes && (theChar == '/' && nextChar == '*'))
            {
                inComment = true;
                lineComment = false;
            }
            else if (!inQuotes && (theChar == '-' && nextChar == '-'))
            {
                inComment = true;
                lineComment = true;
            }
            else if (!inComment && (theChar == '\'' || theChar == '"'))
            {
                inQuotes = true;
                singleQuote = (theChar == '\'');
            }
            else if (!inQuotes && !inComment && (theChar == '('))
            {
                bracketCount++;
            }
            else if (!inQuotes && !inComment && (theChar == ')'))
            {
                bracketCount--;
                if (bracketCount == 0)
                {
                    returnPos = pos + 1;
                    found = true;
                }
            }
        }
        return returnPos;
    }
    
    /**
     * Works like getUntilAfter, but a match counts only at bracket depth 0 and outside quotes and
     * comments; it returns the index just past the match or the text length. Example: in "SELECT
     * (SELECT 1 FROM d) FROM t" the first FROM is inside brackets, so the second one is found.
     */
    private int getUntilAfterIgnoreBracketed(String p_Sql, int p_FromPosition, String p_AfterString)
    {
        int length = p_Sql.length();
        int afterLength = p_AfterString.length();
        int returnPos = length;
        boolean found = false;
        boolean inQuotes = false;
        boolean inComment = false;
        boolean singleQuote = false;
        boolean lineComment = false;
        int bracketCount = 0;
        
        for (int pos = p_FromPosition; !found && pos < length - afterLength; pos++)
        {
            char theChar = p_Sql.charAt(pos);
            char nextChar = pos < length - 1 ? p_Sql.charAt(pos + 1) : 0;
            
            if (inQuotes && theChar == (singleQuote ? '\'' : '"'))
            {
                inQuotes = false;
            }
            else if (inComment && (lineComment ? (theChar == '\n') : (theChar == '*' && nextChar == '/')))
            {
                inComment = false;
            }
            else if (!inQuotes && (theChar == '/' && nextChar == '*'))
            {
                inComment = true;
                lineComment = false;
            }
            else if (!inQuotes && (theChar == '-' && nextChar == '-'))
            {
                inComment = true;
                lineComment = true;
            }
            else if (!inComment && (theChar == '\'' || theChar == '"'))
            {
                inQuotes = true;
                singleQuote = (theChar == '\'');
            }
            else if (bracketCount == 0
                && !inComment
                && !inQuotes
                && p_Sql.substring(pos, pos + afterLength).equalsIgnoreCase(p_AfterString)
                && (pos == length - afterLength - 2 || !isIdentifier(p_Sql.charAt(pos + afterLength))))
            {
                found = true;
                returnPos = pos + afterLength;
            }
            else if (!inQuotes && !inComment && (theChar == '('))
            {
                bracketCount++;
            }
            else if (!inQuotes && !inComment && (theChar == ')'))
            {
                bracketCount--;
            }
        }
        return returnPos;
    }
    
    /**
     * Returns the index just past the first WHERE, GROUP, ORDER, START or CONNECT found at bracket
     * depth 0, outside quotes and comments, from p_FromPosition, or the text length. A word
     * starting with C is tested over 7 characters when 7 remain, other words over 5, and the word
     * must not be followed by an identifier character.
     */
    private int getToAfterFromAfterIgnoreBracketed(String p_Sql, int p_FromPosition)
    {
        int length = p_Sql.length();
        int returnPos = length;
        boolean found = false;
        boolean inQuotes = false;
        boolean inComment = false;
        boolean singleQuote = false;
        boolean lineComment = false;
        int bracketCount = 0;
        
        for (int pos = p_FromPosition; !found && pos < length - 5; pos++)
        {
            char theChar = p_Sql.charAt(pos);
            char nextChar = pos < length - 1 ? p_Sql.charAt(pos + 1) : 0;
            
            if (inQuotes && theChar == (singleQuote ? '\'' : '"'))
            {
                inQuotes = false;
            }
            else if (inComment && (lineComment ? (theChar == '\n') : (theChar == '*' && nextChar == '/')))
            {
                inComment = false;
            }
            else if (!inQuotes && (theChar == '/' && nextChar == '*'))
            {
                inComment = true;
                lineComment = false;
            }
            else if (!inQuotes && (theChar == '-' && nextChar == '-'))
            {
                inComment = true;
                lineComment = true;
            }
            else if (!inComment && (theChar == '\'' || theChar == '"'))
            {
                inQuotes = true;
                singleQuote = (theChar == '\'');
            }
            else if (bracketCount == 0
                && !inComment
                && !inQuotes
                && endOfFrom(p_Sql.substring(pos, pos + (Character.toUpperCase(p_Sql.charAt(pos)) == 'C' ? (pos < length - 6 ? 7 : 5) : 5)))
                && (pos == length - (Character.toUpperCase(p_Sql.charAt(pos)) == 'C' ? (pos < length - 6 ? 7 : 5) : 5) - 2 || !isIdentifier(p_Sql.charAt(pos + (Character.toUpperCase(p_Sql.charAt(pos)) == 'C' ? (pos < length - 6 ? 7 : 5) : 5)))))
            {
                found = true;
                returnPos = pos + (Character.toUpperCase(p_Sql.charAt(pos)) == 'C' ? 7: 5);
            }
            else if (!inQuotes && !inComment && (theChar == '('))
            {
                bracketCount++;
            }
            else if (!inQuotes && !inComment && (theChar == ')'))
            {
                bracketCount--;
            }
        }
        return returnPos;
    }
    
    /**
     * Reads one table reference at start: the name, an optional AS and an optional alias. It
     * stores alias to name, or name to name when no alias follows, and returns the position after
     * the reference and its trailing whitespace. A bracketed subquery is scanned for its own FROM
     * clauses but not stored, and the "@@" marker of a hidden group is not stored either.
     */
    private int getTableAndAlias(String sql, int start, HashMap map)
    {
        int skipWhiteSpace = skipWhiteSpace(sql, start);
        String nextIdentifier = getNextIdentifier(sql, skipWhiteSpace);

        if (skipWhiteSpace < sql.length())
        {
            // A subquery is scanned from just after its opening bracket up to its matching closing
            // bracket.
            if (nextIdentifier.equals("("))
            {
                skipWhiteSpace += extractTables(sql.substring(skipWhiteSpace + 1, findCloseBrackPosition(sql, skipWhiteSpace)), 0, map);
            }
            String key = nextIdentifier;
            skipWhiteSpace = skipWhiteSpace(sql, skipWhiteSpace + nextIdentifier.length());
            String following = getNextIdentifier(sql, skipWhiteSpace);
            
            // If table or subquery name is followed by "AS", get next word
            if (following != null && following.equalsIgnoreCase("AS"))
            {
                skipWhiteSpace = skipWhiteSpace(sql, skipWhiteSpace + following.length());
                following = getNextIdentifier(sql, skipWhiteSpace);
            }
            // The following word is the alias only when it starts with an identifier character and
            // is neither a join word nor ON; for example, "emp e" and "emp AS e" both store e to
            // emp. Any other token except a comma is stepped over, and a comma is left for the
            // caller to continue the list.
            if (following != null && following.length() > 0 && isIdentifier(following.charAt(0)) && !isJoinStartToken(following) && !following.equalsIgnoreCase("ON"))
            {
                key = following;
                skipWhiteSpace += following.length();
            }
            else if (following != null && !following.equals(","))
            {
                skipWhiteSpace += following.length();
            }
            skipWhiteSpace = skipWhiteSpace(sql, skipWhiteSpace);

            if (nextIdentifier != null && !nextIdentifier.equals("(") && !nextIdentifier.equals("@@"))
            {
                map.put(key, nextIdentifier);
            }
        }
        return skipWhiteSpace;
    }

    /**
     * Returns the token at p_FromPosition: a run of identifier characters, dots and '@', or the
     * single character there when it starts no such run, or null at or past the end. Example: in
     * "scott.emp e" it returns "scott.emp" from 0 and " " from 9.
     */
    private String getNextIdentifier(String p_Sql, int p_FromPosition)
    {
        int start = p_FromPosition;
        int end = p_FromPosition;

        // Find the end position on the identifier
        while (end < p_Sql.length() && (isIdentifier(p_Sql.charAt(end)) || p_Sql.charAt(end) == '.' || p_Sql.charAt(end) == '@'))
        {
            end++;
        }

        return start >= p_Sql.length() ? null : (end >= p_Sql.length() ? p_Sql.substring(start, p_Sql.length()) : p_Sql.substring(start, (start == end ? end + 1 : (end < p_Sql.length() ? end : p_Sql.length()))));
    }

    /**
     * Returns the first index at or after p_FromPosition that is not whitespace, or the text
     * length.
     */
    private int skipWhiteSpace(String p_Sql, int p_FromPosition)
    {
        int position = p_FromPosition;
        while (position < p_Sql.length() && Character.isWhitespace(p_Sql.charAt(position)))
            position++;
        return position;
    }
    
    /**
     * Node of a tree of bracket groups over one statement: the root covers the whole text, and
     * each child starts at its '(' and ends just past its ')'. brakeDown finds the groups,
     * setGroupMarkers marks those around a position, and getGroupMarkerString then prints the
     * marked groups and hides the others.
     */
    protected class BracGroup
    {
        int start = -1;
        int end = -1;
        boolean inGroup = false;
        BracGroup parent = null;
        /**
         * Holds at most 100 direct child groups; a 101st bracket group at one level throws
         * ArrayIndexOutOfBoundsException.
         */
        BracGroup[] children = new BracGroup[100];
        /**
         * Number of child slots filled so far.
         */
        int child = 0;
        String string = null;

        BracGroup(int p_Start, String p_String)
        {
            start = p_Start;
            string = p_String;
        }

        void setGroupMarkers(int p_Position)
        {
            // A group is marked when the position lies after its '(' and before its end; the root,
            // starting at 0, also includes position 0. Every child is visited, so each group
            // around the position is marked.
            if (p_Position >= (start == 0 ? 0 : start + 1) && p_Position < end)
            {
                inGroup = true;
            }
            for (int idx = 0; idx < child; idx++)
            {
                children[idx].setGroupMarkers(p_Position);
            }
        }

        void resetGroupMarkers()
        {
            inGroup = false;
            for (int idx = 0; idx < child; idx++)
            {
                children[idx].resetGroupMarkers();
            }
        }

        String getGroupMarkerString()
        {
            return getGroupMarkerString("");
        }

        /**
         * A marked group prints its own text and recurses into its children; an unmarked child of
         * a marked group prints " @@ " in place of its text, and an unmarked group under an
         * unmarked parent prints nothing. The root prints when unmarked only if it has no
         * children.
         */
        String getGroupMarkerString(String p_Result)
        {
            String result = p_Result;
            if (inGroup || (parent == null && child == 0))
            {
                result += (child == 0 ? string.substring(start,
                    end) : string.substring(start, children[0].start));

                for (int idx = 0; idx < child; idx++)
                {
                    if (inGroup && idx > 0 && children[idx].start - children[idx - 1].end > 1)
                    {
                        result += string.substring(children[idx - 1].end,
                            children[idx].start);
                    }
                    result = children[idx].getGroupMarkerString(result);
                }

                if (child > 0 && string != null && children[child - 1] != null && children[child - 1].end >= 0 && end >= 0)
                {
                    result += string.substring(children[child - 1].end, end);
                }
            }
            else if (parent != null && parent.inGroup)
            {
                result += " @@ ";
            }
            return result;
        }

        /**
         * Scans from p_Position, adding a child for each '(' and recursing into it; the recursion
         * returns the index of the matching ')', so the scan resumes after it. A ')' ends this
         * group just past it, and a group never closed ends at the text length. Brackets inside
         * quotes are counted too. Example: "a(b(c))d" gives a child over 1 to 7 holding one over 3
         * to 6.
         */
        int brakeDown(int p_Position, String p_String)
        {
            int pos = p_Position;
            if (pos == 0)
            {
                end = p_String.length();
            }
            for (; pos < p_String.length(); pos++)
            {
                char theChar = p_String.charAt(pos);
                if (theChar == '(')
                {
                    BracGroup newBracGroup = new BracGroup(pos, p_String);
                    children[child++] = newBracGroup;
                    newBracGroup.parent = this;
                    pos = newBracGroup.brakeDown(pos + 1, p_String);
                }
                else if (theChar == ')')
                {
                    end = pos + 1;
                    break;
                }
            }
            if (end == -1)
            {
                end = p_String.length();
            }
            return pos;
        }
    }
    
    public SqlStatement getExecuteSql(String sql, int cursor)
    {
        // Cuts out the statement around cursor: statements are separated by ';' or by blank lines,
        // and one statement may span several non-blank lines. Returns the trimmed text with the
        // cursor made relative to it, or null when only whitespace surrounds the cursor; an
        // exception is printed and also gives null.
        String statement = null;
        int statementCursor = -1;

        try
        {
            int length = sql.length();
            Segment segment = new Segment(sql.toCharArray(), 0, length);
            // The segment wraps the whole text with offset 0, so indexes into its array equal text
            // positions.
            int cursorIndex = cursor + segment.offset;
            int stmtStart = 0;
            boolean startFound = false;

            // Backwards skip to start of statement
            for (int k = cursorIndex > segment.offset ? cursorIndex - 1 : segment.offset; !startFound && k >= segment.offset; k--)
            {
                // stmtStart becomes the index after the nearest line break or ';' before the
                // cursor, or stays 0 when there is none.
                if (segment.array[k] == '\n' || segment.array[k] == '\r' || segment.array[k] == ';')
                {
                    stmtStart = k + 1;
                    startFound = true;
                }
            }

            // Work out the (complete) ending position of the statement
            boolean endFound = false;
            boolean nonWhiteSpaceSeen = false;
            int stmtEnd = -1;
            int bound = segment.offset + segment.count;

            for (int p = stmtStart; !endFound && p < bound; p++)
            {
                // A line break after printable text records the end of that line as the end so far
                // and moves to the next line, skipping the second character of a CR LF or LF CR
                // pair. A ';' after printable text, or a break on a line with no printable text,
                // ends the scan.
                if ((segment.array[p] == '\n' || segment.array[p] == '\r') || segment.array[p] == ';')
                {
                    if (nonWhiteSpaceSeen)
                    {
                        stmtEnd = p - 1;

                        if (segment.array[p] != ';')
                        {
                            nonWhiteSpaceSeen = false;
                            if (p < bound - 1 && ((segment.array[p + 1] == '\n' || segment.array[p + 1] == '\r') && segment.array[p + 1] != segment.array[p]))
                            {
                                p++;
                            }
                        }
                        else
                        {
                            endFound = true;
                        }
                    }
                    else
                    {
                        endFound = true;
                    }
                }
                else if (segment.array[p] >= 33 && segment.array[p] <= 126)
                {
                    nonWhiteSpaceSeen = true;
                }

                if (p == bound - 1 && nonWhiteSpaceSeen)
                {
                    // Make the statement include the last character if there are no trailing carriage returns
                    stmtEnd = p;
                }
            }

            if (stmtEnd == -1)
            {
                // With no printable text after stmtStart, the end falls back to the character
                // before stmtStart, so a statement on the lines above can still be found.
                stmtEnd = stmtStart == 0 ? -1 : stmtStart - 1;
            }

            if (stmtEnd != -1)
            {
                boolean backDone = false;

                // Work backwards to make sure the whole statement is captured
                int stmtBegin = stmtStart;

                // Step back over the line break preceding the statement start
                if (stmtStart > 0)
                {
                    char prev = segment.array[stmtStart - 1];
                    if (prev == '\n' || prev == '\r')
                    {
                        if (stmtStart > segment.offset + 1)
                        {
                            char prev2 = segment.array[stmtStart - 2];
                            if ((prev2 == '\n' || prev2 == '\r') && prev != prev2)
                            {
                                stmtStart--;
                            }
                        }
                        stmtStart--;
                    }
                }

                nonWhiteSpaceSeen = false;

                // Scanning back line by line, each line break that closes a line with printable
                // text moves stmtBegin to the start of that line. A blank line or a ';' stops the
                // scan, and reaching the start of the text with printable text seen moves
                // stmtBegin to 0.
                for (int q = stmtStart - 1; !backDone && q >= segment.offset; q--)
                {
                    if ((segment.array[q] == '\n' || segment.array[q] == '\r') || segment.array[q] == ';')
                    {
                        if (nonWhiteSpaceSeen)
                        {
                            if (segment.array[q] != ';')
                            {
                                stmtBegin = q + 1;
                            }

                            if (segment.array[q] != ';')
                            {
                                nonWhiteSpaceSeen = false;
                                if (q > segment.offset && ((segment.array[q - 1] == '\n' || segment.array[q - 1] == '\r') && segment.array[q - 1] != segment.array[q]))
                                {
                                    q--;
                                }
                            }
                            else
                            {
                                backDone = true;
                            }
                        }
                        else
                        {
                            backDone = true;
                        }
                    }
                    else if (segment.array[q] >= 33 && segment.array[q] <= 126)
                    {
                        nonWhiteSpaceSeen = true;
                    }

                    if (q == segment.offset || q == 0)
                    {
                        if (nonWhiteSpaceSeen)
                        {
                            stmtBegin = q;
                        }
                    }
                }

                statement = segment == null ? null : (segment.array == null ? null : new String(segment.array, stmtBegin, stmtEnd + 1 - stmtBegin));
                statementCursor = cursor - stmtBegin;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Counts leading whitespace only: appending X stops trim from removing trailing
        // whitespace. Example: "  ab " gives "  ab X", trimmed to "ab X" of length 4, so 5 - (4 -
        // 1) = 2 leading characters, which are taken off the cursor offset to match the trimmed
        // text.
        int leading = statement == null ? 0 : (statement.length() - (new StringBuffer(statement).append("X").toString().trim().length() - 1));

        String trimmedStatement = statement == null ? null : statement.trim();

        return trimmedStatement == null || trimmedStatement.length() == 0 ? null : new SqlStatement(trimmedStatement, (statementCursor - leading));
    }

}
