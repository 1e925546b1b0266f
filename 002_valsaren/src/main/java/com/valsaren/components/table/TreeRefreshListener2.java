package com.valsaren.components.table;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * <br><b>Title:</b> TreeRefreshListener2.
 */
final class TreeRefreshListener2 implements TreeModelListener {
	final TreeTableModel owner;

	TreeRefreshListener2(TreeTableModel parentModel) {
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
