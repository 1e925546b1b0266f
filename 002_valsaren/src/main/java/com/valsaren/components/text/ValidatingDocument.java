package com.valsaren.components.text;

import com.valsaren.components.TextInput;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * A plain document for a validating text component.
 */
public class ValidatingDocument extends PlainDocument {

	public static final long serialVersionUID = 1L;
	
	/** The validating text component */
	protected ValidatingTextComponent validator = null;
	
	
	/**
	 * Constructor. 
	 * @param component the validating text component
	 */
	public ValidatingDocument(ValidatingTextComponent component) {
		super();
		this.validator = component;
	}
	
	
	/**
	 * Insert a string.
	 */
	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException
	{
		// if the component is not editable then dont update
		if (validator instanceof TextInput && !((TextInput)validator).isEditable()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		
		// get the existing text
		String oldStr = getText(0, getLength());
		String leftStr = oldStr.substring(0, offset);
		String rightStr = oldStr.substring(offset, oldStr.length());
		String newStr = new StringBuffer(leftStr).append(str).append(rightStr).toString();
		
		// check if the change is valid
		if (validator.validateChange(str, newStr, offset)) {
			super.insertString(offset, str, a);
			validator.handleValue(this, newStr);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	
	/**
	 * Remove.
	 */
	public void remove(int offset, int length) throws BadLocationException{
		
		// get the existing text
		String oldStr = getText(0, getLength());
		String leftStr = oldStr.substring(0, offset);
		String rightStr = oldStr.substring(offset + length, oldStr.length());
		String newStr = new StringBuffer(leftStr).append(rightStr).toString();
		
		// check if the change is valid
		if (validator.validateChange(null, newStr, offset)) {
			super.remove(offset, length);
			validator.handleValue(this, newStr);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	  
}
