/*
 * When the scroll panel gains focus, passes focus on to the component shown in its viewport; an
 * empty viewport or a focus loss does nothing.
 */
package com.valsaren.components;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ViewportFocusListener
  implements FocusListener
{
  final ScrollPanel scrollPane;
  
  ViewportFocusListener(ScrollPanel spanel)
  {
    this.scrollPane = spanel;
  }
  
  public void focusGained(FocusEvent fe)
  {
    Component view = this.scrollPane.getViewport().getView();
    if (view != null) {
      view.requestFocus();
    }
  }
  
  public void focusLost(FocusEvent fe) {}
}
