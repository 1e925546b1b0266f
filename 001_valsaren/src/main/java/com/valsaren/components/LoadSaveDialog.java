/*
 * Builds the modal dialog that collects the options for saving query data: the output format, the
 * target schema and table, the CSV delimiter and header, file or clipboard, and whether to run in
 * the background. The constructor stores the multi-value flag and the table name, then setupJBs
 * groups the radio buttons, lays four titled panels into mainPanel and wires the listeners.
 * enableControls runs after each click on a format or target radio, and once before packing, so
 * only the controls that matter for the current choices are enabled. Callers read the choices
 * through the getters, which read the widget state directly.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Asks how a query's data is saved: as INSERT or UPDATE statements, as delimited (CSV) text or as
 * plain text, to a file or to the clipboard, and whether the save runs in the background.
 */
public class LoadSaveDialog extends StandardDialog {
    protected RadioButton insertRadio = new RadioButton(Messages.getString("LoadSaveDialog.InsertStatements"));
    protected RadioButton updateRadio = new RadioButton(Messages.getString("LoadSaveDialog.UpdateStatements"));
    protected RadioButton csvRadio = new RadioButton(Messages.getString("LoadSaveDialog.CSV"));
    protected RadioButton textRadio = new RadioButton(Messages.getString("LoadSaveDialog.Text"));

    protected JLabel schemaLabel = new JLabel(Messages.getString("LoadSaveDialog.Schema"));
    protected TextField schemaField = new TextField();
    protected JLabel tableLabel = new JLabel(Messages.getString("LoadSaveDialog.Table"));
    protected TextField tableField = new TextField();
    protected CheckBox excludeNullsCheckBox = new CheckBox(Messages.getString("LoadSaveDialog.ExcludeNullColumns"));
    protected CheckBox multiValuesCheckBox = new CheckBox(Messages.getString("LoadSaveDialog.MultiValueInserts"));

    protected JLabel delimiterLabel = new JLabel(Messages.getString("LoadSaveDialog.Delimiter"));
    protected RadioButton commaRadio = new RadioButton(Messages.getString("LoadSaveDialog.Comma"));
    protected RadioButton tabRadio = new RadioButton(Messages.getString("LoadSaveDialog.Tab"));
    protected RadioButton customRadio = new RadioButton(Messages.getString("LoadSaveDialog.Other"));
    protected TextField customDelimiterField = new TextField(5);
    protected CheckBox headerCheckBox = new CheckBox(Messages.getString("LoadSaveDialog.IncludeHeader"));

    protected RadioButton fileRadio = new RadioButton(Messages.getString("LoadSaveDialog.File"));
    protected RadioButton clipboardRadio = new RadioButton(Messages.getString("LoadSaveDialog.Clipboard"));
    protected TextField filePathField = new TextField();
    protected JButton browseButton = new JButton(Messages.getString("LoadSaveDialog.DotDotDot"));
    protected CheckBox backgroundCheckBox = new CheckBox(Messages.getString("LoadSaveDialog.RunInBackground"));

    protected boolean supportsMultiValueInserts;

    /**
     * windowName is the table the data was selected from; it fills the table name field.
     */
    public LoadSaveDialog(JFrame owner, String windowName, boolean supportsMultiValueInserts) {
        super(3, owner, Messages.getString("LoadSaveDialog.SaveData"), true);
        // Must be assigned before setupJBs, whose final enableControls call reads it to decide
        // whether the multi-value checkbox starts enabled.
        this.supportsMultiValueInserts = supportsMultiValueInserts;
        tableField.setText(windowName);
        setupJBs();
    }

    protected void setupJBs() {
        // Each ButtonGroup makes its radios mutually exclusive, and each group gets a default
        // selection, so exactly one format, one delimiter and one target are always selected.
        ButtonGroup formatGroup = new ButtonGroup();
        formatGroup.add(insertRadio);
        formatGroup.add(updateRadio);
        formatGroup.add(csvRadio);
        formatGroup.add(textRadio);
        insertRadio.setSelected(true);
        ButtonGroup delimiterGroup = new ButtonGroup();
        delimiterGroup.add(commaRadio);
        delimiterGroup.add(tabRadio);
        delimiterGroup.add(customRadio);
        commaRadio.setSelected(true);
        ButtonGroup targetGroup = new ButtonGroup();
        targetGroup.add(fileRadio);
        targetGroup.add(clipboardRadio);
        fileRadio.setSelected(true);

        StandardPanel formatPanel = new StandardPanel();
        formatPanel.setLayout(new GridBagLayout());
        formatPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LoadSaveDialog.Format")));
        // One GridBagConstraints is shared by all four panels, so every fill, weightx, gridx or
        // gridwidth change is undone before the next panel; a value left set would leak into the
        // following layout.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 5, 2, 5);
        c.gridy = 0;
        // gridy stays 0 and gridx is RELATIVE, so the four format radios sit side by side in a
        // single row.
        formatPanel.add(insertRadio, c);
        formatPanel.add(updateRadio, c);
        formatPanel.add(csvRadio, c);
        formatPanel.add(textRadio, c);

        StandardPanel tablePanel = new StandardPanel();
        tablePanel.setLayout(new GridBagLayout());
        tablePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LoadSaveDialog.Statements")));
        c.gridy = 0;
        tablePanel.add(schemaLabel, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        tablePanel.add(schemaField, c);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        tablePanel.add(tableLabel, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        tablePanel.add(tableField, c);
        c.gridy++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        // Column 1 places the two checkboxes under the text fields rather than under the labels;
        // gridx goes back to RELATIVE afterwards for the later panels.
        c.gridx = 1;
        tablePanel.add(excludeNullsCheckBox, c);
        c.gridy++;
        tablePanel.add(multiValuesCheckBox, c);
        c.gridx = GridBagConstraints.RELATIVE;

        StandardPanel delimiterPanel = new StandardPanel();
        delimiterPanel.setLayout(new GridBagLayout());
        delimiterPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LoadSaveDialog.CSV")));
        c.gridy = 0;
        delimiterPanel.add(delimiterLabel, c);
        delimiterPanel.add(commaRadio, c);
        delimiterPanel.add(tabRadio, c);
        delimiterPanel.add(customRadio, c);
        delimiterPanel.add(customDelimiterField, c);
        c.gridy++;
        c.gridx = 1;
        // Row 0 holds the label in column 0 and the comma, tab and custom radios plus the custom
        // field in columns 1 to 4, so the header checkbox spans those same four columns.
        c.gridwidth = 4;
        delimiterPanel.add(headerCheckBox, c);
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridwidth = 1;

        StandardPanel targetPanel = new StandardPanel();
        targetPanel.setLayout(new GridBagLayout());
        targetPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LoadSaveDialog.SaveTo")));
        c.gridy = 0;
        targetPanel.add(fileRadio, c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        targetPanel.add(filePathField, c);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        targetPanel.add(browseButton, c);
        c.gridy++;
        // fill NONE and weightx 0 carry over from the browse button, so the clipboard radio and
        // the background checkbox keep their natural size at the left of their rows.
        targetPanel.add(clipboardRadio, c);
        c.gridy++;
        targetPanel.add(backgroundCheckBox, c);

        mainPanel.setLayout(new GridBagLayout());
        // With gridx 0 and gridy rising, the four panels stack in one column, each stretched to
        // the dialog width. The west anchor and the 2/5 insets still apply.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        mainPanel.add(formatPanel, c);
        c.gridy++;
        mainPanel.add(tablePanel, c);
        c.gridy++;
        mainPanel.add(delimiterPanel, c);
        c.gridy++;
        mainPanel.add(targetPanel, c);

        ActionListener enabler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                enableControls();
            }
        };
        insertRadio.addActionListener(enabler);
        updateRadio.addActionListener(enabler);
        csvRadio.addActionListener(enabler);
        textRadio.addActionListener(enabler);
        fileRadio.addActionListener(enabler);
        clipboardRadio.addActionListener(enabler);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens in the last save directory. On approval, the full path fills
                // the field and the chooser's current directory is stored for the next time;
                // cancelling changes nothing.
                JFileChooser chooser = new JFileChooser(ApplicationProperties.getLastSaveDirectory());
                if (chooser.showSaveDialog(LoadSaveDialog.this) == JFileChooser.APPROVE_OPTION) {
                    filePathField.setText(chooser.getSelectedFile().getPath());
                    ApplicationProperties.setLastSaveDirectory(chooser.getCurrentDirectory().getAbsolutePath());
                }
            }
        });
        // Called once before pack so the initial state matches the defaults: with INSERT and File
        // selected, the CSV controls start disabled and the path field and browse button start
        // enabled.
        enableControls();
        pack();
        centerInWindow();
    }

    /**
     * Schema, table and null columns serve every format but CSV, the delimiter and header serve
     * CSV only, multi-value inserts serve INSERT statements where the database supports them, and
     * the file name serves saving to a file.
     */
    protected void enableControls() {
        boolean csv = csvRadio.isSelected();
        schemaLabel.setEnabled(!csv);
        schemaField.setEnabled(!csv);
        tableLabel.setEnabled(!csv);
        tableField.setEnabled(!csv);
        excludeNullsCheckBox.setEnabled(!csv);
        // Example: with support true and UPDATE selected, this is false; clicking INSERT makes it
        // true. Disabling does not clear the check, and multiValuesInserts() still reports the
        // checkbox state, so callers should also test the format.
        multiValuesCheckBox.setEnabled(supportsMultiValueInserts && insertRadio.isSelected());
        delimiterLabel.setEnabled(csv);
        commaRadio.setEnabled(csv);
        tabRadio.setEnabled(csv);
        customRadio.setEnabled(csv);
        customDelimiterField.setEnabled(csv);
        headerCheckBox.setEnabled(csv);
        // Choosing Clipboard only disables the path field and leaves its text in place, so
        // getFilename still returns it.
        filePathField.setEnabled(fileRadio.isSelected());
        browseButton.setEnabled(fileRadio.isSelected());
    }

    /**
     * Shows the dialog modally; mode 0 is the save of a query's data, the only mode there is.
     * @return 1 when OK was pressed.
     */
    public int execute(int mode) {
        goModal(schemaField);
        // The mode argument is not read. The return value is taken after goModal, which is given
        // schemaField.
        return getReturnType();
    }

    /**
     * No getter exists for the plain-text format; it is the case where the INSERT, UPDATE and CSV
     * getters all return false.
     */
    public boolean isDataFormatInsertStatements() {
        return insertRadio.isSelected();
    }

    public boolean isDataFormatUpdateStatements() {
        return updateRadio.isSelected();
    }

    public boolean isDataFormatCSV() {
        return csvRadio.isSelected();
    }

    public boolean saveAsBackgroundThread() {
        return backgroundCheckBox.isSelected();
    }

    public boolean isDataToFromFile() {
        return fileRadio.isSelected();
    }

    public String getFilename() {
        return filePathField.getText();
    }

    public String getSchemaName() {
        return schemaField.getText();
    }

    public String getTableName() {
        return tableField.getText();
    }

    public boolean nullColumnsExcluded() {
        return excludeNullsCheckBox.isSelected();
    }

    public boolean multiValuesInserts() {
        return multiValuesCheckBox.isSelected();
    }

    public String getDelimiter() {
        // Comma gives ",", tab gives a tab character, and otherwise the custom field's text is
        // returned verbatim, e.g. "|" gives "|". An empty field gives an empty string, and longer
        // text is returned whole.
        return commaRadio.isSelected() ? "," : (tabRadio.isSelected() ? "\t" : customDelimiterField.getText());
    }

    public boolean getIncludeHeader() {
        return headerCheckBox.isSelected();
    }
}
