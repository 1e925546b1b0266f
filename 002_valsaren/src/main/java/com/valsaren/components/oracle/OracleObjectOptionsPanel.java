package com.valsaren.components.oracle;

import com.valsaren.components.OracleDBVisualiser;

/**
 * The analyze options of the Oracle browser (Analyze Table): 001's AnalyzeDialog for the object
 * selected in the visualiser, under the names part 002 calls.
 */
public class OracleObjectOptionsPanel extends AnalyzeDialog {

  public OracleObjectOptionsPanel(OracleDBVisualiser visualiser) {
    // Label 1 is the owner and label 2 the object, as in the visualiser's other statements.
    super(null, new String[] { visualiser.getLabel(1) + "." + visualiser.getLabel(2) });
  }

  public boolean showDialog() { return goModal(); }

  public String getSql() { return getAnalyzeStatement()[0]; }

  public void refreshAllPanels() { toogleAnalyzeRadioButtons(); }

  public void updateTableSubOptions() { toggleComputeIndexRadioButtons(); }

  public void updateViewSubOptions() { toggleEstimateIndexRadioButtons(); }

  public void updateCustomSubOptions() { toggleValidStructIntoFields(); }
}
