/*
 * Paints the text of a CodeEditorPane one line at a time, each line split into its selected and
 * unselected ranges and each range split into tokens drawn with the attributes from the
 * CodeViewFactory. The tokenizer keeps its quote and comment state in fields, so a token that
 * crosses from one range into the next on the same line keeps its type. paint also reports the
 * visible line range and first baseline to the host for its line numbers. The same tokenizer, run
 * without a Graphics, rewrites the case of tokens in place for adjustAutoCase. The preferred width
 * follows a cached longest line, which handleChange keeps current on each document edit.
 */
package com.valsaren.components.text;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;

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
 * The view of a CodeEditorPane. It paints each line token by token in the attributes of the
 * factory's syntax definition, tells the editor which lines are shown (for its line numbers), and
 * applies the automatic case of the tokens to text.
 */
public class CodeView extends View implements TabExpander {

	/**
	 * Set together with font in updateLongestLine and used by every width, height and hit-test
	 * calculation.
	 */
	protected FontMetrics metrics;
	/**
	 * Line whose tabbed width gives the preferred X span; replaced when a wider line is added and
	 * rescanned when it is edited shorter or removed.
	 */
	protected Element longestLine;
	/**
	 * The font that metrics was taken from; updateMetrics compares it to the container's font to
	 * decide whether to rebuild metrics, tab width and longest line.
	 */
	protected Font font;
	/**
	 * Shared buffer filled by modelToView, viewToModel and getLineWidth; painting uses its own
	 * segments.
	 */
	protected Segment segment;
	/**
	 * Pixel width of one tab stop, zero until updateMetrics has run on a changed font.
	 */
	protected int tabWidth;
	/**
	 * Left edge that tab stops are measured from in nextTabStop; set by modelToView and
	 * viewToModel before measuring.
	 */
	protected int originX;
	// The selection; its text is drawn in the inverted colours of each token.
	protected int rangeStart;
	protected int rangeEnd;

	/**
	 * Source of the syntax definition: comment markers, keyword and operator tables and every
	 * token attribute.
	 */
	protected CodeViewFactory factory;

	// Tokenizer state, carried from one painted range to the next within a line.
	protected boolean inQuote = false;
	protected boolean inLineComment = false;
	protected boolean inBlockComment = false;
	protected char quoteChar = 0;

	/**
	 * Registers itself with the factory so the factory can reach this view.
	 */
	public CodeView(CodeViewFactory p_Factory, Element p_Element) {
		super(p_Element);
		factory = p_Factory;
		segment = new Segment();
		factory.setCodeView(this);
	}

	/**
	 * Resets the quote and line-comment state, since neither runs past a line end, and paints the
	 * paragraph either as one leaf or child element by child element, each child starting at the x
	 * where the previous one stopped.
	 */
	protected void paintLine(int line, Graphics graphics, int startX, int startY) {
		Element paragraph = getElement().getElement(line);
		Element previous = line == 0 ? null : getElement().getElement(line - 1);

		inQuote = false;
		inLineComment = false;
		// A multi-line comment left open by the line before goes on at the start of this one.
		inBlockComment = previous != null && previous.getAttributes().getAttribute(CodeDocument.ATTRIBUTE__CommentSpansLine) != null
			&& previous.getAttributes().getAttribute(CodeDocument.ATTRIBUTE__CommentEndsHere) == null;
		// The try covers document reads; a bad offset is printed and the rest of the line is left
		// unpainted.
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
			e.printStackTrace();
		}
	}

	/**
	 * True when the attributes carry composed input-method text, which is drawn whole rather than
	 * tokenized.
	 */
	public static boolean isComposed(AttributeSet as) {
		return as != null && as.isDefined(StyleConstants.ComposedTextAttribute);
	}

	/**
	 * Paints an element: the part before the selection, the selected part and the part after it.
	 * Offsets are relative to the entire document.
	 */
	public int paintElement(Element element, Graphics graphics, int startX, int startY) throws BadLocationException {
		// The end is capped at the document length because the last element ends one past it; e.g.
		// a document of length 20 whose last element ends at 21 is read only up to 20.
		int segmentStart = element.getStartOffset();
		int docLen = Math.min(getDocument().getLength(), element.getEndOffset());
		AttributeSet elStyle = element.getAttributes();

		if (isComposed(elStyle)) {
			return paintComposed(elStyle, graphics, startX, startY, 0, docLen - segmentStart);
		}
		// Clamps the selection into this element so the three calls below always get ordered
		// ranges; e.g. element 10..20 with selection 15..30 gives 10..15 unselected, 15..20
		// selected and an empty 20..20.
		int selStart = Math.max(segmentStart, Math.min(rangeStart, docLen));
		int selEnd = Math.max(selStart, Math.min(rangeEnd, docLen));
		int x = paintRange(graphics, startX, startY, segmentStart, selStart, false);
		x = paintRange(graphics, x, startY, selStart, selEnd, true);
		return paintRange(graphics, x, startY, selEnd, docLen, false);
	}

	/**
	 * Adds the current Graphics font to the composed string's attributes and draws it with a
	 * TextLayout; the start < end check is needed because a TextLayout cannot be built from empty
	 * text. Returns x moved past the drawn text.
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

	/**
	 * Rebuilds metrics and the longest line only when the container font object changes; e.g. a
	 * tab size of 4 and an 'm' 8 pixels wide give a tabWidth of 32.
	 */
	final void updateMetrics() {
		Component c = getContainer();
		Font newFont = c.getFont();

		if (font != newFont) {
			updateLongestLine();
			tabWidth = ApplicationProperties.getTabSize() * metrics.charWidth('m');
		}
	}

	/**
	 * Width is that of the longest line, height is the line count times the font line height,
	 * since every line is one font line tall.
	 */
	public float getPreferredSpan(int axis) {
		updateMetrics();

		switch (axis) {
			case View.X_AXIS:
				return getLineWidth(longestLine);
			case View.Y_AXIS:
				return getElement().getElementCount() * metrics.getHeight();
			default:
				throw new IllegalArgumentException("Invalid axis: " + axis);
		}
	}

	/**
	 * Works out which lines the clip covers, hands the line-number details to the host, then
	 * paints each of those lines over its layered highlights.
	 */
	public void paint(Graphics g, Shape allocation) {
		Rectangle alloc = (Rectangle) allocation;
		CodeEditorPane host = (CodeEditorPane)getContainer();
		g.setFont(host.getFont());
		// Like the selection's own highlight, the inverted colours are shown only while the caret
		// shows the selection.
		boolean selectionShown = host.getCaret().isSelectionVisible();
		// With no visible selection the range is 0..0, so paintElement finds nothing selected.
		rangeStart = selectionShown ? host.getSelectionStart() : 0;
		rangeEnd = selectionShown ? host.getSelectionEnd() : 0;

		updateMetrics();

		Rectangle clip = g.getClipBounds();
		int fontHeight = metrics.getHeight();
		int start = Math.max(0, (alloc.y + alloc.height - (clip.y + clip.height)) / fontHeight);
		int orgLine = Math.max(0, (clip.y - alloc.y) / fontHeight);
		int maxLine = alloc.height / fontHeight;
		// Rounds maxLine up so a partly shown last line still counts.
		if ((alloc.height % fontHeight) != 0) {
			maxLine++;
		}

		Rectangle lineRect = getLineRectangle(alloc, orgLine);
		int baseY = lineRect.y + metrics.getAscent();
		int rOrgX = lineRect.x;

		Element root = getElement();
		int rEndLine = root.getElementCount();
		int rEnd = Math.min(rEndLine, maxLine - start);

		// Must come before rEndLine is decremented, because rEnd there is an exclusive line bound.
		host.setLineNumberDisplayedDetails(maxLine, orgLine, rEnd, baseY);
		rEndLine--;

		Highlighter h = host.getHighlighter();
		LayeredHighlighter dh = (h instanceof LayeredHighlighter) ? (LayeredHighlighter)h : null;

		for (int line = orgLine; line < rEnd; line++) {
			if (null != dh) {
				Element paragraph = root.getElement(line);
				// Lines other than the last stop their highlight one offset early so the line's
				// newline is not highlighted; the last line has no newline of its own and keeps
				// its full range.
				if (line == rEndLine) {
					dh.paintLayeredHighlights(g, paragraph.getStartOffset(), paragraph.getEndOffset(), allocation, host, this);
				} else {
					dh.paintLayeredHighlights(g, paragraph.getStartOffset(), paragraph.getEndOffset() - 1, allocation, host, this);
				}
			}
			paintLine(line, g, rOrgX, baseY);
			// Each line sits exactly one font height below the previous baseline, matching
			// getLineRectangle.
			baseY += fontHeight;
		}
	}

	/**
	 * Runs the tokenizer over the text without painting, so each token gets the automatic case of
	 * its attributes, and returns the resulting text.
	 */
	public String adjustAutoCase(String p_String) {
		// Works on a copy of the string's characters, so the argument string itself is left
		// unchanged.
		return adjustAutoCase(new Segment(p_String.toCharArray(), 0, p_String.length()));
	}

	/**
	 * As adjustAutoCase(String), but the case is changed in the segment's own array.
	 */
	public String adjustAutoCase(Segment p_Segment) {
		// All three states are cleared because the text is treated as standalone, with no line
		// before it.
		inQuote = false;
		inLineComment = false;
		inBlockComment = false;
		try {
			paintTokens(null, 0, 0, p_Segment, 0, false);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return new String(p_Segment.array, p_Segment.offset, p_Segment.count);
	}

	/**
	 * Reads the document text of p0..p1 and tokenizes it, with p0 as the document offset of its
	 * first character so bracket positions can be matched.
	 */
	protected int paintRange(Graphics g, int x, int y, int p0, int p1, boolean selected) throws BadLocationException {
		Segment text = new Segment();
		getDocument().getText(p0, p1 - p0, text);
		return paintTokens(g, x, y, text, p0, selected);
	}

	/**
	 * Splits the text into comments, quoted text, brackets, white space, words, numbers, bind
	 * variables and operators, and draws each with its attributes. Without a Graphics only the
	 * automatic case is applied.
	 */
	protected int paintTokens(Graphics g, int x, int y, Segment text, int initialOffset, boolean selected) throws BadLocationException {
		// A null Graphics means case adjustment only; the host and its highlight and bracket
		// positions are then not consulted and the bracket positions stay -1, matching no offset.
		boolean drawText = (g != null);
		CodeEditorPane host = drawText ? (CodeEditorPane) getContainer() : null;
		int tokenStartAt = text.offset;
		int textEnd = text.offset + text.count;
		boolean caseSensitive = factory.isCaseSensitive();
		String lineComment = factory.getLineCommentsString();
		String commentStart = factory.getMultilineCommentStart();
		String commentStop = factory.getMultilineCommentStop();
		String bindCharacters = factory.getBindCharacters() == null ? "" : factory.getBindCharacters();
		// The highlighted word is not marked inside the selection, where the inverted colours are
		// used instead.
		String highlighted = drawText && !selected ? host.getHighlightedString() : null;

		int leftBracket = drawText ? host.getBracketToLeftPosition() : -1;
		int leftOpposing = drawText ? host.getOpposingBracketToLeftPosition() : -1;
		int rightBracket = drawText ? host.getBracketToRightPosition() : -1;
		int rightOpposing = drawText ? host.getOpposingBracketToRightPosition() : -1;

		int _i = tokenStartAt;
		while (_i < textEnd) {
			char thisChar = text.array[_i];
			// Document offset of the current character, compared with the caret bracket positions.
			int thisElOffset = _i - tokenStartAt + initialOffset;
			// Checked first, so a line-comment marker inside quotes or a block comment is ignored;
			// when carried over from an earlier range the comment starts at the first character
			// with no marker.
			if (! inQuote && ! inBlockComment && (inLineComment || com.valsaren.utils.Utilities.stringEqualsArray(lineComment, text.array, _i, textEnd, caseSensitive))) {
				// a line comment runs to the end of the line
				boolean gotEOL = false;
				int tokenLength = inLineComment ? 0 : lineComment.length();
				int lookIdx = _i + tokenLength;
				while (! gotEOL && lookIdx < textEnd) {
					if (text.array[lookIdx] == '\n' || text.array[lookIdx] == '\r') {
						gotEOL = true;
					} else {
						tokenLength++;
					}
					lookIdx++;
				}
				// the comment continues into the next range if no line end was found
				inLineComment = ! gotEOL;
				x = paintToken(factory.getSingleLineCommentAttributes(), g, x, y, text, _i, tokenLength, selected);
				_i += tokenLength;
			} else if (! inBlockComment && (inQuote || thisChar == '\"' || thisChar == '\'')) {
				// quoted text, where a doubled quote character stands for itself
				boolean doneWithToken = false;
				// A quote carried over from the previous range closes on the remembered quote
				// character and has no opening character in this range.
				char endChar = inQuote ? quoteChar : thisChar;
				int tokenLength = inQuote ? 0 : 1;
				int lookIdx = _i + (inQuote ? 0 : 1);
				while (! doneWithToken && lookIdx < textEnd) {
					char otherChar = text.array[lookIdx];
					// A doubled quote is consumed as two characters without ending the token; e.g.
					// 'it''s' is one token of seven characters.
					if (otherChar == endChar && lookIdx < textEnd - 1 && text.array[lookIdx + 1] == endChar) {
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
				// An unclosed quote stays open into the next range on this line; a double quote
				// uses the quoted-text attributes, a single quote the quoted-character ones.
				inQuote = ! doneWithToken;
				quoteChar = endChar;
				x = paintToken(endChar == '\"' ? factory.getQuotedTextAttributes() : factory.getQuotedCharAttributes(), g, x, y, text, _i, tokenLength, selected);
				_i += tokenLength;
			} else if (! inBlockComment && ! com.valsaren.utils.Utilities.stringEqualsArray(commentStart, text.array, _i, textEnd, caseSensitive)) {
				// A bracket character gets the bracket attributes only at one of the four
				// caret-related offsets; other brackets go on to the operator branch.
				if ((thisElOffset == leftBracket || thisElOffset == leftOpposing || thisElOffset == rightBracket || thisElOffset == rightOpposing)
						&& (thisChar == '(' || thisChar == ')' || thisChar == '{' || thisChar == '}' || thisChar == '[' || thisChar == ']')) {
					// a bracket next to the caret, or the one matching it
					TokenAttributes attributes = (thisElOffset == leftBracket || thisElOffset == leftOpposing)
						? factory.getBracketToLeftAttribute() : factory.getBracketToRightAttribute();
					x = paintToken(attributes, g, x, y, text, _i, 1, selected);
					_i++;
				} else if (thisChar == ' ' || thisChar == '\t' || thisChar == '\n' || thisChar == '\r') {
					int tokenLength = 1;
					// Runs of blanks, tabs and line ends form one token in the default attributes.
					while (_i + tokenLength < textEnd && " \t\n\r".indexOf(text.array[_i + tokenLength]) != -1) {
						tokenLength++;
					}
					x = paintToken(factory.getDefaultAttributes(), g, x, y, text, _i, tokenLength, selected);
					_i += tokenLength;
				} else if (Character.isLetterOrDigit(thisChar) || thisChar == '_' || thisChar == '.') {
					// a word, or a number that may hold one decimal point
					boolean isWord = Character.isLetter(thisChar) || thisChar == '_';
					// A token starting with a digit or a full stop may be a number; one starting
					// with a letter or underscore is a word.
					boolean maybeDecimalNumber = ! isWord;
					boolean gotNonMatch = false;
					int tokenLength = 1;
					int lookIdx = _i + 1;
					int numDecimalPoints = 0;
					while (! gotNonMatch && lookIdx < textEnd) {
						char otherChar = text.array[lookIdx];
						if (Character.isLetterOrDigit(otherChar) || otherChar == '_'
							|| (otherChar == '.' && (maybeDecimalNumber || factory.isFullStopAsPartOfIdentifier()))) {
							tokenLength++;
							// e.g. "3.14" stays a number; in "1.2.3" the second point clears the
							// flag and the token is painted in default attributes; in "12ab" the
							// letter clears it.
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
					TokenAttributes attributes = factory.getDefaultAttributes();
					if (isWord) {
						String word = new String(text.array, _i, tokenLength);
						// Keywords are looked up as written when the syntax is case sensitive and
						// in lower case otherwise.
						TokenAttributes keyword = (TokenAttributes) factory.getTokens().get(caseSensitive ? word : word.toLowerCase());
						if (keyword != null) {
							attributes = keyword;
						}
						// A copy is made so the shared keyword attributes keep their own
						// background.
						if (word.equalsIgnoreCase(highlighted)) {
							// the identifier the caret rested on, marked wherever it stands on a
							// shade darker than the caret line
							attributes = new TokenAttributes(attributes);
							attributes.setBgColor(factory.getHighlightColor().darker());
						}
					} else if (maybeDecimalNumber) {
						attributes = factory.getNumberAttributes();
					}
					x = paintToken(attributes, g, x, y, text, _i, tokenLength, selected);
					_i += tokenLength;
				} else if (bindCharacters.indexOf(thisChar) != -1) {
					// a bind character and the word characters after it
					int tokenLength = 1;
					// A bind variable is the bind character followed by letters, digits and
					// underscores.
					while (_i + tokenLength < textEnd && (Character.isLetterOrDigit(text.array[_i + tokenLength]) || text.array[_i + tokenLength] == '_')) {
						tokenLength++;
					}
					x = paintToken(factory.getBindVariableAttribute(), g, x, y, text, _i, tokenLength, selected);
					_i += tokenLength;
				} else {
					// operator characters: the longest run found among the operators
					int tokenLength = 0;
					TokenAttributes attributes = null;
					// Bind characters end an operator run so a following bind variable is
					// tokenized on its own.
					if (isOperatorCharacter(thisChar)) {
						while (_i + tokenLength < textEnd && isOperatorCharacter(text.array[_i + tokenLength])
								&& bindCharacters.indexOf(text.array[_i + tokenLength]) == -1) {
							tokenLength++;
						}
						// Shrinks the run from the right until the operator table knows it; e.g.
						// "<=(" is not found but "<=" is, leaving "(" for the next token.
						while (attributes == null && tokenLength >= 1) {
							String operator = new String(text.array, _i, tokenLength);
							attributes = (TokenAttributes) factory.getOperators().get(caseSensitive ? operator : operator.toLowerCase());
							if (attributes == null) {
								tokenLength--;
							}
						}
					}
					// When no prefix is an operator, or the character is not an operator
					// character, exactly one character is painted in default attributes so the
					// loop always advances.
					tokenLength = Math.max(tokenLength, 1);
					x = paintToken(attributes == null ? factory.getDefaultAttributes() : attributes, g, x, y, text, _i, tokenLength, selected);
					_i += tokenLength;
				}
			} else {
				// a multi-line comment, up to its stop marker or the end of the range
				boolean gotEOC = false;
				// The stop marker is searched for only after the start marker, so a stop marker
				// overlapping the start does not close the comment; a comment carried in from
				// before starts with no marker.
				int tokenLength = inBlockComment ? 0 : commentStart.length();
				int lookIdx = _i + tokenLength;
				while (! gotEOC && lookIdx < textEnd) {
					if (com.valsaren.utils.Utilities.stringEqualsArray(commentStop, text.array, lookIdx, textEnd, caseSensitive)) {
						gotEOC = true;
						tokenLength += commentStop.length();
					} else {
						tokenLength++;
						lookIdx++;
					}
				}
				// An unclosed comment stays open for the remaining ranges of the line; the next
				// line learns of it from the document attributes read in paintLine.
				inBlockComment = ! gotEOC;
				x = paintToken(factory.getMultilineCommentAttributes(), g, x, y, text, _i, tokenLength, selected);
				_i += tokenLength;
			}
		}
		return x;
	}

	/**
	 * The printable ASCII punctuation ranges, between the digits, upper-case and lower-case
	 * letters.
	 */
	protected static boolean isOperatorCharacter(char c) {
		return (c >= '!' && c <= '/') || (c >= ':' && c <= '@') || (c >= '[' && c <= '`') || (c >= '{' && c <= '~');
	}

	/**
	 * Draws one token, or without a Graphics applies its automatic case in place.
	 */
	protected int paintToken(TokenAttributes p_Attributes, Graphics g, int x, int y, Segment text, int offset, int length, boolean selected) {
		// Case is adjusted in the segment's array; x is returned unchanged since nothing is drawn.
		if (g == null) {
			p_Attributes.adjustCaseIfNecessay(text, offset, length);
			return x;
		}
		return p_Attributes.drawTabbedText(x, y, g, this, text, offset, length, selected);
	}

	/**
	 * Returns a one-pixel-wide rectangle at the position, its x being the tabbed width of the line
	 * text before pos.
	 */
	public Shape modelToView(int pos, Shape a, Position.Bias bias) throws BadLocationException {
		Document doc = getDocument();
		Element map = getElement();
		int lineIndex = map.getElementIndex(pos);
		Rectangle lineArea = getLineRectangle(a, lineIndex);
		// Calculate the x coordinate of the requested position
		originX = lineArea.x;
		Element line = map.getElement(lineIndex);
		int p0 = line.getStartOffset();

		doc.getText(p0, pos - p0, segment);
		int xOffs = Utilities.getTabbedTextWidth(segment, metrics, originX, this, p0);
		lineArea.x += xOffs;
		lineArea.width = 1;
		lineArea.height = metrics.getHeight();
		return lineArea;
	}

	/**
	 * Positions above the view map to its start, below it or past the last line to its end, and
	 * left or right of the view to the start or end of the line; -1 is returned only when the text
	 * cannot be read.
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
					// The line's newline is left out so a click past the text lands before it.
					int p1 = line.getEndOffset() - 1;
					doc.getText(p0, p1 - p0, segment);
					originX = alloc.x;
					return p0 + Utilities.getTabbedTextOffset(segment, metrics, originX, x, this, p0);
				} catch (BadLocationException e) {
				}
			}
		}
		return -1;
	}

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
	 * Tabs align to multiples of tabWidth from originX; e.g. originX 10, tabWidth 32 and x 50 give
	 * 74. With no tab width x is returned unchanged.
	 */
	public float nextTabStop(float x, int tabOffset) {
		if (tabWidth == 0) {
			return x;
		}
		int ntabs = (((int) x) - originX) / tabWidth;
		return (originX + ((ntabs + 1) * tabWidth));
	}

	/**
	 * When lines were added or removed the longest line is recomputed and the whole view relaid
	 * and repainted; otherwise only the edited line is repainted and checked against the longest
	 * line.
	 */
	void handleChange(DocumentEvent e, Shape a, ViewFactory f) {
		Component c = getContainer();
		updateMetrics();
		DocumentEvent.ElementChange ec = e.getChange(getElement());
		Element[] added = (ec != null) ? ec.getChildrenAdded() : null;
		Element[] removed = (ec != null) ? ec.getChildrenRemoved() : null;
		if ((added != null && added.length > 0) || (removed != null && removed.length > 0)) {
			if (added != null) {
				// An added line replaces the longest only if strictly wider.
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
					// Only when the longest line itself is removed is a full rescan needed.
					if (removed[i] == longestLine) {
						updateLongestLine();
						break;
					}
				}
			}
			preferenceChanged(null, true, true);
			c.repaint();
		} else {
			Element elem = getElement();
			int index = elem.getElementIndex(e.getOffset());
			repaintLines(index, index, a, c);

			// On insert the edited line can only grow, so it is compared with the current maximum;
			// on remove only a shrinking longest line calls for a rescan.
			if (e.getType() == DocumentEvent.EventType.INSERT) {
				int max = getLineWidth(longestLine);
				Element line = elem.getElement(index);
				if (line == longestLine) {
					preferenceChanged(null, true, false);
				} else if (getLineWidth(line) > max) {
					longestLine = line;
					preferenceChanged(null, true, false);
				}
			} else if (e.getType() == DocumentEvent.EventType.REMOVE) {
				if (elem.getElement(index) == longestLine) {
					updateLongestLine();
					preferenceChanged(null, true, false);
				}
			}
		}
	}

	/**
	 * Repaints the union of the two line rectangles, or the whole component when the rectangles
	 * cannot be computed; nothing is repainted without an allocation.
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

	/**
	 * Lines are stacked at uniform font height from the top of the allocation; returns null while
	 * no metrics exist.
	 */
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
	 * Refreshes font and metrics and scans every line for the widest, so it runs once per font
	 * change and whenever the longest line may have shrunk.
	 */
	private void updateLongestLine() {
		Component c = getContainer();
		font = c.getFont();
		metrics = c.getFontMetrics(font);

		Element map = getDocument().getDefaultRootElement();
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
	 * Measures the line including its end character; a read error leaves the width 0.
	 */
	private int getLineWidth(Element line) {
		int width = 0;
		int p0 = line.getStartOffset();
		int p1 = line.getEndOffset();

		try {
			line.getDocument().getText(p0, p1 - p0, segment);
			width = Utilities.getTabbedTextWidth(segment, metrics, originX, this, p0);
		} catch (BadLocationException e) {
		}
		return width;
	}
}
