/*
 * Keeps per-line multi-line comment state for a plain-text code editor. Each insert or removal
 * ends in updateCommentInformation(offset, length), which maps the changed range to line indexes,
 * reads whether the line before it ends inside a comment, and calls the index-based overload. That
 * overload scans each line's characters, stores up to three flag attributes on the line element,
 * and fires a change event for each line whose flags moved, carrying on past the edited range
 * while changes keep cascading. Comment markers and case sensitivity come from the shared
 * CodeViewFactory.
 */
package com.valsaren.components.text;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Utilities;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

public class CodeDocument extends PlainDocument {

	/**
	 * Supplies the comment markers and case rule that the line scan reads on every update.
	 */
	CodeViewFactory viewFactory;

	public CodeDocument(CodeEditorPane p_Editor, CodeViewFactory p_ViewFactory) {

		super();

		viewFactory = p_ViewFactory;
		
		editor = p_Editor;
	}

	public CodeViewFactory getViewFactory() {

		return viewFactory;
	}

	public void enableAutoCase(boolean p_EnableAutoCase)
	{
		viewFactory.enableAutoCase(p_EnableAutoCase);
	}
	
	protected void postRemoveUpdate(AbstractDocument.DefaultDocumentEvent chng) {

		super.postRemoveUpdate(chng);

		// Removal can join lines or delete a comment marker, so the flags from the removal point
		// onward are recomputed.
		updateCommentInformation(chng.getOffset(), chng.getLength());

		try {

			Segment segment = new Segment();

			this.getText(0, this.getLength(), segment);

			boolean stop = false;
			int start = segment.offset + chng.getOffset();

			start--;
			while (!stop && start > 0) {
				if (segment.array[start] == '\r' || segment.array[start] == '\n') {
					stop = true;
				}
				start--;
			}

			start += 2;

		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	protected String lastInsert = null;
	
	public void insertString(int p_Offset, String p_String, AttributeSet p_AttributeSet) throws BadLocationException {

		super.insertString(p_Offset, p_String, p_AttributeSet);

		// Holds the most recent inserted string; getLastInsert and setLastInsert let other code
		// read or clear it.
		lastInsert = p_String;
		
		int docLen = this.getLength();

		Segment segment = new Segment();

		this.getText(0, docLen, segment);

		boolean stop = false;
		int start = segment.offset + p_Offset == 0 ? 0 : (segment.offset + p_Offset) - 1;

		start--;
		while (!stop && start > 0) {
			if (segment.array[start] == '\n' || segment.array[start] == '\r') {
				stop = true;
			}
			start--;
		}

		start += 2;

	}

	protected CodeEditorPane editor = null;
	
	/**
	 * Runs inside the insert, so the line elements already reflect the new text when the flags are
	 * recomputed.
	 */
	protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {

		super.insertUpdate(chng, attr);

		DocumentEvent.ElementChange change = chng.getChange(this.getDefaultRootElement());

		// A null change means no lines were added or split, so only the inserted span itself is
		// rescanned.
		if (change == null)
			updateCommentInformation(chng.getOffset(), chng.getLength());
		else {
			Element[] elements = change.getChildrenAdded();
			// New line elements were created, so the rescan spans from the start of the first
			// added line to the end of the last one.
			updateCommentInformation(elements[0].getStartOffset(), elements[elements.length - 1].getEndOffset() - elements[0].getStartOffset());
		}
	}

	public void updateCommentInformation(int p_Offset, int p_Length) {

		// Get the root element of the document
		Element rootElement = this.getDefaultRootElement();

		// Offsets are turned into line indexes; an edit inside a single line gives the same index
		// twice.
		int firstElementIndex = rootElement.getElementIndex(p_Offset);
		int lastElementIndex = rootElement.getElementIndex(p_Offset + p_Length);

		Element previousElement = firstElementIndex > 0 ? rootElement.getElement(firstElementIndex - 1) : null;
		AttributeSet previousElementAttributes = previousElement != null ? previousElement.getAttributes() : null;
		// The previous line ends inside a comment only when it is inside one and none closes on
		// it: flags 1 give true, flags 1+2 give false, and the first line always starts outside.
		boolean inComment = previousElement != null && previousElementAttributes.getAttribute(ATTRIBUTE__CommentSpansLine) != null && previousElementAttributes.getAttribute(ATTRIBUTE__CommentEndsHere) == null;

		updateCommentInformation(firstElementIndex, lastElementIndex, inComment);
	}

	/**
	 * Flag values 1, 2 and 4 are used as attribute keys and also combine into the bitmask built
	 * for each line.
	 */
	public static final Integer ATTRIBUTE__CommentSpansLine = new Integer(1);
	public static final Integer ATTRIBUTE__CommentEndsHere = new Integer(2);
	public static final Integer ATTRIBUTE__CommentStartsHere = new Integer(4);

	protected void updateCommentInformation(int p_FirstElementIndex, int p_LastElementIndex, boolean p_PreviousInComment) {

		try {

			boolean attributesChanged = false;

			// Get the root element of the document
			Element root = this.getDefaultRootElement();

			int totalElements = root.getElementCount();

			int currentAttr; // The attributes for the line being examined
			int newAttr; // The attributes that should be set for the line being examined
			int elementStartPosition; // Where the start of the element is (important is this is the last line in the document)

			Element currentElement = null;

			String lineComString = viewFactory.getLineCommentsString();
			String multiLineComStart = viewFactory.getMultilineCommentStart();
			String multiLineComStop = viewFactory.getMultilineCommentStop();

			int lineComLen = lineComString == null ? 0 : lineComString.length();
			int multiStartLen = multiLineComStart == null ? 0 : multiLineComStart.length();
			int multiStopLen = multiLineComStop == null ? 0 : multiLineComStop.length();

			// First characters of the comment markers, checked before the full string comparison
			char lineComChar0 = lineComLen == 0 ? 0 : lineComString.charAt(0);
			char multiStartChar0 = multiStartLen == 0 ? 0 : multiLineComStart.charAt(0);
			char multiStopChar0 = multiStopLen == 0 ? 0 : multiLineComStop.charAt(0);

			/*
			 * This loop looks at the previous line, to see the state of the comment
			 * marker's attribute at the end of that line and then looks to see if the
			 * attribute needs changing after the changed line
			 */
			for (int elementIndex = p_FirstElementIndex; elementIndex < p_LastElementIndex + 1 || elementIndex < (attributesChanged ? totalElements : 0); elementIndex++) {

				// The loop covers the edited lines and then keeps going only while each following
				// line also changed; the first unchanged line after the range stops it, because
				// its state going forward is already correct.
				currentElement = root.getElement(elementIndex);
				elementStartPosition = currentElement.getStartOffset();

				// The attributes of the line being processed
				MutableAttributeSet currentElementAttributes = (MutableAttributeSet) currentElement.getAttributes();

				Segment text = new Segment();

				// The last line element ends one past the document length, so the read is clipped
				// to getLength.
				this.getText(elementStartPosition, (currentElement.getEndOffset() < this.getLength() ? currentElement.getEndOffset() : this.getLength()) - elementStartPosition, text);

				boolean inComment = p_PreviousInComment; // true if in a comment
				boolean inCharQuotes = false; // true if between '
				boolean inStringQuotes = false; // true if between "

				// The bound excludes the final character of the segment, usually the line break.
				for (int charIndex = text.offset, textLength = text.offset + text.count - 1; charIndex < textLength; charIndex++) {
					// A quote preceded by a backslash does not toggle; at the line start there is
					// no preceding character to check.
					if (!inComment && !inCharQuotes && text.array[charIndex] == '\"' && (charIndex == text.offset || text.array[charIndex - 1] != '\\')) {
						inStringQuotes = !inStringQuotes;
					}
					else if (!inComment && !inStringQuotes && text.array[charIndex] == '\'' && (charIndex == text.offset || text.array[charIndex - 1] != '\\')) {
						inCharQuotes = !inCharQuotes;
					}
					else if (!inStringQuotes && !inCharQuotes && text.array[charIndex] == multiStopChar0 && Utilities.stringEqualsArray(multiLineComStop, text.array, charIndex, textLength, viewFactory.isCaseSensitive())) {
						inComment = false;
					}
					else if (!inStringQuotes && !inCharQuotes && text.array[charIndex] == multiStartChar0 && Utilities.stringEqualsArray(multiLineComStart, text.array, charIndex, textLength, viewFactory.isCaseSensitive())) {
						inComment = true;
					}
					else if (!inComment && !inStringQuotes && !inCharQuotes && text.array[charIndex] == lineComChar0 && Utilities.stringEqualsArray(lineComString, text.array, charIndex, textLength, viewFactory.isCaseSensitive())) {
						// skip the rest of the line, as a line comment runs to the end of it
						while ((text.array[charIndex + 1] != '\n' && text.array[charIndex + 1] != '\r') && charIndex + 1 < textLength) {
							// Advances to just before the line break, so nothing after a line
							// comment can open a multi-line comment.
							charIndex++;
						}
					}
				}

				// Reads the stored flags as a bitmask: for example, spans plus ends gives 1 + 2 =
				// 3.
				currentAttr = (currentElementAttributes.getAttribute(ATTRIBUTE__CommentSpansLine) != null ? ATTRIBUTE__CommentSpansLine.intValue() : 0) + (currentElementAttributes.getAttribute(ATTRIBUTE__CommentEndsHere) != null ? ATTRIBUTE__CommentEndsHere.intValue() : 0) + (currentElementAttributes.getAttribute(ATTRIBUTE__CommentStartsHere) != null ? ATTRIBUTE__CommentStartsHere.intValue() : 0);
				// Target flags from line-entry and line-exit state: in and still in gives 1, in
				// then closed gives 3, out then opened gives 5, out and still out gives 0.
				newAttr = p_PreviousInComment ? (inComment ? ATTRIBUTE__CommentSpansLine.intValue() : ATTRIBUTE__CommentSpansLine.intValue() + ATTRIBUTE__CommentEndsHere.intValue()) : (inComment ? ATTRIBUTE__CommentSpansLine.intValue() + ATTRIBUTE__CommentStartsHere.intValue() : 0);

				// Flags are removed and then added one at a time so that the stored set matches
				// newAttr exactly.
				if ((currentAttr & ATTRIBUTE__CommentSpansLine.intValue()) > 0 && (newAttr & ATTRIBUTE__CommentSpansLine.intValue()) == 0) {
					currentElementAttributes.removeAttribute(ATTRIBUTE__CommentSpansLine);
				}

				if ((currentAttr & ATTRIBUTE__CommentEndsHere.intValue()) > 0 && (newAttr & ATTRIBUTE__CommentEndsHere.intValue()) == 0) {
					currentElementAttributes.removeAttribute(ATTRIBUTE__CommentEndsHere);
				}

				if ((currentAttr & ATTRIBUTE__CommentStartsHere.intValue()) > 0 && (newAttr & ATTRIBUTE__CommentStartsHere.intValue()) == 0) {
					currentElementAttributes.removeAttribute(ATTRIBUTE__CommentStartsHere);
				}

				if ((currentAttr & ATTRIBUTE__CommentSpansLine.intValue()) == 0 && (newAttr & ATTRIBUTE__CommentSpansLine.intValue()) > 0) {
					currentElementAttributes.addAttribute(ATTRIBUTE__CommentSpansLine, ATTRIBUTE__CommentSpansLine);
				}

				if ((currentAttr & ATTRIBUTE__CommentEndsHere.intValue()) == 0 && (newAttr & ATTRIBUTE__CommentEndsHere.intValue()) > 0) {
					currentElementAttributes.addAttribute(ATTRIBUTE__CommentEndsHere, ATTRIBUTE__CommentEndsHere);
				}

				if ((currentAttr & ATTRIBUTE__CommentStartsHere.intValue()) == 0 && (newAttr & ATTRIBUTE__CommentStartsHere.intValue()) > 0) {
					currentElementAttributes.addAttribute(ATTRIBUTE__CommentStartsHere, ATTRIBUTE__CommentStartsHere);
				}

				if (currentAttr != newAttr) {
					// A CHANGE event over the whole line lets views repaint it with the new
					// comment state.
					fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(currentElement.getStartOffset(), currentElement.getEndOffset() - currentElement.getStartOffset(), DocumentEvent.EventType.CHANGE));
					attributesChanged = true;
				}
				else
					attributesChanged = false;

				// This line's exit state becomes the entry state of the next line.
				p_PreviousInComment = inComment;

			} // end for
		}
		catch (Exception exception) {
			// Any failure in the scan is shown in an error dialog instead of propagating into the
			// document edit.
			ApplicationProperties.displayErrorDialog(exception);
		}
	}

	public String getLastInsert() {
		return lastInsert;
	}

	public void setLastInsert(String p_LastInsert) {
		this.lastInsert = p_LastInsert;
	}

}
