/*
 * Fills an UndoEditor with several text templates, one per label, each filled from the matching
 * row of value keys. The constructor hands the first label and key rows to the superclass. build
 * then reuses the inherited sql, primaryParams and secondaryParams fields as per-iteration
 * scratch, so after build they hold the last label's values. The editor is reset to blankText
 * before anything is appended.
 */
package com.valsaren.components.builders;

import com.valsaren.components.SelectionTarget;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.AbstractDBVisualiser;

public class MultiValueLabelBuilder
  extends QueryBuilder
{
  /**
   * Parallel arrays: row i of valueKeys and altValueKeys belongs to labels[i]; null or shorter key
   * arrays leave later labels without parameters.
   */
  protected String[] labels;
  protected int[][] valueKeys;
  protected int[][] altValueKeys;
  // Decodes an XOR-encoded string constant
  private static String decode(String encoded)
  {
    int length = encoded.length();
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = ((char)(encoded.charAt(i) ^ 0xFFFF583B));
    }
    return new String(chars);
  }
  
  private static String blankText = "";
  
  static
  {
    blankText = decode(blankText);
  }
  
  public MultiValueLabelBuilder(String[] labels, int[][] valueKeys, int[][] altValueKeys, AbstractDBVisualiser resolver)
  {
    // labels must have at least one entry, or labels[0] throws before the fields are set.
    super(0, labels[0], valueKeys == null ? null : valueKeys[0], altValueKeys == null ? null : altValueKeys[0], resolver);
    this.labels = labels;
    this.valueKeys = valueKeys;
    this.altValueKeys = altValueKeys;
  }
  
  public void build(SelectionTarget target)
  {
    // Throws ClassCastException unless the target is a UndoEditor.
    UndoEditor textComponent = (UndoEditor)target;
    textComponent.setText(blankText);
    for (int i = 0; i < this.labels.length; i++)
    {
      this.sql = this.labels[i];
      // Example: with three labels and valueKeys of length 2, index 2 gets null primary keys and
      // falls to the secondary or plain branch.
      this.primaryParams = (this.valueKeys == null ? null : this.valueKeys.length <= i ? null : this.valueKeys[i]);
      this.secondaryParams = (this.altValueKeys == null ? null : this.altValueKeys.length <= i ? null : this.altValueKeys[i]);
      if ((this.primaryParams != null) && (this.primaryParams.length > 0))
      {
        String[] resolvedPrimary = new String[this.primaryParams.length];
        for (int j = 0; j < this.primaryParams.length; j++) {
          resolvedPrimary[j] = this.valueResolver.getLabel(this.primaryParams[j]);
        }
        textComponent.appendTemplate(this.sql, resolvedPrimary);
      }
      else if ((this.secondaryParams != null) && (this.secondaryParams.length > 0))
      {
        String[] resolvedSecondary = new String[this.secondaryParams.length];
        for (int k = 0; k < this.secondaryParams.length; k++) {
          resolvedSecondary[k] = this.valueResolver.getLabel(this.secondaryParams[k]);
        }
        bindParameters();
        textComponent.appendTemplate(this.strippedSql, new String[0]);
      }
      else
      {
        textComponent.appendTemplate(this.sql, new String[0]);
      }
    }
  }
}
