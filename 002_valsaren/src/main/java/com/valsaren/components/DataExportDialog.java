/*
 * Lays out the export choices in a GridBagLayout grid inside the ButtonDialog content panel and
 * groups the radios so each choice has exactly one answer. The caller shows it with showForMode
 * and, on BUTTON_OK, reads the options through the getters. The getters read the controls
 * directly, so they return whatever is on screen at the moment of the call. The listener objects
 * are given the dialog so they can reach its controls, and the constructor runs one of them once
 * so the grid opens matching the default choices.
 */
package com.valsaren.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The export options of a query result (ScriptAction.runStatement): to a file or to the clipboard,
 * as insert statements for a schema and table or as delimited text (comma, tab or a typed
 * delimiter), with or without the column names, now or as a background job. The getters keep the
 * names their caller uses: isAppendSelected is the insert statements choice, isTruncateSelected and
 * isQuoted the column names of either format, isHeaderIncluded the background job.
 */
public class DataExportDialog extends ButtonDialog {

	public static final long serialVersionUID = 1L;

	JRadioButton fileRadio = new JRadioButton("File", true);
	JRadioButton clipboardRadio = new JRadioButton("Clipboard");
	JLabel filePathLabel = new JLabel("File name");
	JTextField filePathField = new JTextField(25);
	JButton browseButton = new JButton("...");

	JRadioButton appendRadio = new JRadioButton("Insert statements", true);
	JLabel databaseLabel = new JLabel("Target");
	JLabel databaseUrlLabel = new JLabel("Schema");
	JTextField databaseUrlField = new JTextField(25);
	JLabel databaseNameLabel = new JLabel("Table");
	JTextField databaseNameField = new JTextField(25);
	JCheckBox truncateCheckBox = new JCheckBox("Column names");

	JRadioButton delimitedRadio = new JRadioButton("Delimited text");
	JLabel delimiterLabel = new JLabel("Delimiter");
	JRadioButton commaRadio = new JRadioButton("Comma", true);
	JRadioButton tabRadio = new JRadioButton("Tab");
	JRadioButton customRadio = new JRadioButton("Other");
	JTextField customDelimiterField = new JTextField(3);
	JCheckBox quotesCheckBox = new JCheckBox("Column names in the first line");

	JCheckBox backgroundCheckBox = new JCheckBox("Run in the background");

	public DataExportDialog(JFrame owner) {
		super(BUTTON_OK_CANCEL, owner, "Export", true);

		// Each ButtonGroup makes its radios exclusive: one target, one format and one delimiter.
		ButtonGroup targetGroup = new ButtonGroup();
		targetGroup.add(fileRadio);
		targetGroup.add(clipboardRadio);
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(appendRadio);
		formatGroup.add(delimitedRadio);
		ButtonGroup delimiterGroup = new ButtonGroup();
		delimiterGroup.add(commaRadio);
		delimiterGroup.add(tabRadio);
		delimiterGroup.add(customRadio);

		// Every listener receives the dialog itself rather than single controls, so it can reach
		// any of the dialog's fields when its radio is chosen or, for the delimiter field, when a
		// key is pressed.
		fileRadio.addActionListener(new EnableControlsAction(this));
		clipboardRadio.addActionListener(new DisableButtonsListener(this));
		browseButton.addActionListener(new ActionRelay(this));
		appendRadio.addActionListener(new EnableControlsListener(this));
		delimitedRadio.addActionListener(new DisableControlsListener(this));
		customDelimiterField.addKeyListener(new KeySelectAdapter(this));

		// Column 0 holds the main choice radios, column 1 their labels, column 2 the fields, check
		// boxes and delimiter radios, and column 3 the browse button and the typed delimiter; rows
		// 0 to 10 run from top to bottom.
		contentPanel.setLayout(new GridBagLayout());
		add(fileRadio, 0, 0);
		add(filePathLabel, 1, 0);
		add(filePathField, 2, 0);
		add(browseButton, 3, 0);
		add(clipboardRadio, 0, 1);
		add(appendRadio, 0, 2);
		add(databaseLabel, 1, 2);
		add(databaseUrlLabel, 1, 3);
		add(databaseUrlField, 2, 3);
		add(databaseNameLabel, 1, 4);
		add(databaseNameField, 2, 4);
		add(truncateCheckBox, 2, 5);
		add(delimitedRadio, 0, 6);
		add(delimiterLabel, 1, 6);
		add(commaRadio, 2, 6);
		add(tabRadio, 2, 7);
		add(customRadio, 2, 8);
		add(customDelimiterField, 3, 8);
		add(quotesCheckBox, 2, 9);
		add(backgroundCheckBox, 0, 10);

		// The insert statement options are chosen first: the delimited ones start disabled.
		new EnableControlsListener(this).actionPerformed(null);
		pack();
		centerOnScreen();
	}

	/**
	 * Every component takes one cell, anchored west and not stretched; zero weights keep each cell
	 * at its preferred size, with 2 pixels of space above and below and 5 at the sides.
	 */
	private void add(java.awt.Component component, int x, int y) {
		contentPanel.add(component, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
	}

	/**
	 * Shows the dialog modally and returns BUTTON_OK or BUTTON_CANCEL.
	 */
	public int showForMode(int mode) {
		// Resetting result before the modal show means the value returned is the one set during
		// this showing, or BUTTON_CANCEL if nothing sets it.
		result = BUTTON_CANCEL;
		showModal(null);
		return result;
	}

	public void onBrowseClicked(ActionEvent e) {
		// The chooser opens at the AppSettings primary value, and an approved choice stores the
		// chooser's directory there for next time; cancelling leaves both the field and the
		// setting unchanged.
		JFileChooser fileChooser = new JFileChooser(AppSettings.getPrimaryValue());
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			filePathField.setText(fileChooser.getSelectedFile().getPath());
			AppSettings.setPrimaryValue(fileChooser.getCurrentDirectory().getAbsolutePath());
		}
	}

	public boolean isFileSelected() {
		return fileRadio.isSelected();
	}

	public String getFilePath() {
		return filePathField.getText();
	}

	public String getDatabaseUrl() {
		return databaseUrlField.getText();
	}

	public String getDatabaseName() {
		return databaseNameField.getText();
	}

	public boolean isTruncateSelected() {
		return truncateCheckBox.isSelected();
	}

	public boolean isAppendSelected() {
		return appendRadio.isSelected();
	}

	public String getDelimiter() {
		// Tab is checked before the typed delimiter; the typed text is returned exactly as
		// entered, so it may be empty or longer than one character, and comma is the fallback.
		if (tabRadio.isSelected()) return "\t";
		if (customRadio.isSelected()) return customDelimiterField.getText();
		return ",";
	}

	public boolean isQuoted() {
		return quotesCheckBox.isSelected();
	}

	public boolean isHeaderIncluded() {
		return backgroundCheckBox.isSelected();
	}
}
