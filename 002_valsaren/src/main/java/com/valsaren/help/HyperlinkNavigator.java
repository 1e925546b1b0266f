/*
 * Hyperlink listener for an editor pane: the cursor turns to a hand while over a link and back to
 * default on leaving. Following a link loads its URL into the pane and, when a URL field was
 * supplied, shows the URL there.
 */
package com.valsaren.help;

import com.valsaren.utils.ApplicationProperties;

import java.awt.Cursor;

import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkNavigator implements HyperlinkListener {
	protected JEditorPane pane;
	protected JTextField urlField;

	public HyperlinkNavigator(JEditorPane pane, JTextField urlField) {
		this.pane = pane;
		this.urlField = urlField;
	}

	public HyperlinkNavigator(JEditorPane pane) {
		this(pane, null);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		HyperlinkEvent.EventType type = e.getEventType();
		if (type == HyperlinkEvent.EventType.ENTERED) {
			pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else if (type == HyperlinkEvent.EventType.EXITED) {
			pane.setCursor(Cursor.getDefaultCursor());
		} else {
			try {
				pane.setPage(e.getURL());
				if (urlField != null) {
					urlField.setText(e.getURL().toString());
				}
			} catch (Exception ex) {
				ApplicationProperties.displayErrorDialog(ex);
			}
		}
	}
}
