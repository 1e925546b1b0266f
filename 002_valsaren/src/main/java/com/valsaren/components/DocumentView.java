/*
 * Keeps every highlight in one list, in the order added, each as a FieldHighlight holding its
 * painter and two document positions. addHighlight picks the UnionHighlighter form for
 * LayerPainter painters. paint draws the other highlights over the component's inner area, while
 * paintLayeredHighlights, called by the text views for each range they draw, draws the union ones.
 * A changed or removed highlight is repainted either by its document range through the
 * DamageRangeQueue or, for a union one, by the rectangle it stored.
 */
package com.valsaren.components;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.View;

/**
 * The highlighter of the editor: plain highlights are painted over the
 * component, layered ones (FieldHighlight of a LayerPainter) by the views
 * of the text as they paint their lines.
 */
class DocumentView extends LayeredHighlighter {
    private JTextComponent component;
    private Vector highlights = new Vector();
    /**
     * Plain highlights report the ranges to repaint to this queue; union ones repaint their stored
     * rectangle instead.
     */
    private DamageRangeQueue damager = new DamageRangeQueue(this);

    DocumentView(JTextComponent component) {
        this.component = component;
    }

    static JTextComponent textComponentOf(DocumentView view) {
        return view.component;
    }

    public void install(JTextComponent c) {
        // Switching components drops every highlight, and each one's area is repainted first.
        component = c;
        removeAllHighlights();
    }

    public void deinstall(JTextComponent c) {
        component = null;
    }

    public void paint(Graphics g) {
        // The inner area starts at the insets in the component's own coordinates: bounds 200 wide
        // with left and right insets of 3 give x 3 and width 194.
        Rectangle a = component.getBounds();
        Insets insets = component.getInsets();
        a.x = insets.left;
        a.y = insets.top;
        a.width -= insets.left + insets.right;
        a.height -= insets.top + insets.bottom;
        for (int i = 0; i < highlights.size(); i++) {
            FieldHighlight info = (FieldHighlight) highlights.get(i);
            // Union highlights are skipped here because the text views paint them through
            // paintLayeredHighlights.
            if (!(info instanceof UnionHighlighter))
                info.painter.paint(g, info.getStartOffset(), info.getEndOffset(), a, component);
        }
    }

    public Object addHighlight(int p0, int p1, Highlighter.HighlightPainter p) throws BadLocationException {
        Document doc = component.getDocument();
        // Document positions move with edits, so a highlight stays on the same text after inserts
        // or deletes before it.
        FieldHighlight info = p instanceof LayeredHighlighter.LayerPainter ? new UnionHighlighter(this) : new FieldHighlight(this);
        info.painter = p;
        info.startPosition = doc.createPosition(p0);
        info.endPosition = doc.createPosition(p1);
        highlights.add(info);
        damager.addDamage(info.startPosition, info.endPosition);
        return info;
    }

    public void removeHighlight(Object tag) {
        // The area is repainted while the highlight's positions are still held, and only then is
        // the entry removed.
        repaint((FieldHighlight) tag);
        highlights.remove(tag);
    }

    public void removeAllHighlights() {
        for (int i = 0; i < highlights.size(); i++)
            repaint((FieldHighlight) highlights.get(i));
        highlights.clear();
    }

    public void changeHighlight(Object tag, int p0, int p1) throws BadLocationException {
        FieldHighlight info = (FieldHighlight) tag;
        Document doc = component.getDocument();
        repaint(info);
        if (info instanceof UnionHighlighter)
            ((UnionHighlighter) info).unionWidth = ((UnionHighlighter) info).unionHeight = 0;
        info.startPosition = doc.createPosition(p0);
        info.endPosition = doc.createPosition(p1);
        damager.addDamage(info.startPosition, info.endPosition);
    }

    public Highlighter.Highlight[] getHighlights() {
        Highlighter.Highlight[] result = new Highlighter.Highlight[highlights.size()];
        // The array is a snapshot, so later adds and removes do not change it.
        highlights.copyInto(result);
        return result;
    }

    public void paintLayeredHighlights(Graphics g, int p0, int p1, Shape viewBounds, JTextComponent editor, View view) {
        // Runs from the last added to the first. A highlight is painted when it starts inside (p0,
        // p1) or p0 lies in [start, end): for a view of 10 to 20, highlights 5 to 12 and 15 to 30
        // are painted, and 20 to 25 is not.
        for (int i = highlights.size() - 1; i >= 0; i--) {
            if (highlights.get(i) instanceof UnionHighlighter) {
                UnionHighlighter info = (UnionHighlighter) highlights.get(i);
                int start = info.getStartOffset();
                int end = info.getEndOffset();
                if ((p0 < start && p1 > start) || (p0 >= start && p0 < end))
                    info.paintUnion(g, p0, p1, viewBounds, editor, view);
            }
        }
    }

    // Repaints the area a highlight covers before it goes or moves
    private void repaint(FieldHighlight info) {
        // A union highlight repaints only its stored rectangle, and only when both sides are
        // positive, so one never painted causes no repaint.
        if (!(info instanceof UnionHighlighter))
            damager.addDamage(info.startPosition, info.endPosition);
        else if (((UnionHighlighter) info).unionWidth > 0 && ((UnionHighlighter) info).unionHeight > 0)
            component.repaint(((UnionHighlighter) info).unionX, ((UnionHighlighter) info).unionY, ((UnionHighlighter) info).unionWidth, ((UnionHighlighter) info).unionHeight);
    }
}
