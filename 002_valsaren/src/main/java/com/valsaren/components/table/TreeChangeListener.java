package com.valsaren.components.table;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The actual logic is at my parent who is a model.
 */

final class TreeChangeListener implements TreeModelListener {

    // constructor to provide a reference to my parent
    TreeChangeListener(TreeTableModel t) {
        this.model = t;
    }

    // a reference to the actual model
    final TreeTableModel model;

    public void treeNodesChanged(TreeModelEvent e) {
        model.scheduleRefresh();
    }

    public void treeNodesInserted(TreeModelEvent e) {
        model.scheduleRefresh();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        model.scheduleRefresh();
    }

    public void treeStructureChanged(TreeModelEvent e) {
        model.scheduleRefresh();
    }
}
