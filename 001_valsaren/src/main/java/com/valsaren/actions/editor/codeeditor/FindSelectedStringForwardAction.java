/*
 * Find-next variant of FindSelectedStringAction: it uses direction 1 so that findString searches
 * forward, and it is bound to plain F3.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class FindSelectedStringForwardAction extends FindSelectedStringAction {

	public FindSelectedStringForwardAction() {
		super(Messages.getString("FindSelectedStringForwardAction.FindNext"),1,SwingUtils.getImage("find_text_next.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F3,0));
	}

}
