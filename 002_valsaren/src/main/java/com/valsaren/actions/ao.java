/*
 * Action that opens a QueryTextArea panel, giving PanelOpenAction a label, two resource URLs
 * resolved relative to this class, and a final argument of 0.
 */
package com.valsaren.actions;

import com.valsaren.components.QueryTextArea;

public class ao extends PanelOpenAction {
	
	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedResourcePath = "";
	private static String encodedIconPath = "";
	
	public ao() throws ClassNotFoundException {
		// The two URLs are resolved separately; PanelOpenAction decides how each one and the
		// trailing 0 are used.
		super(xorString(encodedLabel), ao.class.getResource(xorString(encodedResourcePath)), ao.class.getResource(xorString(encodedIconPath)), QueryTextArea.class, 0);	
	}

	private static String xorString(String source) {
		// The cast keeps 0x7387 as the XOR key.
		int keyValue = (char)0xFFFF7387;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}

}
