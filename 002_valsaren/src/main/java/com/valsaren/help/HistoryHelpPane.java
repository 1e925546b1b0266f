/*
 * Read-only HTML help viewer with back and forward navigation. Each page loaded through setPage is
 * appended to history, and historyIndex points at the entry on screen. goBack and goForward move
 * that index and reload through the superclass setPage, so the list itself stays unchanged.
 * Optional back and forward actions are enabled or disabled as the index reaches either end of the
 * list.
 */
package com.valsaren.help;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DataNode;

import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

public class HistoryHelpPane extends JEditorPane {
    static final long serialVersionUID = 1L;
	protected DataNode history = new DataNode();
	protected int historyIndex = -1;
	protected AbstractAction backAction = null;
	protected AbstractAction forwardAction = null;
	private static String contentType = "";
	static {
		contentType = decode(contentType);
	}

	public HistoryHelpPane() {
		super();
		init();
	}

	/**
	 * The superclass constructor calls setPage before the field initializers run, so history is
	 * still null there and the override returns early. The first page is therefore recorded here,
	 * which moves historyIndex from -1 to 0; the URL constructor below does the same.
	 */
	public HistoryHelpPane(String url) throws IOException {
		super(url);
		history.add(getPage());
		historyIndex++;
		init();
	}

	public HistoryHelpPane(URL url) throws IOException {
		super(url);
		history.add(getPage());
		historyIndex++;
		init();
	}

	public HistoryHelpPane(String type, String text) {
		super(type, text);
		init();
	}

	protected void init() {
		setEditable(false);
		setEditorKitForContentType(contentType, new HelpEditorKit());
		addHyperlinkListener(new HyperlinkNavigator(this, null));
	}

	public void setPage(URL url) throws IOException {
		super.setPage(url);
		if (history == null) return;
		// Passes historyIndex + 1, the number of entries up to and including the current page,
		// then appends url and advances the index onto the new entry.
		history.truncate(historyIndex + 1);
		history.add(url);
		historyIndex++;
	}

	/**
	 * Calls super.setPage rather than this.setPage so that going back does not append to history.
	 * A load failure is logged and not rethrown.
	 */
	public void goBack() {
		if (historyIndex > 0) {
			historyIndex--;
			try {
				super.setPage((URL) history.get(historyIndex));
				if (forwardAction != null) { forwardAction.setEnabled(true); }
				if (historyIndex == 0 && backAction != null) { backAction.setEnabled(false); }
			} catch (Exception ex) {
				AppSettings.logError(ex);
			}
		}
	}

	public void goForward() {
		if (historyIndex < history.size() - 1) {
			historyIndex++;
			try {
				super.setPage((URL) history.get(historyIndex));
				if (historyIndex == history.size() - 1 && forwardAction != null) { forwardAction.setEnabled(false); }
				if (backAction != null) { backAction.setEnabled(true); }
			} catch (Exception ex) {
				AppSettings.logError(ex);
			}
		}
	}

	public void setBackAction(AbstractAction action) {
		backAction = action;
	}

	public void setForwardAction(AbstractAction action) {
		forwardAction = action;
	}

	private static String decode(String source) { // Super-simple encoding
		char[] s = source.toCharArray();
		for (int i = 0; i < s.length; i++) { s[i] ^= 0xf42a; }
		return new String(s);
	}
}
