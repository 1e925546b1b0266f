/*
 * A DetailObjectAction with the value 7 and the drop_all.gif icon that reports itself enabled at
 * all times.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class RevokeTableAllPrivilegesAction extends DetailObjectAction
{
  public RevokeTableAllPrivilegesAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(p_VisualiserIdentification,
    7,
    Messages.getString("RevokeTableAllPrivilegesAction.RevokeAllPrivileges"), //$NON-NLS-1$
    SwingUtils.getImage("drop_all.gif")); //$NON-NLS-1$
  }

  /**
   * This is always enabled
   */
  public boolean isEnabled()
  {
    // Together with the empty setEnabled below, this keeps the action enabled whatever is
    // selected; calls to setEnabled from any code change nothing.
    return (true);
  }

  /**
   * You cannot set the enablement status
   */
  @Override
  public void setEnabled(boolean p_Enabled)
  {

  }
}
