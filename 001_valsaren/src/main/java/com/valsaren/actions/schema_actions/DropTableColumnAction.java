/*
 * A DetailObjectAction preset with the value 1, the caption under key
 * DropTableColumnAction.DropTableColumn and the drop.gif icon; all other behaviour comes from
 * DetailObjectAction.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class DropTableColumnAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public DropTableColumnAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    1,
    Messages.getString("DropTableColumnAction.DropTableColumn"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
