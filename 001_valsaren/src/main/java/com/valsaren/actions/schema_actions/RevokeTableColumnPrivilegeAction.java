/*
 * A DetailObjectAction preset with the value 8, the caption under
 * RevokeTableColumnPrivilegeAction.RevokePrivilege and the drop.gif icon; all other behaviour
 * comes from the superclass.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class RevokeTableColumnPrivilegeAction extends DetailObjectAction
{
  public RevokeTableColumnPrivilegeAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    8,
    Messages.getString("RevokeTableColumnPrivilegeAction.RevokePrivilege"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
