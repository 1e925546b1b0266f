/*
 * Enables an action when a DataGrid holds the focus, and otherwise defers to isTextActive from the
 * text-component parent.
 */
package com.valsaren.actions;

import com.valsaren.components.DataGrid;

import javax.swing.Icon;

/**
 * Base class for actions which rely on a focused DataGrid or text component
 */
public abstract class ConditionalAction extends TextComponentAction
{
    public ConditionalAction(String name, Icon icon) {
        super(name, icon);
    }


    public boolean isEnabled() {
        // Grid focus wins; isTextActive is consulted only when no DataGrid is focused.
        return isResultTableFocused() ? true : isTextActive();
    }

    public void updateState(){
        super.updateState();
        // The state is only overridden while a grid is focused, and then it is always enabled.
        if (isResultTableFocused()) {
            setEnabled(isResultTableFocused());
        }
    }

    static boolean isResultTableFocused(){
        return focusedComponent != null && focusedComponent instanceof DataGrid ? true : false;
    }
}
