/*
 * A JPanel that starts out unfocusable. Each of the four constructors mirrors a JPanel constructor
 * and then calls disableFocus, so keyboard focus goes to the panel's children or elsewhere
 * instead.
 */
package com.valsaren.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FocuslessPanel extends JPanel {

    public static final long serialVersionUID = 1L;

    public FocuslessPanel() {
        super();
        disableFocus();
    }

    public FocuslessPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        disableFocus();
    }

    public FocuslessPanel(LayoutManager layout) {
        super(layout);
        disableFocus();
    }

    public FocuslessPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        disableFocus();
    }

    protected void disableFocus() {
        setFocusable(false);
    }

}
