/*
 * Puts an owning DefaultsDialog back into its file-options state when an action fires: it hides
 * the output panel, shows the file options, relabels the convert and save buttons, and gives a
 * blank file path a default. Its four strings are decoded once at class load and shared by every
 * instance.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DefaultsResetListener
  implements ActionListener
{
  final DefaultsDialog owner;
  private static String firstLabel = "";
  private static String secondLabel = "";
  private static String emptyText = "";
  private static String defaultText = "";
  
  static
  {
    firstLabel = decodeString(firstLabel);
    secondLabel = decodeString(secondLabel);
    emptyText = decodeString(emptyText);
    defaultText = decodeString(defaultText);
  }
  
  DefaultsResetListener(DefaultsDialog dialog)
  {
    this.owner = dialog;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.owner.outputPanel.setVisible(false);
    this.owner.fileOptionsPanel.setVisible(true);
    this.owner.convertButton.setText(firstLabel);
    this.owner.saveButton.setText(secondLabel);
    String str = this.owner.filePathText.getText().trim();
    // Only a path that trims to nothing or equals emptyText is replaced; any other path the user
    // typed is kept.
    if ((str == null) || (str.length() == 0) || (str.equals(emptyText))) {
      this.owner.filePathText.setText(defaultText);
    }
  }
  
  // Reverses the XOR masking applied to the class's string constants.
  private static String decodeString(String s)
  {
    int i = s.length();
    char[] chars = new char[i];
    for (int j = 0; j < i; j++) {
      chars[j] = ((char)(s.charAt(j) ^ 0xFFFE7D9D));
    }
    return new String(chars);
  }
}
