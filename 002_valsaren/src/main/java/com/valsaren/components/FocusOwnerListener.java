package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;

/** Updates the focused component of FocusAwareAction on a property change.
**/
class FocusOwnerListener implements PropertyChangeListener {

/** The AutoCompleteDialog whose focus owner is checked.
**/
  final AutoCompleteDialog owner;

  private static String propertyName = "";

/** Creates an instance of this class.
**/
  FocusOwnerListener(AutoCompleteDialog dialog) {
    owner = dialog;
  }

/** Get notified of a property change.
  * @param event the event that represents a property change
**/
  public void propertyChange(PropertyChangeEvent event) {
    Component newValue = (Component)(event.getNewValue());
    if (propertyName.equals(event.getPropertyName())) {
      Component focusOwner = owner.getFocusOwner();
      if (focusOwner != null &&
        !(focusOwner instanceof JRootPane) &&
        !(focusOwner instanceof IconButton) &&
        !(focusOwner instanceof NoFocusTabbedPane)) {
        if (focusOwner instanceof SelectionTarget)
          FocusAwareAction.setFocusedComponent((SelectionTarget)focusOwner);
        else
          FocusAwareAction.setFocusedComponent((SelectionTarget)null);
      }
    }
  }

  static {
    propertyName = decrypt(propertyName);
  }

  private static String decrypt(String s) {
    int l = s.length();
    char[] m = new char[l];
    for (int i = 0; i < l; i++)
      m[i] = (char)(s.charAt(i) ^ 0xFFFEF0C9);
    return new String(m);
  }

}
