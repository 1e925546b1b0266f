/*
 * Turns a Swing editor pane into a text editor that paints a line-number gutter, tracks bracket
 * pairs around the caret, highlights whole-word matches of an identifier, loads and saves files,
 * prints, and keeps an undo history. The constructor installs the editor kit, highlighter, caret
 * and listeners, and starts a timer that runs an AutoCompleteTask every 100 ms until
 * cancelRefreshTimer stops it. Text enters through setText, readFile and paste; the overriding
 * setText discards the undo history, clears the modified flag and moves the caret to the top. The
 * gutter draws numbers only after setLayoutState has supplied the visible line range, and marks
 * the lines between matchStart and matchEnd in red. Tab titles follow the modified flag through
 * markModified and refreshValidation, which retitle the tab holding editorPanel.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.ClearAction;
import com.valsaren.actions.CommandAction;
import com.valsaren.actions.CopyAction;
import com.valsaren.actions.CutAction;
import com.valsaren.actions.WordStartMoveAction;
import com.valsaren.actions.DeleteWordAction;
import com.valsaren.actions.DeleteWordBackwardAction;
import com.valsaren.actions.FindDialogAction;
import com.valsaren.actions.FindNextAction;
import com.valsaren.actions.FindPreviousAction;
import com.valsaren.actions.FindReplaceAction;
import com.valsaren.actions.FormatAction;
import com.valsaren.actions.PasteAction;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.SelectAllAction;
import com.valsaren.actions.SelectionAction;
import com.valsaren.actions.EditorSelectionDependentAction;
import com.valsaren.actions.ShortcutAction;
import com.valsaren.actions.SimpleAction;
import com.valsaren.actions.ToggleFlagAction;
import com.valsaren.actions.UndoAction;
import com.valsaren.actions.UndoAction2;
import com.valsaren.actions.UpperCaseAction;
import com.valsaren.actions.WordWrapToggleAction;
import com.valsaren.components.builders.MultiValueLabelBuilder;
import com.valsaren.components.text.FileDropHandler;
import com.valsaren.components.text.HighlightedTextView;
import com.valsaren.components.text.MiddleClickPasteCaret;
import com.valsaren.components.text.StyleConfig;
import com.valsaren.components.text.SyntaxDocument;
import com.valsaren.components.text.TextEditorKit;
import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Logger;

/**
 * Text editor component with a line number gutter, bracket matching, search
 * highlights, file loading and saving, printing and undo support.
 */
public class UndoEditor extends JEditorPane implements CaretListener,
		Scrollable, SelectionTarget, MouseListener,
		ValidatingTextComponent, KeyListener, Printable {
	static final long serialVersionUID = 1;

	private Logger log = Logger.getLogger(UndoEditor.class);

	/**
	 * Gutter layout handed in by setLayoutState: rangeStart up to rangeEnd is the half-open range
	 * of zero-based line indexes to number, baseY is the baseline of the first number, and
	 * lineCount sizes the gutter. The value -1 means not yet set, and paintComponent draws no
	 * numbers while rangeStart is -1.
	 */
	protected int rangeStart = -1, rangeEnd = -1, baseY = -1, lineCount = -1;

	/** Width of line number gutter. */
	protected int gutterWidth = -1;

	protected int anchorPosition = -1;

	protected String searchString = null;

	protected boolean dirtyFlag = false;

	/** File last loaded into or saved from this editor. */
	protected File file = null;

	/**
	 * lastModified holds the file timestamp taken when readFile last read the file or writeFile
	 * last wrote it.
	 */
	protected long lastModified = 0, lastCheckTime = -1;

	/** Width and height of font characters, in pixels. */
	protected int charWidth = 0, charHeight = 0;

	/** Receives the values passed to handleValue. */
	protected ValueCallback editorListener = null;

	/** Whether validation will be enabled for this editor. */
	protected boolean readOnly = false,
	/** Whether the current contents have been modified. */
	modified = false;

	/**
	 * Name bound to some of settings traits which are stored according to usage
	 * context.
	 */
	protected String documentName = EMPTY_NAME;

	/** Whether the document's highlight mode is enabled. */
	protected boolean modeEnabled = false;

	/** Offsets whose lines are marked in the gutter. */
	protected int matchStart = -1, matchEnd = -1;

	/**
	 * Recomputed by fireCaretUpdate on each caret move: openBracketPos is a bracket just before
	 * the caret, openMatchPos a bracket at the caret, and closeBracketPos and closeMatchPos are
	 * the partners found for them by findMatchingBracket; -1 means none.
	 */
	protected int openBracketPos = -1, openMatchPos = -1, closeBracketPos = -1,
			closeMatchPos = -1;

	/**
	 * Caret offset recorded during the last fireCaretUpdate.
	 */
	protected int lastCaret = -1;

	protected SelectionTarget editorContext = null;

	/**
	 * Passed to the ContextPopupMenu that mouseReleased opens on a right click.
	 */
	protected ColumnDataSource contextMenuModel = null;

	/**
	 * Also handed to the FileDropHandler that setActionHandler installs, so drops reach the same
	 * handler.
	 */
	protected QueryTabActions actionHandler = null;

	/**
	 * Tab component for this editor; refreshValidation and markModified cast its parent to
	 * ActionTabbedPane to change the tab title.
	 */
	protected FocuslessPanel editorPanel = null;

	/**
	 * Number shown after UNTITLED_PREFIX while no file is set; writeFile resets it to -1.
	 */
	protected int untitledIndex = -1;

	/**
	 * Undo and redo actions are bound to this editor, and resetEditHistory refreshes their enabled
	 * state after the history is discarded.
	 */
	protected com.valsaren.components.UndoEditorUndoAction undoAction = new com.valsaren.components.UndoEditorUndoAction(this);

	protected UndoEditorRedoAction redoAction = new UndoEditorRedoAction(this);

	/**
	 * Filled by the UndoEditListener that the constructor adds to the document; setUndoManager
	 * swaps the manager without moving that listener.
	 */
	protected UndoManager undoManager = new UndoManager();

	/** Whether an autocomplete menu is active. */
	protected boolean completionActive = false;

	/**
	 * Popup registered through setCompletion; keyReleased opens no new popup while one is active
	 * and this is set.
	 */
	protected CompletionPopup completion = null;

	/**
	 * Last token handed to highlightOccurrences or highlightRange, stored even when the token is
	 * then rejected.
	 */
	protected String searchText = null;

	protected int pendingIndex = -1, pendingCount = 0;

	protected static final int INITIAL_INSET = 18;

	/** Whether the gutter is drawn as a plain line instead of a filled strip. */
	protected boolean plainGutter = false;

	/** Color passed to the search highlight painter. */
	public static Color highlightColor = null;

	/** Caret dot and mark from the previous caret update. */
	protected int lastDot = 0, lastMark = 0;

	/**
	 * A java.util.Timer runs its tasks on its own background thread, not the Swing event thread;
	 * this is null after cancelRefreshTimer.
	 */
	protected Timer refreshTimer;

	/** Cache of the global redo action's class, filled by UndoEditorRedoAction. */
	static Class actionClass2;

	/**
	 * Painter given to every search highlight; the highlight removal and repaint methods pick out
	 * search highlights by their ElementHighlighter painter.
	 */
	ColorLayerPainter highlightStyle;

	/**
	 * These message and key strings are held in encoded form and replaced with their decoded form
	 * by the static initializer through xorDecode.
	 */
	private static String EMPTY_NAME = "";

	private static String CONTENT_TYPE = "";

	private static String FONT_FAMILY = "";

	private static String NAME_PREFIX = "";

	private static String NAME_KEY = "";

	private static String LOG_HIGHLIGHT_PREFIX = "";

	private static String LOG_HIGHLIGHT_MID = "";

	private static String LOG_SUFFIX = "";

	private static String LOG_RANGE_PREFIX = "";

	private static String LOG_RANGE_SUFFIX = "";

	private static String LOG_CLEAR_PREFIX = "";

	private static String LOG_REMOVE_PREFIX = "";

	private static String PRINT_DONE_MSG = "";

	private static String CARET_LOC_SEP = "";

	private static String KEY_MODE = "";

	private static String KEY_MODE_VALUE = "";

	private static String TRIGGER_TEXT = "";

	private static String DEBUG_CLEAR_MSG = "";

	private static String DEBUG_SET_MSG = "";

	private static String TEMPLATE_MARKER = "";

	private static String OPEN_ERROR_PREFIX = "";

	private static String SAVE_ERROR_PREFIX = "";

	private static String DEBUG_CONTEXT = "";

	private static String MODE_OFF = "";

	private static String DEBUG_OPEN_MSG = "";

	private static String DEBUG_SEP = "";

	private static String DEBUG_SEP2 = "";

	private static String DEBUG_REPAINT_MSG = "";

	private static String DEBUG_RECT_MSG = "";

	private static String REPAINT_ERROR_MSG = "";

	private static String ERROR_SEP = "";

	private static String ERROR_SEP2 = "";

	private static String BRACKET_MSG = "";

	private static String BRACKET_MSG2 = "";

	private static String BRACKET_MSG3 = "";

	private static String BRACKET_MSG4 = "";

	private static String BRACKET_MSG5 = "";

	private static String WORD_MSG = "";

	private static String WORD_MSG2 = "";

	private static String WORD_MSG3 = "";

	private static String WORD_MSG4 = "";

	private static String ACTION_NAME_DEFAULT = "";

	private static String UNTITLED_PREFIX = "";

	private static String MODIFIED_PREFIX = "";
	static {
		// Runs once when the class loads, before any constructor, so CONTENT_TYPE and FONT_FAMILY
		// are already decoded when the first editor uses them.
		EMPTY_NAME = UndoEditor.xorDecode(EMPTY_NAME);
		CONTENT_TYPE = UndoEditor.xorDecode(CONTENT_TYPE);
		FONT_FAMILY = UndoEditor.xorDecode(FONT_FAMILY);
		NAME_PREFIX = UndoEditor.xorDecode(NAME_PREFIX);
		NAME_KEY = UndoEditor.xorDecode(NAME_KEY);
		LOG_HIGHLIGHT_PREFIX = UndoEditor.xorDecode(LOG_HIGHLIGHT_PREFIX);
		LOG_HIGHLIGHT_MID = UndoEditor.xorDecode(LOG_HIGHLIGHT_MID);
		LOG_SUFFIX = UndoEditor.xorDecode(LOG_SUFFIX);
		LOG_RANGE_PREFIX = UndoEditor.xorDecode(LOG_RANGE_PREFIX);
		LOG_RANGE_SUFFIX = UndoEditor.xorDecode(LOG_RANGE_SUFFIX);
		LOG_CLEAR_PREFIX = UndoEditor.xorDecode(LOG_CLEAR_PREFIX);
		LOG_REMOVE_PREFIX = UndoEditor.xorDecode(LOG_REMOVE_PREFIX);
		PRINT_DONE_MSG = UndoEditor.xorDecode(PRINT_DONE_MSG);
		CARET_LOC_SEP = UndoEditor.xorDecode(CARET_LOC_SEP);
		KEY_MODE = UndoEditor.xorDecode(KEY_MODE);
		KEY_MODE_VALUE = UndoEditor.xorDecode(KEY_MODE_VALUE);
		TRIGGER_TEXT = UndoEditor.xorDecode(TRIGGER_TEXT);
		DEBUG_CLEAR_MSG = UndoEditor.xorDecode(DEBUG_CLEAR_MSG);
		DEBUG_SET_MSG = UndoEditor.xorDecode(DEBUG_SET_MSG);
		TEMPLATE_MARKER = UndoEditor.xorDecode(TEMPLATE_MARKER);
		OPEN_ERROR_PREFIX = UndoEditor.xorDecode(OPEN_ERROR_PREFIX);
		SAVE_ERROR_PREFIX = UndoEditor.xorDecode(SAVE_ERROR_PREFIX);
		DEBUG_CONTEXT = UndoEditor.xorDecode(DEBUG_CONTEXT);
		MODE_OFF = UndoEditor.xorDecode(MODE_OFF);
		DEBUG_OPEN_MSG = UndoEditor.xorDecode(DEBUG_OPEN_MSG);
		DEBUG_SEP = UndoEditor.xorDecode(DEBUG_SEP);
		DEBUG_SEP2 = UndoEditor.xorDecode(DEBUG_SEP2);
		DEBUG_REPAINT_MSG = UndoEditor.xorDecode(DEBUG_REPAINT_MSG);
		DEBUG_RECT_MSG = UndoEditor.xorDecode(DEBUG_RECT_MSG);
		REPAINT_ERROR_MSG = UndoEditor.xorDecode(REPAINT_ERROR_MSG);
		ERROR_SEP = UndoEditor.xorDecode(ERROR_SEP);
		ERROR_SEP2 = UndoEditor.xorDecode(ERROR_SEP2);
		BRACKET_MSG = UndoEditor.xorDecode(BRACKET_MSG);
		BRACKET_MSG2 = UndoEditor.xorDecode(BRACKET_MSG2);
		BRACKET_MSG3 = UndoEditor.xorDecode(BRACKET_MSG3);
		BRACKET_MSG4 = UndoEditor.xorDecode(BRACKET_MSG4);
		BRACKET_MSG5 = UndoEditor.xorDecode(BRACKET_MSG5);
		WORD_MSG = UndoEditor.xorDecode(WORD_MSG);
		WORD_MSG2 = UndoEditor.xorDecode(WORD_MSG2);
		WORD_MSG3 = UndoEditor.xorDecode(WORD_MSG3);
		WORD_MSG4 = UndoEditor.xorDecode(WORD_MSG4);
		ACTION_NAME_DEFAULT = UndoEditor.xorDecode(ACTION_NAME_DEFAULT);
		UNTITLED_PREFIX = UndoEditor.xorDecode(UNTITLED_PREFIX);
		MODIFIED_PREFIX = UndoEditor.xorDecode(MODIFIED_PREFIX);
	}

	public void setSearchText(String term) {
		searchText = term;
	}

	/**
	 * Width in pixels worked out by the last paintComponent call; -1 until the first paint.
	 */
	public int getGutterWidth() {
		return gutterWidth;
	}

	public UndoEditor(String name) {
		// painter used for search highlights
		highlightStyle = new ElementHighlighter(this, highlightColor);
		// The kit is registered for CONTENT_TYPE and then selected, so the document in use comes
		// from this kit; the casts to SyntaxDocument below rely on that.
		TextEditorKit kit = new TextEditorKit(this);
		setEditorKitForContentType(CONTENT_TYPE, kit);
		setContentType(CONTENT_TYPE);
		// The left margin leaves room for the gutter at first; paintComponent later resets it to
		// gutterWidth + 2.
		setMargin(new Insets(3, 48, 3, 3));
		setFont(new Font(FONT_FAMILY, Font.PLAIN, 11));
		// Static and shared by all editors; the first construction supplies a default color when
		// none was assigned beforehand.
		if (UndoEditor.highlightColor == null)
			UndoEditor.highlightColor = new Color(224, 247, 229);

		documentName = name;
		// The highlight mode is on when the setting stored under NAME_PREFIX + name equals
		// NAME_KEY, ignoring case; setModeEnabled writes that same key. A null name, as copy and
		// cut pass, also takes this branch, and the key is then built from the text null.
		if (!(EMPTY_NAME.equals(documentName))) {
			modeEnabled = (AppSettings
					.getSettingWithDefault(
							(NAME_PREFIX + documentName), NAME_KEY))
					.equalsIgnoreCase(NAME_KEY);
			SyntaxDocument doc = (SyntaxDocument) this.getDocument();
			doc.setHighlightEnabled(modeEnabled);
		} else {
			modeEnabled = false;
			SyntaxDocument doc = (SyntaxDocument) this.getDocument();
			doc.setHighlightEnabled(false);
		}
		addMouseListener(this);
		// Called from the superclass constructor, so a subclass override runs before that
		// subclass's own field initializers.
		initHook();

		getDocument().addUndoableEditListener(new UndoEditListener(this));
		addFocusListener(new FileReloadFocusListener(this));
		addKeyListener(this);
		// A Timer made with the no-argument constructor uses a non-daemon thread, which keeps
		// running until cancelRefreshTimer or finalize cancels it.
		refreshTimer = new Timer();
		refreshTimer.schedule(new AutoCompleteTask(this), 0, 100);
		// The highlighter is replaced after initHook, and every highlight method works through
		// getHighlighter, so all of them use this one.
		setHighlighter(new DocumentView(this));
		MiddleClickPasteCaret caret = new MiddleClickPasteCaret();
		setCaret(caret);
		caret.setBlinkRate(500);
		// Registered last, so caretUpdate receives events only once the custom caret is in place.
		addCaretListener(this);
	}

	/**
	 * Stops the timer if the editor is garbage collected without an explicit cancel; the JVM may
	 * never run finalize.
	 */
	protected void finalize() throws Throwable {
		cancelRefreshTimer();
		super.finalize();
	}

	/**
	 * Calling this more than once does nothing after the first call, because the field is nulled.
	 */
	public void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/** Deletes all the text of the editor. */
	public void clear() {
		// Goes through the overriding setText, so clearing also discards the undo history and the
		// modified flag.
		setText("");
	}

	public void caretUpdate(CaretEvent event) {
		// Word bounds around the previous selection; computed but not used
		if (lastDot != lastMark) {
			if (event.getDot() == event.getMark()) {
				try {
					Document doc = this.getDocument();
					Segment seg = new Segment();
					int docLength = doc.getLength();
					doc.getText(0, docLength, seg);
					int start = Math.min(lastDot, lastMark);
					int end = Math.max(lastDot, lastMark);
					while (start > 0) {
						if (Character.isJavaIdentifierPart(seg.array[start]))
							start--;
						else
							break;
					}
					while (end < docLength) {
						if (Character.isJavaIdentifierPart(seg.array[end]))
							end++;
						else
							break;
					}
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
		// Stores this event's dot and mark so the next call can tell that a selection has just
		// collapsed.
		lastDot = event.getDot();
		lastMark = event.getMark();
	}

	/**
	 * Compares token with search.array from index start, ignoring case. The end is clamped to the
	 * segment end, so a token that runs past it fails the length check. For example, with offset
	 * 0, count 10, token "sel" and start 8, end is 10, and 2 differs from 3, so the result is
	 * false. An empty token gives true, because the length check passes with 0 and the loop never
	 * runs.
	 */
	public boolean matchesAt(String token, Segment search, int start) {
		boolean matching = false;
		int end = Math.min(start + token.length(),
				search.offset + search.count);
		if ((end - start) == token.length()) {
			matching = true;
			int i = start, j = 0;
			while (matching && (i < end)) {
				if (Character.toLowerCase(token.charAt(j)) == Character
						.toLowerCase(search.array[i])) {
					matching = true;
				} else {
					matching = false;
				}
				i++;
				j++;
			}
		}
		return matching;

	}

	/**
	 * True when every character is an identifier part; the first character is not checked for
	 * being a valid identifier start, and an empty string gives true.
	 */
	public boolean isIdentifier(String test) {
		boolean invalid = false;
		int len = test.length();
		for (int i = 0; i < len; i++) {
			if (!Character.isJavaIdentifierPart(test.charAt(i)))
				invalid = true;
		}
		return (!invalid);
	}

	/**
	 * Searches the whole document, with globalOffset 0, so segment indexes become document
	 * offsets; a failed read is ignored.
	 */
	public void highlightIdentifier(String token) {
		if (this.isIdentifier(token)) {
			try {
				Document doc = this.getDocument();
				Segment seg = new Segment();
				doc.getText(0, doc.getLength(), seg);
				highlightOccurrences(token, seg, 0);
			} catch (BadLocationException e) {
			}
		}
	}

	/**
	 * Adds and paints a group of highlights on all words matching the given
	 * <code>token</code>, which must be a java identifier.
	 * 
	 * @param token
	 * @param search
	 * @param globalOffset
	 */
	public void highlightOccurrences(String token, Segment search,
			int globalOffset) {

		searchText = token;
		Highlighter h = this.getHighlighter();
		if (token == null || token.length() <= 0
				|| !Character.isJavaIdentifierStart(token.charAt(0))) {
			repaint();
			return;
		}

		int count = 0;
		// Only search highlights are removed; selection highlights and other painters' highlights
		// stay.
		clearHighlights();
		try {
			char matchKey = token.charAt(0);
			int maxIndex = search.offset + search.count;
			for (int i = search.offset; i < maxIndex; i++) {
				// the character and token at position i must match, and if
				// preceded by a word
				// character, it must be treated as part of another word
				if (i == search.offset
						|| !Character
								.isJavaIdentifierPart(search.array[i - 1]))
					if (Character.toLowerCase(search.array[i]) == Character
							.toLowerCase(matchKey))
						if (this.matchesAt(token, search, i)) {
							// The trailing word boundary is accepted without a check when i lies
							// within token length + 1 of the segment end; otherwise the character
							// after the match must not be an identifier part. For example, with
							// maxIndex 20 and a token of length 3, any i of 16 or more is
							// accepted.
							if (i >= maxIndex - token.length() - 1
									|| !Character
											.isJavaIdentifierPart(search.array[i
													+ token.length()])) {
								// Highlight bounds are document offsets: the index relative to the
								// segment, plus globalOffset.
								h.addHighlight(i - search.offset + globalOffset,
										i - search.offset + globalOffset
												+ token.length(),
										highlightStyle);
								// Skips past the match; with the loop's i++ the scan resumes one
								// character after the match end, which is not a word start anyway.
								i += token.length();
								count++;
							}
						}
			}
			if (count > 0)
				log.info(LOG_HIGHLIGHT_PREFIX + token + LOG_HIGHLIGHT_MID
						+ count + LOG_SUFFIX);
		} catch (BadLocationException e) {
		}

		repaint();
	}

	/**
	 * Adds highlights on all words matching the given <code>token</code>,
	 * which must be a java identifier.<br>
	 * Unlike a highlightOccurrences call, this call will not
	 * clearHighlights(); it only removes highlights in the range.<br>
	 * Adds highlights for a <code>token</code> between <code>start</code> and
	 * <code>end</code>.
	 * 
	 * @param token
	 * @param search
	 * @param globalOffset
	 * @param start
	 * @param end
	 */
	public void highlightRange(String token, Segment search, int globalOffset,
			int start, int end) {
		// Here start and end index search.array, and globalOffset is the document offset that
		// matches array index start. Unlike highlightOccurrences, this method does not repaint.
		searchText = token;
		Highlighter h = this.getHighlighter();
		if (token == null || token.length() <= 0
				|| !Character.isJavaIdentifierStart(token.charAt(0)))
			return;

		int count = 0;
		// Removes only the search highlights that overlap start to end, as removeHighlights
		// defines overlap, so highlights elsewhere survive.
		removeHighlights(start, end);
		try {
			char matchKey = token.charAt(0);
			int maxIndex = end;
			int wordLength = token.length();
			// The bound stops at the last index where the whole token still fits: with end 10 and
			// length 3, i runs up to 7.
			for (int i = start; i < maxIndex - wordLength + 1; i++) {
				// the character and token at position i must match, and if
				// preceded by a word
				// character, it must be treated as part of another word
				if (i != start
						&& Character.isJavaIdentifierPart(search.array[i - 1]))
					continue;
				if (Character.toLowerCase(search.array[i]) != Character
						.toLowerCase(matchKey))
					continue;
				if (!(this.matchesAt(token, search, i)))
					continue;
				// A match that ends exactly at end is accepted without looking at the next
				// character, which may lie outside the range.
				if (!(i + wordLength == maxIndex)
						&& Character
								.isJavaIdentifierPart(search.array[i
										+ wordLength]))
					continue;
				// The document offset is globalOffset plus the distance from start, so the range
				// can be rescanned from a segment holding only part of the document.
				h.addHighlight(i - start + globalOffset, i - start
						+ globalOffset + token.length(), highlightStyle);
				i += token.length();
				count++;
			}

			if (count > 0)
				log.info(LOG_RANGE_PREFIX + token + LOG_RANGE_SUFFIX);
		} catch (BadLocationException e) {
		}
	}

	/**
	 * For each search highlight overlapping startIndex to endIndex, calls the highlighter's paint,
	 * which draws all of its highlights directly onto the component's Graphics. The overlap test
	 * is the same as in removeHighlights.
	 */
	public void paintHighlights(int startIndex, int endIndex) {
		Highlighter h = this.getHighlighter();
		Highlighter.Highlight[] highlights = h.getHighlights();
		Graphics g = this.getGraphics();
		int count = 0;
		for (int i = highlights.length - 1; i >= 0; i--) {
			if (!(highlights[i].getPainter() instanceof ElementHighlighter))
				continue;
			if (highlights[i].getStartOffset() >= endIndex)
				continue;
			if (highlights[i].getEndOffset() < startIndex)
				continue;
			h.paint(g);
		}
		if (count > 0)
			log.info(LOG_CLEAR_PREFIX + count + LOG_SUFFIX);
	}

	/**
	 * A highlight is kept when it starts at or after endIndex or ends before startIndex, so one
	 * ending exactly at startIndex is removed. For example, with the range 10 to 20, a highlight
	 * from 5 to 10 is removed and one from 20 to 25 is kept. The loop walks a snapshot array
	 * backwards, so removals do not disturb it.
	 */
	public void removeHighlights(int startIndex, int endIndex) {
		Highlighter h = this.getHighlighter();
		Highlighter.Highlight[] highlights = h.getHighlights();
		int count = 0;
		for (int i = highlights.length - 1; i >= 0; i--) {
			if (!(highlights[i].getPainter() instanceof ElementHighlighter))
				continue;
			if (highlights[i].getStartOffset() >= endIndex)
				continue;
			if (highlights[i].getEndOffset() < startIndex)
				continue;
			h.removeHighlight(highlights[i]);
			count++;
		}
		if (count > 0)
			log.info(LOG_REMOVE_PREFIX + count + LOG_SUFFIX);
	}

	public void clearHighlights() {
		Highlighter h = this.getHighlighter();

		Highlighter.Highlight[] highlights = h.getHighlights();
		// The logged count covers all highlights, including those of other painters, although only
		// search highlights are removed below.
		if (highlights != null && highlights.length > 0)
			log.info(LOG_REMOVE_PREFIX + highlights.length + LOG_SUFFIX);

		int count = 0;
		for (int i = highlights.length - 1; i >= 0; i--) {
			if (highlights[i].getPainter() instanceof ElementHighlighter) {
				h.removeHighlight(highlights[i]);
				count++;
			}
		}
	}

	/*** Text Operations ***/

	public void printDocument() {
		try {
			// During print, the printer job calls back into print(Graphics, PageFormat, int) with
			// rising page indexes until it returns NO_SUCH_PAGE.
			PrinterJob pj = PrinterJob.getPrinterJob();
			pj.setPrintable(this);
			// Nothing is printed unless the user confirms the dialog; a PrinterException is passed
			// to AppSettings.logError.
			if (pj.printDialog()) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				pj.print();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				AppSettings.showWarning(PRINT_DONE_MSG);
			} else {
				return;
			}
		} catch (PrinterException e) {
			AppSettings.logError(e);
		}
	}

	/**
	 * Prints with the editor font made two points smaller. Each line is cut into rows of at most
	 * charsPerPage characters, and a page prints rows from pageIndex * linesPerPage up to the next
	 * page's first row. For example, with an imageable height of 720, a line height of 12, a width
	 * of 468 and a glyph width of 6, a page holds 60 rows of 78 characters, and a 200-character
	 * line prints as 78, 78 and 44.
	 */
	public int print(Graphics graphics, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setColor(Color.black);
		int retStatus = PAGE_EXISTS;

		Font p = this.getFont();
		Font tempf = new Font(p.getName(), p.getStyle(), p.getSize() - 2);
		FontMetrics fm;
		graphics.setFont(tempf);

		// how many lines and chars will fit on a page
		fm = getFontMetrics(graphics.getFont());
		int lineHeight = fm.getHeight();
		int charWidth = fm.charWidth('a');
		double x = pf.getImageableHeight();
		double y = pf.getImageableWidth();
		int linesPerPage = (int) Math.floor((x / lineHeight));
		int charsPerPage = (int) Math.floor((y / charWidth));

		int yVal = 0;

		// Moves the origin to the imageable area's corner, so row positions count from the
		// printable top-left.
		g2.translate(pf.getImageableX(), pf.getImageableY());

		Document d = getDocument();
		Element root = d.getDefaultRootElement();

		// how many lines the document has
		int lines = root.getElementCount();

		// number of lines to skip for each page
		int minLineCountPage = pageIndex * linesPerPage;
		int maxLineCountPage = (pageIndex + 1) * linesPerPage;

		StyleConfig styles = (StyleConfig) ((TextEditorKit) this.getEditorKit())
				.getViewFactory();
		HighlightedTextView nullView = styles.getRootView();

		int charEnd = 0;
		boolean isLinePrinted = false;

		for (int i = 0, l = 0; i < lines && l < maxLineCountPage; l++) {
			// e is the current element/paragraph
			Element e = root.getElement(i);
			// The element length includes the line's trailing newline, if it has one.
			int charLenth = e.getEndOffset() - e.getStartOffset();

			if (l >= minLineCountPage && l < maxLineCountPage) {
				isLinePrinted = true;

				try {
					// *** Draw part of the text ***
					nullView
							.paintText(
									graphics,
									0,
									yVal,
									e.getStartOffset()
											+ charEnd,
									e
											.getStartOffset() + charEnd
											+ (charLenth - charEnd > charsPerPage ? charsPerPage
													: charLenth - charEnd));
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
				yVal += lineHeight;
			}

			if (charLenth - charEnd > charsPerPage) {
				charEnd += charsPerPage;
			} else {
				charEnd = 0;
				i++;
			}
		}

		// PAGE_EXISTS only when at least one row fell within this page's range; the first page
		// with no rows ends the job.
		if (isLinePrinted) {
			retStatus = PAGE_EXISTS;
		} else {
			retStatus = NO_SUCH_PAGE;
		}

		return retStatus;
	}

	/*** Navigation Operations ***/

	/**
	 * Reports current location by line and column.
	 */
	public void reportCaretLocation() {
		int offset = this.getCaretPosition();
		int line = 1, column = 1;
		try {
			Rectangle rect = this.modelToView(offset);
			if (rect != null) {
				FontMetrics fm = getFontMetrics(getFont());
				int charHeight = fm.getHeight();
				int charWidth = fm.charWidth('a');
				line = (rect.y / charHeight) + 1;
				column = ((rect.x - this.getGutterWidth()) / charWidth) + 1;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		AppSettings.setInfoText(line + CARET_LOC_SEP + column);
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Opens the completion popup when the configured trigger text has just been
	 * inserted and no popup is active.
	 */
	public void keyReleased(KeyEvent e) {
		// Checked on key release, after the document has recorded the insertion. The inserted text
		// is cleared before the popup opens, so the next release does not open the same popup
		// again. The popup is given the caret offset minus one.
		if ((AppSettings.getSettingOrDefault(KEY_MODE)).equalsIgnoreCase(KEY_MODE_VALUE)) {
			if (!completionActive || completion == null) {
				SyntaxDocument doc = (SyntaxDocument) this.getDocument();
				String text = doc == null ? null : doc.getInsertedText();
				if (doc != null && text != null && text.equals(TRIGGER_TEXT)) {
					((SyntaxDocument) this.getDocument()).setInsertedText(null);
					new CompletionPopup(this, getCaretPosition() - 1);
				}
			}
		}
	}

	/**
	 * Resets completion state after use.
	 */
	public void clearCompletion() {
		completionActive = false;
		completion = null;
		log.debug(DEBUG_CLEAR_MSG);
	}

	/**
	 * Marks the given completion popup as active.
	 */
	public void setCompletion(CompletionPopup completion) {
		this.completionActive = true;
		this.completion = completion;
		log.debug(DEBUG_SET_MSG);
	}

	/**
	 * Reports whether a completion popup is active.
	 */
	public boolean isCompletionActive() {
		return completionActive;
	}

	/**
	 * Assigns the document name and reloads its highlight mode setting.
	 */
	public void setDocumentName(String name) {
		// Uses the same settings rule as the constructor, but only reads the setting;
		// setModeEnabled is what writes it.
		documentName = name;
		if (!(EMPTY_NAME.equals(documentName))) {
			modeEnabled = (AppSettings
					.getSettingWithDefault((NAME_PREFIX + documentName),
							NAME_KEY))
					.equalsIgnoreCase(NAME_KEY);
			((SyntaxDocument) this.getDocument()).setHighlightEnabled(modeEnabled);
		} else {
			modeEnabled = false;
			((SyntaxDocument) this.getDocument()).setHighlightEnabled(false);
		}
	}

	public String getDocumentName() {
		return documentName;
	}

	/**
	 * Reads the highlight mode again from settings for the current name, picking up a value
	 * another editor may have stored.
	 */
	public void syncDocumentName() {
		if (!(EMPTY_NAME.equals(documentName)))
			setDocumentName(documentName);
	}

	/*** State Accessors ***/

	public int getMatchStart() {
		return matchStart;
	}

	public void setMatchStart(int matchStart) {
		this.matchStart = matchStart;
	}

	public int getMatchEnd() {
		return matchEnd;
	}

	/**
	 * Only this setter repaints the gutter strip, so set matchStart before matchEnd.
	 */
	public void setMatchEnd(int matchEnd) {
		this.matchEnd = matchEnd;
		repaint(0, 0, gutterWidth, getBounds().height);
	}

	protected void initHook() {
	}

	/*** Text Operations ***/

	protected void setAnchorPosition(int offset) {
		anchorPosition = offset;
	}

	/**
	 * Runs sql through a QueryExecutor. Params are bound from index 1 unless sql contains
	 * TEMPLATE_MARKER. For statement type 3, an out parameter is registered after the params
	 * (index 3 for two params), and its value is read back; for other types, the first column of
	 * each row is joined. Params must be non-null for binding and for type 3. On any exception the
	 * statements are closed and the error is logged.
	 */
	public void appendTemplate(String sql, String[] params) {
		StringBuffer sb = new StringBuffer(2000);
		QueryExecutor qe = null;
		try {
			qe = new QueryExecutor();
			qe.prepareQuery(sql);
			if (sql.indexOf(TEMPLATE_MARKER) == -1)
				for (int i = 0; i < params.length; i++) {
					qe.setStringParam(i + 1, params[i]);
				}

			if (qe.getStatementType() != 3) {
				qe.executeQuery();
				while (qe.nextRow())
					sb.append(qe.getObjectAt(1).toString());
			} else {
				qe.registerOutCharAt(params.length + 1);
				qe.executeUpdate();
				sb.append(qe.getStringParam(qe.getLastParamIndex()));
			}
			qe.closeStatements();
			// The result goes in through setText, so the undo history is reset and the caret
			// returns to the top; existing text is kept, with a newline placed before the result.
			String text = this.getText();
			if (text != null && text.length() != 0)
				setText(text + '\n' + sb.toString());
			else
				setText(sb.toString());
			// Asks Swing to repaint within 1000 milliseconds.
			repaint(1000);
		} catch (Exception e) {
			if (qe != null)
				qe.closeStatements();
			AppSettings.logError(e);
		}
	}

	public void setUntitledIndex(int untitledIndex) {
		this.untitledIndex = untitledIndex;
	}

	public void setEditorPanel(FocuslessPanel panel) {
		this.editorPanel = panel;
	}

	public FocuslessPanel getEditorPanel() {
		return editorPanel;
	}

	/**
	 * Assigns actionHandler for this document and installs a drop target that
	 * passes dropped data to it.
	 *
	 **/
	public void setActionHandler(QueryTabActions actionHandler) {
		// Each call installs a new DropTarget in place of the old one, bound to the handler given
		// now.
		this.actionHandler = actionHandler;
		this.setDropTarget(new DropTarget(this, new FileDropHandler(
				this.actionHandler)));
	}

	public QueryTabActions getActionHandler() {
		return actionHandler;
	}

	/**
	 * Applies each builder to this editor.
	 */
	public void applyBuilders(MultiValueLabelBuilder[] lb) {
		// The first builder that throws stops the remaining ones; the error is logged, not
		// rethrown.
		try {
			for (int i = 0; i < lb.length; i++) {
				lb[i].build(this);
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	/*** Import & Export Operations ***/

	public void loadFile(File f) throws IOException {
		// Replaces the whole text with the file's contents and records f as this editor's file.
		readFile(f, true, false);
	}

	/**
	 * Chooses a file and puts its text on the system clipboard without touching the editor text;
	 * readFile still records the chosen file and its timestamp on this editor.
	 */
	public void copyFileToClipboard() {
		chooseFile(true, true);
	}

	/**
	 * When f is null, the file read is the one last recorded, which must then be set. The content
	 * is read in chunks of 5000 characters. When not in primary mode, tabs are expanded from
	 * column 0 for export or replace, or from the caret column for an insert. Carriage returns are
	 * stripped, and the text then goes to the clipboard, replaces all the text, or replaces the
	 * selection.
	 */
	public void readFile(File f, boolean clear, boolean export)
			throws IOException {
		if (f != null)
			file = f;
		lastModified = file.lastModified();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		StringBuffer sb = new StringBuffer(20000);
		int length, maxEntry = 5000;
		char[] contents = new char[maxEntry];
		while ((length = reader.read(contents)) != -1) {
			sb.append(contents, 0, length);
		}
		reader.close();

		String newText = sb.toString();

		if (!(AppSettings.isPrimaryMode())) {
			int col = 0;
			newText = this.expandTabs(newText, export ? col
					: (clear ? col : this.getCaretColumn()));
		}

		newText = AppSettings.stripCarriageReturns(newText);

		if (export) {
			StringSelection string = new StringSelection(newText);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(string,
					string);
		} else if (clear) {
			// This path goes through setText, so the undo history is discarded; the selection
			// calls that follow leave the caret at offset 0.
			this.setText(EMPTY_NAME);
			this.invalidate();
			this.setText(newText);
			this.setSelectionStart(0);
			this.setSelectionEnd(newText.length());
			this.setSelectionEnd(0);
		} else {
			// An insert goes through replaceSelection, so it becomes an undoable edit and the
			// existing history is kept.
			this.replaceSelection(newText);
		}

		this.invalidate();
		this.repaint();
	}

	public boolean insertFile() {
		return chooseFile(false, false);
	}

	public boolean openFile() {
		return chooseFile(true, false);
	}

	/**
	 * replace and saveTo map onto readFile's clear and export flags. The chooser starts in the
	 * folder from getPrimaryValue, and the folder the user browsed to is stored back there even if
	 * reading then fails.
	 */
	protected boolean chooseFile(boolean replace, boolean saveTo) {
		boolean selected = false;
		JFileChooser jfc = new JFileChooser(
				AppSettings.getPrimaryValue());
		int returnVal = jfc.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			AppSettings.setPrimaryValue(jfc
					.getCurrentDirectory().getAbsolutePath());
			try {
				readFile(f, replace, saveTo); // true to clear
				// The caret and view return to the top only when the editor's text was replaced,
				// not for an insert or a clipboard export.
				if (replace && !saveTo) {
					this.setCaretPosition(0);
					this.scrollRectToVisible(new Rectangle(0, 0, 10, 10));
				}
				selected = true;
			} catch (Exception e) {
				// readFile has already recorded the chosen file by the time it can fail, so the
				// message names that file.
				AppSettings.reportError(e, OPEN_ERROR_PREFIX + file);
			}
		}
		return selected;
	}

	/**
	 * These three file accessors return null until a file has been read or written.
	 */
	public String getFileName() {
		return file == null ? null : file.getName();
	}

	public String getFilePath() {
		return file == null ? null : file.getPath();
	}

	public String getAbsoluteFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * The whole text is formatted in place first, through setText, so the undo history is reset.
	 * Then either all the text or the selection, at the same offsets in the formatted text, is
	 * written. Afterwards the timestamp is updated, the untitled number is dropped and the tab
	 * title loses its modified mark.
	 */
	public void writeFile(File f, boolean clear) throws IOException {
		if (f != null)
			file = f;
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		this.reformatKeepingCaret();
		String text = clear ? this.getText() : this.getSelectedText();
		writer.write(text, 0, text.length());
		writer.close();
		lastModified = file.lastModified();
		untitledIndex = -1;
		refreshValidation();
	}

	public boolean saveSelection() {
		return chooseSaveFile(false);
	}

	public boolean saveAll() {
		return chooseSaveFile(true);
	}

	/**
	 * With no file yet, file briefly points at the folder from getSecondaryValue, so the chooser
	 * opens there; it is set back to null if the user cancels. Returns true only when writeFile
	 * succeeds.
	 */
	protected boolean chooseSaveFile(boolean clear) {
		boolean val = false;
		boolean selected = false;
		if (file == null) {
			file = new File(AppSettings.getSecondaryValue());
			selected = true;
		}
		JFileChooser jfc = new JFileChooser(file);
		int returnVal = jfc.showSaveDialog(AppSettings.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = jfc.getSelectedFile();
			AppSettings.setSecondaryValue(jfc
					.getCurrentDirectory().getAbsolutePath());
			try {
				writeFile(f, clear);
				val = true;
			} catch (Exception e) {
				AppSettings.reportError(e, SAVE_ERROR_PREFIX + f);
			}
		} else {
			if (selected)
				file = null;
		}
		return val;
	}

	/**
	 * Replaces the text, resets the edit history and scrolls to the top.
	 **/
	public void setText(String text) {
		// Every replacement of the whole text discards undo edits and the modified flag, and
		// scrolls to the top. When the highlight mode is on, the label of the word-wrap action is
		// refreshed.
		super.setText(text);
		resetEditHistory();
		if (modeEnabled)
			((WordWrapToggleAction) ActionRegistry
					.getInstance(WordWrapToggleAction.class)).refreshLabel();
		this.setCaretPosition(0);
		this.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
	}

	/**
	 * Counts back from the caret offset through the document's characters until it meets a line
	 * break or the start of the text, and returns the distance covered. A caret at offset 0 gives
	 * 0 without reading the text. A failure is logged together with the document's description.
	 */
	public int getCaretColumn() {
		int offset = this.getCaretPosition();
		int column = offset;
		if (column > 0) {
			try {
				Document doc = this.getDocument();
				int max = doc.getLength();
				Segment seg = new Segment();
				doc.getText(0, max, seg);
				column += seg.offset;
				max += seg.offset;
				while (column > seg.offset
						&& column < max
						&& (seg.array[column] != '\n' && seg.array[column] != '\r')) {
					column--;
				}
			} catch (Exception e) {
				AppSettings.logError(e);
				Document doc = this.getDocument();
				AppSettings.appendErrorLog(null,
						(DEBUG_CONTEXT + doc.toString()));
			}
		}
		return offset - column;
	}

	/**
	 * col tracks the column of character i and goes back to 0 after each newline. Each tab is
	 * replaced by AppSettings.getIndent(col), and col moves forward by the indent length minus
	 * one, so the next character's increment lands past it. For example, in "a\tb" with an indent
	 * of length 3 at column 1, b gets column 4. A null input returns null, and any exception
	 * returns the input unchanged.
	 */
	public String expandTabs(String old, int column) {
		String processed = null;
		if (old != null) {
			try {
				int startCopy = 0;
				int col = column;
				int length = old.length();
				StringBuffer buff = new StringBuffer(length + 1000);
				for (int i = 0; i < length; i++) {
					if (i != 0 && old.charAt(i - 1) != '\n')
						col++;
					else
						col = 0;
					if (old.charAt(i) == '\t') {
						buff.append(old.substring(startCopy, i));
						String tab = AppSettings.getIndent(col);
						buff.append(tab);
						col += tab.length() - 1;
						startCopy = i + 1;
					}
				}
				buff.append(old.substring(startCopy, length));
				processed = buff.toString();
			} catch (Exception e) {
				AppSettings.logError(e);
			}
		}
		return processed == null ? old : processed;
	}

	/*** Other Editor Operations ***/

	public void copy() {
		// The clipboard receives formatted text: a temporary editor formats a copy of the whole
		// text, and the current selection offsets are applied to that copy unchanged. The
		// temporary editor's timer is cancelled right away. When this editor was marked modified
		// beforehand, markModified is called again once the clipboard is set.
		if (getSelectionStart() < getSelectionEnd()) {
			boolean reqModified = this.isRequired();
			UndoEditor edit = new UndoEditor(null);
			edit.setText(this.getText());
			edit.reformatText();
			edit.setSelectionStart(this.getSelectionStart());
			edit.setSelectionEnd(this.getSelectionEnd());
			StringSelection string = new StringSelection(edit.getSelectedText());
			edit.cancelRefreshTimer();
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clip != null) {
				clip.setContents(string, string);
				if (reqModified)
					markModified();
			}
		}
	}

	/**
	 * Builds the clipboard text the same way as copy, then removes the original, unformatted
	 * selection with replaceSelection, so the removal can be undone.
	 */
	public void cut() {
		if (getSelectionStart() < getSelectionEnd()) {
			UndoEditor edit = new UndoEditor(null);
			edit.setText(this.getText());
			edit.reformatText();
			edit.setSelectionStart(this.getSelectionStart());
			edit.setSelectionEnd(this.getSelectionEnd());
			StringSelection string = new StringSelection(edit.getSelectedText());
			edit.cancelRefreshTimer();
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(string,
					string);
			this.replaceSelection(EMPTY_NAME);
		}
	}

	/**
	 * Only the string flavor is accepted. A clipboard failure is logged and nothing is pasted.
	 * Outside primary mode, tabs are expanded from the caret column, carriage returns are
	 * stripped, and the result replaces the selection as an undoable edit.
	 */
	public void paste() {
		String str = null;
		try {
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clip != null) {
				Transferable content = clip.getContents(this);
				if (content != null) {
					str = (String) content
							.getTransferData(DataFlavor.stringFlavor);
				}
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}

		if (str != null) {
			if (!(AppSettings.isPrimaryMode()))
				str = expandTabs(str, this.getCaretColumn());
			this.replaceSelection(AppSettings.stripCarriageReturns(str));
			PasteAction.updatePasteState();
			this.invalidate();
			this.repaint();
		}
	}

	/**********************************************************************
	 * Mode Management
	 *********************************************************************/

	public boolean isModeEnabled() {
		return modeEnabled;
	}

	/**
	 * Acts only when the value changes. The new state goes to the document and, when a name is
	 * set, is stored as NAME_KEY or MODE_OFF under NAME_PREFIX + name, which the constructor and
	 * setDocumentName read back.
	 */
	public void setModeEnabled(boolean modeEnabled) {
		if (this.modeEnabled != modeEnabled) {
			this.modeEnabled = modeEnabled;
			((SyntaxDocument) this.getDocument()).setHighlightEnabled(modeEnabled);
			if (!EMPTY_NAME.equals(documentName)) {
				AppSettings
						.setSetting((NAME_PREFIX + documentName),
								this.modeEnabled ? NAME_KEY : MODE_OFF);
			}
		}
	}

	/**********************************************************************
	 * Bracket Management
	 *********************************************************************/

	public int getOpenBracketPos() {
		return openBracketPos;
	}

	public int getOpenMatchPos() {
		return openMatchPos;
	}

	public int getCloseBracketPos() {
		return closeBracketPos;
	}

	public int getCloseMatchPos() {
		return closeMatchPos;
	}

	/**********************************************************************
	 * Utility Methods
	 *********************************************************************/

	protected EditorKit createDefaultEditorKit() {
		// JEditorPane calls this when it needs a kit and none is set; it returns the same kit type
		// that the constructor installs.
		return new TextEditorKit(this);
	}

	/**
	 * Lines are numbered from 1, and the scan counts newlines until the count equals num. For
	 * example, in "ab\ncd\nef", num 3 places the caret at offset 6, before "ef". A num beyond the
	 * last line, or below 1, runs to the end and lands on the last character, and an empty
	 * document gives offset 0.
	 */
	public void gotoLine(long num) {
		try {
			Document doc = this.getDocument();
			Segment seg = new Segment();
			// Non-partial return asks for the whole text in one segment, so the loop can index it
			// directly.
			seg.setPartialReturn(false);
			doc.getText(0, doc.getLength(), seg);
			int offset = 0;
			int column = 1;
			while (column != num && offset < seg.count) {
				if (seg.array[seg.offset + offset] == '\n') {
					column++;
				}
				offset++;
			}

			if (offset == seg.count)
				offset--;
			if (offset < 0)
				offset = 0;
			this.setCaretPosition(offset);
		} catch (BadLocationException e) {
			AppSettings.logError(e);
		}
	}

	/**
	 * Reports the caret location and updates the bracket matching state
	 * around the caret.
	 *
	 * @param event
	 */
	protected void fireCaretUpdate(CaretEvent event) {
		// The superclass call comes first, so registered caret listeners, including caretUpdate,
		// see the event before bracket state changes. When the segment does not start at 0, the
		// text is copied into an array that begins at 0, so array indexes equal document offsets.
		super.fireCaretUpdate(event);
		this.reportCaretLocation();

		try {
			Segment seg = new Segment();
			Document doc = this.getDocument();
			doc.getText(0, doc.getLength(), seg);
			char[] array = seg.array;
			if (seg.offset > 0) {
				array = new char[seg.count];
				System.arraycopy(seg.array, seg.offset, array, 0,
								seg.count);
			}
			int max = array.length;
			int openDirection = 0, closeDirection = 0;
			char openPar1 = '\000', openPar2 = '\000';
			char closePar1 = '\000', closePar2 = '\000';
			int oldOpenBracketPos = openBracketPos,
					oldOpenMatchPos = openMatchPos,
					oldCloseBracketPos = closeBracketPos,
					oldCloseMatchPos = closeMatchPos;
			openBracketPos = -1;
			openMatchPos = -1;
			closeBracketPos = -1;
			closeMatchPos = -1;
			// leftParens[i] pairs with rightParens[i], and orientations[i] is the direction handed
			// to findMatchingBracket, where 1 scans forward.
			char[] leftParens = new char[] {}, rightParens = new char[] {};
			int[] orientations = new int[] {};

			int cursorPos = this.getCaretPosition();
			lastCaret = cursorPos;

			char n, p;
			boolean inLineComment = false;

			// Starting at max - 2 keeps test + 1 inside the array. The scan walks back along the
			// caret's line only, looking for a "--" that begins a line comment.
			int test = Math.min(max - 2, cursorPos - 1);
			while (!inLineComment && test >= 0) {
				if (array[test] == '\n' || array[test] == '\r')
					break;
				if (array[test] == '-' && array[test + 1] == '-')
					inLineComment = true;
				test--;
			}
			boolean inComment = inLineComment;
			if (!inComment) {
				test = Math.min(max - 2, cursorPos - 1);
				boolean inCStyleComment = false;
				while (!inCStyleComment && test >= 0) {
					if (array[test] == '\n' || array[test] == '\r')
						break;
					if (array[test] == '*' && array[test + 1] == '/')
						break;
					if (array[test] == '/' && array[test + 1] == '*')
						inCStyleComment = true;
					test--;
				}
				inComment = inCStyleComment;
			}

			// Inside either kind of comment, no brackets are tracked and the selection-dependent
			// actions are not updated.
			if (!inComment) {
				if (cursorPos > 0) {
					n = array[cursorPos - 1];
					for (int i = 0; openDirection == 0 && i < leftParens.length; i++) {
						if (leftParens[i] == n) {
							openPar1 = n;
							openDirection = orientations[i];
							closePar1 = rightParens[i];
							openBracketPos = cursorPos - 1;
						}
					}
				}
				p = cursorPos < max ? array[cursorPos] : '\000';
				// The bracket at the caret is skipped when the character before the caret opens
				// forward and the one at the caret is its own closer, as with the caret between
				// "()", so only the first pair is tracked.
				if (cursorPos < max && (openDirection != 1 || p != closePar1)) {
					for (int i = 0; closeDirection == 0 && i < leftParens.length; i++) {
						if (leftParens[i] == p) {
							openPar2 = p;
							closeDirection = orientations[i];
							closePar2 = rightParens[i];
							openMatchPos = cursorPos;
						}
					}
				}
				if (openDirection != 0)
					closeBracketPos = findMatchingBracket(max, cursorPos - 1, array, openPar1,
							closePar1, openDirection);
				if (closeDirection != 0)
					closeMatchPos = findMatchingBracket(max, cursorPos, array, openPar2,
							closePar2, closeDirection);
				// Old and new rows are repainted only when a position changed; repaintOffsetRow
				// ignores -1 and offsets at or past the end.
				if (oldOpenBracketPos != openBracketPos
						|| oldOpenMatchPos != openMatchPos
						|| oldCloseBracketPos != closeBracketPos
						|| oldCloseMatchPos != closeMatchPos) {
					// repaint old positions

					if (oldOpenBracketPos != -1) {
						repaintOffsetRow(oldOpenBracketPos, max);
					}
					if (oldOpenMatchPos != -1) {
						repaintOffsetRow(oldOpenMatchPos, max);
					}
					if (oldCloseBracketPos != -1) {
						repaintOffsetRow(oldCloseBracketPos, max);
					}
					if (oldCloseMatchPos != -1) {
						repaintOffsetRow(oldCloseMatchPos, max);
					}
					if (log.isDebugEnabled())
						log.debug(DEBUG_OPEN_MSG + openBracketPos + DEBUG_SEP
								+ closeBracketPos + DEBUG_SEP2 + openMatchPos
								+ DEBUG_SEP + closeMatchPos);
					repaintOffsetRow(openBracketPos, max);
					repaintOffsetRow(openMatchPos, max);
					repaintOffsetRow(closeBracketPos, max);
					repaintOffsetRow(closeMatchPos, max);
				}
				SelectionAction.updateSelection(this.getSelectionEnd() != this
						.getSelectionStart());
				EditorSelectionDependentAction.updateSelection(this
						.getSelectionEnd() != this.getSelectionStart());
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	/**
	 * Repaints the row of one offset, using the current document length as the bound.
	 */
	protected void repaintOffset(int index) {
		repaintOffsetRow(index, (int) this.getDocument().getLength());
	}

	/**
	 * Repaints the caret-sized rectangle at index, widened by 10 pixels on each side so bracket
	 * marks at the edges are covered. Offsets at or past the document length, or negative ones,
	 * are ignored. Errors are logged together with the index and the document length.
	 */
	protected void repaintOffsetRow(int index, int max) {
		try {
			if (index >= this.getDocument().getLength())
				return;
			TextUI mapper = getUI();
			if (mapper != null && index >= 0) {
				{
					log.debug(DEBUG_REPAINT_MSG + index);
					Rectangle rect = null;
					rect = mapper.modelToView(this, index);
					if (rect != null) {
						rect.x -= 10; // widen the repainted area
						rect.width += 20;
						if (log.isDebugEnabled())
							log.debug(DEBUG_RECT_MSG + rect);
						repaint(rect);
					}

				}
			}
		} catch (Exception e) {
			AppSettings.appendErrorLog(e, (REPAINT_ERROR_MSG + index
					+ ERROR_SEP + this.getDocument().getLength()));
			AppSettings.logError(e);
		}
	}

	/**
	 * Repaints each offset from startIndex to endIndex - 1 of the current document.
	 */
	protected void repaintOffsetRange(int startIndex, int endIndex) {
		repaintOffsetSpan(startIndex, endIndex, (int) this.getDocument()
				.getLength());
	}

	protected void repaintOffsetSpan(int startIndex, int endIndex, int max) {
		try {
			// Nothing is repainted when endIndex reaches the document length, even if part of the
			// range lies within it.
			if (endIndex >= this.getDocument().getLength())
				return;
			TextUI mapper = getUI();
			if (mapper != null && startIndex >= 0) {
				for (int i = startIndex; i < endIndex; i++) {
					{
						Rectangle rect = null;
						rect = mapper.modelToView(this, i);
						if (rect != null) {
							rect.x -= 10; // widen the repainted area
							rect.width += 20;
							repaint(rect);
						}

					}
				}
			}
		} catch (Exception e) {
			AppSettings.appendErrorLog(e, (REPAINT_ERROR_MSG + startIndex
					+ ERROR_SEP2 + endIndex + ERROR_SEP
					+ this.getDocument().getLength()));
			log.debug(REPAINT_ERROR_MSG + startIndex + ERROR_SEP2 +
					endIndex + ERROR_SEP + this.getDocument().getLength());
			AppSettings.logError(e);
		}
	}

	/*** Brace Matching ***/

	/**
	 * Searches from <code>offset</code> in steps of <code>direction</code>
	 * for the bracket balancing the one at <code>offset</code>, skipping
	 * quoted text and comments.
	 *
	 * @return the offset of the matching bracket, or -1
	 */
	public int findMatchingBracket(final int max, int offset, final char[] array,
			char open, char close, int direction) {
		final char PAR = '\"', BOUNDARY_CHAR = ' ';
		int result = -1, count = 0;
		boolean inStarComment = false, inStringLiteral = false, inBrace = false;
		log.debug(BRACKET_MSG + max + BRACKET_MSG2 + offset + BRACKET_MSG3 + open + BRACKET_MSG4 + close
				+ BRACKET_MSG5 + direction);

		for (int k = offset + direction; result == -1 && k >= 0 && k < max; k += direction) {
			char ch0 = array[k];
			// The next character is replaced by a space past the end, so the two-character comment
			// tests never read beyond max.
			char n = k + 1 < max ? array[k + 1] : BOUNDARY_CHAR;

			// Each double or single quote flips its own flag, and no brackets are counted while
			// either flag is set.
			if (ch0 == PAR) // double quotes
				inBrace = !inBrace;
			if (ch0 == '\'') // single quotes
				inStringLiteral = !inStringLiteral;
			if (!(inStringLiteral || inBrace)) {
				if (direction == 1) {
					if (!inStarComment && ch0 == '/' && n == '*') {
						inStarComment = true;
						k++;
					} else if (inStarComment && ch0 == '*' && n == '/') {
						inStarComment = false;
						k++;
					} else if (!inStarComment && ch0 == '-' && n == '-') {
						// consume the index until EOL/EOF
						k += 2;
						while (k < max && array[k] != '\n' && array[k] != '\r')
							k++;
					}
				} else {
					if (inStarComment && ch0 == '/' && n == '*') {
						inStarComment = false;
						k--;
					} else {
						if ((!inStarComment) && ch0 == '*' && n == '/') {
							inStarComment = true;
							k--;
						}
					}
				}
			}
			if ((ch0 == close || ch0 == open) && !inStarComment && !inStringLiteral
					&& !inBrace) {
				boolean inString = false;
				boolean inLineComment = false;
				int lineStart = k - 1;
				if (direction != 1) {
					// move back to the start of the line
					while (lineStart >= 0 && array[lineStart] != '\n' && array[lineStart] != '\r')
						lineStart--;

					// scan the line up to the bracket for quotes and comments
					char quoteInitial = 0, commentInitial = 0;
					for (int i = lineStart + 1; i < k && (!inLineComment || commentInitial != '-'); i++) {
						if ((!inLineComment) && (array[i] == '\'' || array[i] == '"')
								&& (!inString || quoteInitial == array[i])) {
							inString = !inString;
							quoteInitial = array[i];
						} else if ((!inString) && ((array[i] == '-' && array[i + 1] == '-')
								|| (array[i] == '/' && array[i + 1] == '*'))) {
							inLineComment = true;
							commentInitial = array[i];
						} else if ((!inString) && inLineComment && array[i] == '*' && array[i + 1] == '/') {
							inLineComment = false;
						}
					}
				}
				if (!inLineComment && !inString) {
					count += ch0 == close ? -1 : 1;
					if (count < 0)
						result = k;
				}
			}
		}
		return result;

	}

	/**
	 * Repaints, then records the height and width of the largest glyph in the new font.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		this.repaint();
		charHeight = (int) this.getFontMetrics(this.getFont()).getMaxCharBounds(
				this.getGraphics()).getHeight();
		charWidth = (int) this.getFontMetrics(this.getFont()).getMaxCharBounds(
				this.getGraphics()).getWidth();
	}

	/*** Miscellaneous Operations ***/

	/**
	 * Returns word selected, a word at caret position, or null.
	 */
	public String getWordAtCaret() {
		return getWordAt(this.getCaretPosition(), -1);
	}

	/**
	 * Returns the selected text if the selection lies in the paragraph at
	 * <code>offset</code>, else the identifier around <code>offset</code>.
	 * 
	 * @param offset
	 * @param charWidth
	 *            not used
	 * @return the word, or null
	 */
	public String getWordAt(int offset, int charWidth) {
		// The paragraph end is clamped to the document length, so the final implicit newline is
		// not read. A selection takes priority; otherwise the identifier around offset is grown in
		// both directions. For example, in the paragraph "select name", offset 9 grows to 7 and 11
		// and gives "name". Any exception gives null.
		String word = null;
		try {
			Element element = Utilities.getParagraphElement(this, offset);
			Document doc = this.getDocument();
			int startIndex = element.getStartOffset();
			int endIndex = element.getEndOffset();
			endIndex = Math.min(endIndex, doc.getLength());
			Segment seg = new Segment();
			doc.getText(startIndex, endIndex - startIndex, seg);
			int start = this.getSelectionStart() - startIndex + seg.offset;
			int end = this.getSelectionEnd() - startIndex + seg.offset;
			if (start < end)
				word = new String(seg.array, start, end - start);
			else {
				start = offset - startIndex + seg.offset;
				end = start;
				while ((end < seg.offset + seg.count)
						&& Character.isJavaIdentifierPart(seg.array[end]))
					end++;
				while ((start > seg.offset)
						&& Character.isJavaIdentifierPart(seg.array[start - 1]))
					start--;
				word = start == end ? null : new String(seg.array, start, end
						- start);
				log.debug(WORD_MSG + word + WORD_MSG2 + start + WORD_MSG3 + end
						+ WORD_MSG4 + doc.getLength());
			}
		} catch (Exception e) {
		}
		return word;
	}

	/*** Painting Operations ***/

	/**
	 * Paints the line number gutter for this document.
	 */
	protected void paintComponent(Graphics g) {
		// The gutter width is the width of '1' times the digit count of lineCount, plus 4, with
		// two digits as the minimum. For example, 1234 lines with a glyph width of 7 give 32, and
		// 5 lines give 18. A margin change triggers another paint, which stops changing once the
		// margin equals gutterWidth + 2.
		super.paintComponent(g);

		Rectangle rect = getBounds();
		FontMetrics fm = g.getFontMetrics();
		String string = Integer.toString(lineCount);
		int charWidth = fm.charWidth('1');
		gutterWidth = ((charWidth * string.length()) + 4);
		if (gutterWidth < 2 * charWidth + 4)
			gutterWidth = 2 * charWidth + 4;

		/** Adjust margin to accommodate layout */
		Insets insets = getMargin();
		if (insets.left != gutterWidth + 2) {
			insets.left = gutterWidth + 2;
			this.setMargin(insets);
			this.invalidate();
			this.repaint();
		}

		if (plainGutter) { // alternate mode
			g.drawLine(gutterWidth, 0, gutterWidth, rect.height);
		} else {
			g.setColor(new Color(0xd3, 0xd3, 0xd3));
			/** Gutter background */
			g.fillRect(0, 0, gutterWidth, rect.height);
			g.setColor(Color.WHITE);
		}

		// Both values are -1 when no match is set, so no zero-based line index falls in between
		// and no number is drawn in red.
		int lineStart = offsetToLine(matchStart);
		int lineEnd = offsetToLine(matchEnd);

		/**
		 * Line numbers within the matched lines are drawn in red.
		 */
		int lineHeight = fm.getHeight();
		int charBase = baseY;
		if (rangeStart == -1)
			return;
		// Numbers are drawn at x = 2, each one line height below the last, starting at baseY; the
		// label is the index plus one.
		for (int i = rangeStart; i < rangeEnd; i++) {
			if (i >= lineStart && i <= lineEnd)
				g.setColor(Color.RED);
			else if (plainGutter)
				g.setColor(Color.DARK_GRAY);
			else
				g.setColor(Color.WHITE);
			String text = Integer.toString(i + 1);
			Segment seg = new Segment(text.toCharArray(), 0, text.length());
			g.drawChars(seg.array, seg.offset, text.length(), 2, charBase);
			g.setColor(Color.BLACK);
			charBase += lineHeight;
		}
	}

	public int offsetToLine(int offset) {
		int lineno = 0;
		if (offset != -1) {
			try {
				Segment seg = new Segment();
				int len = this.getDocument().getLength();
				this.getDocument().getText(0, len, seg);
				int pos = 0;
				for (int i = 0; i < len && pos < offset; i++, pos++) {
					if (seg.array[i] == '\n')
						lineno++;
					else if (seg.array[i] == '\r')
						pos--;
				}
			} catch (BadLocationException e) {
			}
		} else
			lineno = -1;
		return lineno;
	}

	/**
	 * Repaints only the gutter strip, and only when a match was set.
	 */
	public void clearMatchHighlight() {
		if (matchStart != -1) {
			matchStart = matchEnd = -1;
			repaint(0, 0, gutterWidth, getBounds().height);
		}
	}

	/**
	 * Only stores the values; the gutter shows them on the next paintComponent.
	 */
	public void setLayoutState(int lines, int offsetB, int offsetE, int base) {
		this.lineCount = lines;
		this.rangeStart = offsetB;
		this.rangeEnd = offsetE;
		this.baseY = base;

	}

	/**********************************************************************
	 * UndoManager management
	 *********************************************************************/

	protected void resetEditHistory() {
		// Discards the edits before the actions refresh, so undo and redo show as disabled.
		// refreshValidation then clears the modified flag and the tab's modified mark.
		undoManager.discardAllEdits();
		undoAction.refreshState();
		redoAction.refreshState();
		refreshValidation();
	}

	/*** View Cycle ***/

	public void setContextMenuModel(ColumnDataSource model) {
		contextMenuModel = model;
	}

	public void mouseClicked(MouseEvent e) {
	}

	/** Unused listeners for interface compliance */

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/** Listeners for context menu */

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Button 3 is the right button; the menu opens at the release point with the model from
	 * setContextMenuModel.
	 */
	public void mouseReleased(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON3) {
			new ContextPopupMenu(this, contextMenuModel, event
					.getX(), event.getY());
		}
	}

	/*** ContextMenu Menu Behavior ***/

	public Object[] getChildren(SelectionTarget target) {
		Object[] list = new Object[] {
				ACTION_NAME_DEFAULT,
				ActionRegistry
						.getInstance(ShortcutAction.class),
				ActionRegistry
						.getInstance(UpperCaseAction.class),
				ActionRegistry
						.getInstance(DeleteWordAction.class),
				ActionRegistry
						.getInstance(DeleteWordBackwardAction.class),
				ActionRegistry
						.getInstance(SimpleAction.class),
				ActionRegistry
						.getInstance(WordStartMoveAction.class),
				ActionRegistry
						.getInstance(ToggleFlagAction.class),
				ActionRegistry
						.getInstance(ToggleFlagAction.class),
				null,
				ActionRegistry
						.getInstance(CommandAction.class),
				ActionRegistry
						.getInstance(FormatAction.class),
				ActionRegistry
						.getInstance(ClearAction.class)

		};
		// The first array is not returned on its own: it becomes one element of this array, after
		// the word-wrap action, so a consumer sees it as a nested entry whose first element is
		// ACTION_NAME_DEFAULT.
		list = new Object[]{
				ActionRegistry
						.getInstance(CopyAction.class),
				ActionRegistry
						.getInstance(CutAction.class),
				ActionRegistry
						.getInstance(PasteAction.class),
				null,
				ActionRegistry
						.getInstance(UndoAction.class),
				ActionRegistry
						.getInstance(UndoAction2.class),
				null,
				ActionRegistry
						.getInstance(WordWrapToggleAction.class),
				list,
				null,
				ActionRegistry
						.getInstance(FindDialogAction.class),
				ActionRegistry
						.getInstance(FindNextAction.class),
				ActionRegistry
						.getInstance(FindPreviousAction.class),
				ActionRegistry
						.getInstance(FindReplaceAction.class),
				ActionRegistry
						.getInstance(SelectAllAction.class),};
		return list;
	}

	/**
	 * Editors do not make use of toggle flags in their context menu.
	 *
	 * @param target
	 * @return null
	 **/
	public boolean[] getFlags(SelectionTarget target) {
		return null;
	}

	/**
	 * Does nothing for editors.
	 *
	 * @param source
	 *               value is ignored
	 * @param assignedValue
	 *               value is ignored
	 **/
	public void apply(SelectionTarget source, String assignedValue) {
	}

	/**********************************************************************
	 * UNDO CONTEXT BEHAVIOR
	 *********************************************************************/

	public UndoManager getUndoManager() {
		return undoManager;
	}

	public void setUndoManager(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	public boolean canUndo() {
		return undoManager.canRedo();
	}

	public boolean canRedo() {
		return undoManager.canUndo();
	}

	public void handleEditAction(ActionEvent event) {
		undoAction.actionPerformed(event);
	}

	public void handleFindAction(ActionEvent event) {
		redoAction.actionPerformed(event);
	}

	/**********************************************************************
	 * File Management
	 *********************************************************************/

	public File getFile() {
		return file;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**********************************************************************
	 * EVENT DELEGATION CODE
	 *********************************************************************/

	/**
	 * Sets an event handler.
	 *
	 * @param listener
	 **/
	public void setChangeListener(ValueCallback listener) {
		this.editorListener = listener;
	}

	/**
	 * Forwards this editor as the source, not process; does nothing without a listener.
	 */
	public void handleValue(Object process, String field) {
		if (editorListener != null)
			editorListener.handleValue(this, field);
	}

	/***************************************************************************
	 * Application-Tab Interaction Model
	 *
	 **************************************************************************/

	public boolean isRequired() {
		return modified;
	}

	/**
	 * Uses the file name when a file is set; otherwise UNTITLED_PREFIX followed by untitledIndex,
	 * so index 3 appends the digit 3.
	 */
	public String getDisplayTitle() {
		String title = getFileName();
		return title != null ? title : ((UNTITLED_PREFIX) + untitledIndex);
	}

	/**
	 * Clears the modified flag and, when the editor sits in a tab, puts back the plain title.
	 */
	public void refreshValidation() {
		modified = false;
		if (editorPanel != null) {
			ActionTabbedPane pane = (ActionTabbedPane) editorPanel.getParent();
			pane.setTitleAt(pane.indexOfComponent(editorPanel),
							getDisplayTitle());
		}
	}

	/**
	 * Sets the flag and puts MODIFIED_PREFIX before the tab title; refreshValidation and setText
	 * undo it.
	 */
	public void markModified() {
		modified = true;
		if (editorPanel != null) {
			ActionTabbedPane pane = (ActionTabbedPane) editorPanel.getParent();
			pane.setTitleAt(pane.indexOfComponent(editorPanel),
							(MODIFIED_PREFIX + getDisplayTitle()));
		}
	}

	/**********************************************************************
	 * Editor Operations
	 *********************************************************************/

	public boolean validateChange(String before, String after, int offset) {
		return true;
	}

	public void setValidationEnabled(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isModified() {
		return readOnly;
	}

	public boolean canCopy() {
		return true;
	}

	/**********************************************************************
	 * Formatting
	 *********************************************************************/

	/**
	 * Replaces the text with its formatted form.
	 **/
	public void reformatText() {
		// Replaces the text through setText, so formatting discards the undo history and moves the
		// caret to the top.
		this.setText(formatText(this.getText()));
	}

	/**
	 * Formats the text while keeping caret, selection and scroll position.
	 **/
	public void reformatKeepingCaret() {
		// The parent must be a JViewport, as inside a scroll pane. View position, caret, selection
		// and visible area are saved and then restored as plain numbers in the formatted text.
		// Each restored offset must lie within the new length, or setCaretPosition throws
		// IllegalArgumentException.
		Point position = ((JViewport) this.getParent()).getViewPosition();
		int caret = this.getCaretPosition();
		int limit = this.getSelectionStart(), cap = this.getSelectionEnd();
		Rectangle rect = this.getVisibleRect();
		this.setText(formatText(this.getText()));
		this.setCaretPosition(caret);
		this.setSelectionStart(limit);
		this.setSelectionEnd(cap);
		((JViewport) this.getParent()).setViewPosition(position);
		this.scrollRectToVisible(rect);
	}

	/**
	 * Delegates to the root view reached through the document's editor, and returns the formatted
	 * text without changing the document.
	 */
	public String formatText(String text) {
		return ((SyntaxDocument) this.getDocument()).getEditor()
				.getRootView().formatSource(text);
	}

	public String getSearchText() {
		return searchText;
	}

	/**
	 * XORs every character with a fixed mask, giving a string of the same length; applying it
	 * twice returns the input.
	 */
	private static String xorDecode(String str) {
		int mask = 0x769;
		int elen = str.length();
		char[] chr = new char[elen];

		for (int off = 0; off < elen; off++) {
			chr[off] = (char) (str.charAt(off) ^ mask);
		}
		return new String(chr);
	}
}
