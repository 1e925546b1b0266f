/*
 * Renders a Swing document's text line by line. Each element is split into plain and highlighted
 * runs, and each run is cut into tokens (line and block comments, quoted strings, matched
 * brackets, whitespace, words, numbers, separator tokens and operators), each painted by a style
 * taken from the StyleConfig. paint works out the visible lines from the clip, lets the host's
 * layered highlighter paint each line, then calls paintLine, paintElement, paintText or
 * paintTextHighlighted, paintRange and finally paintTokens. The tokenizer keeps its quote and
 * comment state in the view's fields, reset at the start of each paintRange or formatSource call,
 * and maps offsets and points using fixed-height lines and tab stops. The widest line is tracked
 * so it can be reported as the preferred width.
 */
package com.valsaren.components.text;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The view is its own TabExpander, so the Utilities width and offset helpers it calls compute tab
 * positions through nextTabStop, measured from originX.
 */
public class HighlightedTextView extends View implements TabExpander {

    /**
     * Assigned only in updateLongestLine; it stays null until the first updateMetrics call that
     * sees a new container font, which is why getLineRectangle checks it.
     */
    protected FontMetrics metrics;
    /**
     * Line element with the greatest measured width; getPreferredSpan reports its width on the X
     * axis, and handleChange keeps it current as lines are edited, added or removed.
     */
    protected Element longestLine;
    /**
     * Container font last measured; updateMetrics compares it by reference to decide whether
     * metrics, the longest line and tabWidth must be recomputed.
     */
    protected Font font;
    /**
     * Scratch segment shared by modelToView, viewToModel and getLineWidth; paintRange and
     * formatSource each create their own segment instead.
     */
    protected Segment segment;
    /**
     * Pixel width of one tab stop: the tab size times the width of 'm' in the current metrics.
     */
    protected int tabWidth;
    /**
     * X position from which tab stops are counted; modelToView and viewToModel set it to the
     * allocation's left edge before measuring tabbed text.
     */
    protected int originX;
    /**
     * Document offsets bounding the highlighted range; paintElement treats equal start and end as
     * no highlight at all.
     */
    protected int rangeStart;
    protected int rangeEnd;
    /**
     * Color set on the graphics before composed input-method text is drawn.
     */
    protected Color composedColor;
    protected Color fallbackColor;
    
    /**
     * Source of the separator characters, keyword and exact-match tables and every style used to
     * paint tokens; the constructor links it back to this view.
     */
    protected StyleConfig rootView;
    
    /**
     * Tokenizer state that lets an open quote or line comment carry from one scanned segment into
     * the next within a single paintRange or formatSource call; quoteChar remembers the delimiter
     * of the open quote.
     */
    protected boolean inQuote = false;
    protected boolean inLineComment = false;
    protected boolean inBlockComment = false;   
    protected char quoteChar = 0;
    
    /**
     * Property name, settings key and exception message prefix; all three are passed through
     * xorString once in the static block, before any instance method reads them.
     */
    private static String tabSizeKey = "";
    private static String tabSizeSetting = "";
    private static String badIndexMessage = "";
    
    static {
        // Runs at class load, so getTabSize and getPreferredSpan always see the transformed
        // values.
        tabSizeKey = xorString(tabSizeKey);
        tabSizeSetting = xorString(tabSizeSetting);
        badIndexMessage = xorString(badIndexMessage);
    }
    
    /**
     * Registers itself with the style config through setRootView, so the config and the view refer
     * to each other from construction on.
     */
    public HighlightedTextView(StyleConfig rootView, Element element) {
        super(element);
        this.rootView = rootView;
        segment = new Segment();
        this.rootView.setRootView(this);
    }

    /**
     * The AppSettings value wins and is parsed with Integer.parseInt, which throws on non-numeric
     * text; otherwise the document property is used, and 2 when both are missing. For example, no
     * setting and a property of 4 gives 4.
     */
    protected int getTabSize() {
        Integer tabSize = (Integer) getDocument().getProperty(tabSizeKey);
        String tabKey = AppSettings.getSettingOrDefault(tabSizeSetting);
        
        return tabKey != null ? Integer.parseInt(tabKey) : tabSize != null ? tabSize.intValue() : 2;
    }

    /**
     * A leaf line is painted as one element; otherwise its children are painted left to right,
     * each starting at the x returned by the previous one. A BadLocationException is logged and
     * the rest of that line is skipped.
     */
    protected void paintLine(int line, Graphics graphics, int startX, int startY) {
        Element paragraph = getElement().getElement(line);
    
        try {
            if (paragraph.isLeaf()) {
                paintElement(paragraph, graphics, startX, startY);
            } else {
                int endIndex = paragraph.getElementCount();
                for (int c = 0; c < endIndex; c++) {
                    startX = paintElement(paragraph.getElement(c), graphics, startX, startY);
                }
            }
        } catch (BadLocationException e) {
            AppSettings.logError(e);
        }
    }

    /**
     * True only for a non-null attribute set that defines ComposedTextAttribute, meaning the
     * element holds uncommitted input-method text.
     */
    public static boolean isComposed(AttributeSet as) {
        if(as == null || !as.isDefined(StyleConstants.ComposedTextAttribute)) {
            return false;
        }
        return true;
    }    
    
    /**
     * Paints an element, combining the highlighted range with syntax styling.
     * Offsets relative to entire document.
     */
    public int paintElement(Element element, Graphics graphics, int startX, int startY) throws BadLocationException {
        
        int segmentStart = element.getStartOffset();
        int segmentEnd = element.getEndOffset();
        // Clamps the end to the document length, because a line's end offset can lie one past it.
        // For example, a document of length 10 whose last line spans 6 to 11 is painted only up to
        // offset 10.
        int docLen = Math.min(getDocument().getLength(), segmentEnd);
        int result;

        AttributeSet elStyle = element.getAttributes();

        // Composed text is addressed relative to the element's own start, so the start passed is 0
        // and the end is the clamped length minus the element start.
        if (isComposed(elStyle)) {
            graphics.setColor(composedColor);
            result = paintComposed(elStyle, graphics, startX, startY, segmentStart - element.getStartOffset(), docLen - element.getStartOffset());
        } else {
            if (rangeStart == rangeEnd) {
                // empty range, text drawn unhighlighted
                result = paintText(graphics, startX, startY, segmentStart, docLen);
            } else {
                // Each branch splits the element at the range bounds and chains x through the
                // pieces. For example, an element spanning 5 to 7 inside a range of 4 to 9 is
                // painted highlighted as a whole.
                if (segmentStart >= rangeStart && segmentStart <= rangeEnd
                        && docLen >= rangeStart && docLen <= rangeEnd) {
                    // element entirely within highlighted range
                    result = paintTextHighlighted(graphics, startX, startY, segmentStart, docLen);
                } else if (rangeStart >= segmentStart && rangeStart <= docLen) {
                    // range starts within element
                    if (rangeEnd >= segmentStart && rangeEnd <= docLen) {
                        // element contains range
                        int newX = paintText(graphics, startX, startY, segmentStart, rangeStart);
                        // Example: element 3 to 10 with range 5 to 8 is painted 3 to 5 plain, 5 to
                        // 8 highlighted, then 8 to 10 plain, each piece starting where the last
                        // ended.
                        int newX1 = paintTextHighlighted(graphics, newX, startY, rangeStart, rangeEnd);
                        result = paintText(graphics, newX1, startY, rangeEnd, docLen);
                    } else {
                        // range extends over end of element
                        int newX = paintText(graphics, startX, startY, segmentStart, rangeStart);
                        result = paintTextHighlighted(graphics, newX, startY, rangeStart, docLen);
                    }
                } else if (rangeEnd >= segmentStart && rangeEnd <= docLen) {
                    // range starts before element and ends within it
                    int newX = paintTextHighlighted(graphics, startX, startY, segmentStart, rangeEnd);
                    result = paintText(graphics, newX, startY, rangeEnd, docLen);
                } else {
                    // no overlap with range
                    result = paintText(graphics, startX, startY, segmentStart, docLen);
                }
            }
        }
        // Returns the x just past the last painted glyph, which paintLine feeds to the next child
        // element.
        return result;
    }
    
    /**
     * Adds the current graphics font to the whole stored AttributedString, then lays out and draws
     * only the characters from start to end. It returns x advanced by the layout's advance
     * truncated to int, or x unchanged when start is not below end.
     */
    public static int paintComposed(AttributeSet elStyle, Graphics g, int x, int y, int start, int end) {
        Graphics2D g2D = (Graphics2D)g;
        AttributedString as = (AttributedString)elStyle.getAttribute(StyleConstants.ComposedTextAttribute);
        as.addAttribute(TextAttribute.FONT, g.getFont());
        if (start < end) {
            
            AttributedCharacterIterator aci = as.getIterator(null, start, end);
            TextLayout layout = new TextLayout(aci, g2D.getFontRenderContext());
            layout.draw(g2D, x, y);
            x += (int) layout.getAdvance();
        }
        return x;
    }

    protected final Segment getSegment() {
        return segment;
    }

    /**
     * Recomputes only when the container's font object differs from the cached one.
     * updateLongestLine caches the new font and metrics, which must happen before tabWidth reads
     * metrics. A distinct but equal Font object still triggers a full rescan.
     */
    final void updateMetrics() {
        Component c = getContainer();
        Font newFont = c.getFont();

        if (font != newFont) {
            updateLongestLine();
            int tabSize = getTabSize();
            tabWidth = tabSize * metrics.charWidth('m');
        }
    }

    /**
     * X is the width of the longest line; Y is the line count times the line height, so 30 lines
     * at a height of 16 px give 480. Any other axis throws with the prefixed message.
     */
    public float getPreferredSpan(int axis) {
        updateMetrics();

        switch (axis) {
            case View.X_AXIS:
                return getLineWidth(longestLine);
            case View.Y_AXIS:
                return getElement().getElementCount() * metrics.getHeight();
            default:
                throw new IllegalArgumentException(badIndexMessage + axis);
        }
    }
    
    /**
     * Clamps p1 to the document length and converts the pair into a start and a length for
     * paintRange, unhighlighted. paintTextHighlighted below differs only in passing true.
     */
    public int paintText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
        return paintRange(g, x, y, p0, (p1 < getDocument().getLength() ? p1 : getDocument().getLength()) - p0, false);
    }
    
    public int paintTextHighlighted(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
        return paintRange(g, x, y, p0, (p1 < getDocument().getLength() ? p1 : getDocument().getLength()) - p0, true);
    }

    /**
     * Treats the allocation as a stack of fixed-height lines, paints only those the clip can
     * reach, and reports the layout to the host before painting.
     */
    public void paint(Graphics g, Shape allocation) {
        Shape inner = getInnerAllocation(allocation);
        Rectangle alloc = (Rectangle) inner;
        UndoEditor host = (UndoEditor)getContainer();
        g.setFont(host.getFont());

        updateMetrics();

        Rectangle clip = g.getClipBounds();
        int fontHeight = metrics.getHeight();
        // Example: allocation y 0 and height 400, clip y 100 and height 200, line height 20 give
        // start (400 - 300) / 20 = 5, orgLine 100 / 20 = 5 and maxLine 20, so at most min(line
        // count, 15) lines are visited.
        int start = Math.max(0, (alloc.y + alloc.height - (clip.y + clip.height)) / fontHeight);
        int orgLine = Math.max(0, (clip.y - alloc.y) / fontHeight);
        int maxLine = alloc.height / fontHeight;
        // A partly visible last line still counts, so maxLine rounds up.
        if ((alloc.height % fontHeight) != 0) {
            maxLine++;
        }

        Rectangle lineRect = getLineRectangle(inner, orgLine);
        int baseY = lineRect.y + metrics.getAscent();
        int rOrgX = lineRect.x;

        Element root = getElement();
        int rEndLine = root.getElementCount();
        int rEnd = Math.min(rEndLine, maxLine - start);

        // Passes the line capacity, the first painted line, the end line and the first baseline to
        // the host before any line is drawn.
        host.setLayoutState(maxLine, orgLine, rEnd, lineRect.y + metrics.getAscent());
        // From here rEndLine is the index of the document's last line, used to tell the final line
        // apart in the loop.
        rEndLine--;

        Highlighter h = host.getHighlighter();
        LayeredHighlighter dh = (h instanceof LayeredHighlighter) ? (LayeredHighlighter)h : null;

        for (int line = orgLine; line < rEnd; line++) {
          if (null != dh) {
            Element paragraph = root.getElement(line);
            // The last line passes its full end offset; other lines stop one short, so the
            // highlight range excludes the line's trailing newline.
            if (line == rEndLine) {
              dh.paintLayeredHighlights(g, paragraph.getStartOffset(), paragraph.getEndOffset(), allocation, host, this);
            } else {
              dh.paintLayeredHighlights(g, paragraph.getStartOffset(), paragraph.getEndOffset() - 1, allocation, host, this);
            }
          }
            // Every line starts at the allocation's left edge, and baseY then moves down by
            // exactly one line height.
            paintLine(line, g, rOrgX, baseY);
          baseY += fontHeight;
        }
    }

    /*
     * Runs the tokenizer over the given text without painting and returns the resulting text.
     */
    public String formatSource(String source) {
        // The Segment wraps the char array of a copy of source; with no Graphics, paintTokens
        // applies each style's applyCaseInPlace to that array. The returned String is rebuilt from
        // the same array, so it carries those changes.
        Segment segment = new Segment(source.toCharArray(), 0, source.length());
        segment.setPartialReturn(false);
        inQuote = false;
        inLineComment = false;
        inBlockComment = false;
        try {
            // initialOffset 0 means no preceding line element is consulted, and bracket offsets
            // are compared against positions counted from the start of source.
            paintTokens(null, 0, 0, segment, segment.offset, segment.count, false, 0);
        } catch (BadLocationException e) {
            AppSettings.logError(e);
        }
        return new String(segment.array, segment.offset, segment.count);
    }

    /**
     * With partial return off, getText delivers the whole requested range in one segment, so the
     * loop normally runs once; it still subtracts each returned count until nothing remains.
     */
    private int paintRange(Graphics g, int x, int y, int p0, int length, boolean highlight) throws BadLocationException {
        int x1 = x;
        Document doc = getDocument();
        int remainingLength = length;
        Segment segment = new Segment();
        int currentPosition = p0;
        segment.setPartialReturn(false);
        // The quote and comment flags are cleared for each range, so state carries only between
        // segments of this one call, never between separately painted ranges.
        inQuote = false;
        inLineComment = false;
        inBlockComment = false;
        while (remainingLength > 0) {
            doc.getText(currentPosition, remainingLength, segment);
            // p0 is passed as initialOffset so the tokenizer can turn array indexes back into
            // document offsets for bracket matching and the preceding-line lookup.
            x1 = paintTokens(g, x1, y, segment, segment.offset, segment.count, highlight, p0);
            remainingLength -= segment.count;
            currentPosition += segment.count;
        }
        return x1;
    }

    private int paintTokens
            (Graphics g, int x, int y, Segment text, int offset, int length, boolean highlight, int initialOffset)
            throws BadLocationException {
        // Each branch below measures one token from _i, then either paints it and advances x or,
        // without a Graphics, transforms it in place; _i then moves past the token. Every token is
        // at least one character long, except an empty line-comment continuation.
        boolean drawText = (g != null);
        int elIndex;
        Element map = getDocument().getDefaultRootElement();
        // Finds the line containing the character just before this text, or -1 when the text
        // starts at offset 0 and no previous line exists.
        elIndex = initialOffset == 0 ? -1 : map.getElementIndex(initialOffset - 1);
        Element el = elIndex == -1 ? null : map.getElement(elIndex);
        UndoEditor host = (UndoEditor) getContainer();
        int tokenStartAt = text.offset;
        int rangeEnd = text.offset + text.count;
        // True when that previous line carries OPEN_COMMENT_FLAG but not OPEN_STRING_FLAG. In that
        // case the first character here starts a block-comment token with no opener counted, so
        // the comment continues from the previous line.
        boolean unterminatedStringLeft = el != null && el.getAttributes().containsAttribute
            (SyntaxDocument.OPEN_COMMENT_FLAG, SyntaxDocument.OPEN_COMMENT_FLAG)
            && !el.getAttributes().containsAttribute
            (SyntaxDocument.OPEN_STRING_FLAG, SyntaxDocument.OPEN_STRING_FLAG);
        
        // Four document offsets from the host; a bracket at either Pos offset gets listStyle and
        // one at either Match offset gets quoteStyle.
        int openBracketPos = host.getOpenBracketPos();
        int openBracketPool = host.getOpenMatchPos();
        int closeBracketPos = host.getCloseBracketPos();
        int closeBracketPool = host.getCloseMatchPos();
        
        int _i = tokenStartAt;
        while (_i < rangeEnd) {
            char thisChar = text.array[_i];
            // Document offset of the current character: its index within the text plus
            // initialOffset. For example, initialOffset 40 and _i three past text.offset give 43.
            int thisElOffset = _i - tokenStartAt + initialOffset;
            // A line comment starts with two consecutive separatorChar characters outside a quote,
            // or continues one already open.
            if (! inQuote && (inLineComment || (thisChar == rootView.separatorChar && _i < rangeEnd - 1 && text.array[_i + 1] == rootView.separatorChar))) {
                boolean gotEOL = false;
                // The token runs up to, but not including, the first \n or \r. For example, "//
                // ab\n" gives a token length of 5.
                int lookIdx = _i + (inLineComment ? 0 : 2);
                int tokenLength = inLineComment ? 0 : 2; // '//';
                while (! gotEOL && lookIdx < rangeEnd) {
                    if (text.array[lookIdx] == '\n' || text.array[lookIdx] == '\r') {
                        gotEOL = true;
                    } else {
                        tokenLength++;
                    }
                    lookIdx++;
                }
                // the comment continues into the next segment if no line end was found
                if ((lookIdx >= rangeEnd)) {
                    // A newline found as the very last character still closes the comment; only a
                    // scan that ends without one keeps it open.
                    if (gotEOL) {
                        inLineComment = false;
                    } else {
                        inLineComment = true;
                    }
                } else {
                    inLineComment = false;
                }
                if (drawText) {
                    x = rootView.strikeStyle.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                } else {
                    rootView.strikeStyle.applyCaseInPlace(text, _i, tokenLength);
                }
                _i += tokenLength;
            } else {
                // A quoted token starts at " or ', or continues an open quote with the remembered
                // delimiter. A doubled delimiter counts as part of the string, so 'it''s' is one
                // token of 7 characters.
                if (inQuote || thisChar == '\"' || thisChar == '\'') {
                    boolean doneWithToken = false;
                    char endChar = inQuote ? quoteChar : thisChar;
                    int tokenLength = inQuote ? 0: 1;
                    int lookIdx = _i + (inQuote ? 0 : 1);
                    while (! doneWithToken && lookIdx < rangeEnd) {
                        char otherChar = text.array[lookIdx];
                        // The look-ahead needs the lookIdx < rangeEnd - 1 bound so it never reads
                        // past the segment.
                        if (otherChar == endChar && lookIdx < rangeEnd-1 && text.array[lookIdx+1] == endChar) {
                            tokenLength += 2;
                            lookIdx++;
                        } else if (otherChar == endChar) {
                            doneWithToken = true;
                            tokenLength++;
                        } else {
                            tokenLength++;
                        }
                        lookIdx++;
                    }
                    // Whenever the scan reaches the segment end, the quote is recorded as open
                    // with its delimiter, for the next segment to continue.
                    if (lookIdx >= rangeEnd) {
                        inQuote = true;
                        quoteChar = endChar;
                    } else {
                        inQuote = false;
                    }
                    TextTransformPainter style = null;
                    // Double-quoted strings get headingStyle and single-quoted ones titleStyle.
                    if (endChar == '"') {
                        style = rootView.headingStyle;
                    } else {
                        style = rootView.titleStyle;
                    }
                    if (drawText) {
                        x = style.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                    } else {
                        style.applyCaseInPlace(text, _i, tokenLength);
                    }
                    _i += tokenLength;
                } else if (! (inBlockComment || (thisChar == '/' && _i < rangeEnd - 1 && text.array[_i + 1] == '*') 
                        || (unterminatedStringLeft && _i == tokenStartAt ) )) {
                    // everything up to /* is styled
                    if ( (thisElOffset == openBracketPos || thisElOffset == openBracketPool ||
                            thisElOffset == closeBracketPos || thisElOffset == closeBracketPool) &&
                            (thisChar == '(' || thisChar == ')' || thisChar == '{' || thisChar == '}' ||
                            thisChar == '[' || thisChar == ']')) {
                        // found one of the target highlighted BRACKETS
                        TextTransformPainter style = null;
                        // Reached only for a bracket character at one of the four host offsets;
                        // each such bracket is painted as its own one-character token.
                        if (thisElOffset == openBracketPos || thisElOffset == closeBracketPos) {
                            style = rootView.listStyle;
                        } else {
                            style = rootView.quoteStyle;
                        }
                        if (drawText) {
                            x = style.paintSegment(x, y, g, this, text, _i, 1, highlight);
                        } else {
                            style.applyCaseInPlace(text, _i, 1);
                        }
                        _i++;
                    } else if (thisChar == ' ' || thisChar == '\t' || thisChar == '\n' || thisChar == '\r') {
                        // start whitespace block
                        boolean gotNonMatch = false;
                        // Consecutive spaces, tabs and line breaks are merged into a single
                        // plainStyle token.
                        int tokenLength = 1;
                        int lookIdx = _i + 1;
                        while (! gotNonMatch && lookIdx < rangeEnd) {
                            char otherChar = text.array[lookIdx];
                            if ((otherChar == ' ' || otherChar == '\t' || otherChar == '\n' || otherChar == '\r')) {
                                tokenLength++;   
                            } else {
                                gotNonMatch = true;
                            }
                            lookIdx++;
                        }
                        if (drawText) {
                            x = rootView.plainStyle.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                        } else {
                            rootView.plainStyle.applyCaseInPlace(text, _i, tokenLength);
                        }
                        _i += tokenLength;
                    } else {
                        // Starts with a letter, digit, underscore or dot; letters and underscore
                        // make it a word. A dot continues the token only while it may still be a
                        // number or when wrapEnabled is set. For example, "3.14" is one number,
                        // while "1.2.3" loses number status at its second dot.
                        if (Character.isLetterOrDigit(thisChar) || thisChar == '_' || thisChar == '.') {
                            boolean isWord = Character.isLetter(thisChar) || thisChar == '_';
                            boolean maybeDecimalNumber = ! isWord;
                            boolean gotNonMatch = false;
                            int tokenLength = 1;
                            int lookIdx = _i + 1;
                            int numDecimalPoints = 0;
                            while (! gotNonMatch && lookIdx < rangeEnd) {
                                char otherChar = text.array[lookIdx];
                                if (Character.isLetterOrDigit(otherChar) || otherChar == '_'
                                    || (otherChar == '.' && (maybeDecimalNumber || rootView.wrapEnabled) ) ) {
                                    tokenLength++;
                                    // Once a non-digit follows, or a second dot appears,
                                    // maybeDecimalNumber stays false, so "12ab" is painted plain
                                    // rather than as a number.
                                    if (! isWord && maybeDecimalNumber) {
                                        if (otherChar == '.') {
                                            numDecimalPoints++;
                                            if (numDecimalPoints > 1) {
                                                maybeDecimalNumber = false;
                                            }
                                        } else {
                                            maybeDecimalNumber = Character.isDigit(otherChar);
                                        }
                                    }
                                } else {
                                    gotNonMatch = true;
                                }
                                lookIdx++;
                            }
                            TextTransformPainter style = rootView.plainStyle;
                            // Words are looked up in keywordStyles by their text, lowercased
                            // unless caseSensitive is set; a word with no entry falls back to
                            // plainStyle. A remaining number gets italicStyle.
                            if (isWord) {
                                style = (TextTransformPainter) rootView.keywordStyles.get(rootView.caseSensitive 
                                    ? new String(text.array, _i, tokenLength)
                                    : new String(text.array, _i, tokenLength).toLowerCase());
                                if (style == null) {
                                    style = rootView.plainStyle;
                                }
                            } else if (maybeDecimalNumber) {
                                style = rootView.italicStyle;
                            }
                            if (drawText) {
                                x = style.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                            } else {
                                style.applyCaseInPlace(text, _i, tokenLength);
                            }
                            _i += tokenLength;
                        } else if (rootView.separatorText.indexOf(thisChar) != -1) {
                            // separator character followed by word characters
                            int tokenLength = 1;
                            // Extends over following letters, digits and underscores. For example,
                            // if separatorText contained '@', then "@foo1" would be painted as one
                            // 5-character codeStyle token.
                            boolean gotNonMatch = false;
                            int lookIdx = _i + 1;
                            while (! gotNonMatch && lookIdx < rangeEnd) {
                                char otherChar = text.array[lookIdx];
                                if (!Character.isLetterOrDigit(otherChar) && otherChar != '_') {
                                    gotNonMatch = true;
                                } else {
                                    tokenLength++;
                                }
                                lookIdx++;
                            }
                            TextTransformPainter style = rootView.codeStyle;
                            if (drawText) {
                                x = style.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                            } else {
                                style.applyCaseInPlace(text, _i, tokenLength);
                            }
                            _i += tokenLength;
                        } else {
                            // operator characters: longest run found in the exact styles
                            int tokenLength = 0;
                            TextTransformPainter style = null;
                            boolean boundaryFound = false;
                            int exactStart = _i;
                            // Only ASCII punctuation (the four ranges between '!' and '~' that
                            // skip digits and letters) can form operator tokens; anything else
                            // becomes a single plain character.
                            if ( (thisChar >='!' && thisChar <= '/')
                                || (thisChar >= ':' && thisChar <= '@')
                                || (thisChar >= '[' && thisChar <= '`')
                                || (thisChar >= '{' && thisChar <= '~')) {                            
                                // Collects the longest run of punctuation, stopping at the first
                                // separator character or non-punctuation.
                                while (! boundaryFound && exactStart < rangeEnd) {
                                    char tester = text.array[exactStart];
                                    if ((tester >='!' && tester <= '/')
                                        || (tester >= ':' && tester <= '@')
                                        || (tester >= '[' && tester <= '`')
                                        || (tester >= '{' && tester <= '~')) {
                                        if (rootView.separatorText.indexOf(tester) == -1) {
                                            tokenLength++;
                                        } else {
                                            boundaryFound = true;
                                        }
                                    } else {
                                        boundaryFound = true;
                                    }
                                    exactStart++;
                                }
                                // Shortens the candidate from its full length until exactStyles
                                // has an entry. For example, the run "+=(" tries "+=(" and then
                                // finds "+=", giving a 2-character token; with no match, one
                                // character is painted plain.
                                while (style == null && tokenLength >= 1) {
                                    Object found = rootView.exactStyles.get(new String(text.array, _i, tokenLength));
                                    if (found != null) {
                                        style = (TextTransformPainter)found;
                                    } else {
                                        tokenLength--;
                                    }
                                }
                                if (tokenLength == 0) {
                                    tokenLength = 1;
                                }
                            } else {
                                // Characters outside the punctuation ranges are emitted one at a
                                // time in plainStyle.
                                tokenLength = 1;
                            }
                            if (style == null) {
                                style = rootView.plainStyle;
                            }
                            if (drawText) {
                                x = style.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                            } else {
                                style.applyCaseInPlace(text, _i, tokenLength);
                            }
                            _i += tokenLength;
                        }
                    }
                } else {
                    boolean gotEOC = false;
                    int tokenLength = (unterminatedStringLeft && _i == tokenStartAt) ? 0 : 2; // '/*';
                    int lookIdx = _i + tokenLength;
                    while (! gotEOC && lookIdx < rangeEnd) {
                        if (text.array[lookIdx] == '*' && lookIdx < rangeEnd - 1 && text.array[lookIdx + 1] == '/') {
                            gotEOC = true;
                            tokenLength += 2;
                        } else {
                            tokenLength++;
                        }
                        lookIdx++;
                    }
                    // The entire comment token, delimiters included, is painted with
                    // underlineStyle.
                    if (drawText) {
                        x = rootView.underlineStyle.paintSegment(x, y, g, this, text, _i, tokenLength, highlight);
                    } else {
                        rootView.underlineStyle.applyCaseInPlace(text, _i, tokenLength);
                    }
                    _i += tokenLength;
                }
            }
        }
        return x;
    }

    /**
     * Returns the allocation unchanged, so paint and the line rectangles use the whole allocation
     * as the text area.
     */
    Shape getInnerAllocation(Shape allocation) {
        return allocation;
    }

    /**
     * Locates the line, then measures the tab-expanded text from the line start up to pos,
     * starting at the allocation's left edge. It returns a 1-pixel-wide rectangle of line height
     * at that x, suitable for a caret.
     */
    public Shape modelToView(int pos, Shape a,
                             Position.Bias bias) throws BadLocationException {
        Document doc = getDocument();
        Element map = getElement();
        int lineIndex = map.getElementIndex(pos);
        Rectangle lineArea = getLineRectangle(a, lineIndex);
        // Calculate the x coordinate of the requested position
        originX = lineArea.x;
        Element line = map.getElement(lineIndex);
        int p0 = line.getStartOffset();
        int p1 = pos;

        // Fetches only the text before pos on this line, so the measured width ends exactly at the
        // requested position.
        doc.getText(p0, p1 - p0, segment);
        int xOffs = Utilities.getTabbedTextWidth(segment, metrics,
                originX, this, p0);
        lineArea.x += xOffs;
        lineArea.width = 1;
        lineArea.height = metrics.getHeight();
        return lineArea;
    }

    /**
     * The bias is always Forward. Points above the allocation map to the view start, points below
     * it or past the last line map to the last offset, and x outside the line's bounds maps to its
     * start or its last offset.
     */
    public int viewToModel(float fx, float fy, Shape a, Position.Bias[] bias) {
        bias[0] = Position.Bias.Forward;

        // Determine the offset into the model
        Rectangle alloc = a.getBounds();
        Document doc = getDocument();
        int x = (int) fx;
        int y = (int) fy;
        if (y < alloc.y) {
            return getStartOffset();
        } else if (y > alloc.y + alloc.height) {
            return getEndOffset() - 1;
        } else {
            Element map = doc.getDefaultRootElement();
            int lineIndex = Math.abs((y - alloc.y) / metrics.getHeight());
            if (lineIndex >= map.getElementCount()) {
                return getEndOffset() - 1;
            }
            Element line = map.getElement(lineIndex);
            if (x < alloc.x) {
                return line.getStartOffset();
            } else if (x > alloc.x + alloc.width) {
                return line.getEndOffset() - 1;
            } else {

                try {
                    int p0 = line.getStartOffset();
                    // Excludes the line's newline, so a click past the text lands before the line
                    // break rather than after it.
                    int p1 = line.getEndOffset() - 1;
                    doc.getText(p0, p1 - p0, segment);
                    originX = alloc.x;
                    // getTabbedTextOffset returns the character index within the fetched text
                    // nearest to x, and p0 turns it into a document offset. A BadLocationException
                    // falls through to return -1.
                    int offs = p0 + Utilities.getTabbedTextOffset(segment, metrics, originX, x,
                            this, p0);
                    return offs;
                } catch (BadLocationException e) {
                }
            }
        }
        return -1;
    }

    /**
     * Insertions, removals and attribute changes all take the same path through handleChange.
     */
    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        handleChange(e, a, f);
    }

    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        handleChange(e, a, f);
    }

    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        handleChange(e, a, f);
    }

    /**
     * tabWidth is recomputed on every call, so a changed tab setting takes effect at the next
     * measurement. A zero width returns x unchanged. Example: originX 10, tabWidth 28 and x 50
     * give ntabs 1, so the next stop is at 66.
     */
    public float nextTabStop(float x, int tabOffset) {
        tabWidth = getTabSize() * metrics.charWidth('m');
        if (tabWidth == 0) {
            return x;
        }

        int ntabs = (((int) x) - originX) / tabWidth;
        return (originX + ((ntabs + 1) * tabWidth));
    }

    /**
     * Separates structural changes, where line elements were added or removed, from edits inside
     * one line, and updates longestLine and the preferred size for each case.
     */
    void handleChange(DocumentEvent e, Shape a, ViewFactory f) {
        Component c = getContainer();
        updateMetrics();
        DocumentEvent.ElementChange ec = e.getChange(getElement());
        Element[] added = (ec != null) ? ec.getChildrenAdded() : null;
        Element[] removed = (ec != null) ? ec.getChildrenRemoved() : null;
        if ((added != null && added.length > 0) || (removed != null && removed.length > 0)) {

            if (added != null) {
                // Added lines can only widen the view, so each is compared against the current
                // longest line without a full rescan.
                int max = getLineWidth(longestLine);
                for (int i = 0; i < added.length; i++) {
                    int width = getLineWidth(added[i]);
                    if (width > max) {
                        max = width;
                        longestLine = added[i];
                    }
                }
            }
            if (removed != null) {
                for (int i = 0; i < removed.length; i++) {
                    // A full rescan is needed only when the longest line itself was removed; once
                    // it is found, the loop stops.
                    if (removed[i] == longestLine) {
                        updateLongestLine();
                        break;
                    }
                }
            }
            // The line count changed, so both axes are reported as changed and the whole container
            // is repainted.
            preferenceChanged(null, true, true);
            c.repaint();
        } else {
            Element elem = getElement();
            // Only the line holding the change offset is repainted.
            int index = elem.getElementIndex(e.getOffset());
            repaintLines(index, index, a, c);
            
            if (e.getType() == DocumentEvent.EventType.INSERT) {
                int max = getLineWidth(longestLine);
                Element line = elem.getElement(index);
                // An insertion into the longest line may have widened it, so the width is
                // re-reported; another line replaces it only when it is now wider.
                if (line == longestLine) {
                    preferenceChanged(null, true, false);
                } else if (getLineWidth(line) > max) {
                    longestLine = line;
                    preferenceChanged(null, true, false);
                }
            } else if (e.getType() == DocumentEvent.EventType.REMOVE) {
                // A removal from the longest line may have narrowed it below another line, so all
                // lines are rescanned.
                Element elem0 = elem.getElement(index);
                if (elem0 == longestLine) {
                    updateLongestLine();
                    preferenceChanged(null, true, false);
                }
            }
        }
    }

    /**
     * Repaints the union of the two line rectangles; without metrics it repaints the whole
     * container, and with no allocation it does nothing.
     */
    private void repaintLines(int start, int end, Shape a, Component c) {
        if (a != null) {
            Rectangle lineS = getLineRectangle(a, start);
            Rectangle lineE = getLineRectangle(a, end);
            if (lineS == null || lineE == null) {
                c.repaint();
                return;
            }
            Rectangle r = lineS.union(lineE);
            c.repaint(r.x, r.y, r.width, r.height);
        }
    }

    private Rectangle getLineRectangle(Shape a, int line) {
        Rectangle lineArea = null;
        updateMetrics();
        if (metrics != null) {
            Rectangle alloc = a.getBounds();
            lineArea = new Rectangle(alloc.x, alloc.y + line * metrics.getHeight(), alloc.width, metrics.getHeight());
        }
        return lineArea;
    }

    /**
     * Caches the container font and its metrics before measuring, because getLineWidth depends on
     * metrics. On a tie the earlier line is kept, since only a strictly greater width replaces it.
     */
    private void updateLongestLine() {
        Component c = getContainer();
        font = c.getFont();
        metrics = c.getFontMetrics(font);

        Document doc = getDocument();
        Element map = doc.getDefaultRootElement();
        int n = map.getElementCount();
        int maxWidth = -1;

        for (int i = 0; i < n; i++) {
            Element line = map.getElement(i);
            int w = getLineWidth(line);
            if (w > maxWidth) {
                maxWidth = w;
                longestLine = line;
            }
        }
    }

    /**
     * Measures through the element's end offset, so any trailing newline is included. A
     * BadLocationException leaves the width at 0.
     */
    private int getLineWidth(Element line) {
        int width = 0;
        int p0 = line.getStartOffset();
        int p1 = line.getEndOffset();

        try {
            Document doc = line.getDocument();
            doc.getText(p0, p1 - p0, segment);
            width = Utilities.getTabbedTextWidth(segment, metrics, originX, this, p0);
        } catch (BadLocationException e) {
        }
        return width;
    }

    // decodes an obfuscated string constant
    private static String xorString(String value) {
        // XOR with a fixed mask reverses itself, so applying this method twice returns the
        // original characters and the string's length is preserved.
        char[] charArray = new char[value.length()];
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = (char) (value.charAt(i) ^ 0xFFFF4F6D);
        }
        return new String(charArray);
    }

}
