/*
 * Builds a Swing dialog for defining a table and shows it as soon as it is constructed. A top grid
 * holds the schema, table name and table space inputs. A tabbed area holds an editable column grid
 * and a StorageSettingsPanel, and a Create/Cancel bar sits at the bottom. Column rows are added
 * and edited through ColumnDialog, whose HashMap results are copied into and out of the grid's
 * model by eight keys in column order. Create and Cancel only set confirmed and hide the dialog.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ScrollPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.NoFocusTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CreateTableDialog2 extends JDialog {

	public static final long serialVersionUID = 1L;

	/**
	 * Header order fixes the model column that each record slot in onAddColumn and each key index
	 * in onEditColumn map to, so a reorder here must be matched in both methods.
	 */
	protected static final String[] columnNames = new String[] { "Column Name",
			"Data Type", "Size", "Scale", "Default", "NULL", "Primary Key",
			"Unique Key" };

	/**
	 * Model behind columnTable; each row is an Object[8] whose slots follow columnNames order.
	 */
	protected com.valsaren.components.table.ArrayTableModel columnTableModel;

	protected JButton addColumnButton;

	protected JLabel schemaLabel, tableNameLabel, tableSpaceLabel;

	protected JComboBox schemaComboBox, tableSpaceComboBox;

	protected JTextField tableNameField;

	protected FocuslessPanel columnsPanel, tablePanel, columnButtonPanel,
			buttonBar, schemaPanel, parametersPanel, centerPanel;

	protected StorageSettingsPanel parameterTable;

	protected DataGrid columnTable;

	protected JButton createButton, cancelButton, editColumnButton,
			removeColumnButton;

	protected ScrollPanel columnTablePanel;

	protected NoFocusTabbedPane tabbedPane;

	/**
	 * Shared by the three column buttons and by the schema and table-space combo boxes.
	 */
	protected Dimension wideButtonSize = new Dimension(100, 25);

	/**
	 * Shared by the Create and Cancel buttons.
	 */
	protected Dimension narrowButtonSize = new Dimension(75, 25);

	protected Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 10);

	protected Font dialogFont = new Font("Dialog", Font.PLAIN, 10);

	/**
	 * Set to true by onCreate and false by onCancel; it is already true before either button is
	 * pressed.
	 */
	protected boolean confirmed = true;

	/**
	 * Always reports support; no condition is checked.
	 */
	public static boolean isSupported() {
		return true;
	}

	/**
	 * Every component is created before initComponents runs, because listeners and layout code
	 * there refer to all of them. If initComponents throws, the exception goes to
	 * AppSettings.logError and setVisible is skipped, so the dialog stays hidden.
	 */
	public CreateTableDialog2() {

		addColumnButton = new JButton();
		cancelButton = new JButton();
		columnButtonPanel = new FocuslessPanel();
		tablePanel = new FocuslessPanel();
		columnTablePanel = new ScrollPanel();
		columnTableModel = new com.valsaren.components.table.ArrayTableModel(
				columnNames);
		columnTable = new DataGrid(columnTableModel, null, 2);
		columnsPanel = new FocuslessPanel();
		createButton = new JButton();
		buttonBar = new FocuslessPanel();
		editColumnButton = new JButton();
		schemaPanel = new FocuslessPanel();
		parameterTable = new StorageSettingsPanel();
		parametersPanel = new FocuslessPanel();
		removeColumnButton = new JButton();
		schemaComboBox = new JComboBox();
		schemaLabel = new JLabel();
		tableNameField = new JTextField();
		tableNameLabel = new JLabel();
		centerPanel = new FocuslessPanel();
		tabbedPane = new NoFocusTabbedPane();
		tableSpaceComboBox = new JComboBox();
		tableSpaceLabel = new JLabel();

		try {
			initComponents();
			setVisible(true);
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	private void initComponents() throws Exception {

		// The cast holds because a JComboBox built with no arguments uses a DefaultComboBoxModel;
		// the two fixed entries become the schema choices.
		DefaultComboBoxModel defComboModel = (DefaultComboBoxModel) schemaComboBox
				.getModel();
		defComboModel.addElement("SCHEMA1");
		defComboModel.addElement("SCHEMA2");

		addColumnButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onAddColumn();
			}
		});

		addColumnButton.setMargin(new Insets(2, 2, 2, 2));
		addColumnButton.setMaximumSize(wideButtonSize);
		addColumnButton.setMinimumSize(wideButtonSize);
		addColumnButton.setPreferredSize(wideButtonSize);
		addColumnButton.setText("Add Column");

		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCancel();
			}
		});

		cancelButton.setMaximumSize(narrowButtonSize);
		cancelButton.setMinimumSize(narrowButtonSize);
		cancelButton.setPreferredSize(narrowButtonSize);
		cancelButton.setText("Cancel");

		// The edit and remove buttons are added before their text and listeners are set later in
		// this method; they are the same objects, so the order does not matter.
		columnButtonPanel.add(addColumnButton, null);

		columnButtonPanel.add(editColumnButton, null);

		columnButtonPanel.add(removeColumnButton, null);

		tablePanel.setLayout(new BorderLayout());

		tablePanel.add(columnTablePanel, BorderLayout.CENTER);

		columnTablePanel.setContent(columnTable);

		columnsPanel.setLayout(new BorderLayout());

		columnsPanel.add(tablePanel, BorderLayout.CENTER);

		columnsPanel.add(columnButtonPanel, BorderLayout.SOUTH);

		createButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCreate();
			}
		});

		createButton.setMaximumSize(narrowButtonSize);
		createButton.setMinimumSize(narrowButtonSize);
		createButton.setPreferredSize(narrowButtonSize);
		createButton.setText("Create");

		buttonBar.add(createButton, null);

		buttonBar.add(cancelButton, null);

		editColumnButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onEditColumn();
			}
		});

		editColumnButton.setMargin(new Insets(2, 2, 2, 2));
		editColumnButton.setMaximumSize(wideButtonSize);
		editColumnButton.setMinimumSize(wideButtonSize);
		editColumnButton.setPreferredSize(wideButtonSize);
		editColumnButton.setText("Edit Column");

		// Overridden further down by the 200x21 size, which is the one that takes effect.
		tableNameField.setPreferredSize(wideButtonSize);

		schemaComboBox.setPreferredSize(wideButtonSize);

		tableSpaceComboBox.setPreferredSize(wideButtonSize);

		schemaPanel.setLayout(new GridBagLayout());
		// Row 0 holds the schema label and combo and the table name label and field in columns
		// 0-3, and row 1 holds the table space label and combo. Only columns 0 and 1 get weightx
		// 1.0, so any extra width is shared between them and columns 2 and 3 stay at their
		// preferred widths.
		schemaPanel.add(schemaLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		schemaPanel.add(schemaComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		schemaPanel.add(tableNameLabel, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		schemaPanel.add(tableNameField, new GridBagConstraints(3, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));
		schemaPanel.add(tableSpaceLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));
		schemaPanel.add(tableSpaceComboBox, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));

		parametersPanel.setLayout(new GridBagLayout());
		// The settings panel stretches horizontally and is anchored top-left inside its tab.
		parametersPanel.add(parameterTable, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		removeColumnButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onRemoveColumn();
			}
		});

		removeColumnButton.setMargin(new Insets(2, 2, 2, 2));
		removeColumnButton.setMaximumSize(wideButtonSize);
		removeColumnButton.setMinimumSize(wideButtonSize);
		removeColumnButton.setPreferredSize(wideButtonSize);
		removeColumnButton.setText("Remove Column");

		schemaLabel.setText("Schema");

		tableNameField.setPreferredSize(new Dimension(200, 21));

		tableNameLabel.setText("Table Name");

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tabbedPane, BorderLayout.CENTER);

		tabbedPane.add(columnsPanel, "Columns");
		tabbedPane.add(parametersPanel, "Parameters");

		tableSpaceLabel.setText("Table Space");

		// Pressing Enter in the dialog triggers Create.
		getRootPane().setDefaultButton(createButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(schemaPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(buttonBar, BorderLayout.SOUTH);

		// Fixed 500x400 size, placed at the screen origin.
		setBounds(0, 0, 500, 400);
		setTitle("Create Table Dialog");

	}

	/**
	 * Standalone entry point; a failure to set the system look and feel is ignored, so the dialog
	 * still opens with the default look.
	 */
	public static void main(String args[]) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		new CreateTableDialog2();
	}

	void onCreate() {
		confirmed = true;
		setVisible(false);
	}

	void onCancel() {
		confirmed = false;
		setVisible(false);
	}

	/**
	 * getSelectedRow returns -1 when nothing is selected, so the check makes the button a no-op
	 * then.
	 */
	void onRemoveColumn() {
		if (columnTable.getSelectedRow() >= 0)
			columnTableModel.removeRow(columnTable.getSelectedRow());
	}

	/**
	 * A null result from ColumnDialog adds no row. Otherwise each map value is copied into its
	 * slot in header order, and an absent key leaves that cell null: a map without "Scale" gives
	 * record[3] = null.
	 */
	void onAddColumn() {
		HashMap newValues = ColumnDialog.showAddDialog();
		if (newValues == null)
			return;
		Object[] record = new Object[8];
		record[0] = newValues.get("Column Name");
		record[1] = newValues.get("Data Type");
		record[2] = newValues.get("Size");
		record[3] = newValues.get("Scale");
		record[4] = newValues.get("Default");
		// The "Allow Nulls" key fills the column headed "NULL"; the mapping is by position, not by
		// header text.
		record[5] = newValues.get("Allow Nulls");
		record[6] = newValues.get("Primary Key");
		record[7] = newValues.get("Unique Key");
		columnTableModel.addRow(record);

	}

	/**
	 * Copies the selected row into a map, lets ColumnDialog edit it and writes the result back
	 * into the same row; with no selection or a null result, nothing changes.
	 */
	void onEditColumn() {
		int row = columnTable.getSelectedRow();
		if (row < 0)
			return;
		// Index i is both the key's position here and the model column it reads and writes, so
		// this order must match columnNames.
		String[] keys = { "Column Name", "Data Type", "Size", "Scale", "Default",
				"Allow Nulls", "Primary Key", "Unique Key" };
		HashMap editValues = new HashMap();
		for (int i = 0; i < keys.length; i++)
			editValues.put(keys[i], columnTableModel.getValueAt(row, i));
		HashMap newValues = ColumnDialog.showEditDialog(editValues);
		if (newValues == null)
			return;
		for (int i = 0; i < keys.length; i++)
			columnTableModel.setValueAt(newValues.get(keys[i]), row, i);
		// Tells the grid's listeners that only this one row changed, so only that row is redrawn.
		columnTableModel.fireTableRowsUpdated(row, row);
	}

}
