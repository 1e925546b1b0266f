/*
 * Deletes backwards from the caret, or from the left end of a selection, to the start of the word
 * or run of spaces before it. The key binding is Ctrl+Backspace. actionPerformed orders the caret
 * range, asks findWordStart for the new left edge within the current paragraph, and removes
 * everything from that edge to the right end of the range. A read-only component or a
 * BadLocationException produces look-and-feel error feedback instead of an edit.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class DeleteWordBackwardAction extends SelectionDependentAction {

	public static final long serialVersionUID	= 1L;
	static Class         		resourceClass;
	private static String 			label = "";
	private static String				iconPath = "";
	private static String				acceleratorKey = "";

	static {
		label = xorString(label);
		iconPath = xorString(iconPath);
		acceleratorKey = xorString(acceleratorKey);
	}
	
	public DeleteWordBackwardAction() throws ClassNotFoundException {
        super(
        	label,   
        	new ImageIcon(
        		resourceClass().getResource(iconPath)
        	)
        );
        putValue(acceleratorKey, 
        	KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, ActionEvent.CTRL_MASK)
        );
	}

	/**
	 * Looks up the class used for resource lookups once and caches it, rethrowing a lookup failure
	 * as NoClassDefFoundError.
	 */
	static private Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null) {
			try {
				resourceClass = class1 = Class.forName("");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
			}
		}
		return class1;
	}
	
	public void actionPerformed(ActionEvent actionevent) {
	    if( focusedComponent instanceof javax.swing.text.JTextComponent ) {
    	    javax.swing.text.JTextComponent textcomponent = (javax.swing.text.JTextComponent)focusedComponent;
    	    if (textcomponent == null || !textcomponent.isEditable()) {
    	        UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
    	        return;
			}
		    try {
			    javax.swing.text.Document document = textcomponent.getDocument();
			    javax.swing.text.Caret caret = textcomponent.getCaret();
			    int i = caret.getDot();
			    int j = caret.getMark();
			    // k keeps the right end and i the left, so selections made in either direction
			    // behave alike: dot 7 and mark 4 give i 4 and k 7.
			    int k = Math.max(i, j);
			    i = Math.min(i, j);
			    j = findWordStart(textcomponent, i);
			    if (j != k)
			        document.remove(j, k - j);
			    else
					if (i > 0) UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
		    }
		    catch (javax.swing.text.BadLocationException badlocationexception) {
		        UIManager.getLookAndFeel().provideErrorFeedback(textcomponent);
		    }
	    }
	}
 
	private int findWordStart(javax.swing.text.JTextComponent textcomponent, int i)
	    throws javax.swing.text.BadLocationException {
	    // A password field yields offset 0, so everything before the caret goes and the hidden
	    // text is never split into words.
	    if (textcomponent instanceof javax.swing.JPasswordField) return 0;
	    javax.swing.text.Element element = javax.swing.text.Utilities.getParagraphElement(textcomponent, i);
	    javax.swing.text.Document document = textcomponent.getDocument();
	    int j = element.getStartOffset();
	    int k = Math.min(element.getEndOffset(), document.getLength());
	    javax.swing.text.Segment segment = new javax.swing.text.Segment();
	    document.getText(j, k - j, segment);
	    int l = segment.offset + (i - j);
	    // Only one kind of run is skipped: spaces if the character before the caret is a space,
	    // otherwise letters and digits. In "foo bar" with the caret at 7, l stops at 4 and "bar"
	    // is removed; with the caret at 4, only the space goes.
	    if (l > segment.offset && segment.array[l - 1] == ' ') {
	        while (l > segment.offset && segment.array[l - 1] == ' ')
			    l--;
		}
		else {
	        while (l > segment.offset && Character.isLetterOrDigit(segment.array[l - 1]))
	            l--;
		}
		l -= segment.offset - j;
		// If nothing was skipped, for example punctuation before the caret or a caret at a
		// paragraph start, one character is taken instead, so a preceding newline is deleted; at
		// offset 0 this gives -1 and the removal ends in error feedback.
		if (l == i)
	        l--;
		return l;
	}

	public boolean isEnabled() {
		return focusedComponent instanceof javax.swing.text.JTextComponent;
	}	
	/**
	 * XORs each character with a fixed constant, and the char cast keeps the low 16 bits.
	 */
	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xfffeb4ee);

		return new String(ac);
	}

}
