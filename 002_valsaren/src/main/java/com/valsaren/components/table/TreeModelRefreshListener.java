/*
 * Forwards every change of a tree model to the owning TreeTableModel's scheduleRefresh, whether
 * nodes changed, were inserted or removed, or the structure changed, and ignores the event's
 * details.
 */
package com.valsaren.components.table;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * <br><b>Title:</b> TreeModelRefreshListener.
 */
final class TreeModelRefreshListener implements TreeModelListener {
	/**
	 * Fixed at construction; it receives all four kinds of event.
	 */
	final TreeTableModel owner;

	TreeModelRefreshListener(TreeTableModel parentModel) {
		this.owner = parentModel;
	}

	public void treeNodesChanged(TreeModelEvent event) {
		owner.scheduleRefresh();
	}

	public void treeNodesInserted(TreeModelEvent event) {
		owner.scheduleRefresh();
	}

	public void treeNodesRemoved(TreeModelEvent event) {
		owner.scheduleRefresh();
	}

	public void treeStructureChanged(TreeModelEvent event) {
		owner.scheduleRefresh();
	}
}
