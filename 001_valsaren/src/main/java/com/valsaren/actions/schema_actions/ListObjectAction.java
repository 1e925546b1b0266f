/*
 * An action that, when triggered, hands a stored function code and an optional extra parameter to
 * the visualiser's browser framework through performFunction. The code stays -1 and the parameter
 * null unless a constructor sets them.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.VisualiserIdentification;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ListObjectAction extends VisualiserListSelectionAction
{
  /**
   * function to execute
   */
  protected int function = -1;

  /**
   * additional parameter passed to the function
   */
  protected String additionalParameter = null;

  /**
   * Constructor
   */
  public ListObjectAction(VisualiserIdentification p_VisualiserIdentification,
  int p_Function,
  String p_Name,
  ImageIcon p_Icon)
  {
    super(p_Name,
          p_Icon,
          p_VisualiserIdentification);

    function = p_Function;
  }

    /**
   * Constructor
   */
  public ListObjectAction(VisualiserIdentification p_VisualiserIdentification,
  int p_Function,
  String p_AdditionalParameter,
  String p_Name,
  ImageIcon p_Icon)
  {
    super(p_Name,
          p_Icon,
          p_VisualiserIdentification);

    function = p_Function;
    // The parameter is stored upper-cased, so a null argument here throws NullPointerException;
    // callers without a parameter use the four-argument constructor, which leaves it null.
    additionalParameter = p_AdditionalParameter.toUpperCase();
  }

  /**
   * Action performed
   */
  public void actionPerformed(ActionEvent p_Event)
  {
    visualiserIdentification.getVisualiser().getBrowserFramework().
        performFunction(function,
        additionalParameter);
  }
}
