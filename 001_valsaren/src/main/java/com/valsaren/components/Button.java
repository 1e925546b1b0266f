package com.valsaren.components;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button with a default minimum size of 100x21, whose preferred width never drops below its
 * minimum width.
 */
public class Button extends JButton implements PopupMenuComponent
{

    /**
     * Creates a button with no set text or icon.
     */
    public Button()
    {
        configure();
    }

    /**
     * Creates a button where properties are taken from the Action supplied.
     */
    public Button(Action p_a)
    {
        super(p_a);
        configure();
    }

    /**
     * Creates a button with an icon.
     */
    public Button(Icon p_icon)
    {
        super(p_icon);
        configure();
    }

    /**
     * Creates a button with text.
     */
    public Button(String p_text)
    {
        super(p_text);
        configure();
    }

    /**
     * Creates a button with initial text and an icon.
     */
    public Button(String p_text, Icon p_icon)
    {
        super(p_text, p_icon);
        configure();
    }

    /**
     * Sets the default minimum size of the button.
     */
    protected void configure()
    {
        configure(new Dimension(100, 21));
    }

    /**
     * Sets the given minimum size, if any.
     */
    protected void configure(Dimension p_Size)
    {
        if (p_Size != null)
            setMinimumSize(p_Size);
    }

    /**
     * The preferred size is widened to the minimum size where that is wider.
     */
    public Dimension getPreferredSize()
    {
        Dimension min = getMinimumSize();
        Dimension pref = super.getPreferredSize();
        // Only the widths are compared, and the winner is returned whole. Example: preferred 80x25
        // against minimum 100x21 returns 100x21, so the height becomes 21.
        return min.width > pref.width ? min : pref;
    }

	public Object[] getMenuDescriptions(PopupMenuComponent p_Component) {
		return new String[0];
	}

	public boolean[] getMenuStates(PopupMenuComponent p_Component) {
		// No menu entries, so no states are given.
		return null;
	}
}
