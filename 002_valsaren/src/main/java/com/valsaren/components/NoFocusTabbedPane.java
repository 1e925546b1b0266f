package com.valsaren.components;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane that is not focusable
 */
public class NoFocusTabbedPane extends JTabbedPane {

  public static final long serialVersionUID = 1L;

  /**
   * Default constructor
   */
  public NoFocusTabbedPane() {
    super();
    setFocusable(false);
  }

  /**
   * Constructor with a tab placement
   * @param tabPlacement The placement
   */
  public NoFocusTabbedPane(int tabPlacement) {
    super(tabPlacement);
    setFocusable(false);
  }

  /**
   * Constructor with a tab placement and layout policy
   * @param tabPlacement The placement
   * @param tabLayoutPolicy The policy
   */
  public NoFocusTabbedPane(int tabPlacement, int tabLayoutPolicy) {
    super(tabPlacement, tabLayoutPolicy);
    setFocusable(false);
  }
}
