/*
 * Lower-case action: textCase 2 with Ctrl+L as its accelerator.
 */
package com.valsaren.actions.editor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ChangeCaseTextToLowerAction extends ChangeCaseTextAction
  {
  public ChangeCaseTextToLowerAction()
    {
    super(2);
    // Ctrl+L triggers the lower-case conversion.
    this.putValue(ChangeCaseTextToLowerAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
    }
  }
