package com.valsaren.actions.dialogs;

import com.valsaren.components.SelectionTarget;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * A table that copies the first column of the selected row into the owner's
 * text area.
 */
public class SelectionTable extends JTable implements SelectionTarget {
  private static final long serialVersionUID = 1L;
  final EditDialog owner;
  
  /**
   * Creates a new selection table.
   * 
   * @param scriptDialog the dialog that owns the table
   * @param tModel the DefaultTableModel to use
   */
  public SelectionTable(EditDialog scriptDialog, DefaultTableModel tModel) {
    super(tModel);
    owner = scriptDialog;
  }
  
  public void valueChanged(ListSelectionEvent selectionEvent) {
    super.valueChanged(selectionEvent);
    if (selectionEvent.getValueIsAdjusting()) {
      return;
    }
    ListSelectionModel source = (ListSelectionModel) selectionEvent.getSource();
    if (!source.isSelectionEmpty()) {
      int colIndex = getSelectedRow();
      owner.textArea.setText(
        (String) owner.table.getModel().getValueAt(colIndex, 0)
      );
      owner.textArea.setCaretPosition(0);
      owner.textArea.scrollRectToVisible(new Rectangle(0,0,10,10));
    }
  }

public Object[] getChildren(SelectionTarget path) {
	return null;
}

public boolean[] getFlags(SelectionTarget path) {
	return null;
}

  public void apply(SelectionTarget target, String name) {
    
  }

}
