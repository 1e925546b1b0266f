/*
 * Action that opens a QueryTextArea tab, giving TabOpenAction a label and a resource URL resolved
 * relative to this class from decoded strings.
 */
package com.valsaren.actions;

import com.valsaren.components.QueryTextArea;

public class an extends TabOpenAction {
	
	public static final long serialVersionUID = 1L;

	private static String encodedLabel = "";
	private static String encodedResourcePath = "";
	
	public an() throws ClassNotFoundException {
		// getResource searches relative to this class's package unless the decoded path starts
		// with a slash.
		super(xorString(encodedLabel), an.class.getResource(xorString(encodedResourcePath)), QueryTextArea.class);
	}
	
	private static String xorString(String source) {
		// Only the low 16 bits, 0x9AEF, are XORed.
		int keyValue = (char)0xFFFF9AEF;
		int size = source.length();
		char[] result = new char[size];
		for (int i = 0; i < size; i++) {
			result[i] = (char)(source.charAt(i) ^ keyValue);
		}
		return new String(result);
	}
  
}
