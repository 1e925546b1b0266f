/*
 * Keeps FocusAwareAction's current component in step with one named property in the change events
 * this listener receives. When that property takes a new non-null component, a SelectionTarget is
 * recorded and any other component clears the record. The property name is decoded once at class
 * load.
 */
package com.valsaren;

import com.valsaren.actions.FocusAwareAction;
import com.valsaren.components.IconButton;
import com.valsaren.components.NoFocusTabbedPane;
import com.valsaren.components.SelectionTarget;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;

class PropertyChangeFilter
  implements PropertyChangeListener
{
  final MainFrame dialog;
  private static String watchedProperty = "";
  
  static
  {
    watchedProperty = decodeString(watchedProperty);
  }
  
  PropertyChangeFilter(MainFrame mainFrame)
  {
    this.dialog = mainFrame;
  }
  
  public void propertyChange(PropertyChangeEvent event)
  {
    Component newValue = (Component)event.getNewValue();
    // Root panes, IconButtons and NoFocusTabbedPanes are passed over, so moving to one of them,
    // such as clicking an IconButton, leaves the last SelectionTarget in place rather than
    // clearing it.
    if ((watchedProperty.equals(event.getPropertyName())) && (newValue != null) && (!(newValue instanceof JRootPane)) && (!(newValue instanceof IconButton)) && (!(newValue instanceof NoFocusTabbedPane)))
    {
      if ((newValue instanceof SelectionTarget)) {
        FocusAwareAction.setFocusedComponent((SelectionTarget)newValue);
      } else {
        FocusAwareAction.setFocusedComponent(null);
      }
    }
  }
  
  // Reverses the XOR masking applied to the class's string constants.
  private static String decodeString(String s)
  {
    int i = s.length();
    char[] chars = new char[i];
    for (int j = 0; j < i; j++) {
      chars[j] = ((char)(s.charAt(j) ^ 0xFFFE8C91));
    }
    return new String(chars);
  }
}
