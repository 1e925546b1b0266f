/*
 * Forwards every action event to populateDetailMenu on the given LookupFieldPanel; the event's
 * contents are not read.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ForwardingActionListener
  implements ActionListener
{
  final LookupFieldPanel panel;
  
  ForwardingActionListener(LookupFieldPanel panel)
  {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.panel.populateDetailMenu();
  }
}
