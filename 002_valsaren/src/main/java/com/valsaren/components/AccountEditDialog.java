package com.valsaren.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class AccountEditDialog extends ButtonDialog {
	private static final long serialVersionUID33 = 1L;

	protected JLabel row0Label, row1Label, row2Label, row3Label, row4Label;
	protected StandardButton firstActionButton,secondActionButton;
	protected JLabel row7Label, row8Label;
	protected TextInput firstValueField, secondValueField,thirdValueField,fourthValueField,fifthValueField,sixthValueField;
	protected JPasswordField passwordField;
	protected JTextField firstColorField, secondColorField;
	final ConfigPanel mainWindow;


	private static String dialogTitle = "";
	private static String row0LabelText = "";
	private static String row1LabelText = "";
	private static String row2LabelText = "";
	private static String row3LabelText = "";
	private static String row4LabelText = "";
	private static String firstButtonText = "";
	private static String secondButtonText = "";
	private static String row7LabelText = "";
	private static String row8LabelText = "";

	// Key handling
	private static String keyPrefix = "";
	private static String keySuffixSecondField = "";
	private static String keySuffixThirdField = "";
	private static String keySuffixFirstValue = "";
	private static String keySuffixThirdValue = "";
	private static String keySuffixDate = "";
	private static String mapKeyPrefix = "";
	private static String keySuffixSixthValue = "";
	private static String mapKeySeparator = "";
	private static String keySuffixPassword = "";
	private static String keySuffixFirstColor = "";
	private static String defaultFirstColor = "";
	private static String keySuffixSecondColor = "";
	private static String defaultSecondColor = "";


	private static String emptyFieldWarning = "";
	private static String warningTitle = "";
	private static String passwordWarning = "";
	static {
		dialogTitle = decodeString(dialogTitle);
		row0LabelText = decodeString(row0LabelText);
		row1LabelText = decodeString(row1LabelText);
		row2LabelText = decodeString(row2LabelText);
		row3LabelText = decodeString(row3LabelText);
		row4LabelText = decodeString(row4LabelText);
		firstButtonText = decodeString(firstButtonText);
		secondButtonText = decodeString(secondButtonText);
		row7LabelText = decodeString(row7LabelText);
		row8LabelText = decodeString(row8LabelText);


		keyPrefix = decodeString(keyPrefix);
		keySuffixSecondField = decodeString(keySuffixSecondField);
		keySuffixThirdField = decodeString(keySuffixThirdField);
		keySuffixFirstValue = decodeString(keySuffixFirstValue);
		keySuffixThirdValue = decodeString(keySuffixThirdValue);
		keySuffixDate = decodeString(keySuffixDate);
		mapKeyPrefix = decodeString(mapKeyPrefix);
		keySuffixSixthValue = decodeString(keySuffixSixthValue);
		mapKeySeparator = decodeString(mapKeySeparator);
		keySuffixPassword = decodeString(keySuffixPassword);
		keySuffixFirstColor = decodeString(keySuffixFirstColor);
		defaultFirstColor = decodeString(defaultFirstColor);
		keySuffixSecondColor = decodeString(keySuffixSecondColor);
		defaultSecondColor = decodeString(defaultSecondColor);

		emptyFieldWarning = decodeString(emptyFieldWarning);
		warningTitle = decodeString(warningTitle);
		passwordWarning = decodeString(passwordWarning);
	}


	public AccountEditDialog(ConfigPanel window, JDialog parentDialog) {
		super(3, parentDialog, dialogTitle, true);

		mainWindow = window;
		row0Label = new JLabel(row0LabelText);
		row1Label = new JLabel(row1LabelText);
		row2Label = new JLabel(row2LabelText);
		row3Label = new JLabel(row3LabelText);
		row4Label = new JLabel(row4LabelText);
		firstActionButton = new StandardButton(firstButtonText);
		secondActionButton = new StandardButton(secondButtonText);
		row7Label = new JLabel(row7LabelText);
		row8Label = new JLabel(row8LabelText);

		firstValueField = new TextInput();
		secondValueField = new TextInput();
		passwordField = new JPasswordField();
		thirdValueField = new TextInput();
		firstColorField = new JTextField();
		secondColorField = new JTextField();
		fourthValueField = new TextInput();
		fifthValueField = new TextInput();
		sixthValueField = new TextInput();



		initLayout();

		centerOnScreen();
	}

	protected int readValue() {
		showModal(firstValueField);

		return (super.result);
	}

	protected void initLayout() {
		contentPanel.setLayout(new GridBagLayout());
		contentPanel.add(row0Label,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(firstValueField,new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(row1Label,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(secondValueField,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(row2Label,new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(passwordField,new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(row3Label,new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(thirdValueField,new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(row4Label,new GridBagConstraints(0,4,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(fourthValueField,new GridBagConstraints(1,4,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(firstActionButton,new GridBagConstraints(0,5,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(8,2,6,0),0,0));
		contentPanel.add(firstColorField,new GridBagConstraints(1,5,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(11,2,3,0),0,0));
		contentPanel.add(secondActionButton,new GridBagConstraints(0,6,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,2,6,0),0,0));
		contentPanel.add(secondColorField,new GridBagConstraints(1,6,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(row7Label,new GridBagConstraints(0,7,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(fifthValueField,new GridBagConstraints(1,7,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));
		contentPanel.add(row8Label,new GridBagConstraints(0,8,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,2,3,0),0,0));
		contentPanel.add(sixthValueField,new GridBagConstraints(1,8,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(3,2,3,0),0,0));

		int rowIndex = Integer.parseInt(mainWindow.tableModel.getValueAt(mainWindow.resultTable.getSelectedRow(),7).toString());

		String secondFieldKey = keyPrefix + rowIndex + keySuffixSecondField;
		String secondFieldValue = AppSettings.getSetting(secondFieldKey);
		String thirdFieldKey = keyPrefix + rowIndex + keySuffixThirdField;
		String thirdFieldValue = AppSettings.getSetting(thirdFieldKey);
		String firstFieldKey = keyPrefix + rowIndex + keySuffixFirstValue;
		String firstFieldValue = AppSettings.getSetting(firstFieldKey);
		firstValueField.setText(firstFieldValue);
		secondValueField.setText(secondFieldValue);
		String thirdValueKey = keyPrefix + rowIndex + keySuffixThirdValue;
		String thirdValueValue = AppSettings.getSetting(thirdValueKey);
		thirdValueField.setText(thirdValueValue);
		fourthValueField.setText(thirdFieldValue);
		String dateKey = keyPrefix + rowIndex + keySuffixDate;
		String dateValue = AppSettings.getSetting(dateKey);
		DateStamp dateStamp = dateValue == null ? null : new DateStamp(new Date(Long.parseLong(dateValue)));
		fifthValueField.setText(dateStamp == null ? "" : dateStamp.toString());
		String sixthValueKey = mapKeyPrefix + AppSettings.getSetting(keyPrefix + rowIndex + keySuffixSixthValue) +  mapKeySeparator;
		String sixthValueValue = (String) ConfigPanel.settings.get(sixthValueKey);
		sixthValueField.setText(sixthValueValue);
		String passwordKey =   keyPrefix + rowIndex + keySuffixPassword;
		String passwordValue = AppSettings.getSetting(passwordKey);
		if (passwordValue != null) {
			passwordValue = ConfigPanel.decryptValue(passwordValue,secondFieldValue, (thirdFieldValue == null || thirdFieldValue.length() == 0) ? secondFieldValue : thirdFieldValue );
		}
		passwordField.setText(passwordValue);


		secondColorField.setPreferredSize(new Dimension(40,secondActionButton.getPreferredSize().height));
		secondActionButton.addActionListener(new ColorPickAction(this));

		firstColorField.setPreferredSize(new Dimension(40,firstActionButton.getPreferredSize().height));
		firstActionButton.addActionListener(new ColorChooserListener(this));

		String firstColorKey = keyPrefix + rowIndex + keySuffixFirstColor;
		String secondColorKey = keyPrefix + rowIndex + keySuffixSecondColor;
		Color firstColorValue = Color.decode(AppSettings.getSettingWithDefault(firstColorKey,defaultFirstColor));
		Color secondColorValue = Color.decode(AppSettings.getSettingWithDefault(secondColorKey,defaultSecondColor));

		secondColorField.setBackground(secondColorValue);
		firstColorField.setBackground(firstColorValue);
		fourthValueField.setEditable(false);
		fifthValueField.setEditable(false);
		secondColorField.setEditable(false);
		firstColorField.setEditable(false);
		sixthValueField.setEditable(false);
		fourthValueField.setEnabled(false);
		fifthValueField.setEnabled(false);
		sixthValueField.setEnabled(false);


		Dimension textFieldSize = new Dimension(100, secondValueField.getPreferredSize().height);
		firstValueField.setMaximumSize(textFieldSize);
		secondValueField.setMaximumSize(textFieldSize);
		passwordField.setMaximumSize(textFieldSize);
		thirdValueField.setMaximumSize(textFieldSize);
		fourthValueField.setMaximumSize(textFieldSize);
		fifthValueField.setMaximumSize(textFieldSize);
		sixthValueField.setMaximumSize(textFieldSize);


		setBounds(0, 0, contentPanel.getPreferredSize().width + 25,
				contentPanel.getPreferredSize().height +buttonPanel.getPreferredSize().height+50);
		pack();
	}


	public void confirm() {
		if (secondValueField.getText().length() == 0) {
			JOptionPane.showMessageDialog(null,emptyFieldWarning,warningTitle,JOptionPane.ERROR_MESSAGE);
			secondValueField.grabFocus();
		} else if (passwordField.getPassword().length == 0 && !mainWindow.rememberPasswordBox.isSelected()) {
			JOptionPane.showMessageDialog(null,passwordWarning,warningTitle,JOptionPane.ERROR_MESSAGE);
			passwordField.grabFocus();
		} else {
			String firstValue = firstValueField.getText();
			String secondValue = secondValueField.getText();
			String passwordValue = new String( passwordField.getPassword());
			String thirdValue = thirdValueField.getText();
			String fourthValue = fourthValueField.getText();
			Color firstColor = firstColorField.getBackground();
			Color secondColor = secondColorField.getBackground();
			int rowIndex = Integer.parseInt(mainWindow.tableModel.getValueAt(mainWindow.resultTable.getSelectedRow(),7).toString());

			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixFirstValue,firstValue);
			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixPassword,ConfigPanel.encryptValue(passwordValue,secondValue, (fourthValue == null || fourthValue.length()==0) ? secondValue : fourthValue ));
			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixSecondField,secondValue);
			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixThirdValue,thirdValue);

			int colorKey1 = firstColor.getRed()*256*256 + firstColor.getGreen()*256 + firstColor.getBlue();
			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixFirstColor,new StringBuffer().append(colorKey1).toString());
			int colorKey2 = secondColor.getRed()*256*256 + secondColor.getGreen()*256 + secondColor.getBlue();
			AppSettings.setSetting(keyPrefix + rowIndex + keySuffixSecondColor,new StringBuffer().append(colorKey2).toString());

			AppSettings.saveSettings();

			super.confirm();
		}

	}

	private static String decodeString(String s) {
		int xorKey = 0xffffca6d;
		int len = s.length();
		char[] chars = new char[len];
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (s.charAt(i) ^ xorKey);
		}
		return new String(chars);
	}
}
