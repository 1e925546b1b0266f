/*
 * Holder pairing a tab name with its actions and component builders; the arrays are stored as
 * passed, not copied.
 */
package com.valsaren.components.database;

import com.valsaren.components.builders.ComponentBuilder;

import javax.swing.AbstractAction;

public class TabDefinition
{
    protected String name = null;
    protected AbstractAction[] buttons = null;
    protected ComponentBuilder[] containers = null;

    public TabDefinition(String name, AbstractAction[] buttons, ComponentBuilder[] containers)
    {
        this.name = name;
        this.buttons = buttons;
        this.containers = containers;
    }
}
