/*
 * Mirrors a TreeTable's row list selection into tree selection paths. The constructor hooks the
 * listener from createSelectionListener onto the list selection model. syncRowSelection rebuilds
 * the path selection from the selected rows through the owner's tree. The updating flag is shared
 * by both overrides, so neither runs while the other is in progress.
 */
package com.valsaren.components;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class SyncedTreeSelectionModel extends DefaultTreeSelectionModel {
    
	static final long serialVersionUID = 1L;
	
    /**
     * Re-entrancy guard, reset in finally so an exception cannot leave syncing disabled.
     */
    protected boolean updating;
    final TreeTable owner;

    public SyncedTreeSelectionModel(TreeTable owner) {
        this.owner = owner;
        getListSelectionModel().addListSelectionListener(createSelectionListener());
    }

    ListSelectionModel getListSelectionModel() { return listSelectionModel; }

    public void resetRowSelection() {
        if (!updating) {
            updating = true;

            try { super.resetRowSelection(); }
            finally { updating = false; }
        }
    }

    protected ListSelectionListener createSelectionListener() {
        return new CaretSelectionListener(this);
    }

    protected void syncRowSelection() {
        if (!updating) {
            updating = true;
            try {
                // Bounds are read before clearSelection; either is -1 when no row is selected, and
                // then nothing is re-added.
                int min = listSelectionModel.getMinSelectionIndex();
                int max = listSelectionModel.getMaxSelectionIndex();

                clearSelection();

                if (min != -1 && max != -1) {
                    // Only rows between min and max can be selected. For example, with rows 2 and
                    // 4 selected, the loop scans 2..4 and skips 3.
                    for (int i = min; i <= max; i++) {
                        if (listSelectionModel.isSelectedIndex(i)) {
                            TreePath path = owner.tree.getPathForRow(i);
                            if (path != null) addSelectionPath(path);
                        }
                    }
                }
            } finally { updating = false; }
        }
    }
}
