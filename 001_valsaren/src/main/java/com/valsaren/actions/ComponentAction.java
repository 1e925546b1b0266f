package com.valsaren.actions;

import com.valsaren.components.PopupMenuComponent;
import com.valsaren.logging.Logging;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;

///////////////////////////////////////////////////////////////////////////
// Object definition
///////////////////////////////////////////////////////////////////////////

/**
 * This action calls a view object and the give operation
 */
public abstract class ComponentAction extends DefaultAction
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    /** To store the list of actions associated with this class */
    public static Vector actionList = new Vector();

    /** This is the component on which we apply the requested operation. can be null! */
    public static PopupMenuComponent currentComponent = null;

    /** To defined the logger used for the API */
    private static Logging logger = Logging.getLogger(ComponentAction.class);
    
    /////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    /** Constructs the object and define the icon to use */
    public ComponentAction(String p_Name,Icon p_Icon)
    {
        // Every instance adds itself to the shared static list and is never removed, so
        // setComponent notifies it from then on. setEnabled(isEnabled()) runs here, so subclass
        // overrides of isEnabled execute before the subclass fields are initialised.
        super(p_Name,p_Icon);

        // To add the action
        actionList.add(this);

        // To init the state of the action
        setEnabled(isEnabled());
    }

    /** To set the currentComponent to be used */
    public static void setComponent(PopupMenuComponent p_CurrentComponent)
    {
        // Only a real change of component moves the focus and updates every registered action;
        // passing the same component again does nothing. The new component is stored before the
        // loop, so each newComponentAssigned and isEnabled call sees it.
        if (currentComponent!=p_CurrentComponent)
        {
            if (logger.isDebugEnabled())
            {
                // A null component is logged as an empty string.
                logger.debug("Component to " +
                    (p_CurrentComponent==null?"":p_CurrentComponent.getClass().toString()) +
                    " from " +
                    (currentComponent==null?"":currentComponent.getClass().toString()));
            }

            // Newly set component
            currentComponent = p_CurrentComponent;

            // Give the focus to the new component
            if( currentComponent instanceof JComponent ) {
                ((JComponent) currentComponent).requestFocusInWindow();
            }

            // To tell which action can be used, need to be called
            for (int index=0;index<actionList.size();index++)
            {
                // Get the popup within the list
                ComponentAction actionPopup = (ComponentAction)actionList.elementAt(index);

                // To notify
                actionPopup.newComponentAssigned();

                // To update the state
                actionPopup.setEnabled(actionPopup.isEnabled());
            }
        }
    }

    /** To get the current component */
    public static PopupMenuComponent getCurrentComponent()
    {
        return currentComponent;
    }

    /** To update the action rendering */
    public boolean isEnabled()
    {
        // Default rule for subclasses: enabled whenever any component is current.
        return (currentComponent!=null);
    }

    /** To notify the instance that a new component is assigned */
    abstract public void newComponentAssigned();
}
