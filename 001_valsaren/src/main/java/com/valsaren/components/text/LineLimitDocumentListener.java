package com.valsaren.components.text;

import com.valsaren.utils.ApplicationProperties;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * Keeps a document at most maxLines lines long by removing its oldest lines after each insert.
 */
public class LineLimitDocumentListener implements DocumentListener {

	protected int maxLines;

	public LineLimitDocumentListener(int maxLines) {
		this.maxLines = maxLines;
	}

	public void insertUpdate(final DocumentEvent e) {
		// A document cannot be changed inside its own notification, so the trim runs afterwards.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document doc = e.getDocument();
				Element root = doc.getDefaultRootElement();
				int excess = root.getElementCount() - maxLines;
				if (excess > 0) {
					try {
						doc.remove(0, root.getElement(excess - 1).getEndOffset());
					} catch (BadLocationException ex) {
						ApplicationProperties.displayErrorDialog(ex);
					}
				}
			}
		});
	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
