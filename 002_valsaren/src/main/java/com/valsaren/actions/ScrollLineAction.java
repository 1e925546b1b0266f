/*
 * Ctrl+Down scrolls the focused editor's view down by one unit without moving the caret. The
 * action finds the editor's JViewport parent, takes that viewport's JScrollPane, and adds the
 * editor's unit increment to the vertical scroll bar value. Editors that are not inside a viewport
 * are left alone. The icon class is loaded once and cached in referenceClass6.
 */
package com.valsaren.actions;

import com.valsaren.components.UndoEditor;

import java.awt.Container;
import java.awt.Rectangle;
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

public class ScrollLineAction extends FocusedEditorAction
{
    public static final long serialVersionUID = 0x01L;
    private static String actionName          = "";
    private static String iconPath            = "";
    private static String keyProperty         = "";

    static Class referenceClass6;

    static {
        actionName = xorString( actionName);
        iconPath = xorString( iconPath);
        keyProperty = xorString( keyProperty);
    }

    public ScrollLineAction() throws ClassNotFoundException {
        super(ScrollLineAction.actionName, new ImageIcon((ScrollLineAction.referenceClass6 == null?
                (ScrollLineAction.referenceClass6 = ScrollLineAction.nativLoadClass("")): ScrollLineAction.referenceClass6).getResource(ScrollLineAction.iconPath)));
        // Ctrl+Down, using the older CTRL_MASK constant.
        putValue(ScrollLineAction.keyProperty, KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent actionEvent){
        if (isEditorActive()) {
            Container parent = ((JComponent)focusedComponent).getParent();
            // Only an editor whose direct parent is a JViewport can be scrolled this way.
            if (parent instanceof JViewport) {
                JViewport jviewport = (JViewport)parent;
                parent = jviewport.getParent();
                // Requires the viewport's parent to be a JScrollPane.
                JScrollBar jscrollbar = ((JScrollPane)parent).getVerticalScrollBar();
                Rectangle rectangle = jviewport.getVisibleRect();
                int i = jscrollbar.getValue();
                // The editor's own unit increment for the visible rectangle decides how far one
                // step goes.
                int j = ((UndoEditor)focusedComponent).getScrollableUnitIncrement(rectangle, SwingConstants.VERTICAL, -1);
                // For example, a value of 120 with an increment of 16 gives 136; the scroll bar's
                // model limits the value to its range.
                jscrollbar.setValue(i + j);
            }
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError.
     */
    private static Class nativLoadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        // The cast keeps only the low 16 bits of this literal as the XOR key.
        char key = (char) 0xffff1004;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
