/*
 * Reverts unsaved edits in the detail object currently selected in the browser framework when that
 * object is an UpdatableDataTable. isEnabled recomputes availability on each call from the model's
 * unsaved-change state. After reverting, actionPerformed pushes that state back through
 * setEnabled.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class RevertDataChangesAction extends DataChangesAction
{
  /**
   * Constructor
   */
  public RevertDataChangesAction(VisualiserIdentification p_VisualiserIdentification)
  {
    super(Messages.getString("RevertDataChangesAction.RevertAllChanges"), //$NON-NLS-1$
          SwingUtils.getImage("undo_changes.gif"), //$NON-NLS-1$
          p_VisualiserIdentification);
  }

  /**
   * revert data changes in currently edited table
   */
  public void actionPerformed(ActionEvent p_Event)
  {
    Object obj = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();

    if (obj instanceof UpdatableDataTable)
    {
      UpdatableDataTable table = (UpdatableDataTable) obj;

      //Clear out any existing changes in this table
      UpdatableSqlTableModel model = (UpdatableSqlTableModel) table.getModel();

      model.revertChanges();

      // The state is recomputed after the revert rather than forced to false, so it follows
      // whatever the model now reports; the inherited updateRevertSaveActions is called next.
      setEnabled(isEnabled());
      updateRevertSaveActions();
    }
  }

  /**
   * This is used to know what state to set it in
   */
  public boolean isEnabled()
  {
    boolean retVal = false;

    // Each link of the chain is checked for null, so isEnabled returns false instead of throwing
    // when there is no visualiser, framework or selection, or when the selection is not an
    // updatable table.
    Object obj = (visualiserIdentification != null &&
                  visualiserIdentification.getVisualiser() != null &&
                  visualiserIdentification.getVisualiser().getBrowserFramework() != null ?
                  visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject() :
                  null);

    if (obj != null &&
        obj instanceof UpdatableDataTable &&
        ((UpdatableDataTable) obj).getModel() instanceof UpdatableSqlTableModel)
    {
      retVal = ((UpdatableSqlTableModel) ((UpdatableDataTable) obj).getModel()).isThereUnsavedChanges();
    }

    return (retVal);
  }
}
