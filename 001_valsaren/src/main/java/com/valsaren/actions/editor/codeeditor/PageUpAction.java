package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.ArrowAction;
import com.valsaren.components.CodeEditorPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.DefaultEditorKit;

/**
 * Calls the default page up action of javax.swing.text.DefaultEditorKit ("page-up"), unless the editor is in auto completion, in which
 * case a page up key is passed on to the editor
 */
@SuppressWarnings("serial")
public class PageUpAction extends CodeEditorAction {
  AbstractAction defaultPageUpAction = new ArrowAction(DefaultEditorKit.pageUpAction);

  public PageUpAction() {
    super(Messages.getString("PageUpAction.PageUp"), null); //$NON-NLS-1$
  }

  public void actionPerformed(ActionEvent e) {
    if (isCodeEditor() == false) {
      return;
    }

    CodeEditorPane editor = (CodeEditorPane) currentComponent;
    // During auto completion the key goes to the editor's key handling instead of paging the
    // document.
    if (editor.isInAutoCompletion()) {
      // send key '33' pg up event
      editor.keyReleased(new KeyEvent((editor), 0, 0L, 0, KeyEvent.VK_PAGE_UP, (char) 0));
    }
    else {
      // Outside auto completion the original event is handed straight to the editor kit's page-up
      // behaviour.
      defaultPageUpAction.actionPerformed(e);
    }
  }
}
