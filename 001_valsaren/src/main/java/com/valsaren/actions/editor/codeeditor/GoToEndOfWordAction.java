/*
 * End-of-word variant of GoToStartEndOfWordAction; it differs from the start variant only in
 * passing false as the first flag.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

public class GoToEndOfWordAction extends GoToStartEndOfWordAction {

	public GoToEndOfWordAction() {
		super(false,false,Messages.getString("GoToEndOfWordAction.GoToEndOfWord"),SwingUtils.getImage("word_end.gif"));
	}
	
}
