/*
 * Relays every list selection change to the synced tree selection model, asking it to resync its
 * row selection; the event itself is ignored.
 */
package com.valsaren.components;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CaretSelectionListener implements ListSelectionListener {
	final SyncedTreeSelectionModel selectionModel; 
	
	CaretSelectionListener(SyncedTreeSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		selectionModel.syncRowSelection();
	}
}
