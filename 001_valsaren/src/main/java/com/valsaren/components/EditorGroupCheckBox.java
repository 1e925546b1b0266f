/*
 * Check box that carries an EditorOutputGroup, exposed through a read-only getter.
 */
package com.valsaren.components;

import javax.swing.JCheckBox;

public class EditorGroupCheckBox extends JCheckBox {

    protected EditorOutputGroup group;

    public EditorOutputGroup getGroup() {
        return group;
    }

}
