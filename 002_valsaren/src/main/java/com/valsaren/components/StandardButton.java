package com.valsaren.components;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button component that applies the application standard size.
 */
public class StandardButton extends JButton implements SelectionTarget {
    /** Serializable version identifier for Swing component compatibility. */
    static final long serialVersionUID = 1;

    /**
     * Create an unlabeled standard button.
     */
    public StandardButton() {
        applySize();
    }

    /**
     * Create a labeled standard button.
     *
     * @param text - text to show in the button
     */
    public StandardButton(String text) {
        super(text);
        applySize();
    }

    /**
     * Create a button bound to an action.
     *
     * @param action - action to execute when the button is pressed
     */
    public StandardButton(Action action) {
        super(action);
        applySize();
    }

    /**
     * Create an icon-only standard button.
     *
     * @param icon - icon to display
     */
    public StandardButton(Icon icon) {
        super(icon);
        applySize();
    }

    /**
     * Create a standard button with an icon and label.
     *
     * @param text - text to show in the button
     * @param icon - icon to display
     */
    public StandardButton(String text, Icon icon) {
        super(text, icon);
        applySize();
    }

    /**
     * Apply the compact fixed-size footprint used by standard application buttons.
     */
    protected void applySize() {
        setPreferredSize(new Dimension(100, 21));
    }

    /**
     * Return the child entries of this button; a button has none.
     *
     * @param target - requesting selection target
     *
     * @return empty array
     */
    @Override
    public Object[] getChildren(SelectionTarget target) {
        return new String[0];
    }

    /**
     * Return the flags for the children of this button.
     *
     * @param target - requesting selection target
     *
     * @return {@code null}
     */
    @Override
    public boolean[] getFlags(SelectionTarget target) {
        return null;
    }

    /**
     * Does nothing for a button.
     *
     * @param target - requesting selection target
     * @param text   - supplied text
     */
    @Override
    public void apply(SelectionTarget target, String text) {
    }
}
