package com.valsaren.components;

import javax.swing.JButton;

/**
 * Use this interface to implement any button labeling scheme
 * that is needed
 */
public interface ButtonTextApplier {

  /**
   * Use the passed key to create a label
   * and assign the label to the passed button
   * @param button The JButton reference
   * @param key The name/key
   */
  public void applyToButton(JButton button, String key);
}
