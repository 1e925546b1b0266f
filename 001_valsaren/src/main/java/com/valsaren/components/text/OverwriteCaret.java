package com.valsaren.components.text;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret that is drawn as a block over the next character while its component is overwriting, and
 * as the usual line otherwise.
 */
public class OverwriteCaret extends DefaultCaret {

	protected boolean overwrite = false;

	public void setOverwrite(boolean p_Overwrite) {
		// The old shape is cleared and the area of the new one taken before it is drawn.
		repaint();
		overwrite = p_Overwrite;
		try {
			if (getComponent() != null) {
				damage(getComponent().modelToView(getDot()));
			}
		} catch (BadLocationException e) {
		}
	}

	public void paint(Graphics g) {
		if (!overwrite) {
			super.paint(g);
		} else if (isVisible()) {
			try {
				JTextComponent c = getComponent();
				Rectangle r = getBlock(c.modelToView(getDot()));
				g.setColor(c.getCaretColor());
				g.setXORMode(c.getBackground());
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setPaintMode();
			} catch (BadLocationException e) {
			}
		}
	}

	protected synchronized void damage(Rectangle r) {
		if (overwrite && r != null) {
			Rectangle block = getBlock(r);
			x = block.x;
			y = block.y;
			width = block.width;
			height = block.height;
			repaint();
		} else {
			super.damage(r);
		}
	}

	/**
	 * The block covers the character after the caret, or the width of a space before a line end,
	 * a tab or the end of the text.
	 */
	protected Rectangle getBlock(Rectangle r) {
		JTextComponent c = getComponent();
		char next = ' ';
		try {
			if (getDot() < c.getDocument().getLength()) {
				next = c.getText(getDot(), 1).charAt(0);
			}
		} catch (BadLocationException e) {
		}
		return new Rectangle(r.x, r.y, c.getFontMetrics(c.getFont()).charWidth(Character.isWhitespace(next) ? ' ' : next), r.height);
	}
}
