package com.valsaren.components;

import javax.swing.JComboBox;

public class MappedComboBox extends JComboBox {
	public static final long SERIAL_VERSION=1;
		
	protected String key = null;
	protected String[] labels = null;
	protected String[] values = null;

	/**
	 * Constructs a combo box
	 * 
	 * @param settingName
	 *            the name to use for the last selected item
	 * @param labelArray
	 *            the user display values
	 * @param valueArray
	 *            the internal values
	 */
	public MappedComboBox(String settingName, String[] labelArray,
			String[] valueArray) {
		super( labelArray);
		this.key = settingName;
		this.values = valueArray;
		this.labels = labelArray;

		this.addActionListener(new OwnerActionListener((MappedComboBox) this));
	}

	private void storeSelection() {
		// write last selected values
		String selectedValue = (String) this.getSelectedItem();
		for (int i = 0; i < labels.length; i++) {
			if ((selectedValue == null && labels[i] == null)
					|| (selectedValue != null && selectedValue.equalsIgnoreCase(labels[i]))) {
				AppSettings.setSetting(key, values[i]);
			}
		}
	}

	/**
	 * Helper for using the combo with the settings manager
	 */
	public void selectByValue(String val) {
		for (int i = 0; i < values.length; i++) {
			if ((val == null && values[i] == null)
					|| (val != null && val.equalsIgnoreCase(values[i]))) {
				this.setSelectedIndex(i);
			}
		}
	}
	/**
	 * Target for the @ActionListener implementation
	 */
	static void updateSelection(MappedComboBox combo) {
		combo.storeSelection();
	}
}
