package com.valsaren.components.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.Segment;
import javax.swing.text.TabExpander;

/**
 * An extended paint parameter class to manage the colours, font and transform
 * to be applied to the text when editing.
 *
 */
public class TextTransformPainter {
	
	/** The foreground colour */
	public Color foreground = null;
	
	/** The background colour */
	public Color background = null;
	
	/** The font style */
	public int fontStyle = Font.PLAIN;
	
	/** The inverted foreground colour - calculated in the constructor */
	protected Color invertedForeground;
	
	/** The inverted background colour - calculated in the constructor */
	protected Color invertedBackground;
	
	/** The saved colour used when preparing for painting */
	protected Color savedColor;
	
	/** The previous font style saved during painting */
	protected int savedStyle;
	
	protected Color defaultColor;
	
	/** The case mode - uppercase, lowercase or mixed */
	protected String caseMode = null;
	
	/** Flag for whether to change the case of text */
	protected boolean caseTransform = false;
	
	/** Whether to underline the text */
	protected boolean underlineMode = false;
	
	/**
	 * Construct a paint set with set foreground, font and background.
	 */
	public TextTransformPainter(Color inputForeground, int inputStyle, Color inputBackground) {
		this.foreground = inputForeground;
		this.fontStyle = inputStyle;
		this.background = inputBackground;
		this.invertedForeground = (this.foreground == null) ? null : 
				new Color(255-this.foreground.getRed(),
					255-this.foreground.getGreen(),255-this.foreground.getBlue());
		this.invertedBackground = (this.background == null) ? null : 
				new Color(255-this.background.getRed(),
					255-this.background.getGreen(),255-this.background.getBlue());
	}

	
	public void setUnderline(boolean underline){
		underlineMode = underline;
	}
	
	
	public void setCaseTransform(boolean b) {
		caseTransform = b;
	}
	
	
	public void applyCaseInPlace(Segment inputSegment, int start, int length) {
		if (caseTransform && caseMode != null) {
			this.transformCase(inputSegment, start, length, true);
		}
	}
	
	
	/**
	 * Transform the case the segement if required
	 * @param inputSegment the segment holding the text
	 * @param start the start offset in the segment array
	 * @param length the number of characters to transform
	 * @param modify whether to change the segment array in place
	 * @return the transformed characters, or null
	 */
	public char[] transformCase(Segment inputSegment, int start, int length, boolean modify) {
		
		char mode = (caseMode == null) ? '\0' : Character.toUpperCase(caseMode.charAt(0));
		
		char[] modArray = (modify) ? null :
			(caseMode == null) ? null : 
				(mode == 'U' || mode == 'L' || mode == 'M') ? 
						 new char[length] : null;

		if (caseMode == null) {
			// no case mode defined
		} 

		// transform case as required
		else if (mode == 'U') {
			for (int i = 0; i < length; i++) {
				if (modify) {
					inputSegment.array[start+i] = Character.toUpperCase(inputSegment.array[start+i]);
				} else {
					modArray[i] = Character.toUpperCase(inputSegment.array[start+i]);
				}
			}
		}
		
		else if (mode == 'L') {
			for (int i = 0; i < length; i++) {
				if (modify) {
					inputSegment.array[start+i] = Character.toLowerCase(inputSegment.array[start+i]);
				} else {
					modArray[i] = Character.toLowerCase(inputSegment.array[start+i]);
				}
			}
		}
		
		else if (mode == 'M') {
			for (int i = 0; i < length; i++) {
				if (modify) {
					inputSegment.array[start+i] = (i == 0 || inputSegment.array[start+i-1] == '_') ? 
							Character.toUpperCase(inputSegment.array[start+i]) : 
								Character.toLowerCase(inputSegment.array[start+i]);
				} else {
					modArray[i] = (i == 0 || inputSegment.array[start+i-1] == '_') ? 
							Character.toUpperCase(inputSegment.array[start+i]) : 
								Character.toLowerCase(inputSegment.array[start+i]);
				}
			}
		}
		
		// null when modified in place or when no case mode applies
		return modArray;
	}
	
	
	/**
	 * Paints a segment of a buffer, expanding literal tabs from the specified
	 * starting <i>x</i> position, returning the x position at the end of the
	 * buffer.
	 */
	public final int paintSegment(
		int x, int y, Graphics g, TabExpander expander, 
		Segment origSegment, int start, int length, boolean invert
	) 
	{
		Segment segment = origSegment;
		FontMetrics fm = g.getFontMetrics();
		int runLength = 0, xStart = x, xEnd = x;
		int segmentEnd = start + length;
		char[] segArray = segment.array;
		int runStart = start, offset = start;

		boolean modify = true;
		if (caseTransform && caseMode != null) {
			
			char[] modArray = transformCase(segment, start, length, !modify);
			if (modArray != null) {
				segment = new Segment(modArray, 0, modArray.length);
				segArray = segment.array;
				offset = 0;
				runStart = 0;
				segmentEnd = modArray.length;
			}
		}
		
		for (int i = offset; i < segmentEnd; i++) {

			if (segArray[i] == '\t') {
				// Paint contiguous text run
				if (expander != null) {
					xEnd = (int) expander.nextTabStop(xEnd, i - offset);
				} else {
					xEnd += fm.charWidth(' ');
				}
				if (runLength > 0) {
					if (background != null)
						paintBackground(g, xStart, xEnd, y, fm, invert);
					paintText(g, segment, runStart, runLength, x, y, fm, invert);
					runLength = 0;
				}
				x = xStart = xEnd;
				runStart = i + 1;
				continue;
			}
			else if (segArray[i] == '\n' || segArray[i] == '\r') {
				// Paint contiguous text run
				if (runLength > 0) {
					if (background != null)
						paintBackground(g, xStart, xEnd, y, fm, invert);
					paintText(g, segment, runStart, runLength, x, y, fm, invert);
					runLength = 0;
				}
				x = xStart = xEnd;
				runStart = i + 1;
				continue;
			}
			runLength++;
			xEnd += fm.charWidth(segArray[i]);
		}

		if (runLength > 0) {
			if (background != null)
				paintBackground(g, xStart, xEnd, y, fm, invert);
			paintText(g, segment, runStart, runLength, x, y, fm, invert);
		}

		return xEnd;
	}

	
	/**
	 * Paint the text background.
	 **/
	protected void paintBackground(
		Graphics g, int start, int end, int y, FontMetrics fm, boolean invert)
	{
		savedColor = (background == null) ? null : g.getColor();
		g.setColor(invert ? invertedBackground : background);
		if (underlineMode) {
			g.fillRect(start, y - 6, end - start, 6);
		} else {
			g.fillRect(start, y - fm.getHeight() + fm.getDescent(), end - start,
			fm.getHeight());
		}
		if (savedColor != null) g.setColor(savedColor);
	}
	
	
	/**
	 * Paint the text.
	 **/
	protected void paintText(
		Graphics g, Segment segment, int start, int length, int x, int y, FontMetrics fm, boolean invert)
	{
		
		if (caseTransform && caseMode != null) {

			char mode = caseMode.charAt(0);
			
			if (mode == 'U' || mode == 'u') {
				for (int i = 0; i < length; i++) {
					segment.array[start+i] = Character.toUpperCase(segment.array[start+i]);
				}
			}
			else if (mode == 'l' || mode == 'L') {
				for (int i = 0; i < length; i++) {
					segment.array[start+i] = Character.toLowerCase(segment.array[start+i]);
				}
			}
		}
		
		if (fontStyle != Font.PLAIN && fontStyle != g.getFont().getStyle()) {
			savedStyle = g.getFont().getStyle();
			Font derivedFont = g.getFont().deriveFont(fontStyle);
			g.setFont(derivedFont);
		} else {
			savedStyle = -1;
		}
		savedColor = (foreground == null) ? null : g.getColor();
		if (foreground != null) g.setColor(invert ? invertedForeground : foreground);
		g.drawChars(segment.array, start, length, x, y);
		if (savedStyle != -1) g.setFont(g.getFont().deriveFont(savedStyle));
		if (savedColor != null) g.setColor(savedColor);
		
	}
	
	
	/**
	 * Return the current case mode.
	 * @return the case mode
	 */
	protected String getCaseMode() {
		return caseMode;
	}
	
	
	/**
	 * Set the case mode.
	 * @param mode the case mode
	 */
	protected void setCaseMode(String mode) {
		this.caseMode = mode;
	}
	
	
}
