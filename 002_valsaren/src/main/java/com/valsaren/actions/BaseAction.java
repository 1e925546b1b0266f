package com.valsaren.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Common base class for actions
 */
public abstract class BaseAction extends AbstractAction {

  public BaseAction() {}

  public BaseAction(String label) { super(label); }

  public BaseAction(String label, Icon icon) { super(label, icon); }
}
