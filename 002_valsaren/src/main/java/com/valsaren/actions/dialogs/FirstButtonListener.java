package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.ao;
import com.valsaren.components.QueryTextArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Listens for a button click in the first option of an option dialog, closes
 * the dialog and opens a new tab of type {@link QueryTextArea}.
 * 
 * @see ActionListener
 * @see QueryTextArea
 * @see QueryTabActions
 */

final class FirstButtonListener implements ActionListener {
  final OptionDialog owner;
  
  FirstButtonListener(OptionDialog optionDialog) {
    owner = optionDialog;
  }
  
  public void actionPerformed(ActionEvent actnEvent) {
    owner.setVisible(false);
    QueryTabActions.current.openNewTab(
      QueryTextArea.class,
      new ImageIcon(ao.class.getResource(iconPath)), 0
    );
  }
  
  /**
   * Path to the first option dialog icon
   */
  private static String iconPath = "";
  
  static {
    iconPath = decode(iconPath);
  }
  
  /**
   * @param toDecode the string to be decoded
   * @return the decoded string
   */
  private static String decode(String toDecode) {
    int len = toDecode.length();
    char[] buffer = new char[len];
    for (int i=0; i<len; i++) {
      buffer[i] = (char) (toDecode.charAt(i) ^ 0xfffeff5b);
    }
    return new String(buffer);
  }
}
