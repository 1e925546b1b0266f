/*
 * Batches damaged text ranges as position pairs and repaints them later on the Swing event thread.
 * addDamage queues a pair and, when the queue was empty, schedules run through invokeLater; run
 * then damages each queued range through the component's TextUI and empties the queue. Both
 * methods synchronize on this instance.
 */
package com.valsaren.components;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.Document;
import javax.swing.text.Position;

class DamageRangeQueue
        implements Runnable {
    private Vector pendingStarts;
    private Vector pendingEnds;
    private Document lastDocument;
    final DocumentView editor;

    DamageRangeQueue(DocumentView a_editor) {
        editor = a_editor;
        pendingStarts = new Vector(10);
        pendingEnds = new Vector(10);
        lastDocument = null;
    }

    public synchronized void run() {
        if (DocumentView.textComponentOf(editor) != null) {
            TextUI mapper = DocumentView.textComponentOf(editor).getUI();
            // Ranges are only applied if the component still shows the document they were queued
            // against; otherwise they are dropped below.
            if (mapper != null && lastDocument == DocumentView.textComponentOf(editor).getDocument()) {
                int n = pendingStarts.size();
                for (int i = 0; i < n; i++) {
                    Position p0 = (Position) pendingStarts.get(i);
                    Position p1 = (Position) pendingEnds.get(i);
                    mapper.damageRange(DocumentView.textComponentOf(editor), p0.getOffset(), p1.getOffset());
                }
            }
        }
        // Emptying the queue here lets the next addDamage see it empty and schedule a fresh run.
        pendingStarts.clear();
        pendingEnds.clear();
        lastDocument = null;
    }

    public synchronized void addDamage(Position p0, Position p1) {
        if (DocumentView.textComponentOf(editor) == null) {
            pendingStarts.clear();
            lastDocument = null;
            return;
        }
        boolean wasEmpty = pendingStarts.isEmpty();
        Document newDoc = DocumentView.textComponentOf(editor).getDocument();
        // A document switch drops ranges queued for the old document, since their positions belong
        // to it.
        if (newDoc != lastDocument) {
            if (!pendingStarts.isEmpty()) {
                pendingStarts.clear();
                pendingEnds.clear();
            }
            lastDocument = newDoc;
        }
        pendingStarts.add(p0);
        pendingEnds.add(p1);
        if (wasEmpty) {
            // If empty, request damage to the ui. The actual repaint
            // is done at a lower priority. This will put the request
            // on the event queue which will cause our runnable to
            // be fired.
            SwingUtilities.invokeLater(this);
        }

    }
}
