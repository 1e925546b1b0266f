/*
 * Action bound to Ctrl+Up that scrolls the focused editor's scroll pane up by one unit, as the
 * editor reports that unit. It acts only when an editor is active and sits directly inside a
 * JViewport. The unit is taken from getScrollableUnitIncrement over the viewport's visible
 * rectangle and subtracted from the vertical scrollbar's value. The label, icon path and
 * accelerator key name go through xorString at class initialization.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Action for scrolling the editor view up by one unit
 */
public class ScrollUpAction extends FocusedEditorAction {
  public static final long VERSION = 1L;

  private static String name = "";
  private static String iconPath = "";
  private static String acceleratorKey = "";

  static {
    // decode resources
    name = xorString(name);
    iconPath = xorString(iconPath);
    acceleratorKey = xorString(acceleratorKey);
  }

  static Class callerClass;

  public ScrollUpAction() throws ClassNotFoundException {
    super(name, new ImageIcon(loadCallerClass().getResource(iconPath)));

    putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
  }

  private static  Class loadCallerClass() {
    Class clazz = callerClass;
    if (clazz == null) {
      try { clazz = Class.forName(""); }
      catch (ClassNotFoundException cne) {
        throw new NoClassDefFoundError(cne.getMessage());
      }
      callerClass = clazz;
    }

    return clazz;
  }

  public void actionPerformed(ActionEvent e) {
    if (isEditorActive()) {
      Container con = ((JComponent) focusedComponent).getParent();
      // Without a viewport parent there is nothing to scroll, so the action does nothing.
      if (con instanceof JViewport) {
        JViewport vp = (JViewport) con;
        // The viewport's parent is cast to JScrollPane, so the editor must be placed inside a
        // scroll pane.
        JScrollBar sb = ((JScrollPane) vp.getParent()).getVerticalScrollBar();

        // A direction of -1 asks for the increment when scrolling toward the top.
        int increment = ((UndoEditor) focusedComponent).getScrollableUnitIncrement(vp.getVisibleRect(), SwingConstants.VERTICAL, -1);
        // Example: value 120 with increment 16 becomes 104; JScrollBar clamps a result below its
        // minimum.
        sb.setValue(sb.getValue() - increment);
      }
    }
  }

  // --------------------------------------------------------------------------------------------------------
  private static String xorString(String s) {
    char [] encoded  = new char [s.length()];
    for (int i = 0; i < encoded.length; i++) {
      // The mask fits in 16 bits, so a second XOR with it restores the original characters.
      encoded[i] = (char) (s.charAt(i) ^ 0x3676);
    }

    return new String(encoded);
  }
}
