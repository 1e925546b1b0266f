/*
 * Configures CaretWordMoveAction with the flags true and true and a label transformed once by
 * xorString when the class loads.
 */
package com.valsaren.actions;

public class ToggleFlagDefaultAction extends CaretWordMoveAction {

	private static final long serialVersionUID = 1L;
	private static String     label       = "";

	static {
		label = xorString(label);
	}

	public ToggleFlagDefaultAction() {
		super(true, true, label);
	}

	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xfffedf68);

		return new String(ac);
	}
}
