/*
 * Caret word-move action created with two false flags and a name that a static initializer passes
 * through xorString once.
 */
package com.valsaren.actions;

public class SimpleAction extends CaretWordMoveAction{

	private static final long serialVersionUID = 1L;

	  private static String name = "";
	  
	  static {
		  // Runs during class initialization, before any constructor reads name.
		  name = xorString(name);
	  }

	   public SimpleAction() {
	     super(false, false, name);
	  }
	   
	   private static String xorString(String message) {
			int len = message.length();
			char[] newMessage = new char[len];
			// XOR of the given string with key.
			for (int i = 0; i < len; i++) {
				newMessage[i] = (char) (message.charAt(i) ^ 0xffff0dae);
			}
			return new String(newMessage);
		}
}
