/*
 * Start-of-word variant of GoToStartEndOfWordAction; it passes true, then false, with its own
 * label and icon.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

public class GoToStartOfWordAction extends GoToStartEndOfWordAction {

	public GoToStartOfWordAction() {
		super(true,false,Messages.getString("GoToStartOfWordAction.GotoStartofWord"),SwingUtils.getImage("word_start.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
}
