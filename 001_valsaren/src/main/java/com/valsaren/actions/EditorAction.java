package com.valsaren.actions;

import com.valsaren.components.text.FieldInterface;

import javax.swing.Icon;

///////////////////////////////////////////////////////////////////////////
// Object definition
///////////////////////////////////////////////////////////////////////////

/**
 * This call is the parent class for all the actions related to the editor component
 */
public abstract class EditorAction extends ComponentAction
{
    /////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    /** Constructs the object */
    public EditorAction(String p_Name,Icon p_Icon)
    {
        super(p_Name, p_Icon);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ComponentAction subclass methods
    ///////////////////////////////////////////////////////////////////////////

    /** To update the action rendering */
    public boolean isEnabled()
    {
        // Enabled exactly while the current component implements FieldInterface.
        return(isEditor());
    }

    /** Implemented method - notifying that the object assigned */
    public void newComponentAssigned()
    {
        // Recomputes the state when the component changes; setComponent applies the same update
        // again right after this call.
        this.setEnabled(this.isEnabled());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static methods
    ///////////////////////////////////////////////////////////////////////////
    
    /** To check if an editor is the current component */
    public static boolean isEditor()
    {
        // Static so other actions can test for an editor without an instance; instanceof alone
        // already yields false for null.
        return((ComponentAction.currentComponent!=null)&&
               (ComponentAction.currentComponent instanceof FieldInterface));
    }
}
