package com.valsaren.components.option;

import com.valsaren.components.FieldChangeListener;
import com.valsaren.components.NumberField;
import com.valsaren.utils.ApplicationProperties;

/**
 * The <code>OptionNumberField</code> is an extension of a <code>NumberField</code>
 * which is associated to a tokenName. It has the facility to record the default
 * value of the option.
 * 
 */
public class OptionNumberField extends NumberField implements FieldChangeListener {
	
	/** Name of the token associated with this component */
	String tokenName = null;
	
	/**
	 * The <code>OptionNumberField</code> constructor associates a
	 * tokenName with this component.
	 * 
	 * @param tokenName Name of the associated token
	 * @param charsLeftOfDecimalPoint This field will not accept more than the number
	 * of characters specified here to the left of any decimal point.
   * @param charsRightOfDecimalPoint This field will not accept more than the number of
   * characters specified here to the right of any decimal point.
   * @param totalFieldLength The total number of characters allowed including any decimal
   * point and minus sign
	 */
	public OptionNumberField(String tokenName, int charsLeftOfDecimalPoint
			, int charsRightOfDecimalPoint, int totalFieldLength){
		super(charsLeftOfDecimalPoint, charsRightOfDecimalPoint, totalFieldLength);
		setTokenDetails(tokenName);
	}
	
	/**
	 * The <code>OptionNumberField</code> constructor creates an <code>OptionNumberField</code>
	 * associated with the specified tokenName. 
	 * 
	 * @param tokenName Name of the associated token
	 * @param totalFieldLength The total number of characters allowed including any decimal
   * point and minus sign
	 */
	public OptionNumberField(String tokenName, int totalFieldLength){
        // The length covers all characters, including any decimal point and minus sign.
        super(totalFieldLength);
		setTokenDetails(tokenName);
	}
	
	/**
	 * The <code>OptionNumberField</code> constructor creates an <code>OptionNumberField</code>
	 * associated with the specified tokenName. 
	 * 
	 * @param tokenName Name of the associated token
	 */
	public OptionNumberField(String tokenName){
        // The default total length is 25 characters.
        super(25);
		setTokenDetails(tokenName);
	}
	
	/**
	 * The <code>setTokenDetails</code> method associates the <code>OptionNumberField</code>
	 * with the tokenName and registers itself as the change listener.
	 *
	 * @param tokenName The associated token name
	 */
	public void setTokenDetails(String tokenName){
		// This is public, so the token can be pointed elsewhere after construction. A null name
		// stops all writes.
		this.tokenName = tokenName;
		// The field listens to itself, so every change it reports goes straight to the token, with
		// no separate save step.
		setListener(this);
	}

	/**
	 * This method sets the token value to the modified field text.
   *
   * @param component The component that has been modified
   * @param stringValue The new modified value for the component
   */
    public void ComponentModified(Object component, String stringValue){
		// Without a token name the field behaves as a plain NumberField.
		if (tokenName != null){
			// The value is stored exactly as the field reports it, as a string.
			ApplicationProperties.setUserProperty(tokenName, stringValue);
		}
	}
}
