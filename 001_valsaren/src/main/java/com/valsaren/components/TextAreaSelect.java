package com.valsaren.components;

import com.valsaren.utils.ApplicationProperties;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Special subclass of a TextArea, that automatically select the current
 * content of the control when the field gets focus.<br>
 * <br>
 * This class also provided some visual clue to warn the user if the field
 * is empty.
 *
 */
public class TextAreaSelect extends TextArea {

	/**
	 * Constructs a new empty Text Area
	 */
	public TextAreaSelect() {
		super();
		
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Selecting everything on focus means the first keystroke replaces the whole
				// content.
				selectAll();
			}// end focusGained
		});
	}// end TextAreaSelect()

	/**
	 * Constructor of a special text area, with a special
	 * rendering
	 * @param maxSize Max size for the field
	 * @param rows Number of rows in the display
	 * @param columns Number of columns in the display
	 */
	public TextAreaSelect(int maxSize, int rows, int columns) {
		super(maxSize, rows, columns);
		
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// selectAll leaves the caret at the end of the text, so the next line scrolls back
				// to the top left. Without it, long text would be shown from its end.
				selectAll();
				scrollRectToVisible(new Rectangle(0,0,10,10));
			}// end focusGained
		});
	}// end TextAreaSelect
	
	/**
	 * Paint the component and, if the field is empty, draw a dotted line
	 * @param g Graphic instance
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		Graphics2D g2 = (Graphics2D) g;
		// The dotted hint is drawn over the normal painting, and only while the document is empty.
		if (getDocument().getLength() == 0) {
			Rectangle rect = getVisibleRect();
			g2.setColor(ApplicationProperties.EMPTY_FIELD_COLOR);
			
			// The dash pattern is 1 pixel on, 2 off, 1 on, 3 off.
			Stroke drawingStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
					  BasicStroke.JOIN_BEVEL, 0, new float[]{1,2,1,3}, 0);
			   g2.setStroke(drawingStroke);
			
			// The line runs across the middle of the visible area, inset 5 pixels on the left and
			// 6 on the right.
			g2.drawLine(rect.x + 5, rect.y + rect.height/2, rect.x + rect.width - 6, rect.y + rect.height/2);
		}// end if
	}// end paint
	
}
