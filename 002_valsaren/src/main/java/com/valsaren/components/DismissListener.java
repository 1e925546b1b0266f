/*
 * On action, has the auto-complete dialog save its bounds with the decoded command string. It then
 * hides the dialog and sets its confirmed flag for the code that opened it.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener
{
	final AutoCompleteDialog dialog;
    private static String command = "";
    
    static
    {
        command = xorDecode(command);
    }
  
  DismissListener(AutoCompleteDialog tdialog)
  {
  	this.dialog = tdialog;
  }
  
  public void actionPerformed(ActionEvent ev)
  {
    this.dialog.saveBounds(command);
    this.dialog.setVisible(false);
    this.dialog.confirmed = true;
  }
  
  /**
   * Each char is XORed with the low 16 bits of the mask, so the length is kept and decoding twice
   * returns the input.
   */
  private static String xorDecode(String input)
  {
      int strlen = input.length();
      char[] res = new char[strlen];
      for (int i = 0; i < strlen; i++)
      {
          res[i] = (char)(((int)input.charAt(i)) ^ 0xFFFFBFBD);
      }
      return new String(res);
  }
}
