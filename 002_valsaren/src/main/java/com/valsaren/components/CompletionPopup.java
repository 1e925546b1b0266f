/*
 * Offers word completion in a small popup under the caret of an UndoEditor. The constructor starts
 * a background thread (run), which waits for a configured delay. It then parses the statement
 * around the caret into an alias-to-table map, fetches candidates from the active session and
 * shows them in a non-focusable list window. Once shown, the popup is registered as the editor's
 * key and caret listener. The text typed after startOffset moves the selection, and Enter or a
 * double click replaces that text with the chosen value. Escape, moving the caret before the start
 * or typing a non-identifier character calls dismiss, which unhooks everything.
 */
package com.valsaren.components;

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
import javax.swing.text.Segment;

/**
 *  A Popup widget that tries to complete a partially typed word.
 *  Initialized with the editor that displays this popup
 *  and the key code that started things.
 */
class CompletionPopup implements Runnable, KeyListener, CaretListener, MouseListener {
	/**
	 * Stays null until run() builds the popup, which is why dismiss checks it before hiding and
	 * disposing.
	 */
	protected JWindow window = null;
	protected UndoEditor editor = null;
	protected JList list = null;
	/**
	 * Caret position when the popup was created; the range from here to the current caret is the
	 * text the user typed and the text that a completion replaces.
	 */
	protected int startOffset = -1;
	/**
	 * Word found by getWordAt at creation; run() looks it up in the alias map to choose the column
	 * passed to getForeignKeys.
	 */
	protected String wordPrefix = null;
	/**
	 * Maps each displayed key to the text inserted when that key is chosen; its key set feeds
	 * keyMatcher and, through it, the list rows.
	 */
	protected Map candidates = null;
	/**
	 * Sorted copy of the candidate keys; the list is built from its toArray(), so the code turns
	 * an indexOfPrefix result into a list row by subtracting one.
	 */
	protected DataNode keyMatcher = null;
    protected Object[] items = null;
    protected boolean[] flags = null;
    /**
     * Progress of run(): set from the background thread and read by caretUpdate on the event
     * thread.
     */
    protected int state = 0;
    /**
     * The values rise in the order run() reaches them, so state > STATE_SHOWN means run() has
     * reached its final assignment.
     */
    private static final int STATE_STARTED = 1;
    private static final int STATE_DELAYED = 2;
    private static final int STATE_FETCHING = 3;
    private static final int STATE_SHOWN = 4;
    private static final int STATE_DONE = 5;
    /**
     * Command string of the synthetic ActionEvent fired in forwardKey; like every static string
     * below, it is passed through decryptString once in the static initializer.
     */
    private static String actionCommand = "";
    /**
     * Settings key for the delay in milliseconds that run() sleeps before fetching; sourceKey is
     * the settings key whose value is passed to getForeignKeys.
     */
    private static String delayKey = "";
    private static String sourceKey = "";
    /**
     * BorderLayout constraint used both for the scroll panel inside the panel and for the panel
     * inside the window.
     */
    private static String layoutConstraint = "";
    /**
     * Compared, ignoring case, against the first six characters of the trimmed statement in
     * parseCandidates.
     */
    private static String selectKeyword = "";
    private static String insertKeyword = "";
    /**
     * Word searched for after the insert keyword; the table reference is read from just past it.
     */
    private static String innerKeyword = "";
    /**
     * Keyword after which parseClauses reads table references; parseCandidates also uses it to
     * bound the first section.
     */
    private static String statementEnd = "";
    /**
     * Token that separates consecutive table references in a list.
     */
    private static String separator = "";
    /**
     * After clauseKeywordA, the clause walkers read another table reference. clauseKeywordB is
     * only used by parseClauses to tell statement ends of sub queries apart, and it is not part of
     * isClauseKeyword.
     */
    private static String clauseKeywordA = "";
    private static String clauseKeywordB = "";
    private static String clauseKeywordC = "";
    private static String clauseKeywordD = "";
    private static String clauseKeywordE = "";
    private static String clauseKeywordF = "";
    private static String clauseKeywordG = "";
    private static String clauseKeywordH = "";
    /**
     * Tokens that end a clause walk; indexOfClause matches them with a width of five or seven
     * characters.
     */
    private static String joinKeywordA = "";
    private static String joinKeywordB = "";
    private static String joinKeywordC = "";
    private static String joinKeywordD = "";
    private static String joinKeywordE = "";
    /**
     * Token that opens a group; parseTableRef parses the group's contents recursively and does not
     * record the token itself as a table.
     */
    private static String groupOpen = "";
    /**
     * Word skipped between a table name and its alias.
     */
    private static String optionalKeyword = "";
    /**
     * A word after a table name that is never taken as its alias.
     */
    private static String notKeyword = "";
    /**
     * Token that parseTableRef never records as a table name.
     */
    private static String placeholder = "";
    /**
     * Appended to the statement in currentStatement before trimming to measure how much the caret
     * index must shift.
     */
    private static String suffix = "";
    
	static {
        // Each literal is replaced by its decryptString result when the class loads, before any
        // instance can read it.
        actionCommand = decryptString(actionCommand);

        delayKey = decryptString(delayKey);
        sourceKey = decryptString(sourceKey);
        layoutConstraint = decryptString(layoutConstraint);
        selectKeyword = decryptString(selectKeyword);
        insertKeyword = decryptString(insertKeyword);
        innerKeyword = decryptString(innerKeyword);
        statementEnd = decryptString(statementEnd);
        separator = decryptString(separator);
        clauseKeywordA = decryptString(clauseKeywordA);
        clauseKeywordB = decryptString(clauseKeywordB);
        clauseKeywordC = decryptString(clauseKeywordC);
        clauseKeywordD = decryptString(clauseKeywordD);
        clauseKeywordE = decryptString(clauseKeywordE);
        clauseKeywordF = decryptString(clauseKeywordF);
        clauseKeywordG = decryptString(clauseKeywordG);
        clauseKeywordH = decryptString(clauseKeywordH);
        joinKeywordA = decryptString(joinKeywordA);
        joinKeywordB = decryptString(joinKeywordB);
        joinKeywordC = decryptString(joinKeywordC);
        joinKeywordD = decryptString(joinKeywordD);
        joinKeywordE = decryptString(joinKeywordE);
        groupOpen = decryptString(groupOpen);
        optionalKeyword = decryptString(optionalKeyword);
        notKeyword = decryptString(notKeyword);
        placeholder = decryptString(placeholder);
        suffix = decryptString(suffix);
	}
	
	public CompletionPopup (UndoEditor editor, int keyCode) {
		this.editor = editor;

		//the current word is from the front of the word that just began to the
		//character that just triggered this menu
		this.wordPrefix = this.editor.getWordAt(Math.max(this.editor.getCaretPosition()-2, 0), keyCode);
		// Recorded after the word is read; run() later completes only if the caret is still
		// exactly here after the delay.
		this.startOffset = this.editor.getCaretPosition();
		// Only a non-empty word starting with a letter starts the thread; otherwise dismiss runs
		// at once, and its null check on window copes with no window being built.
		if (this.wordPrefix != null && this.wordPrefix.length() > 0 && Character.isLetter(this.wordPrefix.charAt(0))) {
            new Thread(this).start();
        }
		else {
            dismiss();
        }
	}
	
	/**
	 * Can be called more than once and from any stage. It clears the editor's completion, hides
	 * and disposes the window only if one was built, and removes listeners, which Swing ignores if
	 * they are not registered.
	 */
	public void dismiss () {
		//close the popup window
		this.editor.clearCompletion();
        if (this.window != null) {
    		this.window.setVisible(false);
    		this.window.dispose();
        }

		this.editor.removeCaretListener(this);
		this.editor.removeKeyListener(this);
	}
	
	public void mouseClicked(MouseEvent e) {

		// Only a double click commits; a single click just moves the JList selection.
		if (e.getClickCount() == 2) {
			//User has double clicked a suggestion...complete it
			String text = list.getSelectedValue().toString();
			//first set the selection to what they were typing
			this.editor.setSelectionStart(this.startOffset);
			// Selecting from startOffset to the caret covers everything typed since the popup
			// opened, so replaceSelection swaps it for the candidate's value.
			this.editor.setSelectionEnd(this.editor.getCaretPosition());
			//then replace it with what was selected
			this.editor.replaceSelection((String)this.candidates.get(text));

			dismiss();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	
    public void keyReleased(KeyEvent e) {
    	//Nothing to do
    }

    /**
     * Runs for every caret move once registered, but does nothing until run() has reached
     * STATE_DONE.
     */
    public void caretUpdate(CaretEvent e) {
    	//only act once the popup has finished displaying
    	if (this.state > STATE_SHOWN) {
		    // If the editor no longer has a completion active, this listener just unhooks itself
		    // and leaves the window alone.
		    if (this.editor.isCompletionActive()) {
		    	int offset = this.editor.getCaretPosition();
		    	// The caret must stay at or after startOffset and at most 50 characters past it:
		    	// with start 100, caret 150 is kept and caret 151 dismisses.
		    	if (offset >= this.startOffset && offset - this.startOffset <= 50) {
		    		Segment seg;
		    		try {
		    			seg = new Segment();
		    			this.editor.getDocument().getText(this.startOffset, this.editor.getCaretPosition()-this.startOffset, seg);
                        boolean leave = false;
                        int gotoIdx = editor.getCaretPosition()-this.startOffset;
                        // Any typed character that is not a Java identifier part ends the
                        // completion; typing "ab." dismisses on the dot.
                        for (int i=0; !leave && i<gotoIdx; i++) {
                            if (!Character.isJavaIdentifierPart(seg.array[seg.offset+i])) {
                                leave = true;
                            }
                        }
                        if (!leave) {
                            if (this.list != null) {
                                // Selects the row matching the typed prefix and scrolls it into
                                // view.
                                this.list.setSelectedIndex(this.keyMatcher.indexOfPrefix(new String(seg.array, seg.offset, gotoIdx)) - 1);
                                this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
                            }
                        }
                        else {
                            dismiss();
                        }
		    		}
		    		catch (Exception ex) {
		    			// Failures here are logged and the popup stays open.
		    			AppSettings.logError(ex);
		    		}
		    	}
		    	else {
		    		dismiss();
		    	}
		    }
		    else {
		    	this.editor.removeCaretListener(this);
		    }
        }
    }
    /**
     * Fires the list's own action bound to the same keystroke, so arrow and page keys move the
     * list selection while focus stays in the editor; keys with no binding do nothing.
     */
    public void forwardKey (KeyEvent e) {
		// Built from the event's key code and modifiers as a key-press stroke, matching how the
		// list's bindings are registered.
		ActionListener keymap = list.getActionForKeyStroke(KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers(), false));
    	if (keymap != null) keymap.actionPerformed(new ActionEvent(list, 1, actionCommand));
    }

	/**
	 * Receives keys from the editor because the popup window, list and scroll panel are all
	 * non-focusable.
	 */
	public void keyPressed(KeyEvent e) {
        try {
			// Moving before the start of the word always dismisses, whatever the key.
			if (this.editor.getCaretPosition() < this.startOffset) {
                dismiss();
            }
			else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				//User has selected a suggestion...complete it
				String text = list.getSelectedValue().toString();
				//first set the selection to what they were typing
				this.editor.setSelectionStart(this.startOffset);
				// Same replacement as a double click: select the typed range, then insert the
				// mapped value for the selected key.
				this.editor.setSelectionEnd(this.editor.getCaretPosition());
				//then replace it with what was selected
				this.editor.replaceSelection((String)this.candidates.get(text));

				// The listeners are detached before dismiss, which removes them again without
				// effect.
				this.editor.removeKeyListener(this);
				this.editor.removeCaretListener(this);

				dismiss();

                com.valsaren.actions.AutoIndentAction.skipNextAction();
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dismiss();
            }
			else if (e.getKeyCode() == KeyEvent.VK_UP) {
                // Up, Down, Page Up and Page Down are routed to the list instead of moving the
                // editor caret.
                forwardKey(e);
            }
			else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                forwardKey(e);
            }
			else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                forwardKey(e);
            }
			else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                forwardKey(e);
            }
			else {
				// Any other key re-checks the typed text. A key press arrives before its character
				// is inserted, so the text read here does not yet include it, and caretUpdate
				// repeats the check afterwards.
				Segment seg;
    			seg = new Segment();
    			this.editor.getDocument().getText(this.startOffset, this.editor.getCaretPosition()-this.startOffset, seg);
                boolean leave = false;
                int gotoIdx = editor.getCaretPosition()-this.startOffset;
                for (int i=0; !leave && i<gotoIdx; i++) {
                    if (!Character.isJavaIdentifierPart(seg.array[seg.offset+i])) {
                        leave = true;
                    }
                }
                if (!leave) {
                    if (this.list != null) {
                        this.list.setSelectedIndex(this.keyMatcher.indexOfPrefix(new String(seg.array, seg.offset, gotoIdx)) - 1);
                        this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
                    }
                }
                else {
                    dismiss();
                }
			}
		}
		catch (BadLocationException ex) {
			// Only a bad document range is caught here; the popup stays open.
			AppSettings.logError(ex);
		}
	}

    /**
     * Runs on its own thread, started by the constructor, and drives the state through STARTED,
     * DELAYED, FETCHING and SHOWN to DONE.
     */
    public void run () {
        this.state = STATE_STARTED;
		// With no delay setting, or an empty one, everything is skipped: state goes straight from
		// STARTED to DONE and nothing is shown.
		String delay = AppSettings.getSettingOrDefault(delayKey);
		if (delay != null && delay.length() > 0) {
			try {
                this.state = STATE_DELAYED;
				// A delay that is not a number throws here; the catch below logs it and dismisses.
				Thread.sleep(Long.parseLong(delay));
                this.state = STATE_FETCHING;
				//After the timer triggers, check where the user is typing.
				if (this.editor.getCaretPosition() == this.startOffset) {
					//They're still at the same place, so go for it!
					HashMap candidatesMap = collectCandidates(this.editor.getText(), this.editor.getCaretPosition());
					if (candidatesMap != null) {
						// If the word is a known alias, its table name is used; otherwise the word
						// itself is passed on as the column.
						String column = (String)candidatesMap.get(this.wordPrefix);
						if (column == null) column = this.wordPrefix;
						AppSettings.logMap(candidatesMap);
						// The candidates come from the active session, keyed by the column and the
						// configured source setting.
						this.candidates = ConfigPanel.getActiveSession().getForeignKeys(column, AppSettings.getSettingOrDefault(sourceKey));
						keyMatcher = (this.candidates == null ? null : new DataNode(this.candidates.keySet().toArray()));
						keyMatcher.sort();
						//find out where on the screen to put the popup
						//Find out where the caret was before any change
						if (this.keyMatcher != null && this.keyMatcher.size() > 0
							&& this.editor.getCaretPosition() == this.startOffset) {
							
							// Places the window just below the caret: with the editor at screen
							// (200,100) and a caret rectangle at (40,30) of height 16, it opens at
							// (240,146).
							Rectangle editorRect = this.editor.modelToView(this.startOffset);
							//Find out where on the screen the editor component is
							Point doc = editor.getLocationOnScreen();
							// Owned by the main frame, so it is tied to that frame rather than to
							// the editor.
							window = new JWindow(AppSettings.getMainFrame());
							FocuslessPanel panel = new FocuslessPanel();
							panel.setLayout(new BorderLayout());
							//Put a listbox on the popup window
							window.setLayout(new BorderLayout());
					
							Object[] k = this.keyMatcher.toArray();
						
							list = new JList(k);
							list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
							list.addMouseListener(this);
							// The first row starts selected, so Enter with no typing takes the
							// first sorted key.
							list.setSelectedIndex(0);
							ScrollPanel scr = new ScrollPanel();
							scr.setContent(list);
							panel.add(scr, layoutConstraint);
							
							window.getContentPane().add(panel, layoutConstraint);
					
							// The window gets the list's preferred width plus 20, and its
							// preferred height plus 20 capped at 300; a list wanting 500 pixels
							// gets 300 and scrolls.
							list.setBorder(BorderFactory.createEtchedBorder());
							//Size and position the window
							window.setBounds(doc.x + editorRect.x,
									doc.y + editorRect.y + editorRect.height,
									list.getPreferredSize().width + 20,
									Math.min(
											list.getPreferredSize().height + 20,
											300));
							//keep the focus in the editor
							window.setFocusable(false);
							// Keeping all three non-focusable leaves keystrokes in the editor,
							// where keyPressed handles them.
							list.setFocusable(false);
							scr.setFocusable(false);
							//hook it into the editor
							this.editor.setCompletion(this);
							// show it to the user
							window.setVisible(true);
								
							// watch for caret movements.  if outside the word, dismiss the popup
							editor.addCaretListener(this);
							// The listeners are added only after the window is visible. The state
							// becomes SHOWN last, and caretUpdate still waits until DONE.
							editor.addKeyListener(this);
							editor.requestFocusInWindow();
                            this.state = STATE_SHOWN;
						}
						else {
							// No candidates, or the caret moved while they were fetched.
							dismiss();
						}
					}
				}
				else {
					// The caret moved during the delay, so the typed context no longer matches.
					dismiss();
				}
			}
			catch (Exception e) {
				AppSettings.logError(e);
				dismiss();
			}
		}
        // Reached on every path, including failures and no delay, which lets caretUpdate start
        // acting.
        this.state = STATE_DONE;
	}
	
	/**
	 * Finds the statement around the caret and the caret's index inside it. It builds a
	 * SegmentNode tree from that statement and parses it, clears its marks and marks that index,
	 * in that order, before rendering it for parseCandidates. It returns null when no statement
	 * surrounds the offset.
	 */
	public HashMap collectCandidates(String contents, int offset) {
		ColumnSpec statement = this.currentStatement(contents, offset);
		
		HashMap tmpCandidatesMap = null;
		if (statement != null) {
			SegmentNode rootGroup = new SegmentNode(this, 0, statement.name);
			rootGroup.parse(0, statement.name);
			rootGroup.clearMarks();
			rootGroup.markIndex(statement.index);

			//locate the marked section of the statement
			String tmpContents = rootGroup.render();
			//collect the table names and aliases of that section
			tmpCandidatesMap = parseCandidates(tmpContents);
		}
		return tmpCandidatesMap;
	}
	
	/**
	 * Builds a Map of aliases to table names from a parsed contents string with a marker
	 */
	public HashMap parseCandidates(String contents) {
		// Math.min keeps the six-character prefix test from overrunning statements shorter than
		// six characters.
		String trim = contents.trim();
		int len = trim.length();
		int i = 0;
		HashMap candidates = new HashMap();
		if (trim.substring(0, Math.min(6, len)).equalsIgnoreCase(selectKeyword)) {
			// For the select form, the first table reference is read from just past the
			// six-character keyword.
			i = 6;
			i = parseTableRef(trim, i, candidates);
		}
		else if (trim.substring(0, Math.min(6, len)).equalsIgnoreCase(insertKeyword)) {
			// For the insert form, reading starts just past innerKeyword, or at the end of the
			// text if it is absent.
			i = indexOfWord(trim, 6, innerKeyword);
			i = parseTableRef(trim, i, candidates);
		}

		//Stop at the end statement keyword
		int endStIdx = indexOfKeyword(trim, i, statementEnd);

		//Look in the clause for introduced aliases
		if (endStIdx > i) {
			String where = trim.substring(i, endStIdx);
			parseClauses(where, i, candidates);
			//now process after the clause (extra or multiple tables)
		}

		//find the next join keyword
		int nextJoinIdx = this.indexOfClause(trim, i);
		
		//is endIndex < next keyword index?
		if (endStIdx < nextJoinIdx) {
			i = endStIdx;
			
			// Cuts five characters back from the index just past the join keyword; a keyword
			// ending at 40 gives a section ending at 35.
			String joinTerms = trim.substring(i, nextJoinIdx == len ? nextJoinIdx : nextJoinIdx - 5);
			
			// The section is a new string, so indexes restart at zero.
			i = 0;
			
			i = parseTableRef(joinTerms, i, candidates);
			String clause = nextToken(joinTerms, i);
			if (clause != null) {
                // A list of references joined by the separator: each one after a separator is
                // parsed in turn.
                if (clause.equals(separator)) {
    				while (clause != null && clause.equals(separator)) {
    					i += clause.length();
    					i = parseTableRef(joinTerms, i, candidates);
    					clause = nextToken(joinTerms, i);
    				}
    			}
    			else if (isClauseKeyword(clause)) {
    				while (clause != null && !isJoinKeyword(clause)) {
        				while (clause != null && !clause.equalsIgnoreCase(clauseKeywordA) && !isJoinKeyword(clause)) {
        					i += clause.length();
        					clause = nextToken(joinTerms, i);
        				}
    					if (clause != null) {
    						i += clause.length();
    						i = parseTableRef(joinTerms, i, candidates);
    						clause = nextToken(joinTerms, i);
    					}
    				}
    			}
            }
		}
		// Finally scans from the join keyword onward in the full text, so tables introduced after
		// joins are also collected.
		parseClauses(trim, nextJoinIdx, candidates);
		return candidates;
	}
	
	/**
	 * Returns the index it reached in trim. The first loop sets where1 to one plus the number of
	 * statement ends found after a clauseKeywordB match. The second loop then jumps past that many
	 * statement ends, reading table references after each.
	 */
	private int parseClauses(String trim, int offset, HashMap candidates) {
		int i = offset;
		//Count the statement ends that come before the next clause keyword; those belong to
		//sub queries. Then walk past each of them, picking up the table aliases.
		int where1 = 1;
		int scanIdx = i;
		int endStmtIdx = indexOfWord(trim, scanIdx, statementEnd);
		int endClauseIdx = indexOfWord(trim, scanIdx, clauseKeywordB);
		// Stops when no further statement end exists (the index equals the length) or it falls at
		// or before the next clauseKeywordB.
		while (endStmtIdx < trim.length() && endStmtIdx > endClauseIdx) {
			//This endStatementIndex was actually part of a sub query
			where1++;
			//Start scanning again after this one
			scanIdx = endStmtIdx + 1;
			endStmtIdx = indexOfWord(trim, scanIdx, statementEnd);
			endClauseIdx = indexOfWord(trim, scanIdx, clauseKeywordB);
		}
		
		int where = 0;
		while (where < where1) {
			i = indexOfWord(trim, i, statementEnd);
			if (i < trim.length()) {
				i = parseTableRef(trim, i, candidates);
				// The token after a reference decides what follows: a clause keyword starts a
				// clause walk, a separator starts a list, and null means the text has ended.
				String clause = nextToken(trim, i);
                if (clause == null) {
                }
				else if (isClauseKeyword(clause)) {
    				while (clause != null && !isJoinKeyword(clause)) {
        				while (clause != null && !clause.equalsIgnoreCase(clauseKeywordA) && !isJoinKeyword(clause)) {
        					i += clause.length();
        					clause = nextToken(trim, i);
        				}
    					if (clause != null) {
    						i += clause.length();
    						i = parseTableRef(trim, i, candidates);
    						clause = nextToken(trim, i);
    					}
    				}
    			}
    			else {
    				while (clause != null && clause.equals(separator)) {
    					i += clause.length();
    					i = parseTableRef(trim, i, candidates);
    					clause = nextToken(trim, i);
    				}
    			}
			}
			++where;
		}
		return i;
	}
	
	/**
	 * Case-insensitive; clauseKeywordB is deliberately absent from this set.
	 */
	protected boolean isClauseKeyword(String test) {
		return test.equalsIgnoreCase(clauseKeywordA)
			|| test.equalsIgnoreCase(clauseKeywordC)
			|| test.equalsIgnoreCase(clauseKeywordD)
			|| test.equalsIgnoreCase(clauseKeywordE)
			|| test.equalsIgnoreCase(clauseKeywordF)
			|| test.equalsIgnoreCase(clauseKeywordG)
			|| test.equalsIgnoreCase(clauseKeywordH);
	}
	/**
	 * Case-insensitive match against the five join keywords.
	 */
	protected boolean isJoinKeyword(String test) {
		return test.equalsIgnoreCase(joinKeywordA) 
			|| test.equalsIgnoreCase(joinKeywordB)
			|| test.equalsIgnoreCase(joinKeywordC)
			|| test.equalsIgnoreCase(joinKeywordD)
			|| test.equalsIgnoreCase(joinKeywordE);
	}
	
	/**
	 * Letters, digits and underscore only; nextToken additionally accepts '.' and '@' inside a
	 * token.
	 */
	private boolean isIdentifierChar (char test) {
		return Character.isDigit(test) || Character.isLetter(test) || test == '_';
	}

	/**
	 * Plain case-insensitive search from startIdx that ignores quotes and parentheses, keeping a
	 * match only if a non-identifier character follows it. It returns the index just past the
	 * match or the text length. For "a from b" and "from", the match at 2 is followed by a space,
	 * so it returns 6.
	 */
	private int indexOfWord (String trim, int startIdx, String test) {
		int len = trim.length();
		int end = len;
		boolean leave = false;
		int testLen = test.length();
		int i = startIdx;
		while (!leave && i < len-testLen) {
			if (trim.substring(i, i + testLen).equalsIgnoreCase(test)) {
				//Make sure this came at the end of the word.
				if (i == len-testLen-2 || !this.isIdentifierChar(trim.charAt(i + testLen))) {
					leave = true;
					end = i+testLen;
				}
			}
			++i;
		}
		return end;
	}
	
	/**
	 * Search a string for the index of the closing paren.  This method skips 
	 * quotes and comments.  This assumes a count of 1 opening paren has already passed.
	 * 
	 * @param trim
	 * @param currentIndex
	 * @return the index after the closing paren, or the length of the string
	 */
	private int findClosingParen(String trim, int currentIndex) {
		int len = trim.length();
		int end = len;
		boolean leave = false;
		boolean quoted = false;
		boolean quoteSingle = false;
		boolean commented = false;
		boolean commentBlock = false;
		int parens = 1;
		int open = currentIndex;
		int i = open+1;
		char test;
		char test2;
		while (!leave && i < len) {
			test = trim.charAt(i);
			test2 = (i < len-1 ? trim.charAt(i+1) : '\0');
			if (quoted && test == (quoteSingle ? '\'' : '\"')) {
				quoted = false;
			}
			else if (commented && (commentBlock ? test == '*' && test2 == '/' : test == '\n')) {
				//terminating this comment
				commented = false;
			}
			else if (!quoted && test == '/' && test2 == '*') {
				commented = true;
				commentBlock = true;
			}
			else if (!quoted && test == '-' && test2 == '-') {
				commented = true;
				commentBlock = false;
			}
			else if (!commented && (test == '\'' || test == '\"')) {
				quoted = true;
				quoteSingle = (test == '\'');
			}
			else if (!quoted && !commented && test == '(') {
				++parens;
			}
			else if (!quoted && !commented && test == ')') {
				--parens;
				if (parens == 0) {
					leave = true;
					end = i+1;
				}
			}
			++i;
		}
		return end;
	}
	
	/**
	 * Finds the keyword outside quotes, comments and parens.
	 * 
	 * @return the index after the keyword, or the length of the string
	 */
	private int indexOfKeyword(String trim, int currentIndex, String keywords) {
		int len = trim.length();
		int end = len;
		boolean leave = false;
		boolean quoted = false;
		boolean quoteSingle = false;
		boolean commented = false;
		boolean commentBlock = false;
		int parens = 0;
		int keywordLen = keywords.length();
		int i = currentIndex;
		char test;
		char test2;
		while (!leave && i < len-keywordLen) {
			test = trim.charAt(i);
			test2 = (i < len-1 ? trim.charAt(i+1) : '\0');
			if (quoted && test == (quoteSingle ? '\'' : '\"')) {
				quoted = false;
			}
			else if (commented && (commentBlock ? test == '*' && test2 == '/' : test == '\n')) {
				//terminating this comment
				commented = false;
			}
			else if (!quoted && test == '/' && test2 == '*') {
				commented = true;
				commentBlock = true;
			}
			else if (!quoted && test == '-' && test2 == '-') {
				commented = true;
				commentBlock = false;
			}
			else if (!commented && (test == '\'' || test == '\"')) {
				quoted = true;
				quoteSingle = (test == '\'');
			}
			else if (parens == 0 && !commented && !quoted && trim.substring(i, i+keywordLen).equalsIgnoreCase(keywords) 
						&& (i == len-keywordLen-2 
								|| !this.isIdentifierChar(trim.charAt(i + keywordLen)))) {
				leave = true;
				end = i+keywordLen;
			}
			else if (!quoted && !commented && test == '(') {
				++parens;
			}
			else if (!quoted && !commented && test == ')') {
				--parens;
			}
			++i;
		}
		return end;
	}
	
	/**
	 * Finds the next join keyword outside quotes, comments and parens.
	 * 
	 * @return the index after the keyword, or the length of the string
	 */
	private int indexOfClause(String trim, int currentIndex) {
		int len = trim.length();
		int end = len;
		boolean leave = false;
		boolean quoted = false;
		boolean quoteSingle = false;
		boolean commented = false;
		boolean commentBlock = false;
		int parens = 0;
		int i = currentIndex;
		char test;
		char test2;
		while (!leave && i < len-5) {
			test = trim.charAt(i);
			test2 = (i < len-1 ? trim.charAt(i+1) : '\0');
			if (quoted && test == (quoteSingle ? '\'' : '\"')) {
				quoted = false;
			}
			else if (commented && (commentBlock ? test == '*' && test2 == '/' : test == '\n')) {
				//terminating this comment
				commented = false;
			}
			else if (!quoted && test == '/' && test2 == '*') {
				commented = true;
				commentBlock = true;
			}
			else if (!quoted && test == '-' && test2 == '-') {
				commented = true;
				commentBlock = false;
			}
			else if (!commented && (test == '\'' || test == '\"')) {
				quoted = true;
				quoteSingle = (test == '\'');
			}
			else if (parens == 0 && !commented && !quoted 
					&& isJoinKeyword(trim.substring(i, i+
									(Character.toUpperCase(trim.charAt(i)) == 'C'
										? (i >= len-6 ? 5 : 7)
										: 5))) 
					&& (i == len-(Character.toUpperCase(trim.charAt(i)) == 'C'
										? (i >= len-6 ? 5 : 7)
										: 5)-2
								|| !this.isIdentifierChar(trim.charAt(i + 
										(Character.toUpperCase(trim.charAt(i)) == 'C'
												? (i >= len-6 ? 5 : 7)
												: 5))))) {
				leave = true;
				end = i+(Character.toUpperCase(trim.charAt(i)) == 'C'
								? 7 : 5);
			}
			else if (!quoted && !commented && test == '(') {
				++parens;
			}
			else if (!quoted && !commented && test == ')') {
				--parens;
			}
			++i;
		}
		return end;
	}
	
	/**
	 * Look for the next table name or table alias.
	 * Add the first, as well as an inner nested name or alias.
	 */
	private int parseTableRef(String trim, int i, HashMap candidates) {
		i = skipWhitespace(trim, i);
		String token = nextToken(trim, i);
		
		String A = token;
		String B = token;
		if (i < trim.length()) {
			if (token.equals(groupOpen)) {
				int parenCloseIdx = findClosingParen(trim, i);
				// A group is parsed recursively from its inner text, and the offset reached inside
				// it is added to the index of the opening token.
				i = i + parseClauses(trim.substring(i+1, parenCloseIdx), 0, candidates);
			}

			i = skipWhitespace(trim, i+token.length());
			B = nextToken(trim, i);
			if (B != null && B.equalsIgnoreCase(optionalKeyword)) {
				i = skipWhitespace(trim, i+B.length());
				B = nextToken(trim, i);
			}
			if (B != null && B.length() > 0 && isIdentifierChar(B.charAt(0))
				&& !isClauseKeyword(B) && !B.equalsIgnoreCase(notKeyword)) {
				A = B;
				i += A.length();
			}
			else if (B != null && !B.equals(separator)) {
				i += B.length();
			}
			i = skipWhitespace(trim, i);

			if (token != null && !token.equals(groupOpen) && !token.equals(placeholder)) {
				candidates.put(A, token);
			}
		}
		return i;
	}
	
	/**
	 * Returns the run of identifier characters, '.' and '@' starting at i; a single other
	 * character when none match there; or null at or past the end. For "a.b, c", index 0 gives
	 * "a.b" and index 3 gives ",".
	 */
	private String nextToken(String trim, int i) {
		String token = null;
		int initPos = i;
		while (i < trim.length() && (this.isIdentifierChar(trim.charAt(i)) 
				|| (trim.charAt(i) == '.') || (trim.charAt(i) == '@')))
			++i;
		if (initPos >= trim.length())
			token = null;
		else if (i >= trim.length())
			token = trim.substring(initPos, trim.length());
		else
			token = trim.substring(initPos, initPos == i ? i + 1 : i < trim.length() ? i : trim.length());
		return token;
	}
	
	private int skipWhitespace(String trim, int i) {
		while (i < trim.length() && Character.isWhitespace(trim.charAt(i))) {
			++i;
		}
		return i;
	}
	
	/**
	 * Find the statement encompassing the offset
	 * 
	 * @param offset
	 * @return
	 */
	public ColumnSpec currentStatement (String text, int offset) {
		String statement = null;
		int idx = -1;
		try {
			int len = text.length();
			Segment seg = new Segment(text.toCharArray(), 0, len);
			int startLoc = offset + seg.offset;
			
			boolean tmpFound = false;
			// Scans back from the character before the caret to the nearest line break or ';'; the
			// statement's first line starts just after it, or at 0.
			int i = (startLoc > seg.offset ? startLoc-1 : seg.offset);
			int tmp = 0;
			//Back to before last newline OR to start of editor
			while (!tmpFound && i >= seg.offset) {
				if (seg.array[i] == '\n' //look for end of line
					|| seg.array[i] == '\r'
					|| seg.array[i] == ';') {
					tmp = i+1;
					tmpFound = true;
				}
				--i;
			}
			
			//Find the actual statement
			//(find next end of line)
			int end = -1;
			tmpFound = false;
			boolean gotOnelineChars = false;
			i = tmp;
			int maxIdx = seg.offset + seg.count;
			// Scans forward. Each break after a printable character extends the end to the
			// character before that break; a ';', or a break on a line without printable
			// characters, stops the scan.
			while (!tmpFound && i < maxIdx) {
				if (seg.array[i] == '\n'
					|| seg.array[i] == '\r'
					|| seg.array[i] == ';') {
					if (gotOnelineChars) {
						end = i-1;
						if (seg.array[i] != ';') {
							//previous char is the end
							gotOnelineChars = false;
							if (i < maxIdx-1
								//mac, windows style line endings
								&& (seg.array[i+1] == '\n'
									|| seg.array[i+1] == '\r')
								&& seg.array[i+1] != seg.array[i]) {
								++i;
							}
						}
						else {
							tmpFound = true;//end is the end
						}
					}
					else {
						tmpFound = true;//end is the end
					}
				}
				else if (seg.array[i] >= '!' && seg.array[i] <= '~') {
					gotOnelineChars = true;
				}
				if (i == maxIdx-1 && gotOnelineChars) end = i;
				++i;
			}
			// With no end found, the statement ends just before its first line, or does not exist
			// when that line starts at 0.
			if (end == -1) end = (tmp == 0 ? -1 : tmp - 1);
			// We found start and end of statement and valid end line
			if (end != -1) {
				tmpFound = false;
				gotOnelineChars = false;
				int start = tmp;
				// Steps back over the line break before the first line, one character or a
				// two-character pair, so the backward scan starts on the previous line.
				if (tmp > 0) {
					if (seg.array[tmp-1] == '\n'
						|| seg.array[tmp-1] == '\r') {
						if (tmp > seg.offset+1
							&& (seg.array[tmp-2] == '\n'
								|| seg.array[tmp-2] == '\r')
							&& seg.array[tmp-1] != seg.array[tmp-2]) {
							--tmp;
						}
						--tmp;
					}
				}
				i = tmp - 1;
				//Scan toward the beginning of the editor
				while (!tmpFound && i >= seg.offset) {
					// If we find a newline, skip the ones preceeding it
					if (seg.array[i] == '\n'
						|| seg.array[i] == '\r'
						|| seg.array[i] == ';') {
						// A previous line with printable characters moves the start to just after
						// its break; a ';' or a blank line stops the scan.
						if (gotOnelineChars && seg.array[i] != ';') {
							start = i+1;
							if (seg.array[i] != ';') {
								gotOnelineChars = false;
								if (i > seg.offset
									//mac, windows style line endings
									&& (seg.array[i-1] == '\n'
										|| seg.array[i-1] == '\r')
									&& seg.array[i-1] != seg.array[i]) {
									--i;
								}
							}
							else {
								tmpFound = true;
							}
						}
						else {
							tmpFound = true;
						}
					}
					else if (seg.array[i] >= '!' && seg.array[i] <= '~') {
						gotOnelineChars = true;
					}
					if ((i == seg.offset || i == 0) && gotOnelineChars) start = i;
					--i;
				}
				
				if (seg != null && seg.array != null)
					statement = new String(seg.array, start, end+1-start);
				else statement = null;
				// Caret position relative to the statement's first character.
				idx = offset - start;
			}
		}
		catch (Exception e) {
			// On failure the trace is printed and statement stays null.
			e.printStackTrace();
		}
	// Fix the length to be the end of the text (w/o trailing end of line characters)
     int diff = statement.length() - (new StringBuffer(String.valueOf(statement)).append(suffix).toString().trim().length() - 1); 
		statement = (statement == null ? null : statement.trim());
		return (statement == null || statement.length() == 0 ? null : new ColumnSpec(this, statement, idx - diff));
	}
	
	/**
	 * XORs each character with a fixed mask; the char cast keeps only its low 16 bits, and because
	 * XOR undoes itself, applying the routine twice gives back the input.
	 */
	private static String decryptString (String input) {
        int factor = 0xffffffff - 0x52b7;
        int len = input.length();
        char[] tmp = new char[len];
        for (int i=0; i<len; ++i) {
        	tmp[i] = (char)(input.charAt(i) ^ factor);
        }
        return new String(tmp);
	}
}
