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
    extends ElementEditorBase implements CellActionHandler,
    DataListener {

  public static final long serialVersionUID = 2L;

  protected ResultTableModel dataModel = null;
  protected BaseDataSource targetTable = null;
  protected DataNode elementList = new DataNode();

  /**
   * Constructor
   */
  public ElementEditorPanel(BaseDataSource target) {
    super();
    this.targetTable = target;
  }

  /**
   * Add a CodeEditor
   */
  public void addElement(CodeEditor ce) {
    elementList.add(ce);
  }

  /**
   * Set the position in the current CodeEditor to the selected row
   */
  public void handleRowAction(ResultTableModel model, int row) {
    long linePosition = ((BigDecimal) model.getValueAt(row, 1)).longValue();
    CodeEditor target = (CodeEditor) elementList.get(getSelectedIndex());
    target.gotoLine(linePosition);
    target.grabFocus();
  }

  public void build(TabbedSplitBuilder[] builders) {
    try {
      removeAll();
      for (int i = 0; i < builders.length; i++) {
        builders[i].build(this);
      }
    }
    catch (Exception ex) {
      AppSettings.logError(ex);
    }
  }

  public void onItemAdded(CodeEditor component) {
  }

  public void onItemRemoved(CodeEditor component) {
    targetTable.addField(component, dataModel, component.getText().trim(), 0);
  }

  public ResultTableModel getDataModel() {
    return dataModel;
  }

  public void setDataModel(ResultTableModel dataModel) {
    this.dataModel = dataModel;
  }
}
