/*
 * Builds a panel-opening action from a label, two resource URLs, a component class and the int 2,
 * which PanelOpenAction interprets. The label and both paths go through xorString at class
 * initialization. The first URL is resolved relative to this class and the second relative to
 * ActionRegistry, so the two paths are searched from different packages. Each Class object is
 * looked up once and cached in its own static field.
 */
package com.valsaren.actions;

import java.net.URL;

public class DocumentationAction extends PanelOpenAction {
  public static final long VERSION = 1L;

  private static String name2 = "";
  private static String resourcePath = "";
  private static String helpResourcePath = "";

  static {
    // decode resources
    name2 = xorString(name2);
    resourcePath = xorString(resourcePath);
    helpResourcePath = xorString(helpResourcePath);
  }

  static Class callerClass;
  static Class helpClass;
  static Class componentClass;

  public DocumentationAction() throws ClassNotFoundException {
    // Java evaluates the arguments left to right, so loadResource, loadHelpResource and
    // loadComponentClass all run before the superclass constructor; a missing class surfaces there
    // as NoClassDefFoundError.
    super(name2, loadResource(), loadHelpResource(), loadComponentClass(), 2);
  }

  // --------------------------------------------------------------------------------------------------------
  private static  URL loadResource() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.actions.DocumentationAction"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz.getResource(resourcePath);
  }

  private static  URL loadHelpResource() {
    Class clazz = helpClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.actions.ActionRegistry"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      helpClass = clazz;
    }

    // A path that matches nothing yields a null URL, which is passed on unchanged.
    return clazz.getResource(helpResourcePath);
  }

  private static  Class loadComponentClass() {
    Class clazz = componentClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.components.fj"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      componentClass = clazz;
    }

    return clazz;
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The char cast keeps the low 16 bits, so the effective mask is 0xbda2, and applying it
      // twice restores the input.
      encoded[i] = (char) (s.charAt(i) ^ 0xfffebda2);
    }

    return new String(encoded);
  }
}
