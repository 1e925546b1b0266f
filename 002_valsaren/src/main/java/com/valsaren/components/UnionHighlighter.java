/*
 * Paints one layered highlight through its painter and grows a running bounding rectangle over
 * each region painted.
 */
package com.valsaren.components;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.View;

class UnionHighlighter extends com.valsaren.components.FieldHighlight {
    int unionX;
    int unionY;
    int unionWidth;
    int unionHeight;

	final DocumentView parentView;

    UnionHighlighter(DocumentView parentView) {
	super(parentView);
	this.parentView=parentView;
    }

    void addToBounds(Shape shape) {
        if(shape == null)
	    return;
        Rectangle rect;
        if(shape instanceof Rectangle)
            rect = (Rectangle)shape;
	else
	    rect = shape.getBounds();
	// A zero width or height means nothing is held yet, so the new rectangle becomes the union as
	// is.
	if(unionWidth == 0 || unionHeight == 0) {
	    unionX = rect.x;
	    unionY = rect.y;
	    unionWidth = rect.width;
	    unionHeight = rect.height;
        } 
	else {
	    // Far edges are taken before x and y move: (10,5,20,10) joined with (25,8,30,4) gives
	    // right 55 and bottom 15, then x 10, width 45, y 5, height 10.
	    unionWidth = Math.max(unionX + unionWidth, rect.x + rect.width);
	    unionHeight = Math.max(unionY + unionHeight, rect.y + rect.height);
	    unionX = Math.min(unionX, rect.x);
	    unionWidth -= unionX;
	    unionY = Math.min(unionY, rect.y);
	    unionHeight -= unionY;
	}
    }

    void paintUnion(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent comp, View view) {
        int myP0 = getStartOffset();
        int myP1 = getEndOffset();
        // Clamp the request to this highlight's own offsets; a null result from paintLayer is
        // skipped by addToBounds.
        int p0 = Math.max(myP0, offs0);
        int p1 = Math.min(myP1, offs1);
        addToBounds(((LayeredHighlighter.LayerPainter)painter).paintLayer(g, p0, p1, bounds, comp, view));
    }
}
