package com.valsaren.components.option;

import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * The <code>OptionRadioButton</code> is an extension of a <code>JRadioButton</code>
 * which is associated to a tokenName. It has the facility to record the default
 * entry of the option.
 * 
 */
public class OptionRadioButton extends JRadioButton {
	
	/** Name of the token associated with this component */
	protected String tokenName = null;
	
	/** Token value for selected state */
	protected String tokenValue = null;
	
	/**
	 * The <code>OptionRadioButton</code> constructor associates a tokenName with
	 * this option.
	 * 
	 * @param p_TokenName Name of the associated token
	 * @param p_TokenValue Token value to set in the selected state
	 * @param text Field label
	 * @param icon On image
	 */
	public OptionRadioButton(String p_TokenName, String p_TokenValue, String text
			, Icon icon){
		super(text, icon);
		setTokenDetails(p_TokenName, p_TokenValue);
	}
	
	/**
	* The <code>setTokenValue</code> associates the radio button selected state
	* with the tokenValue of this option.
	* 
	* @param p_Selected Selected state
	*/
	protected void setTokenValue(boolean p_Selected){
		// Without a token name the button stores nothing.
		if (tokenName != null){
			// The value is written on every action event, whatever the selection state. A null
			// value removes the property, so one button can stand for "unset".
			if (tokenValue == null){
				ApplicationProperties.removeUserProperty(tokenName);
			}else{
				ApplicationProperties.setUserProperty(tokenName, tokenValue);
			}
		}
	}
	
	/**
	 * The <code>setTokenDetails</code> enables the <code>OptionRadioButton</code> to be
	 * associated with a previously saved option.
	 * 
	 * @param p_TokenName Name of the associated token
	 * @param p_TokenValue Token value to set in the selected state
	 */
	protected void setTokenDetails(String p_TokenName, String p_TokenValue){
		tokenName = p_TokenName;
		tokenValue = p_TokenValue;
		
		// Only action events write the property, so setSelected() at load time does not overwrite
		// the stored option.
		addActionListener(new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e){
				setTokenValue(isSelected());
			}
		});
	}
}
