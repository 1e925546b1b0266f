package com.valsaren.components.option;

import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The <code>OptionComboBox</code> is an extension of a <code>JComboBox</code>
 * which is associated to a tokenName. It has the facility to record the default
 * entry of the option.
 *
 */
public class OptionComboBox extends JComboBox {

	/** Name of the token associated with this component */
	protected String tokenName = null;

	/** A set of choices from which to create a combobox choice */
	protected String[] descriptions = null;

	/** A set of choices from which to create combobox values */
	protected String[] values = null;

	/**
	 * The <code>OptionComboBox</code> constructor associates the tokenName and
	 * set of options for this component.
	 *
	 * @param p_TokenName
	 *            Name of the associated token
	 * @param p_Descriptions
	 *            A list of displayed descriptions for the token values
	 * @param p_Values
	 *            A list of allowed values for the token
	 */
	public OptionComboBox(String p_TokenName, String[] p_Descriptions,
			String[] p_Values) {
		// Descriptions are the displayed items and values are matched to them by index. values
		// needs at least as many entries as descriptions.
		super(p_Descriptions);
		tokenName = p_TokenName;
		values = p_Values;
		descriptions = p_Descriptions;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent p_Event) {
				selectedValueChange();
			}
		});
	}

	/**
	 * The <code>selectedValueChange</code> method sets the token to the newly
	 * selected value.
	 *
	 */
	private void selectedValueChange() {
		String description = (String) getSelectedItem();
		// The match ignores case, and a null selection matches a null description. Every match
		// writes, so with duplicate descriptions the last matching value is stored.
		for (int i = 0; i < descriptions.length; i++) {
			if (((description == null) && (descriptions[i] == null))
					|| ((description != null) && description.equalsIgnoreCase(descriptions[i]))) {
				ApplicationProperties.setUserProperty(tokenName, values[i]);
			}
		}
	}

	/**
	 * The <code>setSelectedValue</code> method scans the values and
	 * selects the matching entry for this component.
	 *
	 * @param p_Value
	 *            The specified value to find within the values
	 */
	public void setSelectedValue(String p_Value) {
		// With duplicate values the last match is selected, and with no match the selection is
		// left as it was. setSelectedIndex can fire this box's action event, which writes the
		// value back to the token.
		for (int i = 0; i < values.length; i++) {
			if (((p_Value == null) && (values[i] == null))
					|| ((p_Value != null) && p_Value.equalsIgnoreCase(values[i]))) {
				setSelectedIndex(i);
			}
		}
	}
}
