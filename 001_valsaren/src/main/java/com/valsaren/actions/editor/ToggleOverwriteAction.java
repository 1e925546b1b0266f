package com.valsaren.actions.editor;

import com.valsaren.Messages;
import com.valsaren.actions.EditorAction;
import com.valsaren.components.text.FieldInterface;

import java.awt.event.ActionEvent;

/**
 * Switches the current text field between insert and overwrite typing.
 */
public class ToggleOverwriteAction extends EditorAction
  {

  public static final String          toggleOverwriteAction   = Messages.getString("ToggleOverwriteAction.ToggleOverwrite"); //$NON-NLS-1$

  public ToggleOverwriteAction()
    {
    super(ToggleOverwriteAction.toggleOverwriteAction, null);
    }

  /**
   * Toggles overwrite mode.
   * 
   * @param evt The ActionEvent.
   */
  public void actionPerformed(final ActionEvent evt)
    {
    // Null when the current component is not a FieldInterface, and then the action does nothing.
    final FieldInterface comp = getTextComponent();
    if (comp != null)
      {
      comp.setOverwriting(!comp.isOverwriting());
      comp.selectCaret();
      }
    }

  /**
   * Ensures the current component is a FieldInterface before the action is
   * enabled.
   */
  public boolean isEnabled()
    {
    // False when no component is current, since instanceof is false for null.
    return currentComponent instanceof FieldInterface;
    }

  /**
   * Returns the current text component.
   * 
   * @return The current text component, null if none.
   */
  public FieldInterface getTextComponent()
    {
    return isEnabled() ? (FieldInterface) currentComponent : null;
    }
  }
