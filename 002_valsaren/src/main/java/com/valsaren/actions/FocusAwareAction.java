/*
 * Shares one static registry of every constructed action and one static focused SelectionTarget
 * across all subclasses. setFocusedComponent is where focus changes arrive. When the target really
 * changes, it logs the new and old classes at debug level, asks a JComponent target for window
 * focus, and then lets each registered action run updateState before recomputing its enabled flag.
 * Subclasses narrow the default rule in isEnabled, which only requires that something is focused.
 * The static initializer must finish before any logging, because the logger is keyed on
 * referenceClass.
 */
package com.valsaren.actions;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

import com.valsaren.components.SelectionTarget;

/**
 * Base class for actions which rely on a focused SelectionTarget
 */
public abstract class FocusAwareAction extends DefaultAction
{
    /**
     * Called on every registered action at each focus change, before setEnabled, so state that
     * isEnabled depends on is fresh.
     */
    public abstract void updateState();

    /**
     * Filled by the constructor; nothing here removes entries, so registered actions stay
     * reachable through this list.
     */
    static Vector               instances   = new Vector();
    static SelectionTarget      focusedComponent= null;              // component which has the focus

    private static Logger       logger;
    static Class                referenceClass;

    private static String debugPrefix = "";
    private static String nullLabel = "";
    private static String debugSeparator = "";

    static {
        FocusAwareAction.debugPrefix = FocusAwareAction.xorString(FocusAwareAction.debugPrefix);
        FocusAwareAction.nullLabel = FocusAwareAction.xorString(FocusAwareAction.nullLabel);
        FocusAwareAction.debugSeparator = FocusAwareAction.xorString(FocusAwareAction.debugSeparator);
        if (FocusAwareAction.referenceClass == null) {
            try {
                FocusAwareAction.referenceClass = Class.forName("");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The logger is created only after referenceClass is set, since it is named by that class.
        logger = Logger.getLogger(FocusAwareAction.referenceClass);
    }

    public FocusAwareAction(String name, Icon icon) {
        super(name, icon);
        // Registration comes first so this action is included in later refreshes.
        // setEnabled(isEnabled()) uses the subclass override to match the current focus.
        instances.add( this);
        setEnabled( isEnabled());
    }

    public static void setFocusedComponent( SelectionTarget component) {
        // Passing the already focused component does nothing: no log, no focus request, no
        // refresh.
        if (focusedComponent!=component) {
            if( logger.isDebugEnabled()) logger.debug( new StringBuffer(FocusAwareAction.debugPrefix).append((component==null?FocusAwareAction.nullLabel:component.getClass().toString()))
                    .append(FocusAwareAction.debugSeparator).append((focusedComponent==null ? FocusAwareAction.nullLabel:focusedComponent.getClass().toString())).toString());
            focusedComponent = component;
            if( focusedComponent instanceof JComponent) ((JComponent)focusedComponent).requestFocusInWindow();
            // Each action is refreshed in registration order.
            for(int i=0; i<instances.size(); i++) {
                FocusAwareAction action = (FocusAwareAction)instances.elementAt(i);
                action.updateState();
                action.setEnabled( action.isEnabled());
            }
        }
    }

    public static SelectionTarget getFocusedComponent() {
        return focusedComponent;
    }

    public boolean isEnabled() {
        return focusedComponent!=null;
    }

    /**
     * XORs each character with this class's fixed key and returns a new string of the same length.
     */
    private static String xorString(String value) {
        int len = value.length();
        char[] buffer = new char[len];
        char key = (char) 0x5dea;
        for (int i = 0; i < len; i++) {
            buffer[i] = (char) (value.charAt(i) ^ key);
        }
        return new String(buffer);
    }
}
