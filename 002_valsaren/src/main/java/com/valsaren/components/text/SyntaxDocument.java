package com.valsaren.components.text;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

public class SyntaxDocument extends PlainDocument {	
	static final long serialVersionUID = 1L;
	
	StyleConfig editor;
	protected String insertedText = null;
	
	public void setInsertedText(String s) {
		insertedText = s;
	}
	public String getInsertedText() { return insertedText; }
	
	protected UndoEditor highlighter = null;
	
	// special markers for tracking open strings or comments:
	public static final Integer OPEN_COMMENT_FLAG = new Integer(0x1);
	public static final Integer OPEN_STRING_FLAG = new Integer(0x2);
	public static final Integer LINE_CONTINUATION_FLAG = new Integer(0x4);
	
	public SyntaxDocument(UndoEditor searchArea, StyleConfig editor) {
		super();	
		this.editor = editor;
		highlighter = searchArea;
	}

	public StyleConfig getEditor() { return this.editor; }
	public void setHighlightEnabled(boolean b) {
		this.editor.setEmphasized(b);;
	}

	@Override
	protected void postRemoveUpdate(AbstractDocument.DefaultDocumentEvent chng) {
		super.postRemoveUpdate(chng);
		
		// Update the lines after this deletion:
		refreshLines(chng.getOffset(), chng.getLength());
		
		try {
			Segment segment = new Segment();
			getText(0, getLength(), segment);
			int newOffset = 0;
			int pos = segment.offset + chng.getOffset();
			pos--; 
			while (newOffset == 0 && pos > 0) {
				if (segment.array[pos] == '\r' || segment.array[pos] == '\n')
					newOffset = 1;
				pos--;
			}
			pos += 2; 
			String searchString = highlighter.getSearchText();
			if (searchString != null)
				highlighter.highlightRange(searchString, segment, pos-segment.offset, pos, segment.offset + segment.count);
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}		
		
	}

	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {

		super.insertString(offset, str, a);
		insertedText = str;

		int newOffset = 0;
		int len = getLength();

		Segment segment = new Segment();
		getText(0, len, segment);

		int pos = 0;
		if(segment.offset + offset == 0)
			pos = segment.offset + offset
					- 0;
		else
			pos = segment.offset + offset
					- 1;

		pos--;
		while (newOffset == 0 && pos > 0) {
			if (segment.array[pos] == '\n' || segment.array[pos] == '\r')
				newOffset = 1;
			pos--;
		}
		pos += 2;
		String search = highlighter.getSearchText();
		if(search != null)
			highlighter.highlightRange(search, segment, pos-segment.offset, pos, segment.offset + segment.count);
	}

	
	/**
	 * After an insertion, we need to update the syntax-highlighting.
	 * Rehighlight all the affected lines:
	 */
	protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
		
		super.insertUpdate(chng, attr);
				
		// a line (or lines) were inserted, we need to refresh all the affected lines:
		DocumentEvent.ElementChange change = chng.getChange(getDefaultRootElement());
		if (change == null) {
			refreshLines(chng.getOffset(), chng.getLength());
		} else {
			Element[] children = change.getChildrenAdded();
			refreshLines(children[0].getStartOffset(), children[children.length-1].getEndOffset() - children[0].getStartOffset());
		}
		
	}

	
	/**
	 * Update all the attributes after the start of inserted text.
	 * @param offset	offset of first new character
	 * @param length	length of new text
	 */
	public void refreshLines(int offset, int length) {
		Element root = getDefaultRootElement();
		int startLine = root.getElementIndex(offset);
		int endLine = root.getElementIndex(offset + length);
			
		// what is the comment-state of the previous line (before this edit)?
		Element previous = startLine > 0? root.getElement(startLine - 1) : null;
		AttributeSet previousAttributes = previous != null? previous.getAttributes() : null;
		boolean commenting = previous != null && 
			previousAttributes.getAttribute(OPEN_COMMENT_FLAG) != null && 
			previousAttributes.getAttribute(OPEN_STRING_FLAG) == null;
					
		highlightLines(startLine, endLine, commenting); // update the line flags
	
	}
	
	/**
	 * Set the flags for all the affected lines
	 * @param startLine		The index of first line that needs updating
	 * @param endLine		The index of the last line that needs updating (inclusive)
	 * @param commenting	Whether the previous line is in a COMMENT state
	 */
	protected void highlightLines(int startLine, int endLine, boolean commenting ) {
		try {
			boolean refreshFurther = false;
			Element root = getDefaultRootElement();
			int lineCount = root.getElementCount();
			char separatorChar = this.editor.separatorChar;
			boolean lineCommenting = false;
			
			for(int i = startLine; i < endLine+1 || i < (refreshFurther? lineCount : 0); i++) {
				Element line = root.getElement(i);
				
				// get string for this line:
				int offset = line.getStartOffset();		// offset into doc where line starts
				MutableAttributeSet attr = (MutableAttributeSet)line.getAttributes();
				Segment segment = new Segment();
 		        getText(offset, (line.getEndOffset() < getLength()? line.getEndOffset() : getLength()) - offset, segment);
 		        
 		        // are we starting out within a comment?
 		        lineCommenting = commenting;
 		        
 		        // what are the flags when we start the line?
 		        int startingFlags = 0;
 		        if (attr.getAttribute(OPEN_COMMENT_FLAG) != null)  startingFlags |= OPEN_COMMENT_FLAG;
 		        if (attr.getAttribute(OPEN_STRING_FLAG) != null)  startingFlags |= OPEN_STRING_FLAG;
 		        if (attr.getAttribute(LINE_CONTINUATION_FLAG) != null)  startingFlags |= LINE_CONTINUATION_FLAG;
				
 		        int endingFlags = 0;
 		        boolean apostrophe = false;
 		        boolean quote = false;
 		        
				int j = segment.offset;
				int end = segment.offset + segment.count - 1;  // the last character is only read as the one after j
				
				// parse the line
				while (j < end) {  
					if (!lineCommenting && !apostrophe && segment.array[j] == '"' &&
							(j == segment.offset || segment.array[j-1] != '\\')) { 
						quote = quote ? false : true;
					} else if (!lineCommenting && !quote && segment.array[j] == '\'' &&
							(j == segment.offset || segment.array[j-1] != '\\')) { 
						apostrophe = apostrophe ? false : true;
					} else if (!quote && !apostrophe && segment.array[j] == '*' &&
							segment.array[j+1] == '/') { 
						lineCommenting = false;
					} else if (!quote && !apostrophe && segment.array[j] == '/' &&
							segment.array[j+1] == '*') { 
						lineCommenting = true;
					} else if(!lineCommenting && !quote && !apostrophe && segment.array[j] == separatorChar
																&& segment.array[j+1] == separatorChar) { // comment
						// skip the rest of the line
						while(segment.array[j+1] != '\n' && segment.array[j+1] != '\r' && j+1 < end)
							j++;
					}
					j++;
				} // end while
				
		        endingFlags = commenting
		        		? (lineCommenting? OPEN_COMMENT_FLAG : OPEN_COMMENT_FLAG + OPEN_STRING_FLAG)
		        		: (lineCommenting? OPEN_COMMENT_FLAG + LINE_CONTINUATION_FLAG : 0);
				
				if ((startingFlags & OPEN_COMMENT_FLAG) > 0 && (endingFlags & OPEN_COMMENT_FLAG) == 0)
					attr.removeAttribute(OPEN_COMMENT_FLAG);
				if ((startingFlags & OPEN_STRING_FLAG) > 0 && (endingFlags & OPEN_STRING_FLAG) == 0)
					attr.removeAttribute(OPEN_STRING_FLAG);
				if ((startingFlags & LINE_CONTINUATION_FLAG) > 0 && (endingFlags & LINE_CONTINUATION_FLAG) == 0)
					attr.removeAttribute(LINE_CONTINUATION_FLAG);
					
				if ((startingFlags & OPEN_COMMENT_FLAG) == 0 && (endingFlags & OPEN_COMMENT_FLAG) > 0)
					attr.addAttribute(OPEN_COMMENT_FLAG, OPEN_COMMENT_FLAG);	 
				if ((startingFlags & OPEN_STRING_FLAG) == 0 && (endingFlags & OPEN_STRING_FLAG) > 0)
					attr.addAttribute(OPEN_STRING_FLAG, OPEN_STRING_FLAG);	 
				if ((startingFlags & LINE_CONTINUATION_FLAG) == 0 && (endingFlags & LINE_CONTINUATION_FLAG) > 0)
					attr.addAttribute(LINE_CONTINUATION_FLAG, LINE_CONTINUATION_FLAG);
 		        	        	        		
				// if the flags have changed, then we have to rehighlight the next line
 		        refreshFurther = startingFlags != endingFlags;
 		        
				if (refreshFurther) {
					fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent(line.getStartOffset(), line.getEndOffset() - line.getStartOffset(), DocumentEvent.EventType.CHANGE));
				}
				commenting = lineCommenting;
			}
		} catch (Exception e) { AppSettings.logError(e); }
	}
}
