package com.valsaren.actions;

import com.valsaren.utils.ApplicationProperties;

import java.util.HashMap;

/**
 * This class ensures that a single instance of an action is available throughout
 * the whole application. DO NOT instantiate directly an Action... use this class.
 */
public class ActionArchive {
    /** Used to store a single instance of each action */
    protected static HashMap archive = new HashMap();

    /** This gets an action. The action is created only if it doesn't exist yet */
    public static DefaultAction getAction(Class p_ActionClass) {
        // Check if the action exists ...
        DefaultAction action = (DefaultAction)archive.get(p_ActionClass);

        // Create the action if it doesn't exist ...
        if (action == null) {
            // The class needs an accessible no-argument constructor. The instance is cached only
            // when construction succeeds, so a failed class is tried again on the next call.
            try {
                action = (DefaultAction)p_ActionClass.newInstance();
                archive.put(p_ActionClass, action);
            }
            catch (Exception e) {
                // On failure an error dialog is shown and null is returned to the caller.
                ApplicationProperties.displayErrorDialog(e);
            }
        }

        // Return the action
        return action;
    }
}
