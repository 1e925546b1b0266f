/*
 * JTabbedPane whose three constructors mirror the superclass ones and then turn off focusability,
 * so the tab strip itself never takes keyboard focus.
 */
package com.valsaren.components;

import javax.swing.JTabbedPane;

/**
 * <code>JTabbedPane</code> that is not focusable by default.
 */
public class TabbedPane extends JTabbedPane {
    public TabbedPane() {
        super();
        setFocusable(false);
    }

    public TabbedPane(int tabPlacement) {
        super(tabPlacement);
        setFocusable(false);
    }

    public TabbedPane(int tabPlacement, int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
        setFocusable(false);
    }
}
