/*
 * A DetailObjectAction configured with the value 3, the caption from key
 * DropTableForiegnKeyAction.DropForeignKey and the drop.gif icon; everything else is inherited
 * unchanged.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class DropTableForiegnKeyAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public DropTableForiegnKeyAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    3,
    Messages.getString("DropTableForiegnKeyAction.DropForeignKey"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
