package com.valsaren.components;

import javax.swing.text.Highlighter;
import javax.swing.text.Position;

/**
 * Holds one text highlight for a DocumentView: its painter and two document Positions. Because
 * Swing Positions move with edits to the text around them, the reported start and end offsets
 * follow those edits.
 */
class FieldHighlight implements Highlighter.Highlight {
    Highlighter.HighlightPainter painter;
    Position startPosition;
    Position endPosition;
    final DocumentView owner;

    FieldHighlight(DocumentView owner) {
        this.owner = owner;

    }

    public int getStartOffset() {
        return startPosition.getOffset();
    }

    public int getEndOffset() {
        return endPosition.getOffset();
    }

    public Highlighter.HighlightPainter getPainter() {
        return painter;
    }
}
