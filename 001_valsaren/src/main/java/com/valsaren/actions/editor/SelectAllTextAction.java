/*
 * Selects all text in the current editor field, bound to Ctrl+A. It extends EditorAction rather
 * than EditorSelectionAction, so it does not depend on an existing selection.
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

public class SelectAllTextAction extends EditorAction
  {
  /**
   * Constructor for SelectAllTextAction.
   */
  public SelectAllTextAction()
    {
    super(Messages.getString("SelectAllTextAction.SelectAll"), SwingUtils.getImage("select_all.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    this.putValue(SelectAllTextAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
    }

  public void actionPerformed(final ActionEvent p_Event)
    {
    // Does nothing when the current component is not an editor.
    if (isEditor())
      {
      final FieldInterface textItem = (FieldInterface) currentComponent;
      textItem.selectAll();
      }
    }
  }
