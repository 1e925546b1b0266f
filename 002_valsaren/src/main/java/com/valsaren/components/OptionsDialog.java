/*
 * Modal dialog showing one labelled text field for each NameValuePair in the list, plus a check
 * box tied to one AppSettings preference. showDialog returns RESULT_DEFAULT, RESULT_UNCHECKED or
 * RESULT_CHECKED. confirm copies the edited texts back into the pairs' value fields; cancel leaves
 * the pairs as they were and reports RESULT_DEFAULT. Both paths store the check box state before
 * closing.
 */
package com.valsaren.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class OptionsDialog
  extends ButtonDialog
{
  static final long serialVersionUID28 = 1L;
  /**
   * One TextInput per pair, added in the same order as items, so saveItems can pair them by index.
   */
  protected Vector textFields;
  protected JCheckBox checkBox;
  protected TextInput firstField;
  protected HashMap settings;
  protected Vector items;
  /**
   * Result code for showDialog, using the values of the RESULT_ constants; it starts at 1
   * (RESULT_DEFAULT).
   */
  protected int result2;
  public static final int RESULT_DEFAULT = 1;
  public static final int RESULT_UNCHECKED = 2;
  public static final int RESULT_CHECKED = 3;
  protected static String emptyText = "";
  final QueryExecutor parent;
  private static String dialogTitle = "";
  private static String checkBoxLabel = "";
  private static String prefKey = "";
  private static String checkedValue = "";
  private static String uncheckedValue = "";
  
  static
  {
    emptyText = decodeString(emptyText);
    dialogTitle = decodeString(dialogTitle);
    checkBoxLabel = decodeString(checkBoxLabel);
    prefKey = decodeString(prefKey);
    checkedValue = decodeString(checkedValue);
    uncheckedValue = decodeString(uncheckedValue);
  }
  
  public int showDialog()
  {
    // Reset on every showing so a reused dialog does not report the previous result; it is read
    // after showModal returns, by which time confirm or cancel may have changed it.
    this.result2 = 1;
    showLater(null, this.firstField);
    showModal(this.firstField);
    return this.result2;
  }
  
  public OptionsDialog(QueryExecutor parent, HashMap left, Vector source)
  {
    super(3, AppSettings.getMainFrame(), dialogTitle, true);
    this.parent = parent;
    this.textFields = new Vector();
    this.checkBox = new JCheckBox(checkBoxLabel);
    this.firstField = null;
    this.settings = null;
    this.items = null;
    this.result2 = 1;
    this.settings = left;
    this.items = source;
    buildUI();
  }
  
  /**
   * Depends on items and textFields having the same size and order, as buildUI builds them; an
   * item without a field would throw here.
   */
  protected void saveItems()
  {
    for (int i = 0; i < this.items.size(); i++) {
      ((NameValuePair)this.items.elementAt(i)).value = ((TextInput)this.textFields.elementAt(i)).getText();
    }
  }
  
  protected void buildUI()
  {
    addWindowListener(new HideOnCloseListener(this));
    this.contentPanel.setLayout(new GridBagLayout());
    int i = 0;
    for (i = 0; i < this.items.size(); i++)
    {
      JLabel label = new JLabel(((NameValuePair)this.items.elementAt(i)).name);
      TextInput field = new TextInput();
      if (this.firstField == null) {
        this.firstField = field;
      }
      field.setText(((NameValuePair)this.items.elementAt(i)).value);
      field.setPreferredSize(new Dimension(100, field.getPreferredSize().height));
      this.textFields.add(field);
      field.addKeyListener(new EnterKeyListener(this));
      this.contentPanel.add(label, new GridBagConstraints(0, i, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(5, 5, 0, 0), 0, 0));
      this.contentPanel.add(field, new GridBagConstraints(1, i, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
    }
    // The check box goes in the field column, one row below the last pair; with an empty list, i
    // stays 0 and it lands in row 0.
    this.contentPanel.add(this.checkBox, new GridBagConstraints(1, i++, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(15, 5, 0, 5), 0, 0));
    // The box starts ticked only when the stored preference equals checkedValue, ignoring case;
    // any other stored value leaves it unticked.
    if (AppSettings.getSettingOrDefault(prefKey).equalsIgnoreCase(checkedValue)) {
      this.checkBox.setSelected(true);
    }
    pack();
    centerOnScreen();
  }
  
  protected void saveChoice()
  {
    if (this.checkBox.isSelected()) {
      AppSettings.setSetting(prefKey, checkedValue);
    } else {
      AppSettings.setSetting(prefKey, uncheckedValue);
    }
  }
  
  public void cancel()
  {
    this.result2 = 1;
    saveChoice();
    super.cancel();
  }
  
  public void confirm()
  {
    saveChoice();
    // Ticked gives 3 (RESULT_CHECKED), unticked gives 2 (RESULT_UNCHECKED); the field texts are
    // copied into the pairs before the superclass confirm runs.
    if (this.checkBox.isSelected()) {
      this.result2 = 3;
    } else {
      this.result2 = 2;
    }
    saveItems();
    super.confirm();
  }
  
  /**
   * XORs each char with a fixed 16-bit mask; the length is kept and applying it twice returns the
   * input.
   */
  private static String decodeString(String input)
  {
    int strlen = input.length();
    char[] res = new char[strlen];
    for (int i = 0; i < strlen; i++) {
      res[i] = ((char)(input.charAt(i) ^ 0x8BE3));
    }
    return new String(res);
  }
}
