package com.valsaren.components;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A panel that displays up and down arrow push buttons
 * in either a vertical or horizontal orientation
 */
public class ArrowSpinner extends JPanel {

	protected static final long serialVersionUID = 1L;
protected int orientation = BasicArrowButton.NORTH;
  
  protected BasicArrowButton upButton;
  protected BasicArrowButton downButton;
  
  /**
   * Construct an instance
   */
  public ArrowSpinner() {
    initButtons();
  }

  /**
   * Construct an instances with a specified orientation
   * @param orientation The NORTH or HORIZONTAL flag
   */
  public ArrowSpinner(int orientation) {
    this.orientation = orientation;
    initButtons();
  }

  /**
   * Set the enabled state
   * @param status The boolean state
   */
 public void setEnabled(boolean status) {
   upButton.setEnabled(status);
   downButton.setEnabled(status);
 }
 
 /**
  * Get the enabled state
  * @return The boolean state flag
  */
 public boolean isEnabled() {
   return (upButton.isEnabled() && downButton.isEnabled());
 }
 
 /**
  * Initialize by setting a grid layout and
  * adding the up and down buttons
  */
 protected void initButtons() {
   if (orientation == BasicArrowButton.NORTH) {
     setLayout(new GridLayout(2, 1));
     upButton = new BasicArrowButton(BasicArrowButton.NORTH);
     downButton = new BasicArrowButton(BasicArrowButton.SOUTH);
     add(upButton);
     add(downButton);
   } else if (orientation == BasicArrowButton.HORIZONTAL) {
     setLayout(new GridLayout(1, 2));
     upButton = new BasicArrowButton(BasicArrowButton.EAST);
     downButton = new BasicArrowButton(BasicArrowButton.WEST);
     add(downButton);
     add(upButton);
   }

 }

  /**
   * Get a reference to the up button
   * @return The JButton reference
   */
  public JButton getUpButton() {
    return upButton;
 }

  /**
   * Get a reference to the down button
   * @return The JButton reference
   */
 public JButton getDownButton() {
   return downButton;
 }

}
