package com.valsaren.components;

import java.math.BigDecimal;

import com.valsaren.components.builders.TabbedSplitBuilder;
import com.valsaren.components.table.CellActionHandler;

/**
 * Extend the base class and add a handler
 * to enable the cellAction events to be used
 * for line positioning
 */
public class ElementEditorPanel
    extends BuildablePanel implements CellActionHandler,
    DataListener {

  public static final long serialVersionUID = 2L;

  protected DataGrid dataModel = null;
  protected AbstractDBVisualiser targetTable = null;
  protected DataNode elementList = new DataNode();

  /**
   * Constructor
   */
  public ElementEditorPanel(AbstractDBVisualiser target) {
    super();
    this.targetTable = target;
  }

  /**
   * Add a UndoEditor
   */
  public void addElement(UndoEditor ce) {
    elementList.add(ce);
  }

  /**
   * Set the position in the current UndoEditor to the selected row
   */
  public void handleRowAction(DataGrid model, int row) {
    long linePosition = ((BigDecimal) model.getValueAt(row, 1)).longValue();
    UndoEditor target = (UndoEditor) elementList.get(getSelectedIndex());
    target.gotoLine(linePosition);
    target.grabFocus();
  }

  public void build(TabbedSplitBuilder[] builders) {
    try {
      removeAll();
      elementList = new DataNode();
      for (int i = 0; i < builders.length; i++) {
        builders[i].build(this);
      }
    }
    catch (Exception ex) {
      AppSettings.logError(ex);
    }
  }

  public void onItemAdded(UndoEditor component) {
  }

  public void onItemRemoved(UndoEditor component) {
    targetTable.addField(component, dataModel, component.getText().trim(), 0);
  }

  public DataGrid getDataModel() {
    return dataModel;
  }

  public void setDataModel(DataGrid dataModel) {
    this.dataModel = dataModel;
  }
}
