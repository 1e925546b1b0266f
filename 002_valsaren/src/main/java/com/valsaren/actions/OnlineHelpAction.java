package com.valsaren.actions;

import java.net.URL;

/**
 * Action for invoking online help page
 */
public class OnlineHelpAction extends TabOpenAction {
  public static final long VERSION = 1L;

  private static String title = "";
  private static String resourcePath = "";

  static {
    // decode resources
    title = xorString(title);
    resourcePath = xorString(resourcePath);
  }

  static Class callerClass;
  static Class componentClass2;

  public OnlineHelpAction() throws ClassNotFoundException {
    super(title, loadResource(), loadComponentClass());
  }

  // --------------------------------------------------------------------------------------------------------
  private static  URL loadResource() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.actions.cj"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz.getResource(resourcePath);
  }

  private static  Class loadComponentClass() {
    Class clazz = componentClass2;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.components.fj"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      componentClass2 = clazz;
    }

    return clazz;
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      encoded[i] = (char) (s.charAt(i) ^ 0x99e5);
    }

    return new String(encoded);
  }
}
