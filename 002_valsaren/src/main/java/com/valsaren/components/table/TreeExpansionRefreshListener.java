/*
 * Listens to a tree's expansions and collapses and reports the whole owning TreeTableModel as
 * changed after each one, so the table's rows follow the tree's expanded state.
 */
package com.valsaren.components.table;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

// ***************************************************************************
// TreeExpansionRefreshListener
// ***************************************************************************

final class TreeExpansionRefreshListener
    implements TreeExpansionListener
{

    // (non Javadoc) accessible state

    final TreeTableModel owner;

    // **********************************
    // TreeExpansionRefreshListener()
    // **********************************
    //
    // Constructor.
    //
    // ***************************************************************************

    TreeExpansionRefreshListener(TreeTableModel treeTableModel) {
        // Fixed at construction; it receives the refresh for every event this listener gets.
        owner = treeTableModel;
    }
    
    // **********************************
    // treeExpanded()
    // **********************************
    //
    // Refresh model based on tree state.
    //
    // ***************************************************************************

    public void treeExpanded(TreeExpansionEvent event) {
        // The event's path is not read, so any expansion refreshes the whole table rather than a
        // row range.
        owner.fireTableDataChanged();
    }

    // **********************************
    // treeCollapsed()
    // **********************************
    //
    // Refresh model based on tree state.
    //
    // ***************************************************************************

    public void treeCollapsed(TreeExpansionEvent event) {
        // A collapse is handled exactly like an expansion, through the same full refresh.
        owner.fireTableDataChanged();
    }
}
