package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.actions.EditorAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Deletes from the caret (or the selection) back to the start of the word, or of the run of
 * spaces, before it; with nothing of either, the one character before it.
 */
public class DeleteToStartOfWordAction extends EditorAction
  {
  public DeleteToStartOfWordAction()
    {
    this(Messages.getString("DeleteToStartOfWordAction.DeleteToStartOfWord"), KeyEvent.VK_BACK_SPACE); //$NON-NLS-1$
    }

  protected DeleteToStartOfWordAction(String p_Name, int p_Key)
    {
    super(p_Name, null);
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(p_Key, InputEvent.CTRL_MASK));
    }

  public void actionPerformed(ActionEvent p_Event)
    {
    if (currentComponent instanceof JTextComponent)
      {
      JTextComponent text = (JTextComponent) currentComponent;
      try
        {
        int from = Math.min(text.getCaret().getDot(), text.getCaret().getMark());
        int to = Math.max(text.getCaret().getDot(), text.getCaret().getMark());
        if (text.isEditable() && deleteWord(text, from, to))
          return;
        }
      catch (BadLocationException e)
        {
        }
      UIManager.getLookAndFeel().provideErrorFeedback(text);
      }
    }

  /** Removes the text from the word's start to the end of the selection; false if there is none. */
  protected boolean deleteWord(JTextComponent p_Text, int p_From, int p_To) throws BadLocationException
    {
    int start = (p_Text instanceof JPasswordField ? 0 : wordLimit(p_Text, p_From, -1));
    if (start == p_To || start < 0)
      return false;
    p_Text.getDocument().remove(start, p_To - start);
    return true;
    }

  /** The offset where the word or space run next to p_Offset ends, going in p_Step's direction. */
  protected int wordLimit(JTextComponent p_Text, int p_Offset, int p_Step) throws BadLocationException
    {
    Element paragraph = Utilities.getParagraphElement(p_Text, p_Offset);
    int start = paragraph.getStartOffset();
    int end = Math.min(paragraph.getEndOffset(), p_Text.getDocument().getLength());
    Segment segment = new Segment();
    p_Text.getDocument().getText(start, end - start, segment);
    int pos = p_Offset - start;
    int next = (p_Step < 0 ? pos - 1 : pos);
    if (next >= 0 && next < segment.count && segment.array[segment.offset + next] == ' ')
      while (next >= 0 && next < segment.count && segment.array[segment.offset + next] == ' ')
        {
        pos += p_Step;
        next += p_Step;
        }
    else
      while (next >= 0 && next < segment.count && Character.isJavaIdentifierPart(segment.array[segment.offset + next]))
        {
        pos += p_Step;
        next += p_Step;
        }
    if (pos == p_Offset - start)
      pos += p_Step;
    return pos + start;
    }
  }
