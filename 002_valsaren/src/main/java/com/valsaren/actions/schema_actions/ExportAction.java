package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.AppSettings;
import com.valsaren.components.ExtensionFileFilter;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * An action that writes the text built by the superclass to a file chosen by
 * the user.
 * 
 */
public class ExportAction extends ScriptExportAction {
  public static final long serialVersionUID = 2L;
  /**
   * Whether the whole script is written instead of the SQL for one column.
   */
  protected boolean rowsOnly = false;

  /*
   * Column index for sub-selection
   */
  protected int columnIndex = 0;

  public ExportAction(
      boolean targetTable,
      String[] scripts,
      int[][] display,
      AbstractDBVisualiser source) throws ClassNotFoundException{
    this(targetTable, -1, scripts, display,  source);
  }
  
  /**
   * Constructs an action for the passed target.
   * 
   * @param targetTable true to write the whole script, false to write the
   *            SQL for the given column
   * @param columnIndex the column used when targetTable is false
   * @param source the visualiser the action listens to
   * @throws ClassNotFoundException 
   */
  public ExportAction(
      boolean targetTable,
      int columnIndex,
      String[] scripts,
      int[][] display, AbstractDBVisualiser source) throws ClassNotFoundException{
    super(
        scripts,
        display,
        actionLabel,
        new ImageIcon(loadIconClass().getResource(iconName)), source);
    rowsOnly = targetTable;
    this.columnIndex = columnIndex;
  }

  static Class iconClass;
  private static Class loadIconClass() {
    Class auxClass = iconClass;
    if (auxClass == null) {
      try {
        auxClass = Class.forName("");
      } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      iconClass = auxClass;
    }
    return auxClass;
  }
  
  /**
   * Asks for a target file, remembers its directory and writes the generated
   * text to it.
   * 
   * @param evt
   *            the action event that invoked the method
   */
  public void actionPerformed(ActionEvent evt) {
    JFileChooser auxChooser =
      new JFileChooser(AppSettings.getSecondaryValue());
    String[] desc = new String[1];
    desc[0] = description;
    ExtensionFileFilter filter = new ExtensionFileFilter(desc, extension);
    auxChooser.addChoosableFileFilter(filter);
    int result = auxChooser.showSaveDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      try {
        File targetFile = auxChooser.getSelectedFile();
        AppSettings.setSecondaryValue(auxChooser.getCurrentDirectory()
            .getAbsolutePath());
        BufferedWriter fileWriter = null;
        fileWriter = new BufferedWriter(new FileWriter(targetFile));
        String outData = "";
        int dataLen = 0;
        if (rowsOnly) {
          outData = buildScript();
          dataLen = outData.length();
          fileWriter.write(outData, 0, dataLen);
        } else {
          outData = buildSql(columnIndex);
          dataLen = outData.length();
          fileWriter.write(outData, 0, dataLen);
        }
        fileWriter.close();
      } catch (Exception ex) {
        AppSettings.logError(ex);
      }
    }
  }

  /**
   * The label for the action.
   */
  private static String actionLabel = "";
  /**
   * The path to the icon file.
   */
  private static String iconName = "";
  /**
   * The description of the file filter.
   */
  private static String description = "";
  /**
   * The extension of the file filter.
   */
  private static String extension = "";

  /**
   * Decodes an XOR-encoded string.
   * 
   * @param code the string to decode
   * @return the decoded string
   */
  private static String xorString(String code) {
    int len = code.length();
    char[] buffer = new char[len];
    for (int i = 0; i < len; i++) {
      buffer[i] = (char) (code.charAt(i) ^ 0xffff29ef);
    }
    return new String(buffer);
  }

  static {
    actionLabel = xorString(actionLabel);
    iconName = xorString(iconName);
    description = xorString(description);
    extension = xorString(extension);
  }
  
}
// End of class ExportAction
