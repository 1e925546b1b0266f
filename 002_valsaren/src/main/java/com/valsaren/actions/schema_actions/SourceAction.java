/*
 * Base for actions tied to a visualiser, which the constructor registers with it both as filter
 * and as table listener so it receives row actions and range changes. The enabled state is set in
 * three ways: rangeChanged on row 0 checks the table name, handleRowAction uses the result of
 * removeEntry, and updateState applies isEnabled. isEnabled needs the visualiser's value to be a
 * DataGrid with a selected row.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.actions.FocusAwareAction;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.RangeListener;
import com.valsaren.components.DataGrid;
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

	/**
	 * A null source fails on the registration calls, so callers must pass a visualiser.
	 */
	public SourceAction(String name, Icon icon, AbstractDBVisualiser source) {
		super(name, icon);
		this.source = source;
		source.addFilter(this);
    source.addTableListener(this);
  }

  /**
   * Rows other than 0 leave the state unchanged; a null or zero-length table name disables the
   * action.
   */
  public void rangeChanged(int row, int col) {
	    if (row == 0) {
	      if (source.getTable() == null || source.getTable().length() == 0) {
	    	  setEnabled(false);
	      } else {
	    	  setEnabled(true);
	      }
	    }
	  }
  
  public void handleRowAction(DataGrid model, int row) {
	  boolean removeEntry = source.removeEntry(model);
	  setEnabled(removeEntry);
  }

  /**
   * A null value or any value that is not a DataGrid disables the action, as does a grid whose
   * selected row is -1.
   */
  public boolean isEnabled() {
    Object value = source == null ? null : source.getValue();
    if (value == null) {
    	return false;
    } else if (value instanceof DataGrid){
    	int selectedRow = ((DataGrid)value).getSelectedRow();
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
    return comp instanceof DataGrid;
  }

  public void updateState() {
    setEnabled(isEnabled());
  }
}
