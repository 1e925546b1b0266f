/*
 * Base for the application's Swing actions; each constructor passes its optional label and icon
 * straight to AbstractAction.
 */
package com.valsaren.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Common base class for actions
 */
public abstract class DefaultAction extends AbstractAction {

  public DefaultAction() {}

  public DefaultAction(String label) { super(label); }

  public DefaultAction(String label, Icon icon) { super(label, icon); }
}
