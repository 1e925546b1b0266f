/*
 * Builds a code editor on JEditorPane, with a line-number gutter, bracket matching, delayed
 * identifier highlighting, auto-case, auto-completion triggers, file load and save, undo and redo,
 * and paged printing. The constructor wires the document, focus, key and mouse listeners, a 100 ms
 * highlight timer, the custom caret and a LinePainter. Each caret move runs through
 * fireCaretUpdate, which finds the brackets next to the caret and their partners and repaints the
 * old and new spots. Each document edit goes through OLUndoableCodeEditListener into the
 * UndoManager and sets the modified flag shown on the enclosing tab. Loading and saving keep
 * dataFile and its timestamp, which the focus listener compares to offer a reload, while
 * getTotalPrintablePages and print share one cached list of wrapped lines.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.CopyTextAction;
import com.valsaren.actions.PasteTextAction;
import com.valsaren.actions.editor.ChangeCaseTextToLowerAction;
import com.valsaren.actions.editor.ChangeCaseTextToUpperAction;
import com.valsaren.actions.editor.CutTextAction;
import com.valsaren.actions.editor.DeleteToEndOfWordAction;
import com.valsaren.actions.editor.DeleteToStartOfWordAction;
import com.valsaren.actions.editor.EditorSelectionAction;
import com.valsaren.actions.editor.ExportTextFromEditorAction;
import com.valsaren.actions.editor.RedoActionStub;
import com.valsaren.actions.editor.SelectAllTextAction;
import com.valsaren.actions.editor.UndoActionStub;
import com.valsaren.actions.editor.codeeditor.CodeEditorAutoCaseAction;
import com.valsaren.actions.editor.codeeditor.CodeEditorSelectionAction;
import com.valsaren.actions.editor.codeeditor.FindSelectedStringBackwardAction;
import com.valsaren.actions.editor.codeeditor.FindSelectedStringForwardAction;
import com.valsaren.actions.editor.codeeditor.FindStringAction;
import com.valsaren.actions.editor.codeeditor.FormatSqlAction;
import com.valsaren.actions.editor.codeeditor.GoToEndOfWordAction;
import com.valsaren.actions.editor.codeeditor.GoToStartOfWordAction;
import com.valsaren.actions.editor.codeeditor.ImportTextIntoClipboardAction;
import com.valsaren.actions.editor.codeeditor.ImportTextIntoEditorAction;
import com.valsaren.actions.editor.codeeditor.ReplaceStringAction;
import com.valsaren.actions.editor.codeeditor.SelectToEndOfWordAction;
import com.valsaren.actions.editor.codeeditor.SelectToStartOfWordAction;
import com.valsaren.components.builders.CodeEditorBuilder;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.database.VisualiserPopupMenuComponent;
import com.valsaren.components.text.CodeDocument;
import com.valsaren.components.text.CodeEditorCaret;
import com.valsaren.components.text.CodeEditorDropTargetListener;
import com.valsaren.components.text.CodeEditorKit;
import com.valsaren.components.text.CodeViewFactory;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.components.text.LinePainter;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.ReverseStringIterator;
import com.valsaren.utils.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * This class is the main Code Editor.
 */
public class CodeEditorPane
  extends JEditorPane
  implements StandardPrintable, VisualiserPopupMenuComponent, FieldInterface, ClipboardOwner, KeyListener, MouseListener, Printable, Scrollable, CaretListener {
  private Logging logger = Logging.getLogger(CodeEditorPane.class);

  /**
   * Set by setLineNumberDisplayedDetails and read only by paintComponent: the total line count
   * sizes the gutter, From and To give the zero-based visible lines (To exclusive), and Y is the
   * baseline of the first one; From of -1 means no numbers are drawn.
   */
  protected int displayLineNumberFrom = -1;
  protected int displayLineNumberTo = -1;
  protected int displayLineNumberY = -1;
  protected int displayLineNumberTotal = -1;
  /**
   * Recomputed on every paintComponent from the digit count of the line total; displayLineColumn
   * subtracts it from the caret x, and the gutter repaints use it as their width.
   */
  protected int lineNumberWidth = -1;

  protected int displayNumber = -1;

  protected String searchString = null;
  protected boolean caseSensitiveSearch = false;

  /**
   * The file that the editor's text belongs to; only a load that replaces the text or a whole-text
   * save sets it, so imports and exports leave it alone.
   */
  protected File dataFile = null;
  /**
   * The file's lastModified at the last load or whole save; a newer timestamp on disk makes the
   * focus listener offer a reload.
   */
  protected long dataFileModified = 0;
  /**
   * The main frame's gained-focus count at the last reload prompt, so each count value prompts at
   * most once.
   */
  protected long gainedFocusNumber = -1;

  /**
   * Filled by setFont from the largest character bounds of the current font.
   */
  protected int scrollWidth = 0;
  protected int scrollHeight = 0;

  protected FieldChangeListener listener = null;
  protected boolean isRequired = false;
  protected boolean fieldModified = false;
  /**
   * Suffix of the user property "code_editor.auto_case_" + name; an empty name forces auto-case
   * off and stops the setting from being stored.
   */
  protected String propertyName = "";

  protected boolean autoCaseOn = false;

  /**
   * Document offsets of the executed range; paintComponent shows the gutter numbers of the lines
   * from start to end in red, and -1 means no range.
   */
  protected int executeStartPosition = -1;
  protected int executeEndPosition = -1;
  /**
   * Offsets found by fireCaretUpdate: the bracket just left and just right of the caret and each
   * one's matching partner, with -1 for none; the getters below expose them.
   */
  protected int leftBracketPosition = -1;
  protected int rightBracketPosition = -1;
  protected int leftBracketOpposingPosition = -1;
  protected int rightBracketOpposingPosition = -1;
  protected int lastCaretPosition = -1;

  protected PopupMenuHandler popupHandler = null;
  protected EditorOutputGroupManager groupManager = null;
  protected StandardPanel editorPanel = null;
  protected int editorNumber = -1;

  /**
   * These constructors only store the editor and read editor.undo later, when invoked, so building
   * them before the undo field is initialized is not an issue.
   */
  protected UndoAction undoAction = new UndoAction(this);
  protected RedoAction redoAction = new RedoAction(this);
  protected UndoManager undo = new UndoManager();

  /**
   * While a handler is active, keyReleased starts no new auto-completion; setAutoCompletionStarted
   * and setAutoCompletionFinished switch the mode.
   */
  protected boolean inAutoCompletionMode = false;
  protected AutoCompletionHandler autoCompletionHandler = null;

  /**
   * Constructor for the Code Editor.
   */
  public CodeEditorPane() {
    // Builds an editor with no visualiser and passes a null property name on to the main
    // constructor.
    this(null, null);
  }

  /**
   * Constructor for the Code Editor.
   */
  public CodeEditorPane(VisualiserIdentification pVisualiserIdentification, String pPropertyName) {
    // JEditorPane builds its editor kit through createDefaultEditorKit, so the CodeEditorKit and
    // CodeDocument casts in this constructor find the types they expect.
    super();

    visualiserIdentification = pVisualiserIdentification;
    // With a visualiser supplied, the view factory re-evaluates this editor before any text is
    // loaded.
    if (visualiserIdentification != null) {
      ((CodeViewFactory)((CodeEditorKit)getEditorKit()).getViewFactory()).processPossibleExtensionChange(this);
    }

    // The left inset of 48 only reserves room for the gutter at first; paintComponent resets it to
    // lineNumberWidth + 2 once the digit width is known.
    setMargin(new Insets(3, 48, 3, 3));

    String temp = ApplicationProperties.getDefaultedUserProperty("code_editor.font_size");
    ApplicationProperties.getDefaultedUserProperty("code_editor.font_name");

    int fontSize = 11;
    // A missing or non-numeric size property leaves the size at 11 points.
    if (Utilities.isNumber(temp)) {
      fontSize = Integer.parseInt(temp);
    }

    String font = "Monospaced";
    setFont(new Font(font != null && font.length() != 0 ? font : "Monospaced", Font.PLAIN, fontSize));

    if (font == null || font.length() == 0) {
      ApplicationProperties.setUserProperty("code_editor.font_name", getFont().getFontName());
    }

    propertyName = pPropertyName;
    // Reads the stored auto-case choice for this property name, defaulting to on when nothing is
    // stored, and passes it to the document.
    if (!"".equals(propertyName)) {
      autoCaseOn = (ApplicationProperties.getUserProperty("code_editor.auto_case_" + propertyName, "TRUE").equalsIgnoreCase("TRUE"));
      ((CodeDocument)getDocument()).enableAutoCase(autoCaseOn);
    }
    else {
      autoCaseOn = false;
      ((CodeDocument)getDocument()).enableAutoCase(false);
    }

    addMouseListener(this);
    // Each undoable edit reaches the UndoManager and also sets the modified flag; see
    // OLUndoableCodeEditListener.
    getDocument().addUndoableEditListener(new OLUndoableCodeEditListener());

    // On focus gain the status line gets the caret's line and column, then the editor checks
    // whether its file changed on disk.
    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent p_Event) {
        displayLineColumn();
        // All three must hold to prompt: a file is attached, this main-frame focus count has not
        // prompted yet, and the file on disk is newer than the timestamp recorded at the last load
        // or save.
        if (dataFile != null && gainedFocusNumber != ApplicationProperties.getMainFrame().getGainedFocusCount() && dataFile.lastModified() > dataFileModified) {
          // The count is stored before the dialog opens, so later focus gains under the same count
          // do not ask again, whatever the answer.
          gainedFocusNumber = ApplicationProperties.getMainFrame().getGainedFocusCount();
          int selection = JOptionPane.showConfirmDialog(
            ApplicationProperties.getMainFrame(),
            Messages.getString("CodeEditorPane.AnotherApplicationHasUpdated") + getFileAndDirectoryName() + Messages.getString("CodeEditorPane.ReloadIt"),
            Messages.getString("CodeEditorPane.Reload"),
            JOptionPane.YES_NO_OPTION);

          if (selection == JOptionPane.YES_OPTION) {
            try {
              // A null file reloads dataFile, replacing the text and refreshing dataFileModified,
              // so the same change is not offered again.
              loadText(null, true, false);
            }
            catch (Exception e) {
              ApplicationProperties.displayErrorDialog(e);
            }
          }
        }
      }

      public void focusLost(FocusEvent p_Event) {
      }
    }
    );
    addKeyListener(this);

    // The java.util.Timer runs its own thread and fires HighlightTask right away and then every
    // 100 ms until cleanup cancels it.
    highlightTimer = new Timer();
    highlightTimer.schedule(new HighlightTask(this), 0, 100);

    // Sets the custom caret, which selectCaret later switches into or out of overwrite mode; it
    // blinks every 500 ms.
    CodeEditorCaret caret = new CodeEditorCaret();
    setCaret(caret);
    caret.setBlinkRate(500);
    setDoubleBuffered(true);

    if (getParent() instanceof JScrollPane) {
      ((JScrollPane)getParent()).setDoubleBuffered(true);
    }

    if (visualiserIdentification != null) {
      visualiserIdentification.setColors(this);
    }

    // No reference to the LinePainter is kept; it is built with this editor and nothing more.
    new LinePainter(this);
  }

  // Reapplies the overwrite caret mode when focus is gained
  public void processFocusEvent(FocusEvent evt) {
    // The caret's overwrite mode is applied before the normal focus handling, so the caret shape
    // fits the overwriting flag once focus arrives.
    if (evt.getID() == FocusEvent.FOCUS_GAINED) {
      selectCaret();
    }
    super.processFocusEvent(evt);
  }

  /**
   * Pushes the overwriting flag to the caret; other Caret types are left alone.
   */
  public void selectCaret() {
    Caret c = getCaret();
    if (c instanceof CodeEditorCaret) {
      ((CodeEditorCaret)c).setOverwrite(overwriting);
    }
  }

  /**
   * In overwrite mode with no selection, as many characters as will be typed are first removed
   * after the caret, clipped at the end of the document: caret 5, document length 7, content "abc"
   * removes offsets 5 and 6, then inserts all three characters.
   */
  public void replaceSelection(String content) {
    Document doc = getDocument();
    if (overwriting && (getSelectionStart() == getSelectionEnd())) { //dont overwrite selections!
      int p0 = getCaretPosition();
      int p1 = content.length();
      p1 = Math.min(p0 + p1, doc.getLength());
      try {
        doc.remove(p0, p1 - p0);
      }
      catch (BadLocationException e) {
      }
    }
    // The insertion itself, along with the removal above, goes through the document, so both reach
    // the undo listener as edits.
    super.replaceSelection(content);
  }

  /**
   * Fired every 100 ms by the java.util.Timer, it runs on the Swing event thread. When the caret
   * has stayed at one position for 19 ticks, about 1.9 seconds, the identifier under it is
   * highlighted once. Moving the caret restarts the count from 0.
   */
  static class HighlightTask
    extends TimerTask {
    final CodeEditorPane editor;

    HighlightTask(CodeEditorPane pEditor) {
      editor = pEditor;
    }

    public void run() {
      // Timer calls arrive on the timer thread; the task reposts itself with invokeLater and
      // returns, so the body below only runs on the event thread.
      if (!SwingUtilities.isEventDispatchThread()) {
        SwingUtilities.invokeLater(this);
        return;
      }
      int caretPos = editor.getCaretPosition();
      if (editor.highlightAtPosition == caretPos) {
        // The count rises once per tick while the caret stays put; the tick that finds it at 18
        // pushes it to 19, so the lookup happens once and later ticks do nothing until the caret
        // moves.
        if (editor.highlightIncrementer < 18) {
          editor.highlightIncrementer++;
        }
        else if (editor.highlightIncrementer == 18) {
          editor.highlightIncrementer++;
          String newWord = editor.getCursorIdentifier();
          // Only a non-empty identifier that starts with a letter and differs from the current
          // highlight is passed on, so numbers and repeats cause no repaint.
          if (newWord != null && newWord.length() > 0 && !newWord.equals(editor.highlightedString) && Character.isLetter(newWord.charAt(0))) {
            editor.highlight(newWord);
          }
        }
      }
      else {
        // A moved caret restarts the count and records the new position for the next ticks to
        // compare against.
        editor.highlightIncrementer = 0;
        editor.highlightAtPosition = caretPos;
      }
    }
  }

  /**
   * Read and written by HighlightTask and the rest of the editor, all on the event thread.
   */
  protected String highlightedString = null;
  protected int highlightAtPosition = -1;
  protected int highlightIncrementer = 0;
  /**
   * Dot and mark seen at the previous caretUpdate call, kept so the next event can tell whether a
   * selection has just collapsed.
   */
  protected int lastCaretMark = 0;
  protected int lastCaretDot = 0;

  protected Timer highlightTimer = null;

  /**
   * Cancels the highlight timer when the editor is garbage collected, in case cleanup was never
   * called.
   */
  protected void finalize() throws Throwable {
    cleanup();
    super.finalize();
  }

  /**
   * cleanup
   */
  public void cleanup() {
    // Stops the timer thread from scheduling any further HighlightTask runs; setting the field to
    // null makes repeated calls do nothing.
    if (highlightTimer != null) {
      highlightTimer.cancel();
      highlightTimer = null;
    }
  }

  /**
   * One printed line: its text plus its start and end indexes into the Segment array, which print
   * uses to draw the characters straight from that array.
   */
  protected class LineInfo {
    public LineInfo(String pText, int pStartOffset, int pEndOffset) {
      text = pText;
      startOffset = pStartOffset;
      endOffset = pEndOffset;
    }

    public String text;
    public int startOffset;
    public int endOffset;
  }

  /**
   * Text drawn in the header of every printed page; null gives an empty header.
   */
  protected String printTitle = null;
  /**
   * Wrapped print lines, cached by whichever of getTotalPrintablePages or print runs first, and
   * cleared by print past the last page or by resetPrintLines.
   */
  private Vector lines = null;

  /**
   * Forces the next page count or print to wrap the text again, which is needed after the text,
   * font or page format changes.
   */
  public void resetPrintLines() {
    lines = null;
  }

  /**
   * Repeats print's page layout without drawing, so both arrive at the same lines per page;
   * returns 0 when the font size property is not a number or the text cannot be read.
   */
  public int getTotalPrintablePages(Graphics graphics, PageFormat pf) {
    int totalPages = 0;
    try {
      Document documentToBePrinted = getDocument();

      Segment text = new Segment();
      text.setPartialReturn(false);
      documentToBePrinted.getText(0, documentToBePrinted.getLength(), text);
      adjustAutoCase(text);
      // Moves the origin to the imageable area so that all coordinates below start at 0,0.
      graphics.translate((int)pf.getImageableX(), (int)pf.getImageableY());

      // The five pixels taken off the width keep wrapped text clear of the right edge.
      int wrapWidth = (int)pf.getImageableWidth() - 5;
      int wrapHeight = (int)pf.getImageableHeight();

      // set clip to imageable area
      graphics.setClip(0, 0, wrapWidth, wrapHeight);

      Font f = getFont();
      // The print size comes from a user property and throws NumberFormatException when it is not
      // numeric, which the catch below turns into 0 pages.
      int fontSize = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty("application.print_font_size"));

      Font printFont = new Font(f.getName(), f.getStyle(), fontSize);
      Font footerFont = new Font(printFont.getName(), printFont.getStyle(), 7);
      graphics.setFont(footerFont);
      FontMetrics fm = graphics.getFontMetrics();
      int hf = fm.getHeight(); // height of footer

      int fontLineHeight = hf;
      // Header and footer each take one footer-font line plus one pixel for their rule; print
      // removes the same 2 * (h + 1) in its own way.
      int lineOffset = hf + fontLineHeight + 1 + 1;

      // actual printable area excludes the header and footer with their lines
      wrapHeight -= lineOffset;

      graphics.setFont(printFont);
      fm = graphics.getFontMetrics();
      int lineHeight = fm.getHeight();

      if (lines == null) {
        // Width is measured in 'W' characters: a 463-pixel width and a 7-pixel 'W' give lines of
        // 66 characters.
        int lineCharLen = wrapWidth / fm.charWidth('W');
        lines = getLines(text, fm, lineCharLen);
      }

      int lineCount = lines.size(); // include wrapped lines in count

      // A page that fits no full line still counts as one line per page, so the division below
      // never divides by zero.
      int linesPerPage = Math.max(wrapHeight / lineHeight, 1);

      // Rounds up: 130 wrapped lines at 55 per page give 3 pages.
      totalPages = (int)Math.ceil((double)lineCount / (double)linesPerPage);
    }
    catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }

    return totalPages;
  }

  /**
   * Called by the print system once per page index; draws the header, that page's slice of the
   * wrapped lines and a footer holding the page number.
   */
  public int print(Graphics graphics, PageFormat pf, int pageIndex)
    throws PrinterException {
    try {
      int x = 0;
      int y;

      Document documentToBePrinted = getDocument();

      Segment text = new Segment();
      text.setPartialReturn(false);
      documentToBePrinted.getText(0, documentToBePrinted.getLength(), text);
      adjustAutoCase(text);

      graphics.translate((int)pf.getImageableX(), (int)pf.getImageableY());

      int wrapWidth = (int)pf.getImageableWidth() - 5;
      int wrapHeight = (int)pf.getImageableHeight();

      // set clip to imageable area
      graphics.setClip(0, 0, wrapWidth, wrapHeight);

      // The page is filled with the editor background before any text, then drawing switches to
      // the editor foreground.
      graphics.setColor(getBackground());
      graphics.fillRect(0, 0, wrapWidth, wrapHeight);
      graphics.setColor(getForeground());

      Font f = getFont();
      int fontSize = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty("application.print_font_size"));

      Font printFont = new Font(f.getName(), f.getStyle(), fontSize);
      Font footerFont = new Font(printFont.getName(), printFont.getStyle(), 7);
      graphics.setFont(footerFont);
      FontMetrics fm = graphics.getFontMetrics();
      int h = fm.getHeight();

      // Paint header
      y = fm.getAscent();
      String headerString = (printTitle == null ? "" : printTitle);
      graphics.setColor(Color.BLACK);
      // With a null title the character count is zero, so nothing is drawn, though the header rule
      // below still is.
      graphics.drawChars(headerString.toCharArray(), 0, printTitle == null ? 0 : printTitle.length(), x, y);
      y += h - fm.getAscent();
      graphics.drawLine(x, y, wrapWidth, y);
      // The header rule is followed by a three-pixel gap before the first text line.
      y += 2 + 1;

      int hf = h + 1;
      int lineOffset = hf + hf;
      // Makes room for the header and footer rules, keeping wrapHeight in step with
      // getTotalPrintablePages.
      wrapHeight -= lineOffset;

      graphics.setFont(printFont);
      fm = graphics.getFontMetrics();
      y += fm.getAscent();
      int lineHeight = fm.getHeight();

      // Reuses a cache built by getTotalPrintablePages or an earlier page; the offsets in it index
      // text.array, so the text must not change between pages of one job.
      if (lines == null) {
        int lineCharLen = wrapWidth / fm.charWidth('W');
        lines = getLines(text, fm, lineCharLen);
      }

      int lineCount = lines.size(); // include wrapped lines in count
      int linesPerPage = Math.max(wrapHeight / lineHeight, 1);

      // check if past last page
      if (pageIndex >= (int)Math.ceil((double)lineCount / (double)linesPerPage)) {
        lines = null; // Reset lines for next print
        return (NO_SUCH_PAGE);
      }

      // Starts at the first line of this page and stops at the end of the lines or when the
      // baseline passes the text area plus one footer line.
      for (int i = pageIndex * linesPerPage; i < lines.size() && y < wrapHeight + hf; y += lineHeight, i++) {
        LineInfo li = (LineInfo)lines.get(i);
        graphics.drawChars(text.array, li.startOffset, li.endOffset - li.startOffset, x, y);
      }

      // Print footer
      graphics.setFont(footerFont);
      fm = graphics.getFontMetrics();
      // The footer rule sits just below the text area and the page number, counted from 1, is
      // centred under it.
      y = wrapHeight; // put at bottom of print area
      y += fm.getAscent();
      y += 3;
      graphics.setColor(Color.BLACK);
      graphics.drawLine(x, y, wrapWidth, y);
      y += (fm.getAscent() + 1);
      String footerString = Integer.toString(pageIndex + 1);
      graphics.drawChars(footerString.toCharArray(), 0, footerString.length(), (wrapWidth - fm.charsWidth(footerString.toCharArray(), 0, footerString.length())) / 2, y);

      return (PAGE_EXISTS);
    }
    catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }

    // Reached only after a caught exception, which then ends the print job.
    return NO_SUCH_PAGE;
  }

  /**
   * Splits the text into rows at line breaks and then cuts each row into pieces of at most pWPage
   * characters; the offsets kept in each LineInfo include p0, which counts from the start of the
   * array.
   */
  protected Vector getLines(Segment pText, FontMetrics pFM, int pWPage) {
    Vector result = new Vector();

    int p0 = pText.offset;
    int lastNewline = pText.offset;
    int i = pText.count;
    while (lastNewline < i) {
      // Remembers which break character begins this gap so a run of breaks can be told apart from
      // a two-character pair.
      char nextRowEnd = pText.array[p0] == '\n' || pText.array[p0] == '\r' ? pText.array[p0] : 0;

      // Steps past the first break and then past one of the other kind: "\r\n" counts as one
      // break, while "\n\n" stops at the second newline, which then yields an empty row of its
      // own.
      while ((p0 < i && (pText.array[p0] == '\n' || pText.array[p0] == '\r')) && (p0 == lastNewline || pText.array[p0] != nextRowEnd)) {
        p0++;
      }

      lastNewline = p0;
      if (p0 < i) {
        // Finds the end of the row, the next CR or LF or the end of the text.
        while (lastNewline < i && pText.array[lastNewline] != '\n' && pText.array[lastNewline] != '\r') {
          lastNewline++;
        }
        String actualRow = new String(pText.array, p0, lastNewline - p0);

        int previous = 0;
        // Rows no longer than pWPage skip the loop and become a single line added below.
        int current = Math.min(pWPage, actualRow.length());
        while (current < actualRow.length()) {
          // For each chunk one character past the limit, a non-zero end offset from
          // ReverseStringIterator pulls the break back to previous + offset - 1; with zero the cut
          // stays at the full width.
          ReverseStringIterator rsi = new ReverseStringIterator(actualRow.substring(previous, current + 1));
          int offSet = 0;
          if (rsi.hasNext()) {
            offSet = rsi.getEndOffset();
            if (offSet != 0) {
              current = previous + offSet - 1;
            }
          }

          result.add(new LineInfo(actualRow.substring(previous, current), p0 + previous, p0 + current));
          previous = current;
          current = Math.min(previous + pWPage, actualRow.length());
        }
        // Adds the last or only piece of the row, which may be empty for a blank line.
        result.add(new LineInfo(actualRow.substring(previous, current), p0 + previous, p0 + current));
      }
      p0 = lastNewline;
    }

    // Empty text still gives one empty line, so an empty document prints as one page.
    if (result.size() == 0) {
      result.add(new LineInfo("", 0, 0));
    }
    return result;
  }

  public void caretUpdate(CaretEvent e) {
    if (lastCaretDot != lastCaretMark && e.getDot() == e.getMark()) {
      try {
        Document doc = getDocument();
        Segment seg = new Segment();
        int docLength = doc.getLength();
        doc.getText(0, docLength, seg);

        int start = Math.min(lastCaretDot, lastCaretMark);
        int end = Math.max(lastCaretDot, lastCaretMark);

        while (start > 0 && Character.isJavaIdentifierPart(seg.array[start])) {
          start--;
        }

        while (end < docLength && Character.isJavaIdentifierPart(seg.array[end])) {
          end++;
        }
      }
      catch (BadLocationException e1) {
        e1.printStackTrace();
      }
    }

    // Remembers dot and mark so the next event can compare them.
    lastCaretDot = e.getDot();
    lastCaretMark = e.getMark();
  }

  /**
   * True when every character is a Java identifier part, or a full stop while the view factory
   * counts full stops as part of identifiers; an empty pattern yields true, and the pattern must
   * not be null because its length is read first.
   */
  public boolean isPatternAnIdentifier(String pPattern) {
    boolean nonIdentifierCharacter = false;
    boolean fullstopAllowed = ((CodeViewFactory)getEditorKit().getViewFactory()).isFullStopAsPartOfIdentifier();
    int len = pPattern.length();

    for (int i = 0; i < len; i++) {
      if (!Character.isJavaIdentifierPart(pPattern.charAt(i)) && (!fullstopAllowed || pPattern.charAt(i) != '.')) {
        nonIdentifierCharacter = true;
      }
    }
    return !nonIdentifierCharacter;
  }

  public void highlight(String pPattern) {
    // Only a new pattern that is a valid identifier is stored; storing it repaints the whole
    // editor, and getHighlightedString exposes it.
    if (isPatternAnIdentifier(pPattern) && (pPattern != null) && (!pPattern.equals(highlightedString))) {
      highlightedString = pPattern;
      repaint();
    }
  }

  public void displayLineColumn() {
    int cp = getCaretPosition();
    int line = 1;
    int column = 1;
    try {
      Rectangle r = modelToView(cp);
      if (r != null) {
        FontMetrics fm = getFontMetrics(getFont());
        int height = fm.getHeight();
        int width = fm.charWidth('a');

        line = (r.y / height) + 1;
        column = ((r.x - getLineNumberWidth()) / width) + 1;
      }
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }
    ApplicationProperties.displaySmallMessage4(line + ":" + column);
  }

  public void keyTyped(KeyEvent p_Event) {
  }

  public void keyPressed(KeyEvent p_Event) {
  }

  public void keyReleased(KeyEvent event) {
    // Auto-completion runs only when the user property is YES and no handler is already active.
    if (ApplicationProperties.getDefaultedUserProperty("application.use_auto_completion").equalsIgnoreCase("YES") && (!inAutoCompletionMode || autoCompletionHandler == null)) {
      int cp = getCaretPosition();
      // Ctrl+Space, with Ctrl as the only modifier, opens completion for the word that ends at the
      // caret.
      if (event.getKeyCode() == KeyEvent.VK_SPACE && event.getModifiers() == KeyEvent.CTRL_MASK) {
        try {
          String cursorWord = getCursorWord(cp - 1);
          CodeDocument codeDocument = ((CodeDocument)getDocument());
          int wordStart = -1;

          // Scans back over the word and one character more; the last hit is the lowest separator,
          // so in "x foo" with the caret at 5 the space at 1 gives a word start of 2.
          for (int i = cp - 1; cursorWord != null && i >= Math.max(0, cp - cursorWord.length() - 1); i--) {
            if (!Character.isJavaIdentifierPart(codeDocument.getText(i, 1).charAt(0))) {
              wordStart = i + 1;
            }
          }

          // When no separator turns up, as for "foo" at the very start of the text with the caret
          // at 3, the start is worked out as 3 - 3 = 0.
          if (wordStart == -1 && codeDocument.getLength() > 0 && cursorWord != null) {
            wordStart = cp - cursorWord.length();
          }

          new AutoCompletionHandler(this, wordStart, cp, true);
        }
        catch (Exception e) {
          ApplicationProperties.displayErrorDialog(e);
        }
      }
      else {
        String lastInsert;
        CodeDocument codeDocument = ((CodeDocument)getDocument());

        if (codeDocument == null) {
          lastInsert = null;
        }
        else {
          lastInsert = codeDocument.getLastInsert();
        }
        // Typing a full stop opens completion at the caret; the last insert is cleared first so
        // the same dot fires only once.
        if (codeDocument != null && lastInsert != null && lastInsert.equals(".")) {
          ((CodeDocument)getDocument()).setLastInsert(null);
          try {
            new AutoCompletionHandler(this, cp, cp);
          }
          catch (BadLocationException e) {
            ApplicationProperties.displayErrorDialog(e);
          }
        }
      }
    }

    // Shift+Space, with Shift as the only modifier, swaps the word just before the typed space for
    // its alias, if one exists.
    if (event.getKeyCode() == KeyEvent.VK_SPACE && event.getModifiers() == KeyEvent.SHIFT_MASK) {
      int cp = getCaretPosition();
      String cursorWord = getCursorWord(cp > 0 ? cp - 1 : 0);
      String newWord = ApplicationProperties.getAliasValue(cursorWord);
      if (newWord != null) {
        Document doc = getDocument();
        // The typed space is removed together with the word: in "sel " with the caret at 4 the
        // word is "sel", so offsets 0 to 3 are removed and the alias is inserted at 0.
        int start = cp - (cursorWord.length() + 1);
        try {
          doc.remove(start, cursorWord.length() + 1);
          doc.insertString(start, newWord, null);
        }
        catch (BadLocationException e) {
        }
      }
    }
  }

  /**
   * setAutoCompletionFinished
   */
  public void setAutoCompletionFinished() {
    // Called when a handler ends, so keyReleased may start the next one.
    inAutoCompletionMode = false;
    autoCompletionHandler = null;
    logger.debug("AutoCompletion finished");
  }

  /**
   * setAutoCompletionStarted
   *
   * @param pAutoCompletionHandler AutoCompletionHandler
   */
  public void setAutoCompletionStarted(AutoCompletionHandler pAutoCompletionHandler) {
    inAutoCompletionMode = true;
    autoCompletionHandler = pAutoCompletionHandler;
    logger.debug("AutoCompletion Started");
  }

  /**
   * isInAutoCompletion
   *
   * @return boolean True if the editor is in autocompletion mode, false otherwise.
   */
  public boolean isInAutoCompletion() {
    return inAutoCompletionMode;
  }

  /**
   * Paints the editor and the line number gutter.
   */
  protected void paintComponent(Graphics pGraphics) {
    // The gutter is as wide as the digits of the line total plus 4 pixels, and never narrower than
    // two digits: 1234 lines with a 7-pixel '1' give 32 pixels and a left margin of 34.
    super.paintComponent(pGraphics);
    Rectangle clip = getBounds();
    FontMetrics fm = pGraphics.getFontMetrics();

    String str = Integer.toString(displayLineNumberTotal);
    int width = fm.charWidth('1');
    lineNumberWidth = (width * str.length()) + 4;

    if (lineNumberWidth < (width * 2) + 4) {
      lineNumberWidth = (width * 2) + 4;
    }
    Insets margInsets = getMargin();
    // Changing the margin moves the text, so layout is invalidated and a new paint is queued; the
    // next paint then finds the margin already right.
    if (margInsets.left != lineNumberWidth + 2) {
      margInsets.left = lineNumberWidth + 2;
      setMargin(margInsets);
      invalidate();
      repaint();
    }

    // Fills the gutter light grey over the editor's full height before drawing the numbers.
    pGraphics.setColor(new Color(211, 211, 211));
    pGraphics.fillRect(0, 0, lineNumberWidth, clip.height);
    pGraphics.setColor(Color.WHITE);

    // Both ends map to zero-based lines, and -1 when no range is set, so with no range no line
    // falls inside and every number is drawn white.
    int start = getCaretToLineNumber(executeStartPosition);
    int end = getCaretToLineNumber(executeEndPosition);
    int height = fm.getHeight();
    int y = displayLineNumberY;

    if (displayLineNumberFrom != -1) {
      // Draws the visible numbers one-based from displayLineNumberY, one font height apart.
      for (int i = displayLineNumberFrom; i < displayLineNumberTo; i++) {
        if ((i >= start) && (i <= end)) {
          pGraphics.setColor(Color.RED);
        }
        else {
          pGraphics.setColor(Color.WHITE);
        }

        str = Integer.toString(i + 1);
        Segment txt = new Segment(str.toCharArray(), 0, str.length());
        pGraphics.drawChars(txt.array, txt.offset, str.length(), 2,
                            y);
        pGraphics.setColor(Color.BLACK);
        y += height;
      }
    }
  }

  /**
   *
   * @param p_CaretPosition int
   * @return int
   */
  public int getCaretToLineNumber(int p_CaretPosition) {
    int lineNumber = 0;

    if (p_CaretPosition != -1) {
      try {
        Segment seg = new Segment();
        int docLength = getDocument().getLength();
        getDocument().getText(0, docLength, seg);
        int pos = 0;
        for (int i = 0; i < docLength && pos < p_CaretPosition; i++, pos++) {
          if (seg.array[i] == '\n') {
            lineNumber++;
          }
          else if (seg.array[i] == '\r') {
            pos--;
          }
        }
      }
      catch (BadLocationException e) {
      }
    }
    else {
      lineNumber = -1;
    }

    return lineNumber;
  }

  /**
   * Clears the executed range highlight.
   */
  public void resetExecuteHighlight() {
    // Only the gutter strip is repainted, since the red numbers are the only sign of the range.
    if (executeStartPosition != -1) {
      executeEndPosition = -1;
      executeStartPosition = -1;
      repaint(0, 0, lineNumberWidth, getBounds().height);
    }
  }

  /**
   * @param p_StartPosition The new StartPosition value
   */
  public void setStartPosition(int p_StartPosition) {
    // No repaint here; call this before setEndPosition, which repaints the gutter with both ends
    // in place.
    executeStartPosition = p_StartPosition;
  }

  /**
   * @param p_EndPosition The new EndPosition value
   */
  public void setEndPosition(int p_EndPosition) {
    executeEndPosition = p_EndPosition;
    repaint(0, 0, lineNumberWidth, getBounds().height);
  }

  /**
   *
   * @param p_DisplayNumber int
   */
  public void setDisplayNumber(int p_DisplayNumber) {
    displayNumber = p_DisplayNumber;
  }

  /**
   * Sets the details of the line numbers currently displayed.
   */
  public void setLineNumberDisplayedDetails(int p_DisplayLineNumberTotal, int p_DisplayLineNumberFrom, int p_DisplayLineNumberTo, int p_DisplayLineNumberY) {
    // Only stores the values; they take effect at the next paintComponent.
    displayLineNumberTotal = p_DisplayLineNumberTotal;
    displayLineNumberFrom = p_DisplayLineNumberFrom;
    displayLineNumberTo = p_DisplayLineNumberTo;
    displayLineNumberY = p_DisplayLineNumberY;
  }

  /**
   * Execute the contents of the editor ie. send the contents
   * to the cursor.
   * @param sql String
   *
   */
  public void executeQuery(String sql, String[] binds) {
    // Runs the SQL through a DatabaseCursor on this editor's visualiser and adds the result text
    // after any existing text.
    StringBuffer buffer = new StringBuffer(2000);
    DatabaseCursor cursor = null;

    try {
      cursor = new DatabaseCursor(getVisualiser());
      cursor.setSQL(sql);

      // SQL that contains the text "feature is not supported" runs with no binds set.
      if (sql.indexOf("feature is not supported") == -1) {
        for (int i = 0; i < binds.length; i++) {
          cursor.setBind(i + 1, binds[i]);
        }
      }

      // For statement type 3 an out string is registered after the binds and its value becomes the
      // result; any other type is run as a query and the first column of each row is appended with
      // no separator.
      if (cursor.getStmtType() != 3) {
        cursor.executeQuery();
        while (cursor.fetchNext()) {
          buffer.append(cursor.getObject(1).toString());
        }
      }
      else {
        cursor.registerOutString(binds.length + 1);
        cursor.execute();
        buffer.append(cursor.getOutString(cursor.getNumberOfBoundVariables()));
      }
      cursor.close();
      // The result goes after a newline when text exists; setText then clears the undo history and
      // modified flag and moves the caret to 0.
      String currentData = getText();
      if (currentData == null || currentData.length() == 0) {
        setText(buffer.toString());
      }
      else {
        setText(currentData + '\n' + buffer.toString());
      }

      repaint(1000);
    }
    catch (Exception e) {
      // The cursor is closed on failure as well before the error is shown.
      if (cursor != null) {
        cursor.close();
      }
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /**
   * Sets the EditorNumber which identified which Editor
   * this is.
   *
   */
  public void setEditorNumber(int p_EditorNumber) {
    editorNumber = p_EditorNumber;
  }

  /**
   * setEditorPanel
   *
   * @param p_EditorPanel The new EditorPanel value
   */
  public void setEditorPanel(StandardPanel p_EditorPanel) {
    editorPanel = p_EditorPanel;
  }

  /**
   * getEditorPanel
   */
  public StandardPanel getEditorPanel() {
    return editorPanel;
  }

  /**
   * @param p_GroupManager The new EditorOutputGroupManager value
   */
  public void setEditorOutputGroupManager(EditorOutputGroupManager p_GroupManager) {
    groupManager = p_GroupManager;
    // Each call installs a new drop target that hands drops to the given group manager.
    setDropTarget(new DropTarget(this, new CodeEditorDropTargetListener(groupManager)));
  }

  /**
   * This method loads the data from the specified container into
   * the form.
   *
   * @param p_Containers Stores
   */
  public void loadData(CodeEditorBuilder[] p_Containers) {
    // Builders run in array order against this editor; the first exception stops the rest and
    // shows an error dialog.
    try {
      for (int i = 0; i < p_Containers.length; i++) {
        p_Containers[i].build(this);
      }
    }
    catch (Exception e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /**
   *
   * @param p_File File
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void loadText(File p_File) throws FileNotFoundException, IOException {
    loadText(p_File, true, false);
  }

  /**
   *
   */
  public void loadClipboardTextFrom() {
    loadTextFrom(true, true);
  }

  /**
   *
   * @param p_File File
   * @param p_EraseContents boolean
   * @param p_LoadIntoClipboard boolean
   * @throws FileNotFoundException
   * @throws IOException
   */
  public void loadText(File p_File, boolean p_EraseContents, boolean p_LoadIntoClipboard) throws FileNotFoundException, IOException {
    // A null file reloads the current dataFile, which must then be set. The focus listener relies
    // on this. Only a load that replaces the text makes the file the editor's; an import does not.
    final File file = (p_File != null) ? p_File : dataFile;
    // Importing into the selection or loading into the clipboard leaves dataFile and its timestamp
    // alone.
    if (p_EraseContents && !p_LoadIntoClipboard) {
      dataFile = file;
      dataFileModified = dataFile.lastModified();
    }
    String textStr = null;

    // FileReader decodes with the platform default charset, and the file is read in chunks of 5000
    // characters.
    BufferedReader input = new BufferedReader(new FileReader(file));

    StringBuffer text = new StringBuffer(20000);
    char chars[] = new char[5000];
    int size = -1;

    while ((size = input.read(chars)) != -1) {
      text.append(chars, 0, size);
    }

    input.close();
    textStr = text.toString();
    if (!(ApplicationProperties.getUseTabs())) {
      // Tabs become spaces unless the application uses tabs; when inserting at the caret, the
      // caret's current column is passed as the start column.
      textStr = removeTabs(textStr, p_LoadIntoClipboard ? 0 : (p_EraseContents ? 0 : getCurrentTabOffset()));
    }

    textStr = ApplicationProperties.removeCRs(textStr);

    // A clipboard load puts the text on the system clipboard and leaves the document unchanged.
    if (p_LoadIntoClipboard) {
      StringSelection contents = new StringSelection(textStr);
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }
    else if (p_EraseContents) {
      // Replacing loads clear the text first and then set the new text; the selection calls leave
      // no selection and the caret at 0.
      setText("");
      invalidate();
      setText(textStr);
      setSelectionStart(0);
      setSelectionEnd(textStr.length());
      setSelectionEnd(0);
    }
    else {
      // An import replaces the selection through the overridden replaceSelection, so in overwrite
      // mode with no selection it also overwrites as many characters as it inserts.
      replaceSelection(textStr);
    }

    // A new file may bring a new extension, so the view factory is asked to re-evaluate.
    notifyPossibleExtensionChange();

    invalidate();
    repaint();
  }

  /**
   * importTextFrom
   */
  public boolean importTextFrom() {
    return loadTextFrom(false, false);
  }

  /**
   * loadTextFrom
   */
  public boolean loadTextFrom() {
    return loadTextFrom(true, false);
  }

  /**
   *
   * @param p_EraseContents boolean
   * @param p_LoadIntoClipboard boolean
   * @return boolean
   */
  protected boolean loadTextFrom(boolean p_EraseContents, boolean p_LoadIntoClipboard) {
    // The chooser opens in the last open directory, which is updated once a file is approved.
    JFileChooser chooser = new JFileChooser(ApplicationProperties.getLastOpenDirectory());
    boolean success = false;

    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File selectedFile = chooser.getSelectedFile();
      ApplicationProperties.setLastOpenDirectory(chooser.getCurrentDirectory().getAbsolutePath());

      try {
        loadText(selectedFile, p_EraseContents, p_LoadIntoClipboard);
        // Only a load that replaces the text moves the caret to the top and scrolls there.
        if (p_EraseContents && !p_LoadIntoClipboard) {
          setCaretPosition(0);
          scrollRectToVisible(new Rectangle(0, 0, 10, 10));
        }

        success = true;
      }
      catch (Exception e) {
        ApplicationProperties.displayErrorDialog(e, Messages.getString("CodeEditorPane.ErrorCouldNotOpenAndReadFrom") + dataFile);
      }
    }

    return success;
  }

  /**
   *
   * @return String
   */
  public String getFileName() {
    return (dataFile == null) ? null : dataFile.getName();
  }

  /**
   * getFile
   *
   * @return File
   */
  public File getFile() {
    return dataFile;
  }

  /**
   * setFile
   *
   * @param pDataFile File
   */
  public void setFile(File pDataFile) {
    // Needs a non-null dataFile and an editor panel inside a ClosableTabbedPane; the same absolute
    // path changes nothing, and a new one renames the selected tab, sets its tooltip and passes
    // the path to ApplicationProperties.addFileName.
    if (!dataFile.getAbsolutePath().equals(pDataFile.getAbsolutePath())) {
      dataFile = pDataFile;

      final ClosableTabbedPane ctp = (ClosableTabbedPane)editorPanel.getParent();
      int index = ctp.getSelectedIndex();
      ctp.setTitleAt(index, getEditorName());
      ctp.setToolTipTextAt(index, getFileAndDirectoryName());
      ApplicationProperties.addFileName(getFileDetails());
    }
  }

  /**
   * Gets the file details.
   *
   * @return String
   */
  public String getFileDetails() {
    return (dataFile == null) ? null : dataFile.getPath();
  }

  /**
   *
   * @return String
   */
  public String getFileAndDirectoryName() {
    return (dataFile == null) ? null : dataFile.getAbsolutePath();
  }

  /**
   *
   * @param p_File File
   * @param p_SaveAll boolean
   * @throws IOException
   */
  public void saveText(File p_File, boolean p_SaveAll) throws IOException {
    // Only saving the whole editor makes the file the editor's; a selection is just exported.
    if (p_File != null && p_SaveAll) {
      setFile(p_File);
    }

    // A whole save writes to dataFile, which setFile has just set; an export writes the selection
    // to the chosen file; FileWriter uses the platform default charset.
    BufferedWriter output = new BufferedWriter(new FileWriter(p_SaveAll ? dataFile : p_File));
    String data;

    // The document is rewritten with auto-case applied before it is read, so the saved text
    // carries the case changes; this needs the editor to sit directly in a JViewport.
    adjustAutoCase();
    if (p_SaveAll) {
      data = getText();
    }
    else {
      data = getSelectedText();
    }

    output.write(data, 0, data.length());
    output.close();
    // Exports stop here, leaving the modified flag and timestamp as they were.
    if (!p_SaveAll) {
      return;
    }

    // Recording the new timestamp stops the focus listener from offering to reload a file this
    // editor just saved.
    dataFileModified = dataFile.lastModified();

    editorNumber = -1;
    // Comes after adjustAutoCase, whose edits set the modified flag through the undo listener.
    resetModifiedFlag();
    notifyPossibleExtensionChange();
  }

  /**
   * exportTextTo
   */
  public boolean exportTextTo() {
    return saveTextAs(false);
  }

  /**
   * saveTextAs
   */
  public boolean saveTextAs() {
    return saveTextAs(true);
  }

  /**
   * @param p_SaveAll True to save all text, false to save only the selection
   */
  protected boolean saveTextAs(boolean p_SaveAll) {
    boolean success = false;
    boolean nullDataFile = false;

    // Without a file, the chooser opens in the last save directory. When the whole text is saved,
    // that directory is held in dataFile so setFile in saveText has a path to compare. It is set back to null when the
    // dialog is cancelled.
    if (dataFile == null && p_SaveAll) {
      dataFile = new File(ApplicationProperties.getLastSaveDirectory());
      nullDataFile = true;
    }

    // When dataFile is a file rather than a directory, the chooser starts in that file's folder
    // and has it preselected.
    JFileChooser chooser = new JFileChooser(dataFile != null ? dataFile : new File(ApplicationProperties.getLastSaveDirectory()));

    if (chooser.showSaveDialog(ApplicationProperties.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
      File selectedFile = chooser.getSelectedFile();
      ApplicationProperties.setLastSaveDirectory(chooser.getCurrentDirectory().getAbsolutePath());

      try {
        saveText(selectedFile, p_SaveAll);
        success = true;
      }
      catch (Exception e) {
        ApplicationProperties.displayErrorDialog(e, Messages.getString("CodeEditorPane.ErrorCouldNotSaveTo") + selectedFile);
      }
    }
    else {
      // A cancelled dialog drops the directory placeholder, so the editor again has no file.
      if (nullDataFile) {
        dataFile = null;
      }
    }

    return success;
  }

  /**
   * @param pText The new text value
   */
  public void setText(String pText) {
    super.setText(pText);
    // The reset has to follow super.setText, whose own insertion reaches the undo listener; a
    // later reset wipes that edit and the modified flag, so a load or query result cannot be
    // undone.
    resetUndoManager();
    if (autoCaseOn) {
      ((CodeEditorAutoCaseAction)ActionArchive.getAction(CodeEditorAutoCaseAction.class)).setDetails();
    }
    setCaretPosition(0);
    scrollRectToVisible(new Rectangle(0, 0, 0, 0));
  }

  /**
   *
   * @return int
   */
  public int getCurrentTabOffset() {
    // Finds the caret's distance from the nearest CR or LF before it, which removeTabs and paste
    // use as the column where inserted text starts; a caret at offset 0 gives 0.
    int p0 = getCaretPosition();
    int caretLinePosition = p0;

    if (p0 > 0) {
      try {
        Document doc = getDocument();
        int length = doc.getLength();
        Segment text = new Segment();
        doc.getText(0, length, text);
        caretLinePosition = text.offset + p0;
        length += text.offset;
        while (caretLinePosition > text.offset && caretLinePosition < length && text.array[caretLinePosition] != '\n'
               && text.array[caretLinePosition] != '\r') {
          caretLinePosition--;
        }
      }
      catch (Exception e) {
        ApplicationProperties.displayErrorDialog(e);
        Document doc = getDocument();
        ApplicationProperties.dumpToFile(null, "Doc Dump = " + doc.toString());
      }
    }

    int offset = p0 - caretLinePosition;
    return offset;
  }

  /**
   *
   * @param p_String String
   * @param p_Offset int
   * @return String
   */
  public String removeTabs(String p_String, int p_Offset) {
    // Expands each tab with getTabAsSpaces for its column; the column restarts at 0 at the start
    // and after each newline, so in "ab\tc", if getTabAsSpaces(2) returns two spaces, 'c' lands at
    // column 4.
    String newString = null;

    if (p_String != null) {
      try {
        int p0 = 0;
        int currentTabOffset = p_Offset;
        int docLength = p_String.length();
        StringBuffer buffer = new StringBuffer(docLength + 1000);
        for (int i = 0; i < docLength; i++) {
          if (i == 0 || p_String.charAt(i - 1) == '\n') {
            currentTabOffset = 0;
          }
          else {
            currentTabOffset++;
          }
          if (p_String.charAt(i) == '\t') {
            buffer.append(p_String.substring(p0, i));
            String tabStop = ApplicationProperties.getTabAsSpaces(currentTabOffset);
            buffer.append(tabStop);

            // Moves the column past the inserted spaces, less one because the next character adds
            // one itself.
            currentTabOffset = currentTabOffset + (tabStop.length() - 1);
            p0 = i + 1;
          }
        }
        buffer.append(p_String.substring(p0, docLength));
        newString = buffer.toString();
      }
      catch (Exception e) {
        ApplicationProperties.displayErrorDialog(e);
      }
    }

    // A null input, or an exception during expansion, hands back the input unchanged.
    return (newString == null ? p_String : newString);
  }

  /**
   * Copies the selected text to the clipboard.
   */
  public void copy() {
    // Copies the selection with auto-case applied and registers this editor as the clipboard
    // owner; an empty selection copies nothing.
    if (getSelectionStart() < getSelectionEnd()) {
      boolean modified = isModified();
      StringSelection contents = new StringSelection(adjustAutoCase(getSelectedText()));
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (clipboard != null) {
        clipboard.setContents(contents, this);
        // Sets the modified flag again when it was set before the copy, so copying never leaves a
        // modified editor marked clean.
        if (modified) {
          setModifiedFlag();
        }
      }
    }
  }

  /**
   * Cuts the selected text to the clipboard.
   */
  public void cut() {
    // The selection goes to the clipboard with auto-case applied and is then removed through
    // replaceSelection, so the removal can be undone.
    if (getSelectionStart() < getSelectionEnd()) {
      StringSelection contents = new StringSelection(adjustAutoCase(getSelectedText()));
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
      replaceSelection("");
    }
  }

  /**
   * Pastes the clipboard text into the editor.
   */
  public void paste() {
    String text = null;

    try {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (clipboard != null) {
        Thread.sleep(20);
        Transferable content = clipboard.getContents(this);

        // Only string content is pasted; other flavours, an empty clipboard or a read error leave
        // the document unchanged.
        if ((content != null) && (content.isDataFlavorSupported(DataFlavor.stringFlavor))) {
          text = (String)content.getTransferData(DataFlavor.stringFlavor);
        }
      }
    }
    catch (Exception e) {
      ApplicationProperties.displayErrorDialog(e);
    }

    if (text != null) {
      if (!(ApplicationProperties.getUseTabs())) {
        // Pasted tabs are expanded from the caret's column and carriage returns removed, as for a
        // file import, before the text replaces the selection.
        text = removeTabs(text, getCurrentTabOffset());
      }

      text = ApplicationProperties.removeCRs(text);

      replaceSelection(text);
      PasteTextAction.update();
      invalidate();
      repaint();
    }
  }

  /**
   * @param pListener The new listener
   */
  public void setListener(FieldChangeListener pListener) {
    listener = pListener;
  }

  /**
   * @param pComponent The component
   * @param pText The text
   */
  public void ComponentModified(Object pComponent, String pText) {
    // Forwards to the registered listener with this editor, rather than the given component, as
    // the source.
    if (listener != null) {
      listener.ComponentModified(this, pText);
    }
  }

  /**
   * @return The modified value
   */
  public boolean isModified() {
    return fieldModified;
  }

  /**
   * Gets the editor name, the file name if there is one.
   *
   * @return String
   */
  public String getEditorName() {
    String fileName = getFileName();
    // Without a file, the name is the localized editor label followed by editorNumber, which a
    // whole save sets to -1.
    return fileName != null ? fileName : Messages.getString("CodeEditorPane.Editor") + editorNumber;
  }

  /**
   * Resets the modified flag for this field.
   */
  public void resetModifiedFlag() {
    // Both flag setters also update the tab marker, which requires the editor panel's parent to be
    // a ClosableTabbedPane.
    fieldModified = false;
    if (editorPanel != null) {
      final ClosableTabbedPane ctp = (ClosableTabbedPane)editorPanel.getParent();
      int index = ctp.indexOfComponent(editorPanel);
      ctp.setIsModified(index, false);
    }
  }

  /**
   * Sets the modified flag for this field.
   *
   */
  public void setModifiedFlag() {
    fieldModified = true;

    if (editorPanel != null) {
      final ClosableTabbedPane ctp = (ClosableTabbedPane)editorPanel.getParent();
      int index = ctp.indexOfComponent(editorPanel);
      ctp.setIsModified(index, true);
    }
  }

  /**
   * This method is used to determine whether the value that the
   * user has entered is valid.
   *
   * @param p_NewText The new text value for the filed representation
   * @param p_ProposedText The value the text field model will be changed to.
   * @param p_Offset The offset from the start in the text field where the new text
   *   has been added.
   * @return True if the data is valid, false otherwise.
   */
  public boolean validateChange(String p_NewText, String p_ProposedText, int p_Offset) {
    // Accepts every change.
    return true;
  }

  /**
   * Rewrites the whole document with auto-case applied, then restores the selection, caret
   * direction and scroll position; the parent must be a JViewport or the casts fail.
   */
  public void adjustAutoCase() {
    Point point = ((JViewport)getParent()).getViewPosition();
    int start = getSelectionStart();
    int end = getSelectionEnd();
    int dot = getCaret().getDot();
    int mark = getCaret().getMark();
    Rectangle r = getVisibleRect();

    try {
      Segment text = new Segment();
      text.setPartialReturn(false);
      int length = getDocument().getLength();
      getDocument().getText(0, length, text);
      adjustAutoCase(text);

      // Replacing the full selection skips the overwrite branch of replaceSelection and produces
      // undoable edits, which also set the modified flag.
      setSelectionStart(0);
      setSelectionEnd(length);
      replaceSelection(adjustAutoCase(getText()));
    }
    catch (BadLocationException e) {
      ApplicationProperties.displayErrorDialog(e);
    }

    select(start, end);
    // Putting the caret at the mark and then moving it to the dot keeps the selection's original
    // direction.
    setCaretPosition(mark);
    moveCaretPosition(dot);
    ((JViewport)getParent()).setViewPosition(point);
    scrollRectToVisible(r);
  }

  /**
   * Both overloads hand the text to the document's code view, which does the case changes.
   */
  public String adjustAutoCase(String pString) {
    CodeDocument codeDocument = (CodeDocument)getDocument();
    CodeViewFactory codeViewFactory = codeDocument.getViewFactory();
    return codeViewFactory.getCodeView().adjustAutoCase(pString);
  }

  /**
   *
   * @param string Segment
   * @return String
   */
  public String adjustAutoCase(Segment string) {
    CodeDocument codeDocument = (CodeDocument)getDocument();
    CodeViewFactory codeViewFactory = codeDocument.getViewFactory();

    return codeViewFactory.getCodeView().adjustAutoCase(string);
  }

  /**
   * getSearchString
   *
   */
  public String getSearchString() {
    return searchString;
  }

  /**
   * setSearchString
   *
   * @param p_SearchString String
   */
  public void setSearchString(String p_SearchString) {
    searchString = p_SearchString;
  }

  /**
   * redoAction
   *
   * @param p_Event ActionEvent
   */
  public void redoAction(ActionEvent p_Event) {
    redoAction.actionPerformed(p_Event);
  }

  /**
   * undoAction
   *
   * @param p_Event ActionEvent
   */
  public void undoAction(ActionEvent p_Event) {
    undoAction.actionPerformed(p_Event);
  }

  /**
   * canUndo
   *
   * @return boolean True if the undoAction is available, false otherwise.
   */
  public boolean canUndo() {
    return undo.canUndo();
  }

  /**
   * canRedo
   *
   * @return boolean True if the redoAction is available, false otherwise.
   */
  public boolean canRedo() {
    return undo.canRedo();
  }

  /**
   * enableAutoCase
   *
   * @param p_AutoCase boolean True if AutoCase is to be on, false otherwise.
   */
  public void enableAutoCase(boolean p_AutoCase) {
    // Only a real change is applied; it reaches the document and, given a property name, is stored
    // as TRUE or FALSE.
    if (autoCaseOn != p_AutoCase) {

      autoCaseOn = p_AutoCase;
      ((CodeDocument)getDocument()).enableAutoCase(p_AutoCase);

      if (!"".equals(propertyName)) {
        ApplicationProperties.setUserProperty("code_editor.auto_case_" + propertyName, (autoCaseOn ? "TRUE" : "FALSE"));
      }
    }
  }

  /**
   * isAutoCaseOn
   *
   * @return boolean True if AutoCase is on, false otherwise.
   */
  public boolean isAutoCaseOn() {
    return autoCaseOn;
  }

  /**
   * reloadAutoCaseSetting
   */
  public void reloadAutoCaseSetting() {
    // Rereads the stored auto-case choice for the current property name, possibly set by another
    // editor.
    if (!"".equals(propertyName)) {
      setPropertyName(propertyName);
    }
  }

  /**
   * setPropertyName
   *
   * @param pPropertyName String
   */
  public void setPropertyName(String pPropertyName) {
    // Defaults to auto-case on when no choice is stored; an empty name forces it off.
    propertyName = pPropertyName;

    if (!"".equals(propertyName)) {
      autoCaseOn = (ApplicationProperties.getUserProperty("code_editor.auto_case_" + propertyName, "TRUE").equalsIgnoreCase("TRUE"));
      ((CodeDocument)getDocument()).enableAutoCase(autoCaseOn);
    }
    else {
      autoCaseOn = false;
      ((CodeDocument)getDocument()).enableAutoCase(false);
    }
  }

  /**
   * getStartPosition
   *
   * @return int
   */
  public int getStartPosition() {
    return executeStartPosition;
  }

  /**
   * getBracketToLeftPosition
   *
   * @return int
   */
  public int getBracketToLeftPosition() {
    return leftBracketPosition;
  }

  /**
   * getBracketToRightPosition
   *
   * @return int
   */
  public int getBracketToRightPosition() {
    return rightBracketPosition;
  }

  /**
   * getOpposingBracketToLeftPosition
   *
   * @return int
   */
  public int getOpposingBracketToLeftPosition() {
    return leftBracketOpposingPosition;
  }

  /**
   * getOpposingBracketToRightPosition
   *
   * @return int
   */
  public int getOpposingBracketToRightPosition() {
    return rightBracketOpposingPosition;
  }

  /**
   * JEditorPane calls this for its default kit, which is why the casts to CodeEditorKit and
   * CodeDocument elsewhere hold.
   */
  protected EditorKit createDefaultEditorKit() {
    return new CodeEditorKit(this);
  }

  /**
   * Jump to a given line number. This method is not a very performant process on large
   * documents so use it with care.
   * @param p_LineNumber long
   */
  public void gotoLine(long p_LineNumber) {
    try {
      Document doc = getDocument();
      Segment line = new Segment();
      line.setPartialReturn(false);
      doc.getText(0, doc.getLength(), line);

      int p0 = line.offset;
      int count = 1;
      char last = 0;

      while (count != p_LineNumber && p0 < line.count) {
        if ((line.array[p0] == '\r' || line.array[p0] == '\n') && last != (line.array[p0] == '\n' ? '\r' : '\n')) {
          count++;
        }
        last = line.array[p0++];
      }

      // A line past the end puts the caret on the last character, and an empty document leaves it
      // at 0.
      if (p0 == line.count) {
        p0--;
      }

      if (p0 < 0) {
        p0 = 0;
      }

      setCaretPosition(p0);
    }
    catch (BadLocationException e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /**
   * After the normal listeners run, updates the line:column display and recomputes which brackets
   * around the caret, and which partners, are highlighted.
   */
  protected void fireCaretUpdate(CaretEvent event) {
    super.fireCaretUpdate(event);

    displayLineColumn();

    try {
      Segment txt = new Segment();
      Document doc = getDocument();

      doc.getText(0, doc.getLength(), txt);

      char[] content = txt.array;
      // With a non-zero segment offset the text is copied out so that array indexes match document
      // offsets in everything below.
      if (txt.offset > 0) {
        content = new char[txt.count];
        System.arraycopy(txt.array, txt.offset, content, 0, txt.count);
      }

      int length = content.length;
      int type = 0; //0=none, 1=opening bracket, -1=closing bracket
      int type2 = 0; //0=none, 1=opening bracket, -1=closing bracket
      char startBracket = 0;
      char endBracket = 0;
      char startBracket2 = 0;
      char endBracket2 = 0;

      // The old positions are kept so their highlights can be repainted away when the match
      // changes.
      int bs = leftBracketPosition;
      int be = rightBracketPosition;
      int bso = leftBracketOpposingPosition;
      int beo = rightBracketOpposingPosition;

      leftBracketPosition = -1;
      rightBracketPosition = -1;
      leftBracketOpposingPosition = -1;
      rightBracketOpposingPosition = -1;

      // Parallel tables: each bracket maps to its partner and to a direction, +1 to search forward
      // from an opening bracket and -1 to search back from a closing one.
      char[] openBrackets = new char[] {
        '{', '}', '(', ')', '[', ']'};
      char[] closeBrackets = new char[] {
        '}', '{', ')', '(', ']', '['};
      int[] brackCount = new int[] {
        1, -1, 1, -1, 1, -1};

      char c;
      int p0 = getCaretPosition();
      lastCaretPosition = p0;

      boolean inComment = false;

      // Starts at most at length - 2 so that p2 + 1 stays in bounds; a "--" earlier on the caret's
      // line means the caret is in a line comment and no brackets are matched.
      int p2 = Math.min(length - 2, p0 - 1);
      while (!inComment && p2 >= 0 && content[p2] != '\n' && content[p2] != '\r') {
        if (content[p2] == '-' && content[p2 + 1] == '-') {
          inComment = true;
        }
        else {
          p2--;
        }
      }

      if (!inComment) {
        p2 = Math.min(length - 2, p0 - 1);
        while (!inComment && p2 >= 0 && content[p2] != '\n' && content[p2] != '\r') {
          if (content[p2] == '*' && content[p2 + 1] == '/') {
            break;
          }
          else if (content[p2] == '/' && content[p2 + 1] == '*') {
            inComment = true;
          }
          else {
            p2--;
          }
        }
      }

      if (!inComment) {
        // The character before the caret is checked first; finding it in the table records it as
        // the left bracket and gives its partner and direction.
        c = (p0 > 0 ? content[p0 - 1] : 0);
        for (int i = 0; (type == 0) && (i < openBrackets.length); i++) {
          if (openBrackets[i] == c) {
            startBracket = c;
            type = brackCount[i];
            endBracket = closeBrackets[i];
            leftBracketPosition = p0 - 1;
          }
        }

        c = (p0 < length ? content[p0] : 0);

        // The character after the caret is skipped when it closes the left bracket, as with the
        // caret between "(" and ")", since the left search already pairs them.
        if (p0 < length && !(type == 1 && c == endBracket)) {
          for (int i = 0; (type2 == 0) && (i < openBrackets.length); i++) {
            if (openBrackets[i] == c) {
              startBracket2 = c;
              type2 = brackCount[i];
              endBracket2 = closeBrackets[i];
              rightBracketPosition = p0;
            }
          }
        }

        if (type != 0) {
          leftBracketOpposingPosition = findOpposingBracket(length, p0 - 1, content, startBracket, endBracket, type);
        }

        if (type2 != 0) {
          rightBracketOpposingPosition = findOpposingBracket(length, p0, content, startBracket2, endBracket2, type2);
        }

        // Repaints only when something changed: first the old positions to clear them, then the
        // new ones; -1 values are ignored by invalidatePosition.
        if (bs != leftBracketPosition || be != rightBracketPosition || bso != leftBracketOpposingPosition || beo != rightBracketOpposingPosition) {
          if (bs != -1) {
            invalidatePosition(bs, length);
          }
          if (be != -1) {
            invalidatePosition(be, length);
          }
          if (bso != -1) {
            invalidatePosition(bso, length);
          }
          if (beo != -1) {
            invalidatePosition(beo, length);
          }

          if (logger.isDebugEnabled()) {
            logger.debug("Left = " + leftBracketPosition + " - " + leftBracketOpposingPosition + ", Right = " + rightBracketPosition + " - " + rightBracketOpposingPosition);
          }
          invalidatePosition(leftBracketPosition, length);
          invalidatePosition(rightBracketPosition, length);
          invalidatePosition(leftBracketOpposingPosition, length);
          invalidatePosition(rightBracketOpposingPosition, length);
        }
        // Shares whether a selection exists with the static selection actions, which these calls
        // update.
        EditorSelectionAction.setTextSelected(getSelectionEnd() != getSelectionStart());
        CodeEditorSelectionAction.setTextSelected(getSelectionEnd() != getSelectionStart());
      }
    }
    catch (Exception e) {
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /**
   * Repaints the character at the position widened by 10 pixels on each side; positions below 0 or
   * at or past the document end are ignored.
   */
  protected void invalidatePosition(int p_Position, int p_DocLength) throws BadLocationException {
    try {
      if (p_Position < getDocument().getLength()) {
        TextUI ui = getUI();
        if (ui != null && p_Position >= 0) {
          Object result = null;
          Rectangle rect0 = ui.modelToView(this, p_Position);

          if (rect0 != null) {
            rect0.x -= 10;
            rect0.width += 20;
            repaint(rect0);
          }
        }
      }
    }
    catch (Exception e) {
      // Failures are written to the dump file with the position and length, then shown.
      ApplicationProperties.dumpToFile(e, "Position = " + p_Position + ", DocLength = " + getDocument().getLength());
      ApplicationProperties.displayErrorDialog(e);
    }
  }

  /**
   *
   * @param length int
   * @param p_CaretPosition int
   * @param p_Content char[]
   * @param startBracket char
   * @param endBracket char
   * @param type int
   * @return int
   * @throws BadLocationException
   */
  public int findOpposingBracket(int length, int p_CaretPosition, char p_Content[], char startBracket, char endBracket, int type) throws BadLocationException {
    // Steps from the bracket in the given direction, skipping quoted text and comments, adding one
    // for each bracket like the start and subtracting one for each partner; the first index that
    // takes the count below 0 is returned, or -1: "(a(b)c)" from 0 gives 6.
    char c;
    boolean inSingleQuote = false;
    boolean inDoubleQuote = false;
    boolean inComment = false;
    int count = 0;
    int p2 = -1;

    for (int i = p_CaretPosition + type; p2 == -1 && i >= 0 && i < length; i += type) {
      c = p_Content[i];
      char d = ((i + 1 < length ? p_Content[i + 1] : ' ')); // Need to look ahead for comments

      // Quote states flip on each matching quote character, in either direction.
      if (c == '"') {
        inDoubleQuote = !inDoubleQuote;
      }

      if (c == '\'') {
        inSingleQuote = !inSingleQuote;
      }

      if (!inSingleQuote && !inDoubleQuote) {
        if (type == 1) {
          if (!inComment && c == '/' && d == '*') {
            inComment = true;
            i++;
          }
          else if (inComment && c == '*' && d == '/') {
            inComment = false;
            i++;
          }
          else if (!inComment && c == '-' && d == '-') {
            i += 2;
            while (i < length && p_Content[i] != '\n' && p_Content[i] != '\r') {
              i++;
            }
          }
        }
        else {
          if (inComment && c == '/' && d == '*') {
            inComment = false;
            i--;
          }
          else if (!inComment && c == '*' && d == '/') {
            inComment = true;
            i--;
          }
        }
      }

      if ( (c == endBracket || c == startBracket) && !inComment && !inSingleQuote && !inDoubleQuote) {
        //find start of line
        int p0 = i - 1;
        boolean lineQuote = false;
        boolean lineComm = false;

        // Backward scans cannot see a "--" comment or an open quote earlier on the line, so the
        // bracket's line is scanned again from its start up to the bracket to check.
        if (type != 1) {
          while (p0 >= 0 && p_Content[p0] != '\n' && p_Content[p0] != '\r') {
            p0--;
          }

          // scan the line up to the bracket for quotes and comments
          char q = 0;
          char k = 0;
          // The scan stops once a "--" comment is found, since the rest of the line is comment.
          for (int j = p0 + 1; j < i && (!lineComm || k != '-'); j++) {
            if ( (!lineComm && (p_Content[j] == '\'' || p_Content[j] == '"') && (!lineQuote || (q == p_Content[j])))) {
              lineQuote = !lineQuote;
              q = p_Content[j];
            }
            else if ( (!lineQuote && ( (p_Content[j] == '-' && p_Content[j + 1] == '-') || (p_Content[j] == '/' && p_Content[j + 1] == '*')))) {
              lineComm = true;
              k = p_Content[j];
            }
            else if (!lineQuote && lineComm && (p_Content[j] == '*' && p_Content[j + 1] == '/')) {
              lineComm = false;
            }
          }
        }
        // A bracket inside a quote or comment on its own line is not counted.
        if (!lineComm && !lineQuote) {
          count += (c == endBracket ? -1 : 1);
          if (count < 0) {
            p2 = i;
          }
        }
      }
    }

    return p2;
  }

  /**
   * setFont
   *
   * @param p_Font Font
   */
  public void setFont(Font p_Font) {
    super.setFont(p_Font);
    repaint();
    // Stores the largest character bounds of the new font.
    scrollHeight = (int)getFontMetrics(getFont()).getMaxCharBounds(getGraphics()).getHeight();
    scrollWidth = (int)getFontMetrics(getFont()).getMaxCharBounds(getGraphics()).getWidth();
  }

  /**
   * Gets the current word the caret is on.
   *
   * @return String
   */
  public String getCursorWord() {
    return getCursorWord(getCaretPosition());
  }

  /**
   * getCursorWord
   *
   * @param pCaretStartPosition int
   * @return String
   */
  public String getCursorWord(int pCaretStartPosition) {
    // Returns the selected text if there is a selection, otherwise the run of identifier
    // characters around the position within its line; null for an empty document or when no
    // identifier touches the position.
    String returnValue = null;

    try {
      Element currentPararaph = javax.swing.text.Utilities.getParagraphElement(this, pCaretStartPosition);
      Document doc = getDocument();

      if (doc.getLength() > 0) {
        int lineStart = currentPararaph.getStartOffset();
        int lineEnd = Math.min(currentPararaph.getEndOffset(), doc.getLength());
        Segment seg = new Segment();
        doc.getText(lineStart, lineEnd - lineStart, seg);

        int selStart = getSelectionStart() - lineStart + seg.offset;
        int selEnd = getSelectionEnd() - lineStart + seg.offset;

        // The selection is read from this line's segment, so the offsets only fit when the
        // selection lies on the same line as the position.
        if (selStart < selEnd) {
          returnValue = new String(seg.array, selStart, selEnd - selStart);
        }
        else {
          int startPos = pCaretStartPosition - lineStart + seg.offset;

          int endPos = startPos;
          // Extends right from the position and then left, so a caret in the middle of "foo_bar"
          // gives "foo_bar", and a caret just after it gives it as well.
          while (endPos < seg.offset + seg.count && Character.isJavaIdentifierPart(seg.array[endPos])) {
            endPos++;
          }
          while (startPos > seg.offset && Character.isJavaIdentifierPart(seg.array[startPos - 1])) {
            startPos--;
          }

          returnValue = (startPos == endPos ? null : new String(seg.array, startPos, endPos - startPos));
        }
      }
    }
    catch (Exception e) {
      // Failures show a dialog and dump the document text to file, and return null.
      ApplicationProperties.displayErrorDialog(e, Messages.getString("CodeEditorPane.FailtedToGetTheWordUnderTheCursor"));
      ApplicationProperties.dumpToFile(null, getDocument().toString());
    }

    return returnValue;
  }

  /**
   * Gets the current identifier word the caret is on.
   * When full stops are part of identifiers, a line of text of
   * " This.is_A:line of:text" will return "This.is_A".
   *
   * @return String
   */
  public String getCursorIdentifier() {
    return getCursorIdentifier(getCaretPosition());
  }

  /**
   * Gets the current identifier word the caret is on.
   * When full stops are part of identifiers, a line of text of
   * " This.is_A:line of:text" will return "This.is_A".
   *
   * @param p_CaretStartPosition int
   * @return String
   */
  public String getCursorIdentifier(int p_CaretStartPosition) {
    String returnValue = null;
    boolean fullStopAllowed = ((CodeViewFactory)getEditorKit().getViewFactory()).isFullStopAsPartOfIdentifier();

    try {
      Element currentPararaph = javax.swing.text.Utilities.getParagraphElement(this, p_CaretStartPosition);
      Document doc = getDocument();

      int lineStart = currentPararaph.getStartOffset();
      int lineEnd = Math.min(currentPararaph.getEndOffset(), doc.getLength());
      Segment seg = new Segment();
      doc.getText(lineStart, lineEnd - lineStart, seg);

      int selStart = getSelectionStart() - lineStart + seg.offset;
      int selEnd = getSelectionEnd() - lineStart + seg.offset;

      if (selStart < selEnd) {
        returnValue = new String(seg.array, selStart, selEnd - selStart);
      }
      else {
        int startPos = p_CaretStartPosition - lineStart + seg.offset;

        int endPos = startPos;

        // Like getCursorWord, but full stops may join the identifier when the view factory allows
        // it; exceptions are swallowed and give null with no dialog.
        while ( (endPos < seg.offset + seg.count) && (Character.isJavaIdentifierPart(seg.array[endPos]) || (seg.array[endPos] == '.' && fullStopAllowed))) {
          endPos++;
        }
        while ( (startPos > seg.offset) && (Character.isJavaIdentifierPart(seg.array[startPos - 1]) || (seg.array[startPos - 1] == '.' && fullStopAllowed))) {
          startPos--;
        }

        returnValue = (startPos == endPos ? null : new String(seg.array, startPos, endPos - startPos));
      }
    }
    catch (Exception e) {
    }

    return returnValue;
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent p_Event) {
    // A right-button release opens the popup menu at the pointer, using the popup handler set
    // through setPopupMenuHandler.
    if (p_Event.getButton() == MouseEvent.BUTTON3) {
      new PopupMenu(this, popupHandler, p_Event.getX(), p_Event.getY());
    }
  }

  /**
   * getMenuDescriptions
   *
   * @param p_PopupMenuComponent PopupMenuComponent
   * @return Object[]
   */
  public Object[] getMenuDescriptions(PopupMenuComponent p_PopupMenuComponent) {
    // Edit sub-items, grouped under a title string with nulls between groups; the array is nested
    // in the main item list below.
    Object[] editMenu = new Object[] { // Edit Menu
                       Messages.getString("CodeEditorPane.Edit"),
                       ActionArchive.getAction(ChangeCaseTextToLowerAction.class), ActionArchive.getAction(ChangeCaseTextToUpperAction.class),

                       ActionArchive.getAction(DeleteToEndOfWordAction.class), ActionArchive.getAction(DeleteToStartOfWordAction.class),
                       ActionArchive.getAction(GoToEndOfWordAction.class), ActionArchive.getAction(GoToStartOfWordAction.class),
                       ActionArchive.getAction(SelectToStartOfWordAction.class), ActionArchive.getAction(SelectToEndOfWordAction.class),
                       null, ActionArchive.getAction(ExportTextFromEditorAction.class),
                       ActionArchive.getAction(ImportTextIntoEditorAction.class), ActionArchive.getAction(ImportTextIntoClipboardAction.class),
                       null, ActionArchive.getAction(FormatSqlAction.class)};

    Object[] items = new Object[] {
                     ActionArchive.getAction(CopyTextAction.class), ActionArchive.getAction(CutTextAction.class), ActionArchive.getAction(PasteTextAction.class), null,

                     ActionArchive.getAction(RedoActionStub.class), ActionArchive.getAction(UndoActionStub.class), null,
                     ActionArchive.getAction(CodeEditorAutoCaseAction.class),

                     editMenu, null,
                     ActionArchive.getAction(FindStringAction.class),
                     ActionArchive.getAction(FindSelectedStringForwardAction.class), ActionArchive.getAction(FindSelectedStringBackwardAction.class),
                     ActionArchive.getAction(ReplaceStringAction.class),
                     ActionArchive.getAction(SelectAllTextAction.class)};

    return items;
  }

  /**
   * getMenuStates
   *
   * @param p_Component PopupMenuComponent
   * @return boolean[]
   */
  public boolean[] getMenuStates(PopupMenuComponent p_Component) {
    // Returns null for the states.
    return null;
  }

  /**
   * lostOwnership
   *
   * @param clipboard Clipboard
   * @param contents Transferable
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  /**
   * Undoes the last edit if possible, else just refreshes the stub; in both cases the undo and
   * redo names and enabled states are refreshed afterwards.
   */
  static class UndoAction
    extends AbstractAction {
    final CodeEditorPane editor;

    public UndoAction(CodeEditorPane pEditor) {
      super(Messages.getString("CodeEditorPane.Undo"));
      editor = pEditor;
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      try {
        if (editor.undo.canUndo()) {
          editor.undo.undo();
          // Undo changes the text, so the executed range highlight is cleared.
          editor.resetExecuteHighlight();
        }
        else {
          ((UndoActionStub)ActionArchive.getAction(UndoActionStub.class)).update(editor);
        }
      }
      catch (CannotUndoException ex) {
        ApplicationProperties.displayErrorDialog(ex);
      }
      updateUndoState();
      editor.redoAction.updateRedoState();
    }

    /**
     * Shows the UndoManager's presentation name while undo is possible, and the plain label and
     * disabled state otherwise, then refreshes the shared UndoActionStub for this editor.
     */
    protected void updateUndoState() {
      if (editor.undo.canUndo()) {
        setEnabled(true);
        putValue(Action.NAME, editor.undo.getUndoPresentationName());
      }
      else {
        setEnabled(false);
        putValue(Action.NAME, Messages.getString("CodeEditorPane.Undo"));
      }
      ((UndoActionStub)ActionArchive.getAction(UndoActionStub.class)).update(editor);
    }

  }

  /**
   * Mirrors UndoAction for redo, refreshing both actions' states after each call.
   */
  static class RedoAction
    extends AbstractAction {
    final CodeEditorPane editor;

    public RedoAction(CodeEditorPane pEditor) {
      super(Messages.getString("CodeEditorPane.Redo"));
      editor = pEditor;
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      try {
        if (editor.undo.canRedo()) {
          editor.undo.redo();
          editor.resetExecuteHighlight();
        }
        else {
          ((RedoActionStub)ActionArchive.getAction(RedoActionStub.class)).update(editor);
        }
      }
      catch (CannotRedoException ex) {
        ApplicationProperties.displayErrorDialog(ex);
      }
      updateRedoState();
      editor.undoAction.updateUndoState();
    }

    protected void updateRedoState() {
      if (editor.undo.canRedo()) {
        setEnabled(true);
        putValue(Action.NAME, editor.undo.getRedoPresentationName());
      }
      else {
        setEnabled(false);
        putValue(Action.NAME, Messages.getString("CodeEditorPane.Redo"));
      }
      ((RedoActionStub)ActionArchive.getAction(RedoActionStub.class)).update(editor);
    }

  }

  /**
   * Drops all history and refreshes both actions, then clears the modified flag.
   */
  protected void resetUndoManager() {
    undo.discardAllEdits();
    undoAction.updateUndoState();
    redoAction.updateRedoState();
    resetModifiedFlag();
  }

  // UndoableEditListener interface

  protected class OLUndoableCodeEditListener
    implements UndoableEditListener {
    /**
     * Runs for each document edit, whether typed or made in code: it records the edit, refreshes
     * both actions, clears the executed range and marks the editor modified.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
      //Remember the edit and update the menus
      undo.addEdit(e.getEdit());
      undoAction.updateUndoState();
      redoAction.updateRedoState();
      resetExecuteHighlight();
      setModifiedFlag();
    }
  }

  public String getHighlightedString() {
    return highlightedString;
  }

  /**
   * setPopupMenuHandler
   *
   * @param p_PopupHandler PopupMenuHandler
   */
  public void setPopupMenuHandler(PopupMenuHandler p_PopupHandler) {
    popupHandler = p_PopupHandler;
  }

  protected EditorOutputGroup editorGroup = null;
  /**
   * Used by getVisualiser when no editor group is set, and by setVisualiserIdentification to
   * reapply colours.
   */
  protected VisualiserIdentification visualiserIdentification = null;

  /**
   * Lets the view factory react to a possible change of the file extension.
   */
  public void notifyPossibleExtensionChange() {
    ((CodeViewFactory)((CodeEditorKit)getEditorKit()).getViewFactory()).processPossibleExtensionChange(this);
  }

  /**
   * setPrintTitle
   *
   * @param pPrintTitle String
   */
  public void setPrintTitle(String pPrintTitle) {
    printTitle = pPrintTitle;
  }

  /**
   * getLineNumberWidth
   *
   * @return int
   */
  public int getLineNumberWidth() {
    return lineNumberWidth;
  }

  /**
   * @return EditorOutputGroup
   */
  public EditorOutputGroup getEditorGroup() {
    return editorGroup;
  }

  /**
   * @param pEditorGroup EditorOutputGroup
   */
  public void setEditorGroup(EditorOutputGroup pEditorGroup) {
    editorGroup = pEditorGroup;
  }

  /**
   * getVisualiser
   *
   * @return DatabaseVisualiser
   */
  public DatabaseVisualiser getVisualiser() {
    // The editor group's visualiser wins; without a group the identification's is used, and null
    // comes back when neither exists.
    return (editorGroup == null ? (visualiserIdentification == null ? null : visualiserIdentification.getVisualiser()) : editorGroup.getVisualiser());
  }

  /**
   * getVisualiserIdentification
   *
   * @return VisualiserIdentification
   */
  public VisualiserIdentification getVisualiserIdentification() {
    return visualiserIdentification;
  }

  /**
   * setVisualiserIdentification
   *
   * @param pVisualiserIdentification VisualiserIdentification
   */
  public void setVisualiserIdentification(VisualiserIdentification pVisualiserIdentification) {
    // Replacing the visualiser makes the view factory re-evaluate, rereads the stored auto-case
    // choice and applies the new visualiser's colours when one is given.
    visualiserIdentification = pVisualiserIdentification;
    ((CodeViewFactory)((CodeEditorKit)getEditorKit()).getViewFactory()).processPossibleExtensionChange(this);

    if (!"".equals(propertyName)) {
      autoCaseOn = (ApplicationProperties.getUserProperty("code_editor.auto_case_" + propertyName, "TRUE").equalsIgnoreCase("TRUE"));
      ((CodeDocument)getDocument()).enableAutoCase(autoCaseOn);
    }
    else {
      autoCaseOn = false;
      ((CodeDocument)getDocument()).enableAutoCase(false);
    }

    if (pVisualiserIdentification != null) {
      pVisualiserIdentification.setColors(this);
    }
  }

  /**
   * Read by replaceSelection to decide whether to overwrite, and pushed to the caret by
   * selectCaret.
   */
  protected boolean overwriting = false;

  /**
   * isOverwriting
   *
   * @return boolean
   */
  public boolean isOverwriting() {
    return overwriting;
  }

  /**
   * setOverwriting
   *
   * @param pOverwriting boolean
   */
  public void setOverwriting(boolean pOverwriting) {
    // Only the flag changes; the caret shows the new mode after selectCaret runs or the editor
    // next gains focus.
    overwriting = pOverwriting;
  }
}
