package com.valsaren.components;

import javax.swing.JRadioButton;

public class RadioOption
        extends JRadioButton
        implements SelectionTarget {

    // Class attributes
    public final static long serialVersionUID = 1L;

    // Methods

    // Implement the SelectionTarget interface methods
    public Object[] getChildren(SelectionTarget requestor) {
        return new Object[0];
    } // end of getChildren

    // Implement the SelectionTarget interface methods
    public boolean[] getFlags(SelectionTarget requestor) {
        return new boolean[0];
    } // end of getFlags

    // Implement the SelectionTarget interface methods
    public void apply(SelectionTarget requestor, String value) {
        // Nothing to apply
    } // end of apply

    // Constructor with text
    public RadioOption(String text) {
        super(text);
    } // end of RadioOption

} // end of RadioOption

// end of source
