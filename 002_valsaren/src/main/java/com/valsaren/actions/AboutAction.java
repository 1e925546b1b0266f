package com.valsaren.actions;

import java.net.URL;

public class AboutAction extends TabOpenAction {
  public static final long VERSION = 1L;

  private static String name = "";
  private static String resourcePath = "";

  static {
    // decode resources
    name = xorString(name);
    resourcePath = xorString(resourcePath);
  }

  static Class callerClass;
  static Class componentClass3;

  public AboutAction() throws ClassNotFoundException {
    super(name, loadResource(), loadComponentClass());
  }

  // --------------------------------------------------------------------------------------------------------
  private static  URL loadResource() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.actions.g"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz.getResource(resourcePath);
  }

  private static  Class loadComponentClass() {
    Class clazz = componentClass3;
    if (clazz == null) {
      try { clazz = Class.forName("com.valsaren.components.cx"); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      componentClass3 = clazz;
    }

    return clazz;
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      encoded[i] = (char) (s.charAt(i) ^ 0xffff59c0);
    }

    return new String(encoded);
  }
}
