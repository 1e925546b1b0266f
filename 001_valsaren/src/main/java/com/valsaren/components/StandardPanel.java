/*
 * JPanel whose four constructors all call setupDefaults, which turns off focusability. A subclass
 * that overrides setupDefaults runs its version during the superclass constructor, before its own
 * fields are initialized.
 */
package com.valsaren.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * <code>JPanel</code> that is not focusable by default.
 */
public class StandardPanel extends JPanel {
    public StandardPanel() {
        super();
        setupDefaults();
    }

    public StandardPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        setupDefaults();
    }

    public StandardPanel(LayoutManager layout) {
        super(layout);
        setupDefaults();
    }

    public StandardPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        setupDefaults();
    }

    protected void setupDefaults() {
        setFocusable(false);
    }
}
