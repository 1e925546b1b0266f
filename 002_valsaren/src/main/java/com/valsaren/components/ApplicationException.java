package com.valsaren.components;

/**
 * Class that identifies Exceptions that originate from the application
 */
public class ApplicationException
    extends Exception {

  static final long serialVersionUID = 1L;

  private static String defaultMessage = "";

  static {
    defaultMessage  = xorString(defaultMessage);
  }

  public ApplicationException() {
    super(defaultMessage); // pass the message to the super class
  }

  private static String xorString(final String input) {
	    final int MASK = 0x18119;
	    int strLen = input.length();
	    char[] cs = new char[strLen];
	    for(int i=0; i<strLen; i++){
	      cs[i] = (char) (input.charAt(i) ^ MASK);
	    }
	    return new String(cs);
	  }
}
