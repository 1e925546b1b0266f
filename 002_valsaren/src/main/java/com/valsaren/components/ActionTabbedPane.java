package com.valsaren.components;

import java.awt.Component;

import javax.swing.Icon;

import com.valsaren.actions.QueryTabActions;

/**
 * A NoFocusTabbedPane extension that
 * lets tabs render their own icons
 */
public class ActionTabbedPane
    extends NoFocusTabbedPane {

  public static final long serialVersionUID = 1L;
  QueryTabActions actionSet = null;
  /**
   * Default constructor
   */
  public ActionTabbedPane() {
    super();
    
  }

  public void setActionSet(QueryTabActions x){
  actionSet = x;
  }
  /**
   * Constructor with a tab placement
   * @param tabPlacement The placement
   */
  public ActionTabbedPane(int tabPlacement) {
    super(tabPlacement);
   
  }

  /**
   * Constructor with a tab placement and layout policy
   * @param tabPlacement The placement
   * @param tabLayoutPolicy The policy
   */
  public ActionTabbedPane(int tabPlacement, int tabLayoutPolicy) {
    super(tabPlacement, tabLayoutPolicy);
   
  }

  /**
   * Override the base method to set a custom Icon
   * @param title The tab name
   * @param icon The tab icon
   * @param component The instance
   */
  public void addTab(String title, Icon icon, Component component) {
    super.addTab(title,
                 new com.valsaren.components.TabIcon(this,
    		actionSet,
                                                     component, icon),
                 component);
  }

  /**
   * Override the base method to set the Icon and tip
   * @param title The tab name
   * @param icon The tab icon
   * @param component The instance
   * @param tip The tip
   */
  public void addTab(String title, Icon icon, Component component, String tip) {
    super.addTab(title,
                 new com.valsaren.components.TabIcon(this,
    		actionSet,
                                                     component, icon),
                 component,
                 tip);
  }
}
