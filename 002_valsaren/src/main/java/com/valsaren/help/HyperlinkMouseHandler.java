/*
 * Turns mouse clicks and moves over a non-editable editor pane into hyperlink events fired through
 * that pane. Both handlers map the mouse point to a document position and pass it to handleLink
 * with a code: 0 for a click, 1 for a move. lastHoverUrl remembers the link last entered, so
 * further moves over the same link fire nothing and leaving it fires a single EXITED event.
 */
package com.valsaren.help;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class HyperlinkMouseHandler extends MouseInputAdapter implements Serializable {
    static final long serialVersionUID = 1L;
	URL lastHoverUrl = null;

	public void mouseClicked(MouseEvent event) {
		JEditorPane editor = (JEditorPane) event.getSource();
		if (!editor.isEditable()) {
			int pos = editor.viewToModel(new Point(event.getX(), event.getY()));
			if (pos >= 0) {
				handleLink(pos, editor, 0);
			}
		}
	}

	public void mouseMoved(MouseEvent event) {
		JEditorPane editor = (JEditorPane) event.getSource();
		if (!editor.isEditable()) {
			int pos = editor.viewToModel(new Point(event.getX(), event.getY()));
			if (pos >= 0) {
				handleLink(pos, editor, 1);
			}
		}
	}

	/**
	 * Only HTMLDocument content is examined; for any other document nothing is fired. The href of
	 * the anchor at pos is resolved against the document base, and an href that cannot be parsed
	 * leaves url null.
	 */
	protected void handleLink(int pos, JEditorPane editor, int eventType) {
		Document doc = editor.getDocument();
		boolean exitedFromHyperLink = false;
		HyperlinkEvent linkEvt = null;
		if (doc instanceof HTMLDocument) {
			HTMLDocument hdoc = (HTMLDocument) doc;
			Element el = hdoc.getCharacterElement(pos);
			AttributeSet attrs = el.getAttributes();
			AttributeSet anchor = (AttributeSet) attrs.getAttribute(HTML.Tag.A);
			String href = (anchor != null) ? (String) anchor.getAttribute(HTML.Attribute.HREF) : null;
			URL url = null;
			if (href != null) {
				try {
					url = new URL(hdoc.getBase(), href);
				} catch (MalformedURLException ex) {
					url = null;
				}
				// Example: moving from link A onto plain text fires EXITED carrying A's URL and
				// clears lastHoverUrl. A click on a link fires ACTIVATED followed by EXITED. A
				// move over the same link, or over an href that cannot be resolved, returns
				// without firing.
				if (eventType == 1 && url != null && !url.equals(lastHoverUrl)) {
					linkEvt = new HyperlinkEvent(editor, HyperlinkEvent.EventType.ENTERED, url, href);
					lastHoverUrl = url;
				} else if (eventType == 0) {
					linkEvt = new HyperlinkEvent(editor, HyperlinkEvent.EventType.ACTIVATED, url, href);
					exitedFromHyperLink = true;
				} else {
					return;
				}
				editor.fireHyperlinkUpdate(linkEvt);
			} else if (lastHoverUrl != null) {
				exitedFromHyperLink = true;
			}
		}

		if (exitedFromHyperLink) {
			linkEvt = new HyperlinkEvent(editor, HyperlinkEvent.EventType.EXITED, lastHoverUrl, null);
			editor.fireHyperlinkUpdate(linkEvt);
			lastHoverUrl = null;
		}
	}
}
