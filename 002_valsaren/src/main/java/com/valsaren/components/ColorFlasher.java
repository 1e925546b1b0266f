package com.valsaren.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Flash a color on a label
 */

public class ColorFlasher implements ActionListener {

  protected JLabel label = null;
  protected Timer timer;
  protected Color targetColor = null;

  public static void flash(JLabel msg, Color bg) {
    ColorFlasher blinker = new ColorFlasher(msg, bg);
    Timer timer = new Timer(0, blinker);
    timer.setInitialDelay(0);
    timer.setCoalesce(false);
    timer.setRepeats(false);
    blinker.setTimer(timer);
    timer.start();
  }

  /**
   * Constructor
   * @param label The label to flash
   * @param targetColor The target color
   */
  public ColorFlasher(JLabel label, Color targetColor) {
    this.label = label;
    this.targetColor = targetColor;
  }

  /**
   * Apply the target color and schedule the return to the default
   * @param event ActionEvent
   */
  public void actionPerformed(ActionEvent event) {
    label.getParent().setBackground(targetColor);
    Dimension dims = label.getSize();
    label.paintImmediately(0, 0, dims.width, dims.height);
    timer.stop();
    if(!AppSettings.defaultBackground.equals(targetColor)) {
      ColorFlasher blinker = new ColorFlasher(label, AppSettings.defaultBackground);
      timer = new Timer(0, blinker);
      timer.setInitialDelay(1000);
      timer.setCoalesce(false);
      timer.setRepeats(false);
      blinker.setTimer(timer);
      timer.start();
    }
    timer = null;
  }
  public void setTimer(Timer timer) {
    this.timer=timer;
  }
}
