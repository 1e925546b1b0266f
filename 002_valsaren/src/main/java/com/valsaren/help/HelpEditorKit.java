/*
 * HTML editor kit whose install registers one shared hyperlink mouse handler on the given editor
 * pane as both its mouse listener and its mouse-motion listener.
 */
package com.valsaren.help;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

public class HelpEditorKit extends HTMLEditorKit  {
	static final long serialVersionUID = 1L;
	public static final int MODE_PLAIN = 0;
	public static final int MODE_LINK = 1;

	HyperlinkMouseHandler cursorListener = new HyperlinkMouseHandler();

	public void install(JEditorPane editor) {
		editor.addMouseListener(cursorListener);
		editor.addMouseMotionListener(cursorListener);
	}

}
