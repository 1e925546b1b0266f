package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;

/**
 * Drop action for tables. "TABLE" is both the SQL keyword in the statement and the object name
 * used in the dialog's property keys.
 */
public class DropTableAction extends DropObjectAction
{
  /**
   * Constructor
   */
  public DropTableAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super("TABLE", //$NON-NLS-1$
          Messages.getString("DropTableAction.Table"), //$NON-NLS-1$
          Messages.getString("DropTableAction.Tables"), //$NON-NLS-1$
          p_VisualiserIdentification);
  }

  /**
   * Display confirmation dialog
   *
   * @param p_ObjectNames owner.object to drop
   */
  protected int displayConfirmDialog(String[] p_ObjectNames)
  {
    // With several names selected, the message uses the plural text. With one, it names it, e.g.
    // "table SCOTT.EMP". Passing true shows the cascade option.
    return DropObjectConfirmDialog.displayConfirmDialog(objectName,
                                                        Messages.getString("DropTableAction.ThisWillPermanentlyDeleteThe") + objectName.toLowerCase() + Messages.getString("DropTableAction.AreYouSureYouWantToDropThe") + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                                        (p_ObjectNames.length > 1 ? (objectTextMany.toLowerCase() + Messages.getString("DropTableAction._Selected"))
                                                         : (objectName.toLowerCase() + " " + p_ObjectNames[0])) + "?", //$NON-NLS-1$ //$NON-NLS-2$
                                                        true);
  }

  /**
   * get a new sql statement to drop the object
   *
   * @param p_Catalog object catalog (may be null)
   * @param p_Owner object owner
   * @param p_Object object to drop
   */
  protected String getSqlStatement(String p_Catalog,
                                   String p_Owner,
                                   String p_Object)
  {
    // Schema prefix wins over catalog, and with neither the bare name is used. Example: "DROP
    // TABLE SCOTT.EMP CASCADE CONSTRAINTS" on Oracle, "DROP TABLE SCOTT.EMP CASCADE" elsewhere.
    // The cascade suffix comes from the static flag left by the last confirmation dialog.
    return "DROP " + objectName + " " + //$NON-NLS-1$ //$NON-NLS-2$
           (visualiserIdentification.getVisualiser().supportsSchemas() ? (p_Owner + ".") : //$NON-NLS-1$
            (visualiserIdentification.getVisualiser().supportsCatalogs() ? (p_Catalog + ".") : ""))+ //$NON-NLS-1$ //$NON-NLS-2$
           p_Object +
           (DropObjectConfirmDialog.cascade ? (visualiserIdentification.getVisualiser().isOracle() ? " CASCADE CONSTRAINTS" : " CASCADE") : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
}
