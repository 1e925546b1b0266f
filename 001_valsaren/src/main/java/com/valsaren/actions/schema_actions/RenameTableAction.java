/*
 * A ListObjectAction with function code 15, no extra parameter and the rename.gif icon; triggering
 * it passes 15 and null to performFunction.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class RenameTableAction extends ListObjectAction
{
  /**
   * Constructor
   */
  public RenameTableAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    15,
    Messages.getString("RenameTableAction.RenameTable"), //$NON-NLS-1$
    SwingUtils.getImage("rename.gif")); //$NON-NLS-1$
  }
}
