/*
 * Undo for the current editor field, bound to Ctrl+Z. Its enabled state follows the field's
 * canUndo, and update refreshes it only when the given field is the current component.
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

public class UndoActionStub extends EditorAction
  {
  /**
   * Constructor for UndoActionStub.
   */
  public UndoActionStub()
    {
    super(Messages.getString("UndoActionStub.Undo"), SwingUtils.getImage("undo.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    // Captures the enabled state for the component current at construction.
    setEnabled(isEnabled());
    this.putValue(UndoActionStub.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
    }

  public void actionPerformed(final ActionEvent p_Event)
    {
    // Checks isEnabled first, so nothing happens without an editor or without undo history.
    if (isEnabled())
      {
      ((FieldInterface) currentComponent).undoAction(p_Event);
      }
    }

  public boolean isEnabled()
    {
    return isEditor() ? ((FieldInterface) currentComponent).canUndo() : false;
    }

  public void update(final FieldInterface p_Text)
    {
    // Refreshes only for the current field; updates from other fields are ignored.
    if (p_Text == currentComponent)
      {
      setEnabled(isEnabled());
      }
    }
  }
