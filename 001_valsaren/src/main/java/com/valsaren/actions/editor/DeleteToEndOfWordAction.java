package com.valsaren.actions.editor;

import com.valsaren.Messages;

import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Deletes from the caret (or the selection) forward to the end of the word, or of the run of
 * spaces, after it; with nothing of either, the one character after it.
 */
public class DeleteToEndOfWordAction extends DeleteToStartOfWordAction
  {
  public DeleteToEndOfWordAction()
    {
    super(Messages.getString("DeleteToEndOfWordAction.DeleteToEndOfWord"), KeyEvent.VK_DELETE); //$NON-NLS-1$
    }

  protected boolean deleteWord(JTextComponent p_Text, int p_From, int p_To) throws BadLocationException
    {
    int end = Math.min(wordLimit(p_Text, p_To, 1), p_Text.getDocument().getLength());
    if (end == p_From)
      return false;
    p_Text.getDocument().remove(p_From, end - p_From);
    return true;
    }
  }
