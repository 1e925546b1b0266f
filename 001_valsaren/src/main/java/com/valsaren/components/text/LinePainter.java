package com.valsaren.components.text;

import com.valsaren.components.CodeEditorPane;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Paints the background of the editor's caret line in the highlight colour of its syntax
 * definition, under the text and the selection.
 */
public class LinePainter implements Highlighter.HighlightPainter, CaretListener {

	protected CodeEditorPane editor;
	protected Rectangle lastLine = null;

	public LinePainter(CodeEditorPane p_Editor) {
		editor = p_Editor;
		try {
			// A highlight that is not layered is painted across the whole editor before the text.
			editor.getHighlighter().addHighlight(0, 0, this);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		editor.addCaretListener(this);
	}

	public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
		try {
			Rectangle r = c.modelToView(c.getCaretPosition());
			if (r != null) {
				g.setColor(((CodeViewFactory) editor.getEditorKit().getViewFactory()).getHighlightColor());
				g.fillRect(0, r.y, c.getWidth(), r.height);
			}
		} catch (BadLocationException e) {
		}
	}

	public void caretUpdate(CaretEvent e) {
		try {
			Rectangle r = editor.modelToView(editor.getCaretPosition());
			// Only a move to another line repaints, the old line and the new one.
			if (r != null && (lastLine == null || r.y != lastLine.y)) {
				if (lastLine != null) {
					editor.repaint(0, lastLine.y, editor.getWidth(), lastLine.height);
				}
				editor.repaint(0, r.y, editor.getWidth(), r.height);
				lastLine = r;
			}
		} catch (BadLocationException ex) {
		}
	}
}
