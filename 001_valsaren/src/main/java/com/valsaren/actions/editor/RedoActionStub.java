/*
 * Redo for the current editor field, bound to Ctrl+Shift+Z. Its enabled state comes from the
 * field's canRedo, and update refreshes it only for the field that is current.
 */
package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.actions.EditorAction;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class RedoActionStub extends EditorAction
  {
  /**
   * Constructor for RedoActionStub.
   */
  public RedoActionStub()
    {
    super(Messages.getString("RedoActionStub.Redo"), SwingUtils.getImage("redo.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    // Takes the enabled state from whatever component is current at construction.
    setEnabled(isEnabled());
    this.putValue(RedoActionStub.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
    }

  public void actionPerformed(final ActionEvent p_Event)
    {
    if (isEditor())
      {
      ((FieldInterface) currentComponent).redoAction(p_Event);
      }
    }

  public boolean isEnabled()
    {
    // Disabled when no editor is current; otherwise follows the field's redo history.
    return isEditor() ? ((FieldInterface) currentComponent).canRedo() : false;
    }

  /**
   * Calls from fields other than the current one are ignored.
   */
  public void update(final FieldInterface p_Text)
    {
    if (p_Text == currentComponent)
      {
      setEnabled(isEnabled());
      }
    }
  }
