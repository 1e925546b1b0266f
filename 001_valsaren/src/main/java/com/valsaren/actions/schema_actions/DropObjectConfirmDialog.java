/*
 * Shows a warning dialog before an object is dropped, with check boxes for not reporting errors,
 * retrying on errors and, optionally, cascading constraints. The static displayConfirmDialog
 * methods build the dialog, and its constructor calls setJBs to load each box's starting state
 * from user properties keyed by object name and to lay out the panels. okAction and cancelAction
 * both call saveCheckboxProperties before the superclass action. That copies the boxes into public
 * static flags and writes or removes the matching properties, and DropTableAction later reads
 * cascade while building its DROP statement.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * The ignore, retry and cascade flags are public and static, so all instances and all callers
 * share one copy; they start false, false and true, and each new dialog overwrites them in setJBs
 * and again when it closes.
 */
class DropObjectConfirmDialog extends StandardDialog
{

  /**
   * check box to tell to ignore errors
   */
  protected JCheckBox ignoreErrors = new JCheckBox(Messages.getString("DropObjectConfirmDialog.DontReportErrors")); //$NON-NLS-1$

  /**
   * check box to tell to retry upon errors
   */
  protected JCheckBox retryOnError = new JCheckBox(Messages.getString("DropObjectConfirmDialog.AutomaticallyRetryOnErrors")); //$NON-NLS-1$

  /**
   * check box to tell to cascade constraints upon drop
   */
  protected JCheckBox cascadeCons = new JCheckBox(Messages.getString("DropObjectConfirmDialog.CascadeConstraints")); //$NON-NLS-1$

  /**
   * text box
   */
  protected JTextArea text = new JTextArea();

  /**
   * ignore errors flag
   */
  public static boolean ignore = false;

  /**
   * retry on error flag
   */
  public static boolean retry = false;

  /**
   * cascade constraints flag
   */
  public static boolean cascade = true;

  /**
   * object being changed
   */
  protected String objectName;

  /**
   * Tells whether to display cascade constraints
   */
  protected boolean displayCascadeConstraints = false;

  /**
   * Constructor
   */
  DropObjectConfirmDialog(String p_ObjectName,
                          String p_Message,
                          boolean p_DisplayCascadeConstraints)
  {
    super(3,
          ApplicationProperties.getMainFrame(),
          true);

    // Must be set before setJBs runs, because setJBs reads it to decide whether to add the cascade
    // box; objectName is likewise kept for saveCheckboxProperties to build property keys.
    this.displayCascadeConstraints = p_DisplayCascadeConstraints;
    this.objectName = p_ObjectName;

    setJBs(p_ObjectName,
           p_Message);
  }

  /**
   * Form the required GridBagLayout
   */
  protected void setJBs(String p_ObjectName,
                        String p_Message)
  {
    // The inherited OK and Cancel buttons get the texts under the Yes and No keys; pressing them
    // still runs okAction and cancelAction below.
    setTitle(Messages.getString("DropObjectConfirmDialog.Warning")); //$NON-NLS-1$
    okButton.setText(Messages.getString("DropObjectConfirmDialog.Yes")); //$NON-NLS-1$
    cancelButton.setText(Messages.getString("DropObjectConfirmDialog.No")); //$NON-NLS-1$

    mainPanel.setLayout(new GridBagLayout());

    // The message sits in a read-only, non-opaque text area, so it can span several lines and
    // shows the panel background.
    text.setText(p_Message);

    text.setEditable(false);
    text.setOpaque(false);

    // Each flag is read from key drop_<object name>.<suffix>, with the flag's current static value
    // as fallback, and counts as true only if the upper-cased result starts with T. Example: a
    // fallback of Boolean.toString(false) is "false", "FALSE" does not start with T, so ignore
    // becomes false.
    ignore = ApplicationProperties.getUserProperty("drop_" + p_ObjectName + ".ignore_errors", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                                   Boolean.toString(ignore)).toUpperCase().startsWith("T"); //$NON-NLS-1$ //$NON-NLS-2$

    retry = ApplicationProperties.getUserProperty("drop_" + p_ObjectName + ".retry_on_errors", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                                  Boolean.toString(retry)).toUpperCase().startsWith("T"); //$NON-NLS-1$ //$NON-NLS-2$

    // On the first dialog the static cascade is true, so its fallback "true" upper-cases to "TRUE"
    // and yields true.
    cascade = ApplicationProperties.getUserProperty("drop_" + p_ObjectName + ".cascade_constraints", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                                    Boolean.toString(cascade)).toUpperCase().startsWith("T"); //$NON-NLS-1$ //$NON-NLS-2$

    ignoreErrors.setSelected(ignore);
    retryOnError.setSelected(retry);
    cascadeCons.setSelected(cascade);

    StandardPanel checkPanel = new StandardPanel();

    checkPanel.setLayout(new GridBagLayout());

    // Each add takes the current row and then advances it, so rows stay contiguous: with the
    // cascade box, text, cascade, ignore and retry take rows 0 to 3; without it, ignore and retry
    // take rows 1 and 2.
    int checkVPos = 0;

    checkPanel.add(text,
                   new GridBagConstraints(0,
                                          checkVPos++,
                                          1,
                                          1,
                                          0,
                                          1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0,
                                                     0,
                                                     0,
                                                     0),
                                          0,
                                          0));

    // When this box is hidden, its selection still holds the loaded cascade value and is saved
    // again by saveCheckboxProperties.
    if (displayCascadeConstraints)
    {
      checkPanel.add(cascadeCons,
                     new GridBagConstraints(0,
                                            checkVPos++,
                                            1,
                                            1,
                                            0,
                                            1.0,
                                            GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0,
                                                       0,
                                                       0,
                                                       0),
                                            0,
                                            0));
    }

    checkPanel.add(ignoreErrors,
                   new GridBagConstraints(0,
                                          checkVPos++,
                                          1,
                                          1,
                                          0,
                                          1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0,
                                                     0,
                                                     0,
                                                     0),
                                          0,
                                          0));

    checkPanel.add(retryOnError,
                   new GridBagConstraints(0,
                                          checkVPos++,
                                          1,
                                          1,
                                          0,
                                          1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0,
                                                     0,
                                                     0,
                                                     0),
                                          0,
                                          0));

    JLabel iconLabel = new JLabel(SwingUtils.getImage("error.gif")); //$NON-NLS-1$

    // The error icon takes column 0 of mainPanel, and checkPanel in column 1 has all the
    // horizontal weight, so extra width goes to the message side.
    mainPanel.add(iconLabel,
                  new GridBagConstraints(0,
                                         0,
                                         1,
                                         1,
                                         0,
                                         1.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE,
                                         new Insets(10,
                                                    10,
                                                    10,
                                                    10),
                                         0,
                                         0));

    mainPanel.add(checkPanel,
                  new GridBagConstraints(1,
                                         0,
                                         1,
                                         1,
                                         1.0,
                                         0,
                                         GridBagConstraints.NORTHEAST,
                                         GridBagConstraints.NONE,
                                         new Insets(10,
                                                    10,
                                                    10,
                                                    10),
                                         0,
                                         0));

    // pack sizes the dialog to the preferred sizes of the finished panels, so it must follow the
    // last add.
    pack();
  }

  /**
   * display the dialog
   */
  public static int displayConfirmDialog(String p_ObjectName,
                                         String p_Message)
  {
    // This form never shows the cascade check box.
    return displayConfirmDialog(p_ObjectName,
                                p_Message,
                                false);
  }

  /**
   * Displays the modal dialog
   */
  public static int displayConfirmDialog(String p_ObjectName,
                                         String p_Message,
                                         boolean p_DisplayCascadeConstraints)
  {
    // A new dialog per call reloads the flags from the properties for this object name.
    DropObjectConfirmDialog dialog = new DropObjectConfirmDialog(p_ObjectName,
                                                                 p_Message,
                                                                 p_DisplayCascadeConstraints);

    dialog.goModal(null);

    // The answer is StandardDialog's return type after goModal; the check box choices are left in
    // the static flags.
    return dialog.getReturnType();
  }

  /**
   * cancel action
   */
  public void cancelAction()
  {
    // Saving also runs on cancel, so the check box settings are kept even when the drop is
    // declined.
    saveCheckboxProperties();

    super.cancelAction();
  }

  /**
   * save the properties
   */
  protected void saveCheckboxProperties()
  {
    // Each flag is copied into its static field before its property is updated.
    ignore = ignoreErrors.isSelected();

    // For ignore and retry, the key is written when the box is checked and removed when it is
    // cleared.
    if (ignoreErrors.isSelected())
    {
      ApplicationProperties.setUserProperty("drop_" + objectName + ".ignore_errors", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                            "");
    }
    else
    {
      ApplicationProperties.removeUserProperty("drop_" + objectName + ".ignore_errors"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    retry = retryOnError.isSelected();

    if (retryOnError.isSelected())
    {
      ApplicationProperties.setUserProperty("drop_" + objectName + ".retry_on_errors", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                            "");
    }
    else
    {
      ApplicationProperties.removeUserProperty("drop_" + objectName + ".retry_on_errors"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    cascade = cascadeCons.isSelected();

    // cascade works the other way round: its key is written only when the box is cleared and
    // removed when the box is checked.
    if (!cascadeCons.isSelected())
    {
      ApplicationProperties.setUserProperty("drop_" + objectName + ".cascade_constraints", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                            "");
    }
    else
    {
      ApplicationProperties.removeUserProperty("drop_" + objectName + ".cascade_constraints"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * OK action
   */
  public void okAction()
  {
    // Saving runs before super.okAction, so the flags are already set when the caller reads the
    // dialog's result.
    saveCheckboxProperties();

    super.okAction();
  }

}
