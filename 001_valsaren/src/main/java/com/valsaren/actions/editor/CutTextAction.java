/*
 * Cuts the current editor's selection, bound to Ctrl+X; as an EditorSelectionAction it is enabled
 * only while a text editor is current and text is selected.
 */
package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.actions.PasteTextAction;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CutTextAction extends EditorSelectionAction
  {

  public CutTextAction()
    {
    super(Messages.getString("CutTextAction.Cut"), SwingUtils.getImage("cut.gif")); //$NON-NLS-1$ //$NON-NLS-2$
    this.putValue(CutTextAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    }

  public void actionPerformed(final ActionEvent p_Event)
    {
    if (isEditor())
      {
      final FieldInterface editor = (FieldInterface) currentComponent;
      // Cut changes the clipboard, so the paste action is told to update afterwards.
      editor.cut();
      PasteTextAction.update();
      // Gives focus back to the edited field.
      editor.requestDefaultFocus();
      }
    }
  }
