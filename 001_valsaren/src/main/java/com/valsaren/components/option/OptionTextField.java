package com.valsaren.components.option;

import com.valsaren.components.FieldChangeListener;
import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The <code>OptionTextField</code> is an extension of a <code>TextField</code> which
 * is associated to a tokenName. It has the facility to record the default entry
 * for associated with a RadioButton of the option is enabled. If no RadioButton is
 * defined the option is automatically updated.
 * 
 */
public class OptionTextField extends TextField implements FieldChangeListener {
	
	/** Name of the token associated with this component */
	protected String tokenName = null;
	
	/** Radio button that flags which option set is being used. Can be null. */
	protected OptionRadioButton radioController = null;
	
	/**
	 * The <code>OptionTextField</code> constructor associates a <code>RadioButton</code>
	 * and token name with this component.
	 * 
	 * @param radioController Radio button that flags which option set is being used
	 * @param tokenName Name of the associated token
	 * @param totalFieldLength The number of characters of the field
     */
	public OptionTextField(OptionRadioButton radioController, String tokenName, int totalFieldLength) {
        super(totalFieldLength + 3);
        setTokenDetails(radioController, tokenName);
      }

	/**
	 * The <code>OptionTextField</code> constructor creates an <code>OptionTextField</code>
	 * associated with the specified RadioButton.
	 * 
	 * @param radioController Radio button that flags which option set is being used
	 * @param tokenName Name of the associated token
	 */
	public OptionTextField(OptionRadioButton radioController, String tokenName){
		// The TextField default length applies here.
		setTokenDetails(radioController, tokenName);
	}
	
	/**
	 * The <code>setTokenDetails</code> method configures the <code>OptionTextField</code>
	 * to be associated with the new radioButton and tokenName.
	 * 
	 * @param radioController Radio button that flags which option set is being used
	 * @param tokenName The associated token name
	 */
	protected void setTokenDetails(OptionRadioButton radioController, String tokenName){
		this.tokenName = tokenName;
		this.radioController = radioController;
		// With a controller, selecting that radio button also saves this field's current text,
		// even if the text was never edited.
		if (radioController != null){
			radioController.addActionListener(new ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					// The text is written only while the controller is selected, so clicks that
					// leave it deselected save nothing.
					if (OptionTextField.this.radioController.isSelected()){
						if (OptionTextField.this.tokenName != null){
							ApplicationProperties.setUserProperty(OptionTextField.this.tokenName
								, getText());
						}
					}
				}
			});
		}
	}
	
	/**
	 * This method validates the field and sets the token value to the 
	 * field text if valid.
	 * 
	 * @return validation result
	 */
	public boolean validateField(){
		// The property is written only after the base validation passes, so text that fails it
		// never reaches the user properties.
		boolean returnValue = super.validateField();
		
		if (returnValue){
			if (tokenName != null){
				/*
				 * If there is no radio button controller or
				 * there is a controller that it is selected then
				 * set the property. 
				 */
				if ((radioController == null) || radioController.isSelected()){
					ApplicationProperties.setUserProperty(tokenName, getText());
				}
			}
		}
		// The validation result is returned whether or not anything was stored.
		return returnValue;
	}
	
}
