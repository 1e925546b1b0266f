package com.valsaren.components;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * A Keyboard input verifier
 */
public class OwnerInputVerifier extends InputVerifier {

  final UndoableTextArea owner;

  /**
   * Constructor
   * @param owner UndoableTextArea
   */
  protected OwnerInputVerifier(UndoableTextArea owner) {
    this.owner = owner;
  }

  /**
   * Determine if a component can copy when
   * verification occurs
   * @param component JComponent
   * @return boolean
   */
  public boolean verify(JComponent component) {
    return ((UndoableTextArea) component).canCopy();
  }

}
