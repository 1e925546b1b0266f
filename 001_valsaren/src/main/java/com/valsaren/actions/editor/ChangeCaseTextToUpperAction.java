/*
 * Upper-case action: textCase 1 with Ctrl+U as its accelerator.
 */
package com.valsaren.actions.editor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ChangeCaseTextToUpperAction extends ChangeCaseTextAction
  {
  public ChangeCaseTextToUpperAction()
    {
    super(1);
    // Ctrl+U triggers the upper-case conversion.
    this.putValue(ChangeCaseTextToUpperAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
    }
  }
