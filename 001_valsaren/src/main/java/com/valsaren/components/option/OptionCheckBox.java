package com.valsaren.components.option;

import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * The <code>OptionCheckBox</code> is an extension of a <code>JCheckBox</code>
 * which is associated to a tokenName. It has the facility to record the state of
 * the option.
 *
 */
public class OptionCheckBox extends JCheckBox {

	/** Name of the token associated with this component */
	protected String tokenName = null;
	/** Token value for selected state */
	protected String tokenValueOn = null;
	/** Token value for deselected state */
	protected String tokenValueOff = null;

	/**
	 * The <code>OptionCheckBox</code> constructor associates a tokenName with
	 * this option.
	 *
	 * @param p_TokenName
	 *            Name of the associated token
	 * @param p_TokenValueOn
	 *            Token value to set in the selected state
	 * @param p_TokenValueOff
	 *            Token value to set in the deselected state
	 * @param text
	 *            Field label
	 */
	public OptionCheckBox(String p_TokenName, String p_TokenValueOn,
			String p_TokenValueOff, String text) {
		// The token name and values are set after the label, so the listener is in place before
		// any user action.
		super(text);
		setTokenDetails(p_TokenName, p_TokenValueOn, p_TokenValueOff);
	}

	/**
	 * The <code>setTokenValue</code> associates the current state with the
	 * tokenValue of this option.
	 *
	 * @param p_Selected
	 *            Selected state
	 */
	protected void setTokenValue(boolean p_Selected) {
		// Without a token name the box stores nothing and acts as a plain check box.
		if (tokenName != null) {
			// The current isSelected() state decides which value is written; the p_Selected
			// argument is not read.
			if (isSelected()) {
				// A null on-value removes the property instead of storing it, so a state can be
				// recorded as "no property".
				if (tokenValueOn == null) {
					ApplicationProperties.removeUserProperty(tokenName);
				} else {
					ApplicationProperties.setUserProperty(tokenName,
						tokenValueOn);
				}
			} else {
				if (tokenValueOff == null) {
					ApplicationProperties.removeUserProperty(tokenName);
				} else {
					ApplicationProperties.setUserProperty(tokenName,
						tokenValueOff);
				}
			}
		}
	}

	/**
	 * The <code>setTokenDetails</code> enables the <code>OptionCheckBox</code>
	 * to be associated with a previously saved option.
	 *
	 * @param p_TokenName
	 *            Name of the associated token
	 * @param p_TokenValueOn
	 *            Token value to set in the selected state
	 * @param p_TokenValueOff
	 *            Token value to set in the deselected state
	 */
	protected void setTokenDetails(String p_TokenName, String p_TokenValueOn,
			String p_TokenValueOff) {
		tokenName = p_TokenName;
		tokenValueOn = p_TokenValueOn;
		tokenValueOff = p_TokenValueOff;
		// State is recorded only on action events, so setSelected() at construction or load time
		// writes nothing. Each call adds one more listener.
		addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setTokenValue(isSelected());
			}
		});
	}
}
