package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

/**
 * Selects to the end of the word where the carat currently sits
 */
@SuppressWarnings("serial")
public class SelectToEndOfWordAction extends GoToStartEndOfWordAction {
  public SelectToEndOfWordAction() {
    super(false, true, Messages.getString("SelectToEndOfWordAction.SelectToEndOfWord"), SwingUtils //$NON-NLS-1$
        .getImage("select_to_word_end.gif")); //$NON-NLS-1$
  }
}
