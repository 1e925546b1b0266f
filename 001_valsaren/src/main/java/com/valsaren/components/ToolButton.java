package com.valsaren.components;

import com.valsaren.actions.ActionArchive;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class ToolButton extends JButton {
    /**
     * Preferred, minimum and maximum sizes are all set to this, so layouts neither stretch nor
     * shrink the button.
     */
    public static final Dimension DEFAULT_SIZE = new Dimension(24, 24);

    /**
     * Constructor for the ToolButton object
     * 
     * @param p_Text The button text
     * @param p_ToolTip The tool tip text
     */
    public ToolButton(String p_Text, String p_ToolTip) {
        super(p_Text);

        initialiseParameters(p_ToolTip);
    }

    /**
     * Constructor for the ToolButton object
     * 
     * @param actionClass The class of the archived action to use
     */
    public ToolButton(Class actionClass) {
        this(ActionArchive.getAction(actionClass));
    }

    /**
     * Constructor for the ToolButton object
     * 
     * @param p_Action The action of the button
     */
    public ToolButton(Action p_Action) {
        super(p_Action);

        // super.getText is needed because getText here always returns null. The action's text
        // becomes the tooltip.
        initialiseParameters(super.getText());
    }

    /**
     * Constructor for the ToolButton object
     * 
     * @param p_ToolTip The tool tip text
     * @param p_Icon The button icon
     */
    public ToolButton(String p_ToolTip, Icon p_Icon) {
        super(p_Icon);

        initialiseParameters(p_ToolTip);
    }

    /**
     * Sets the tool tip, margin and fixed size of the button
     * 
     * @param p_ToolTip The tool tip text
     */
    protected void initialiseParameters(String p_ToolTip) {
        // The button never takes keyboard focus, so clicking it leaves focus where it was.
        setFocusable(false);

        setMargin(inset);
        super.setPreferredSize(DEFAULT_SIZE);
        setToolTipText(p_ToolTip);

        setMinimumSize(DEFAULT_SIZE);
        setMaximumSize(DEFAULT_SIZE);
    }

    /**
     * Forces tools buttons to show images rather than text
     * 
     * @return The text value
     */
    public String getText() {
        // Button painting reads getText, so no label is drawn even when text was given. The
        // superclass still keeps that text.
        return null;
    }

    /**
     * The inset
     */
    public static final Insets inset = new Insets(0, 0, 0, 0);
}
