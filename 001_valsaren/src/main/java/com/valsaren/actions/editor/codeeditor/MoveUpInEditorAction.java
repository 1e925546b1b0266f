/*
 * Scrolls the editor's enclosing scroll pane up by one scroll unit when Ctrl+Up is pressed, and
 * leaves the caret unchanged. It does nothing unless the current component is a code editor that
 * sits directly inside a viewport.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

/**
 * Moves the current text up in the editor by 1 line
 */
@SuppressWarnings("serial")
public class MoveUpInEditorAction extends CodeEditorAction {
  /**
   * Constructor - calls supertype
   */
  public MoveUpInEditorAction() {
    super(Messages.getString("MoveUpInEditorAction.MoveUp"), SwingUtils.getImage("blank.gif")); //$NON-NLS-1$
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.CTRL_MASK));
  }

  public void actionPerformed(ActionEvent e) {
    if (isCodeEditor()) {
      Container parent = ((JComponent) currentComponent).getParent();
      // A viewport parent is needed to reach the scroll bar, and its own parent is cast to
      // JScrollPane, so any other parent would throw.
      if (parent instanceof JViewport) {
        JViewport parentViewer = ((JViewport) parent);
        JScrollBar scrollbar = ((JScrollPane) parentViewer.getParent()).getVerticalScrollBar();
        // Asks for the vertical (orientation 1), upward (direction -1) unit increment of the
        // visible rectangle.
        int unit = ((CodeEditorPane) currentComponent).getScrollableUnitIncrement(parentViewer.getVisibleRect(), 1, -1);
        // Subtracting moves the view up, and the default model keeps the value at or above its
        // minimum.
        scrollbar.setValue(scrollbar.getValue() - unit);
      }
    }
  }
}
