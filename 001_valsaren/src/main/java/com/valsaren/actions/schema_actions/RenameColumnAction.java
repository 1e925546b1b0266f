/*
 * A DetailObjectAction built with the value 16, the caption under RenameColumnAction.RenameColumn
 * and the rename.gif icon; all its behaviour is inherited.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class RenameColumnAction extends DetailObjectAction
{
  /**
   * Constructor
   */
  public RenameColumnAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    16,
    Messages.getString("RenameColumnAction.RenameColumn"), //$NON-NLS-1$
    SwingUtils.getImage("rename.gif")); //$NON-NLS-1$
  }
}
