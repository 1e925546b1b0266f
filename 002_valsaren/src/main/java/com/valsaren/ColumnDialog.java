/*
 * Shows a modal form for one table column (name, data type, size, scale and the null, primary key
 * and unique key flags) and hands the entries back as a map. showAddDialog and showEditDialog each
 * build a new dialog. The constructor lays out the form, fills it from an edit map when one is
 * given, and calls setVisible(true), which blocks until onCreate or onCancel hides the window.
 * onCreate copies the fields into the static result map and clears cancelled, so the helpers read
 * cancelled right after construction and return null or that map.
 */
package com.valsaren;

import com.valsaren.components.FocuslessPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ColumnDialog extends JDialog
{
public static final long serialVersion = 1;
  /**
   * Choices of the data type box, in display order; buildUi makes the box editable, so a returned
   * or prefilled type may also be text outside this list.
   */
  protected static final String [] dataTypes = {"BFILE", "BLOB", "CHAR", "CLOB", "LONG", "LONG RAW", "LONG RAW", "NCHAR", "NCLOB", "NUMBER", "NVARCHAR2", "RAW", "ROWID", "UROWID", "VARCHAR2", "", "CHAR VARYING", "CHARACTER VARYING", "CHARACTER", "DEC", "DECIMAL", "DOUBLE PRECISION", "FLOAT", "INT", "INTEGER", "NATIONAL CHAR VARYING", "NATIONAL CHAR", "NATIONAL CHARACTER VARYING", "NATIONAL CHARACTER", "NCHAR VARYING", "NUMERIC", "REAL", "SMALLINT", "VARCHAR"};
  protected JCheckBox allowNullsBox = new JCheckBox();
  protected JLabel allowNullsLabel = new JLabel();
  protected JButton cancelButton = new JButton();
  protected JTextField columnNameField = new JTextField();
  protected JLabel columnNameLabel = new JLabel();
  protected JButton createButton = new JButton();
  protected FocuslessPanel buttonPanel = new FocuslessPanel();
  protected JComboBox dataTypeBox = new JComboBox(dataTypes);
  protected JLabel dataTypeLabel = new JLabel();
  protected Dimension buttonSize = new Dimension(75, 25);
  protected FocuslessPanel formPanel = new FocuslessPanel();
  protected Font sansFont= new Font("SansSerif", Font.PLAIN, 10);
  protected Font dialogFont= new Font("Dialog", Font.PLAIN, 10);
  protected JCheckBox primaryKeyBox = new JCheckBox();
  protected JLabel primaryKeyLabel = new JLabel();
  protected JTextField scaleField = new JTextField();
  protected JLabel scaleLabel = new JLabel();
  protected JTextField sizeField = new JTextField();
  protected JLabel sizeLabel = new JLabel();
  protected JCheckBox uniqueKeyBox = new JCheckBox();
  protected JLabel uniqueKeyLabel = new JLabel();
  /**
   * Starts true so a dialog closed by its window control, which by default only hides it, reports
   * a cancel; only onCreate sets it false.
   */
  protected boolean cancelled = true;

  /**
   * One map shared by every dialog: each Create overwrites its keys in place and both show methods
   * return this same instance, so a map kept from an earlier call changes when a later dialog is
   * confirmed.
   */
  protected static HashMap result = new HashMap();

  public static final String ALLOW_NULLS_KEY = "Allow Nulls";
  public static final String COLUMN_NAME_KEY = "Column Name";
  public static final String DATA_TYPE_KEY = "Data Type";
  public static final String PRIMARY_KEY_KEY = "Primary Key";
  public static final String SCALE_KEY = "Scale";
  public static final String SIZE_KEY = "Size";
  public static final String UNIQUE_KEY_KEY = "Unique Key";
  public static final String DEFAULT_KEY = "Default";

public ColumnDialog(HashMap editMap)
 {
  // Modal, so that showAddDialog returns the values entered, not those of the last dialog.
  setModal(true);
  try
    {
    buildUi();
    // The three flag keys must hold Booleans: if one is missing, calling booleanValue on null
    // throws, setVisible is skipped, the dialog never shows and the caller gets null because
    // cancelled is still true.
    if (editMap != null)
      {
      allowNullsBox.setSelected(((Boolean)editMap.get(ALLOW_NULLS_KEY)).booleanValue());
      primaryKeyBox.setSelected(((Boolean)editMap.get(PRIMARY_KEY_KEY)).booleanValue());
      uniqueKeyBox.setSelected(((Boolean)editMap.get(UNIQUE_KEY_KEY)).booleanValue());
      columnNameField.setText((String)editMap.get(COLUMN_NAME_KEY));
      // Because the box is editable, a stored type that is not in dataTypes is still selected and
      // shown.
      dataTypeBox.setSelectedItem((String)editMap.get(DATA_TYPE_KEY));
      // Scale and Size may be null, shown as empty text; otherwise they must be Integers, e.g. 2
      // becomes "2".
      scaleField.setText(editMap.get("Scale") == null ? "" : ((Integer)editMap.get("Scale")).toString());
      sizeField.setText(editMap.get("Size") == null ? "" : ((Integer)editMap.get("Size")).toString());
      }
    setVisible(true);
    }
  catch (Exception ex)
    {
    com.valsaren.components.AppSettings.logError(ex);
    }
  }

/**
 * Tries the platform look and feel, keeping the default on any failure, then opens an empty add
 * form and drops its result.
 */
public static void runStandalone(String[] args) 
  {
  try
    {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
  catch (Exception e)
    {
    }
  new ColumnDialog(null);
  }

/**
 * Wires the buttons to onCreate and onCancel, puts them in the south area and lays the form out as
 * a two-column grid, labels in column 0 and inputs in column 1, rows 0 to 6.
 */
private void buildUi() throws Exception 
  {
  cancelButton.addActionListener(
    new ActionListener() 
      {
      public void actionPerformed(ActionEvent actionEvent) 
        {
        onCancel();
        }
      });
  cancelButton.setMaximumSize(buttonSize);
  cancelButton.setMinimumSize(buttonSize);
  cancelButton.setPreferredSize(buttonSize);
  cancelButton.setText("Cancel");
  createButton.addActionListener(
    new ActionListener() 
      {
      public void actionPerformed(ActionEvent actionEvent) 
        {
        onCreate();
        }
      });
  createButton.setMaximumSize(buttonSize);
  createButton.setMinimumSize(buttonSize);
  createButton.setPreferredSize(buttonSize);
  createButton.setText("Create");
  buttonPanel.add(createButton, null);
  buttonPanel.add(cancelButton, null);
  getContentPane().setLayout(new BorderLayout());
  formPanel.setLayout(new GridBagLayout());
  columnNameLabel.setText("Column Name");
  dataTypeLabel.setText("Data Type");
  dataTypeBox.setPreferredSize(new Dimension(165, 21));
  dataTypeBox.setEditable(true);
  sizeLabel.setText("Size");
  sizeField.setPreferredSize(new Dimension(50, 21));
  columnNameField.setPreferredSize(new Dimension(165, 21));
  scaleLabel.setText("Scale");
  scaleField.setPreferredSize(new Dimension(50, 21));
  allowNullsLabel.setText("Allow Nulls");
  primaryKeyLabel.setText("Primary Key");
  uniqueKeyLabel.setText("Unique Key");
  getContentPane().add(formPanel, BorderLayout.CENTER);
  getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  // Only row 0 gives weightx 1.0; GridBagLayout uses each column's largest weight, so spare width
  // is split evenly between both columns while NONE fill and WEST anchor keep controls at
  // preferred size, left-aligned.
  formPanel.add(columnNameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(columnNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(dataTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(dataTypeBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(sizeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(sizeField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(scaleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(scaleField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(allowNullsLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(allowNullsBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  // Positions come from gridy, not from the order of add calls, so primary key stays on row 5 and
  // unique key on row 6.
  formPanel.add(primaryKeyLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(uniqueKeyLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(primaryKeyBox, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  formPanel.add(uniqueKeyBox, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE, 
      new Insets(2, 2, 0, 0), 0, 0));
  // Fixed 340 by 195 at the screen origin with no pack, so preferred sizes only place controls
  // inside this box.
  setBounds(0, 0, 340, 195);
    }

  /**
   * The constructor returns only after the modal dialog is hidden, so cancelled already holds the
   * outcome here.
   */
  public static HashMap showAddDialog()
    {
    ColumnDialog columnDialog = new ColumnDialog(null);
            
    columnDialog.setTitle("Add Column Dialog");
    return columnDialog.cancelled ? null : result;
    }

  public static HashMap showEditDialog(HashMap editMap)
    {
    ColumnDialog columnDialog = new ColumnDialog(editMap);
            
    columnDialog.setTitle("Edit Column Dialog");
    return columnDialog.cancelled ? null : result;
    }
/**
 * Empty Size and Scale become null, others are parsed; text such as "abc" throws
 * NumberFormatException after the first four keys are written, leaving cancelled unchanged and the
 * dialog open.
 */
void onCreate()
  {
  result.put(ALLOW_NULLS_KEY, new Boolean(allowNullsBox.isSelected()));
  result.put(COLUMN_NAME_KEY, columnNameField.getText());
  result.put(DATA_TYPE_KEY, (String)dataTypeBox.getSelectedItem());
  result.put(PRIMARY_KEY_KEY, new Boolean(primaryKeyBox.isSelected()));
  result.put(SCALE_KEY, scaleField.getText().length() == 0 ? null : new Integer(scaleField.getText()));
  result.put(SIZE_KEY, sizeField.getText().length() == 0 ? null : new Integer(sizeField.getText()));
  result.put(UNIQUE_KEY_KEY, new Boolean(uniqueKeyBox.isSelected()));
  // Set before hiding, because hiding ends the modal wait and lets the caller read the flag.
  cancelled = false;
  setVisible(false);
  }
/**
 * Leaves result untouched; callers get null, though the shared map still holds values from the
 * last Create.
 */
void onCancel()
  {
  cancelled = true;
  setVisible(false);
  }
}
