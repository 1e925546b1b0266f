/*
 * Builds a DetailObjectAction from the value 6, the caption under
 * RevokeTablePrivilegeAction.RevokePrivilege and the drop.gif icon; nothing else is added.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class RevokeTablePrivilegeAction extends DetailObjectAction
{
  public RevokeTablePrivilegeAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    6,
    Messages.getString("RevokeTablePrivilegeAction.RevokePrivilege"), //$NON-NLS-1$
    SwingUtils.getImage("drop.gif")); //$NON-NLS-1$
  }
}
