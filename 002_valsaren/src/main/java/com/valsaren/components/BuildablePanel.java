package com.valsaren.components;

import com.valsaren.components.builders.TabbedBuilder;

/**
 * Tabbed pane whose tabs are created by a set of builders
 */
public class BuildablePanel extends NoFocusTabbedPane implements
		SelectionTarget {
	public static final long SERIAL_VERSION = 1;
	protected int index = -1;

	/**
	 * Sets the index
	 */
	protected void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Removes all tabs and lets each builder add its content
	 */
	public void rebuild(TabbedBuilder[] builders) {
		try {
			removeAll();

			for (int i = 0, n = builders.length; i < n; i++) {
				builders[i].build(this);
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	public Object[] getChildren(SelectionTarget s) {
		return new String[0];
	}

	public boolean[] getFlags(SelectionTarget s) {
		return null;
	}

	public void apply(SelectionTarget s, String query) {
		// does nothing
	}
}
