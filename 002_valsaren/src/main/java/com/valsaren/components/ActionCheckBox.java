/*
 * A check box that can serve as a popup source but adds no menu entries, because its child and
 * flag arrays are empty and apply ignores the value.
 */
package com.valsaren.components;

import javax.swing.JCheckBox;

public class ActionCheckBox extends JCheckBox implements SelectionTarget {

    public ActionCheckBox(String name) {
        super(name);
    }

    static final public long serialVersionUID = 1;

    public Object[] getChildren(SelectionTarget component) {
        return new Object[] {};
    }

    public boolean[] getFlags(SelectionTarget component) {
        return new boolean[] {};
    }

    public void apply(SelectionTarget component, String value) {
    }

}
