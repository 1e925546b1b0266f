/*
 * Base for actions tied to a visualiser whose enabled state follows the visualiser's current
 * value. The constructor registers the action as a filter with the visualiser and then calls
 * removeTableListener with it. A DataGrid value enables the action while a row is selected, and a
 * SplitPanel value checks the selected row of its secondary editor instead. Row actions and range
 * changes on row 1 also set the enabled state directly.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.RangeListener;
import com.valsaren.components.DataGrid;
import com.valsaren.components.SplitPanel;
import com.valsaren.components.table.CellActionHandler;
import com.valsaren.actions.FocusAwareAction;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Base action that registers itself with a visualiser and enables itself
 * while a row is selected in its current table or split panel.
 * 
 *
 */
public abstract class SelectionSourceAction 
				extends FocusAwareAction 
				implements CellActionHandler, RangeListener{
	protected AbstractDBVisualiser source = null;
	
	public SelectionSourceAction(String name, Icon icon, AbstractDBVisualiser source) {
		
		super(name, icon);
		// The source must be set before the registration calls below, and a null source fails on
		// the first of them.
		this.source = source;
		source.addFilter(this);
		source.removeTableListener(this);
		
	}
	/**
	 * Any other value type, a null value or a null source disables the action; -1 is the row index
	 * meaning no selection.
	 */
	public boolean isEnabled() {
		Object value = source == null ? null : source.getCurrentValue();
		
		if (value == null) {
			return false;
		} else if (value instanceof DataGrid){
			return ((DataGrid) value).getSelectedRow() != -1;
		} else if (value instanceof SplitPanel){
			return ((SplitPanel) value).getSecondaryEditor().getSelectedRow() != -1;
		} else {
			return false;
		} 
		}	
	
	/**
	 * Both source checks look at the focused component, not at the visualiser's value.
	 */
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
	
	  /**
	   * The boolean returned by addEntry on the visualiser becomes the enabled state.
	   */
	  public void handleRowAction(DataGrid model, int row) {
		  boolean addEntry = source.addEntry(model);
		  setEnabled(addEntry);
	  }
	  /**
	   * Only row 1 is handled, where a null or zero-length schema name disables the action; other
	   * rows leave the state as it is.
	   */
	  public void rangeChanged(int row, int col) {
		  if (row == 1) {
			  if (source.getSchemaName() == null || source.getSchemaName().length() == 0) {
				  setEnabled(false);
			  } else {
				  setEnabled(true);
			  }
		  }
	  }

}
