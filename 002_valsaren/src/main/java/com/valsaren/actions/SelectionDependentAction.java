/*
 * Base for actions whose enabled state depends on a row selection when a DataGrid has focus, and
 * that otherwise defer to the parent class.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;

import javax.swing.Icon;

public abstract class SelectionDependentAction extends SelectionAction {
  
  public SelectionDependentAction(String name, Icon smallImage) {
    super(name, smallImage);
  }
  
  public static void setEnabledForAll(boolean active) {
    // Stores the flag even when no DataGrid has focus; the refresh below runs only when one does.
    selectionActive = active;
    if (hasSelection()) {
      for (int i = 0; i < instances.size(); i++) {
        FocusAwareAction action = (FocusAwareAction) instances.elementAt(i);
        if (action instanceof SelectionDependentAction) {
          // Writes the freshly computed isEnabled back into the enabled property, so listeners see
          // the change.
          action.setEnabled(action.isEnabled());
        }
      }
    }
  }
  
  public void updateState() {
    super.updateState();
  }
  
  public boolean isEnabled() {
    if (hasSelection()) {
      // Enabled only when the grid has a selected row; a minimum selection index of -1 means no
      // rows are selected.
      return ((DataGrid) focusedComponent).getSelectionModel().getMinSelectionIndex() >= 0;
    }
    else {
      return super.isEnabled();
    }
  }
  
  public static boolean hasSelection() {
    // The instanceof test already fails on null, so the null check changes nothing.
    return focusedComponent != null && focusedComponent instanceof DataGrid;
  }
}
