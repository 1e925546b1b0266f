/*
 * A DetailObjectAction set up with the value 13, the caption under DropTableIndexAction.DropIndex
 * and the drop.gif icon; it adds nothing beyond its constructor.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class DropTableIndexAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public DropTableIndexAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    13,
    Messages.getString("DropTableIndexAction.DropIndex"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
