package com.valsaren.actions.schema_actions;

import com.valsaren.actions.FocusAwareAction;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.RangeListener;
import com.valsaren.components.ResultTableModel;
import com.valsaren.components.table.CellActionHandler;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Base action that registers itself with a visualiser and enables itself
 * while a table row is selected there.
 */
public abstract class SourceAction extends FocusAwareAction
				implements RangeListener, CellActionHandler {
  protected AbstractDBVisualiser source = null;

	public SourceAction(String name, Icon icon, AbstractDBVisualiser source) {
		super(name, icon);
		this.source = source;
		source.addFilter(this);
    source.addTableListener(this);
  }

  public void rangeChanged(int row, int col) {
	    if (row == 0) {
	      if (source.getTable() == null || source.getTable().length() == 0) {
	    	  setEnabled(false);
	      } else {
	    	  setEnabled(true);
	      }
	    }
	  }
  
  public void handleRowAction(ResultTableModel model, int row) {
	  boolean removeEntry = source.removeEntry(model);
	  setEnabled(removeEntry);
  }

  public boolean isEnabled() {
    Object value = source == null ? null : source.getValue();
    if (value == null) {
    	return false;
    } else if (value instanceof ResultTableModel){
    	int selectedRow = ((ResultTableModel)value).getSelectedRow();
    	boolean notEmptySelection = selectedRow != -1;
    	return notEmptySelection;
    } else {
    	return false;
    }
  }

  public boolean isTreeSource() {
    Object comp = getFocusedComponent();
    return comp instanceof JTree;
  }

  public boolean isTableSource() {
    Object comp = getFocusedComponent();
    return comp instanceof ResultTableModel;
  }

  public void updateState() {
    setEnabled(isEnabled());
  }
}
