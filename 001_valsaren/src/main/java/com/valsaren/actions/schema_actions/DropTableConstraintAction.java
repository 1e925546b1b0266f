/*
 * Builds a DetailObjectAction from the value 2, the caption under
 * DropTableConstraintAction.DropConstraint and the drop.gif icon; it adds no behaviour of its own
 * beyond this.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class DropTableConstraintAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public DropTableConstraintAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    2,
    Messages.getString("DropTableConstraintAction.DropConstraint"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
