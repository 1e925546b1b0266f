/*
 * Shows a modal dialog where the user picks one ANALYZE TABLE option (compute, estimate or delete
 * statistics, validate ref update, validate structure) with its sub-options, then builds one SQL
 * statement per table name passed to the constructor. The constructor stores its arguments and
 * calls setupJBs, which lays out the controls, groups the radio buttons and wires listeners to the
 * toggle methods. The toggle methods keep enabled only the controls that belong to the chosen
 * option, reading nothing but the Swing selection flags. After goModal returns true, callers read
 * the statements from getAnalyzeStatement; okAction fills that array and cancelAction clears it.
 */
package com.valsaren.components.oracle;

import com.valsaren.Messages;
import com.valsaren.components.CheckBox;
import com.valsaren.components.NumberField;
import com.valsaren.components.RadioButton;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextField;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

public class AnalyzeDialog extends StandardDialog {

  /**
   * Top-level options. setupJBs adds all five to analyzeGroup, so only one can be selected at a
   * time. okAction's if/else chain picks the statement's main clause from whichever one that is.
   */
  protected RadioButton computeStats = new RadioButton(Messages.getString("AnalyzeDialog.ComputeStatistics"));
  protected RadioButton estimateStats = new RadioButton(Messages.getString("AnalyzeDialog.EstimateStatistics"));
  protected RadioButton deleteStats = new RadioButton(Messages.getString("AnalyzeDialog.DeleteStatistics"));
  protected RadioButton validateRef = new RadioButton(Messages.getString("AnalyzeDialog.ValidateREFUpdate"));
  protected RadioButton validateStructure = new RadioButton(Messages.getString("AnalyzeDialog.ValidateStructure"));

  /**
   * Sub-options for COMPUTE STATISTICS. The three index radio buttons below share computeGroup,
   * and okAction reads them only when cForIndex is ticked.
   */
  protected CheckBox cForTable = new CheckBox(Messages.getString("AnalyzeDialog.Table"));
  protected CheckBox cForAllColumn = new CheckBox(Messages.getString("AnalyzeDialog.AllColumns"));
  protected CheckBox cForIndex = new CheckBox(Messages.getString("AnalyzeDialog.Index_"));
  protected RadioButton cForAllIndColumns = new RadioButton(Messages.getString("AnalyzeDialog.AllIndexedColumns"));
  protected RadioButton cForAllIndexes = new RadioButton(Messages.getString("AnalyzeDialog.AllIndexes"));
  protected RadioButton cForAllLocalInd = new RadioButton(Messages.getString("AnalyzeDialog.AllLocalIndexes"));

  /**
   * Mirror of the compute sub-options for ESTIMATE STATISTICS, grouped in estimateGroup and read
   * only when eForIndex is ticked.
   */
  protected CheckBox eForTable = new CheckBox(Messages.getString("AnalyzeDialog.Table"));
  protected CheckBox eForAllColumn = new CheckBox(Messages.getString("AnalyzeDialog.AllColumns"));
  protected CheckBox eForIndex = new CheckBox(Messages.getString("AnalyzeDialog.Index_"));
  protected RadioButton eForAllIndColumns = new RadioButton(Messages.getString("AnalyzeDialog.AllIndexedColumns"));
  protected RadioButton eForAllIndexes = new RadioButton(Messages.getString("AnalyzeDialog.AllIndexes"));
  protected RadioButton eForAllLocalInd = new RadioButton(Messages.getString("AnalyzeDialog.AllLocalIndexes"));

  // VALIDATE REF fields
  protected CheckBox vrSetDangling = new CheckBox(Messages.getString("AnalyzeDialog.SetDanglingToNull"));

  // VALIDATE STRUCTURE fields
  protected CheckBox scCascade = new CheckBox(Messages.getString("AnalyzeDialog.Cascade"));
  /**
   * When ticked, okAction requires a non-empty tableField and adds an INTO clause built from
   * schemaField and tableField.
   */
  protected CheckBox scInto = new CheckBox(Messages.getString("AnalyzeDialog.Into"));

  protected ButtonGroup analyzeGroup = new ButtonGroup();
  protected ButtonGroup computeGroup = new ButtonGroup();
  protected ButtonGroup estimateGroup = new ButtonGroup();

  protected NumberField percentEstimate = new NumberField(1, 100);
  protected JLabel percentEstimateL = new JLabel(Messages.getString("AnalyzeDialog.Percent"));
  protected JLabel vStructSchemaL = new JLabel(Messages.getString("AnalyzeDialog.Schema"));
  protected JLabel vStructTableL = new JLabel(Messages.getString("AnalyzeDialog.Table"));
  protected JLabel cForL = new JLabel(Messages.getString("AnalyzeDialog.For_"));
  protected JLabel eForL = new JLabel(Messages.getString("AnalyzeDialog.For_"));

  protected TextField schemaField = new TextField();
  protected TextField tableField = new TextField();

  protected StandardPanel cIndPanel = new StandardPanel();
  protected StandardPanel eIndPanel = new StandardPanel();
  protected StandardPanel vIntoPanel = new StandardPanel();

  /**
   * Holds one statement per entry of tablesToAnalyse, at the same index. It is null before OK is
   * pressed and is reset to null by cancelAction.
   */
  protected String[] analyzeStatement = null;

  protected DatabaseVisualiser visualiser = null;

  /**
   * Table names as given by the caller. okAction copies each one into its statement exactly as
   * written. When this is null, no statements are built.
   */
  protected String[] tablesToAnalyse = null;

  /**
   * setupJBs runs after both fields are assigned, and it builds, packs and centres the whole
   * dialog, so the instance is ready for goModal as soon as the constructor returns.
   */
  public AnalyzeDialog(DatabaseVisualiser p_Visualiser, String[] p_Tables_To_Analyse) {
    super(3, ApplicationProperties.getMainFrame());
    visualiser = p_Visualiser;
    tablesToAnalyse = p_Tables_To_Analyse;
    setupJBs();
  }

  /**
   * Passes computeStats to the inherited goModal, then returns true only when the inherited
   * returnType equals 1. Callers use that result to decide whether to read getAnalyzeStatement.
   */
  public boolean goModal () {
    goModal(computeStats);
    if (returnType == 1) return true;
    return false;
  }

  public void toggleComputeIndexRadioButtons() {
    // Enabled only when the parent option is selected and the Index box is ticked. For example,
    // with Compute selected but Index unticked, all three index radio buttons are disabled.
    boolean enable = computeStats.isSelected() ? cForIndex.isSelected() : false;

    cForAllIndColumns.setEnabled(enable);
    cForAllIndexes.setEnabled(enable);
    cForAllLocalInd.setEnabled(enable);
  }

  /**
   * Same rule as the compute version: Estimate must be selected and eForIndex must be ticked.
   */
  public void toggleEstimateIndexRadioButtons() {
    boolean enable = estimateStats.isSelected() ? eForIndex.isSelected() : false;

    eForAllIndColumns.setEnabled(enable);
    eForAllIndexes.setEnabled(enable);
    eForAllLocalInd.setEnabled(enable);
  }

  /**
   * The schema/table inputs for INTO are usable only while Validate Structure is selected and Into
   * is ticked.
   */
  public void toggleValidStructIntoFields() {
    boolean enable = validateStructure.isSelected() ? scInto.isSelected() : false;

    vStructSchemaL.setEnabled(enable);
    vStructTableL.setEnabled(enable);
    schemaField.setEnabled(enable);
    tableField.setEnabled(enable);
  }

  /**
   * First enables or disables every compute control together, then calls
   * toggleComputeIndexRadioButtons last. That call disables the index radio buttons again when
   * Index is unticked. If the two steps were reversed, those buttons would be left enabled.
   */
  public void toggleComputeStats() {
    boolean enable = computeStats.isSelected();
    cForL.setEnabled(enable);
    cForTable.setEnabled(enable);
    cForAllColumn.setEnabled(enable);
    cForIndex.setEnabled(enable);
    cForAllIndexes.setEnabled(enable);
    cForAllIndColumns.setEnabled(enable);
    cForAllLocalInd.setEnabled(enable);
    toggleComputeIndexRadioButtons();
  }

  /**
   * Same two-step order as toggleComputeStats: the broad switch comes first, then the
   * index-specific narrowing.
   */
  public void toggleEstimateStats() {
    boolean enable = estimateStats.isSelected();
    eForL.setEnabled(enable);
    eForTable.setEnabled(enable);
    eForAllColumn.setEnabled(enable);
    eForIndex.setEnabled(enable);
    eForAllIndexes.setEnabled(enable);
    eForAllIndColumns.setEnabled(enable);
    eForAllLocalInd.setEnabled(enable);
    toggleEstimateIndexRadioButtons();
  }

  /**
   * Validate Ref has a single sub-option, so it only follows the option's selection.
   */
  public void toggleValidateRef() {
    boolean enable = validateRef.isSelected();
    vrSetDangling.setEnabled(enable);
  }

  /**
   * Enables the cascade, into and INTO-target controls together, then lets
   * toggleValidStructIntoFields disable the schema/table inputs again unless Into is ticked.
   */
  public void toggleValidateStruct() {
    boolean enable = validateStructure.isSelected();
    scCascade.setEnabled(enable);
    scInto.setEnabled(enable);
    vStructSchemaL.setEnabled(enable);
    schemaField.setEnabled(enable);
    vStructTableL.setEnabled(enable);
    tableField.setEnabled(enable);
    toggleValidStructIntoFields();
  }

  /**
   * Called by all five top-level listeners. It re-evaluates every option group, because selecting
   * one option deselects another, and the controls of the deselected option must be disabled too.
   * Delete Statistics has no toggle of its own because it has no sub-controls.
   */
  public void toogleAnalyzeRadioButtons() {
    toggleComputeStats();
    toggleEstimateStats();
    toggleValidateRef();
    toggleValidateStruct();
  }

  public void setupJBs() {
    mainPanel.setLayout(new GridBagLayout());
    cIndPanel.setLayout(new GridBagLayout());
    eIndPanel.setLayout(new GridBagLayout());
    vIntoPanel.setLayout(new GridBagLayout());

    // The bold font keeps the family and size of the radio button's own font, so the five option
    // labels only differ in weight from the rest.
    Font originalFont = computeStats.getFont();
    Font boldFont = new Font(originalFont.getName(), Font.BOLD, originalFont.getSize());

    computeStats.setFont(boldFont);
    estimateStats.setFont(boldFont);
    deleteStats.setFont(boldFont);
    validateRef.setFont(boldFont);
    validateStructure.setFont(boldFont);

    // Layout plan: one row per option (rows 0 to 4). Column 0 holds the option radio button,
    // column 1 the "For" label, columns 2 and 3 the checkboxes, and column 4 a bordered sub-panel
    // holding the index or INTO controls.
    int anchor = GridBagConstraints.WEST;

    // Compute Stats
    mainPanel.add(computeStats, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    mainPanel.add(cForL, new GridBagConstraints(1, 0, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
        5, 10, 5, 5), 0, 0));

    mainPanel.add(cForTable, new GridBagConstraints(2, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));

    mainPanel.add(cForAllColumn, new GridBagConstraints(3, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));

    mainPanel.add(cIndPanel, new GridBagConstraints(4, 0, 5, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));

    cIndPanel.add(cForIndex, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

    cIndPanel.add(cForAllIndexes, new GridBagConstraints(1, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    cIndPanel.add(cForAllIndColumns, new GridBagConstraints(2, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    cIndPanel.add(cForAllLocalInd, new GridBagConstraints(3, 0, 1, 1, 0,
        0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Estimate Stats
    mainPanel.add(estimateStats, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));
    mainPanel.add(eForL, new GridBagConstraints(1, 1, 1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
        5, 10, 5, 5), 0, 0));
    mainPanel.add(eForTable, new GridBagConstraints(2, 1, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));
    mainPanel.add(eForAllColumn, new GridBagConstraints(3, 1, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));
    mainPanel.add(eIndPanel, new GridBagConstraints(4, 1, 5, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0, 5,
        0), 0, 0));

    eIndPanel.add(eForIndex, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

    eIndPanel.add(eForAllIndexes, new GridBagConstraints(1, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    eIndPanel.add(eForAllIndColumns, new GridBagConstraints(2, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    eIndPanel.add(eForAllLocalInd, new GridBagConstraints(3, 0, 1, 1, 0,
        0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Delete Stats
    mainPanel.add(deleteStats, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    // Validate Ref
    mainPanel.add(validateRef, new GridBagConstraints(0, 3, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    mainPanel.add(vrSetDangling, new GridBagConstraints(2, 3, 2, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    // Validate Structure
    mainPanel.add(validateStructure, new GridBagConstraints(0, 4, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    mainPanel.add(scCascade, new GridBagConstraints(2, 4, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    mainPanel.add(vIntoPanel, new GridBagConstraints(3, 4, 3, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(5, 0,
        5, 0), 0, 0));

    vIntoPanel.add(scInto, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

    vIntoPanel.add(vStructSchemaL, new GridBagConstraints(1, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    vIntoPanel.add(schemaField, new GridBagConstraints(2, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    vIntoPanel.add(vStructTableL, new GridBagConstraints(3, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    vIntoPanel.add(tableField, new GridBagConstraints(4, 0, 1, 1,
        0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Width is fixed at 100 and height is taken from the field's minimum. Setting the minimum
    // equal to the preferred size stops GridBagLayout from shrinking the fields when space is
    // tight.
    schemaField.setPreferredSize(new Dimension(100, tableField.getMinimumSize().height));
    schemaField.setMinimumSize(schemaField.getPreferredSize());
    tableField.setPreferredSize(new Dimension(100, tableField.getMinimumSize().height));
    tableField.setMinimumSize(tableField.getPreferredSize());

    // Defaults: Compute Statistics is selected and "All Indexes" is preselected in both index
    // groups. Because the buttons sit in a ButtonGroup, one of the three index choices is then
    // always selected when okAction reads them.
    cForAllIndexes.setSelected(true);
    eForAllIndexes.setSelected(true);
    computeStats.setSelected(true);

    // Create groups for the radio buttons
    analyzeGroup.add(computeStats);
    analyzeGroup.add(estimateStats);
    analyzeGroup.add(deleteStats);
    analyzeGroup.add(validateRef);
    analyzeGroup.add(validateStructure);

    computeGroup.add(cForAllIndColumns);
    computeGroup.add(cForAllIndexes);
    computeGroup.add(cForAllLocalInd);

    estimateGroup.add(eForAllIndColumns);
    estimateGroup.add(eForAllIndexes);
    estimateGroup.add(eForAllLocalInd);

    cIndPanel.setBorder(BorderFactory.createEtchedBorder());
    eIndPanel.setBorder(BorderFactory.createEtchedBorder());
    vIntoPanel.setBorder(BorderFactory.createEtchedBorder());

    // The Index and Into checkboxes only refine the enabled state inside their own option, so each
    // one calls just its narrow toggle.
    cForIndex.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toggleComputeIndexRadioButtons();
      }
    });

    eForIndex.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toggleEstimateIndexRadioButtons();
      }
    });

    scInto.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toggleValidStructIntoFields();
      }
    });

    // Every top-level radio button triggers the full re-evaluation, because a change of option
    // affects the controls of two options at once.
    computeStats.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toogleAnalyzeRadioButtons();
      }
    });

    estimateStats.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toogleAnalyzeRadioButtons();
      }
    });

    deleteStats.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toogleAnalyzeRadioButtons();
      }
    });

    validateRef.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toogleAnalyzeRadioButtons();
      }
    });

    validateStructure.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent p_Event) {
        toogleAnalyzeRadioButtons();
      }
    });

    // Brings the enabled state in line with the defaults before the dialog is first shown;
    // otherwise every control would start enabled.
    toogleAnalyzeRadioButtons();

    pack();
    centerInWindow();
  }

  /**
   * Clears the statements before handing over to the inherited cancel, so getAnalyzeStatement
   * returns null after a cancel.
   */
  public void cancelAction() {
    analyzeStatement = null;
    super.cancelAction();
  }

  public void okAction() {
    // One buffer is reused for every table. It is reset at the start of each iteration so
    // statements do not run into each other.
    StringBuffer buffer = new StringBuffer(300);
    boolean error = false;

    if (tablesToAnalyse != null) {
      analyzeStatement = new String[tablesToAnalyse.length];
      // The INTO check does not depend on the table name, so a missing INTO table is detected on
      // the first pass and the loop stops there.
      for (int i = 0; !error && i < tablesToAnalyse.length; i++) {

        // Each table gets its own statement
        buffer.setLength(0);
        // The table name is followed by a space so that the option clause can be appended
        // directly. For example, table EMP gives "ANALYZE TABLE EMP ".
        buffer.append(new StringBuffer("ANALYZE TABLE ").append(tablesToAnalyse[i]).append(" ").toString());

        // Example: with Compute, For Table, Index and All Indexes selected, table EMP gives
        // "ANALYZE TABLE EMP COMPUTE STATISTICS FOR TABLE FOR ALL INDEXES".
        if (computeStats.isSelected()) {
          buffer.append("COMPUTE STATISTICS");

          if (cForTable.isSelected()) buffer.append(" FOR TABLE");
          if (cForAllColumn.isSelected()) buffer.append(" FOR ALL COLUMNS");

          // The else-if order would only matter if several index radio buttons were selected;
          // computeGroup keeps it to one.
          if (cForIndex.isSelected()) {
            if (cForAllIndexes.isSelected()) buffer.append(" FOR ALL INDEXES");
            else if (cForAllIndColumns.isSelected()) buffer.append(" FOR ALL INDEXED COLUMNS");
            else if (cForAllLocalInd.isSelected()) buffer.append(" FOR ALL LOCAL INDEXES");
          }

        } else if (estimateStats.isSelected()) {
          // Same clause building as Compute, using the estimate controls. Example: Estimate with
          // All Columns gives "... ESTIMATE STATISTICS FOR ALL COLUMNS".
          buffer.append("ESTIMATE STATISTICS");

          if (eForTable.isSelected()) buffer.append(" FOR TABLE");
          if (eForAllColumn.isSelected()) buffer.append(" FOR ALL COLUMNS");

          if (eForIndex.isSelected()) {
            if (eForAllIndexes.isSelected()) buffer.append(" FOR ALL INDEXES");
            else if (eForAllIndColumns.isSelected()) buffer.append(" FOR ALL INDEXED COLUMNS");
            else if (eForAllLocalInd.isSelected()) buffer.append(" FOR ALL LOCAL INDEXES");
          }

        } else if (deleteStats.isSelected()) {
          // Delete Statistics takes no sub-options, so nothing further is appended.
          buffer.append("DELETE STATISTICS");

        } else if (validateRef.isSelected()) {
          buffer.append("VALIDATE REF UPDATE");

          // Example: with Set Dangling ticked, table EMP gives "ANALYZE TABLE EMP VALIDATE REF
          // UPDATE SET DANGLING TO NULL".
          if (vrSetDangling.isSelected()) buffer.append(" SET DANGLING TO NULL");

        } else if (validateStructure.isSelected()) {
          buffer.append("VALIDATE STRUCTURE");

          // CASCADE is appended before INTO, giving for example "... VALIDATE STRUCTURE CASCADE
          // INTO S.T".
          if (scCascade.isSelected()) buffer.append(" CASCADE");

          if (scInto.isSelected()) {
            // An empty table name shows an error message and sets the flag that ends the loop and
            // blocks the inherited okAction.
            if (tableField.getText().length() == 0) {
              ApplicationProperties.displayErrorDialog(null, Messages.getString("AnalyzeDialog.YouMustEnterATableForTheIntoOption"));
              error = true;
            } else {
              buffer.append(" INTO ");
              // The schema is optional. Schema S with table T gives " INTO S.T", and an empty
              // schema gives " INTO T".
              if (schemaField.getText().length() > 0) buffer.append(new StringBuffer(String.valueOf(schemaField.getText())).append(".").toString());
              buffer.append(tableField.getText());
            }
          }
        }

        analyzeStatement[i] = buffer.toString();
      }
    }

    // Hands over to the inherited okAction only when every statement was built. With a missing
    // INTO table that call is skipped, so the user can correct the input and press OK again.
    if (!error) super.okAction();
  }

  /**
   * Returns the array built by the last okAction. It is null after a cancel, or if OK was never
   * completed on a fresh dialog.
   */
  public String[] getAnalyzeStatement() { return analyzeStatement; }
}
