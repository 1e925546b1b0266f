/*
 * Find-previous variant of FindSelectedStringAction: it uses direction -1 so that findString
 * searches backward, and it is bound to Shift+F3.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class FindSelectedStringBackwardAction extends FindSelectedStringAction {

	public FindSelectedStringBackwardAction() {
		super(Messages.getString("FindSelectedStringBackwardAction.FindPrevious"),-1,SwingUtils.getImage("find_text_previous.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F3,KeyEvent.SHIFT_MASK));
	}

}
