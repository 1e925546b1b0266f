package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.SqlHistoryDialog;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * Displays the SQL history dialog for the current code editor
 */
@SuppressWarnings("serial")
public class SqlHistoryEditorAction extends CodeEditorAction {
  /**
   * This will hold the identifier for this type of dialog
   */
  int sqlType = 0;

  /**
   * Constructor class requirement
   */
  public SqlHistoryEditorAction() {
    // This form leaves sqlType at 0.
    super(Messages.getString("SqlHistoryEditorAction.SQLHistory"), SwingUtils.getImage("sql_history.gif")); //$NON-NLS-1$
  }

  /**
   * Constructor ensuring the sql type is set
   */
  public SqlHistoryEditorAction(int p_SqlType) {
    // The given value is passed unchanged to every dialog this action opens.
    super(Messages.getString("SqlHistoryEditorAction.SQLHistory"), SwingUtils.getImage("sql_history.gif")); //$NON-NLS-1$
    this.sqlType = p_SqlType;
  }

  public void actionPerformed(ActionEvent p_Event) {
    if (isCodeEditor()) {
      // Only for a code editor: its visualiser identification, the flag true and sqlType are
      // passed to the dialog.
      new SqlHistoryDialog(getEditor().getVisualiserIdentification(), true, (CodeEditorPane) currentComponent,
          this.sqlType);
    }
  }
}
