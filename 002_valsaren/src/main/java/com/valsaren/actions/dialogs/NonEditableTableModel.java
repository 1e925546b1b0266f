/*
 * Table model that reports String as the class of every column and refuses edits to every cell, so
 * tables using it show text only.
 */
package com.valsaren.actions.dialogs;

import javax.swing.table.DefaultTableModel;

/**
 * A non-editable table model whose columns all hold strings.
 *
 */
final class NonEditableTableModel extends DefaultTableModel {
  private static final long serialVersionUID = 1L;
  final EditDialog owner;
  
  NonEditableTableModel(EditDialog scriptDialog) {
    owner = scriptDialog;
  }
  
  /**
   * The column index is ignored; the String class is looked up once and cached in a static field
   * of EditDialog, so later calls skip the lookup.
   */
  public Class getColumnClass(int arg) {
    Class auxClass = EditDialog.stringClass;
    if (auxClass == null) {
      try {
        auxClass = Class.forName(
          "java.lang.String"
        );
      } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      EditDialog.stringClass = auxClass;
    }
    return auxClass;
  }
  
  public boolean isCellEditable(int arg0, int arg1) {
    return false;
  }
}
