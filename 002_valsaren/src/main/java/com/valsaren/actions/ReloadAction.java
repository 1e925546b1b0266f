/*
 * Action that calls save() on the AbstractDBVisualiser given at construction every time it fires.
 * Its label and icon path go through decode at class initialization, and the icon is resolved
 * relative to a Class looked up once and cached in callerClass.
 */
package com.valsaren.actions;

import com.valsaren.components.AbstractDBVisualiser;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ReloadAction extends DefaultAction {

  public static final long VERSION = 2L;

  /**
   * Protected so subclasses can reach it; it must be non-null whenever actionPerformed runs, since
   * it is dereferenced without a check.
   */
  protected AbstractDBVisualiser target = null;

  private static String name = "";
  private static String iconPath = "";

  static {
    name = decode(name);
    iconPath = decode(iconPath);
  }

  static Class callerClass;

  public ReloadAction(AbstractDBVisualiser target) throws ClassNotFoundException {
    super(name, new ImageIcon(loadCallerClass().getResource(iconPath)));
    this.target = target;
  }

  private static  Class loadCallerClass() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName(""); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz;
  }

  public void actionPerformed(ActionEvent ae) { target.save(); }

  //----------------------------------------------------------------------------------------------------------
  private static String decode(String s) {
    char [] decoded  = new char [s.length()];
    for (int i = 0; i < decoded.length; i++) {
      // The char cast keeps the low 16 bits, so the effective mask is 0x21f1.
      decoded[i] = (char) (s.charAt(i) ^ 0x121f1);
    }

    return new String(decoded);
  }
}
