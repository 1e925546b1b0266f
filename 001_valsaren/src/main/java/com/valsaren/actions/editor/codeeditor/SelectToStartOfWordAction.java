package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

/**
 * Select to the start word where the current caret is positioned
 */
@SuppressWarnings("serial")
public class SelectToStartOfWordAction extends GoToStartEndOfWordAction {
  public SelectToStartOfWordAction() {
    super(true, true, Messages.getString("SelectToStartOfWordAction.0"), SwingUtils //$NON-NLS-1$
        .getImage("select_to_word_start.gif")); //$NON-NLS-1$
  }
}
