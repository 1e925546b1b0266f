package com.valsaren.utils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Class of miscellaneous utility methods.
 */
public class Utilities {
	
	/**
	 * Chunk size for the stream copy. It is shared and static, so changing it affects every later
	 * copy.
	 */
	protected static int bufferSize = 4096;
	
	/**
	 * @return True if and only if <code>s</code> is all digits or periods or commas.
	 */
	public static boolean isNumber(String s) {
		// Null, empty and whitespace-only input all return false.
		String str = (s == null) ? null : s.trim();
		if ((str == null) || (str.length() == 0)) {
			return false;
		}

		// Separators may appear anywhere and any number of times, so "1,,2." returns true.
		// Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((!Character.isDigit(c)) && (c != ',') && (c != '.')) {
            	return false;
			}
		}
		
		return true;
	}
	
	
	/** 
	 * Copies a file to a new location. 
	 */
    public static void copyFile(File srcFile, File destFile) throws IOException {
	    InputStream  in  = new FileInputStream(srcFile);
	    try {
	        OutputStream out = new FileOutputStream(destFile);
	        try {
	            // Output is closed before input. The stream overload below neither closes nor flushes its
	            // arguments, so the caller owns them.
	            copyFile(in, out);
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
    }

	/** 
	 * Copies a stream to a file. 
	 */
    public static void copyFile(InputStream in, File destFile) throws IOException {
	    OutputStream out = new FileOutputStream(destFile);
	    try {
	        copyFile(in, out);
	    } finally {
	        out.close();
	    }
    }

	/** 
	 * Copies an input stream to an output stream. 
	 */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        
        // Only a negative read ends the loop, so a zero-byte read simply loops again.
        while ((bytesRead = in.read(buffer)) >= 0) {
           out.write(buffer, 0, bytesRead);
	    }
    }
    
    
    public static boolean stringEqualsArray(
    		String equalString, 
    		char[] array, 
    		int arrayOffset, 
    		int arrayEnd, 
    		boolean caseSensitive) {
    	
    	boolean returnValue = false;
    	int equalStrLen = (equalString == null) ? 0 : equalString.length();
    	// arrayEnd is an exclusive bound: offset 2, length 3, end 5 passes. A null or empty string
    	// never matches.
    	if (array == null || array.length <= 0 || arrayOffset > arrayEnd || equalString == null || equalStrLen <= 0 || arrayOffset + equalStrLen > arrayEnd) {
    		// not possible for it to be equal.
		} else {
			// Only equalStrLen chars are compared, so a longer range matches when it starts with
			// the string.
			String compareStr = new String(array, arrayOffset, equalStrLen);
			returnValue = (caseSensitive) ? compareStr.equals(equalString) : compareStr.equalsIgnoreCase(equalString);
		}
    	return returnValue;
    }
	
	/**
	 * When displaying windows, saves the user properties related to the window.
	 */
	public static void setWindowBoundsProperties(String name, Rectangle rect) {
		// These key suffixes must match the ones read back in getWindowBoundsFromProperties.
		ApplicationProperties.setUserProperty(name + ".width", Integer.toString(rect.width));
		ApplicationProperties.setUserProperty(name + ".height", Integer.toString(rect.height));
		ApplicationProperties.setUserProperty(name + ".x", Integer.toString(rect.x));
		ApplicationProperties.setUserProperty(name + ".y", Integer.toString(rect.y));
	}

	/**
	 * When displaying windows, loads the user properties related to the window.
	 */
	public static Rectangle getWindowBoundsFromProperties(String name) {
		Rectangle rect = new Rectangle();
		// A value that is not an integer makes parseInt throw NumberFormatException.
		rect.width = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty(name + ".width"));
		rect.height = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty(name + ".height"));
		rect.x = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty(name + ".x"));
		rect.y = Integer.parseInt(ApplicationProperties.getDefaultedUserProperty(name + ".y"));
		return rect;
	}
	
	/**
	 * Centers the rectangle in the screen bounds.
	 */
	public static void centerRectForScreen(Rectangle rect) {
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer division: a 1920-wide screen and an 800-wide window give x = 560. A window
		// larger than the screen gets a negative origin.
		rect.x = (int) ((size.width - rect.width) / 2);
		rect.y = (int) ((size.height - rect.height) / 2);
	}

	/**
	 * When displaying windows, loads the user properties related to the window. If the x is set
	 * to -1, then the window will be centered in the screen.
	 */
	public static Rectangle getWindowBoundsFromPropertiesCenterDefault(String name) {
		Rectangle rect = getWindowBoundsFromProperties(name);
		// An x of -1 marks "center". y is not checked.
		if (rect.x == -1) {
			centerRectForScreen(rect);
		}
		return rect;
	}
	
    /** 
     * Converts a word list string to init cap string. For example, ACTIVE_FLAG is converted to
     * "Active_Flag".
     */
    public static String initCapString(String string) {
        // Lowercasing first leaves only the first char and chars after a space or underscore upper
        // case. toLowerCase uses the default locale.
        char[] chars = string.toLowerCase().toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (i == 0 || chars[i - 1] == ' ' || chars[i - 1] == '_') {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }

        return new String(chars, 0, chars.length);
    }
}
