package com.valsaren.actions;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Base class for actions that are enabled only while the current state
 * has tabs.
 */
public abstract class StateDependentAction extends FocusAwareAction {
	
	/**
	 * Reference to the current state, or null.
	 */
	protected static QueryTabActions currentState = null;
	
	/**
	 * List of all created action instances.
	 */
	protected static Vector 	registry = new Vector();
	
	/**
	 * Creates the action.
	 */
	public StateDependentAction(String label, Icon icon) {
		super(label,icon);
		register();
		setEnabled(isEnabled());
	}

	/**
	 * Sets the current state.
	 */
	static public void setState(QueryTabActions queryTabState) {
		currentState = queryTabState;
		refreshAll();
	}

	/**
	 * Gets the current state.
	 */
	static public QueryTabActions getState() {
		return currentState;
	}

	public void updateState() {/* stub method */}

	protected void register() {
		registry.add(this);
	}
	
	static protected void refreshAll() {
		if (registry.size() > 0) {
			for (int i=0;i<registry.size();i++) {
				((StateDependentAction)registry.elementAt(i)).refreshEnabled();
			}
		}
	}
	/**
	 * Checks if enabled. True if a state is set and it has tabs.
	 */
    public boolean isEnabled() {
    	return (currentState==null)
    		? false
    		: (currentState.tabCount()!=0);
    }
    protected void refreshEnabled() {
    	setEnabled(isEnabled());
    }


}
