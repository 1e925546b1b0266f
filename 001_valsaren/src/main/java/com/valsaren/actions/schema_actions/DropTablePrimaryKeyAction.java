/*
 * Builds a DetailObjectAction from the value 5, the caption under key
 * DropTablePrimaryKeyAction.DropPrimaryKey and the drop.gif icon; no behaviour is added beyond
 * that.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class DropTablePrimaryKeyAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public DropTablePrimaryKeyAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    5,
    Messages.getString("DropTablePrimaryKeyAction.DropPrimaryKey"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
