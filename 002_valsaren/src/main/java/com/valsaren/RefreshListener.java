/*
 * Fires a full data-changed event on both table models, so each table rereads all its rows;
 * neither row list is changed.
 */
package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

/**
 * Redraws both task lists of the panel.
 */
final class RefreshListener implements ActionListener {
	final DualTablePanel owner;

	RefreshListener(DualTablePanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Each table's model must extend AbstractTableModel, or the cast throws.
	 */
	public void actionPerformed(ActionEvent e) {
		((AbstractTableModel) this.owner.firstTable.getModel()).fireTableDataChanged();
		((AbstractTableModel) this.owner.secondTable.getModel()).fireTableDataChanged();
	}
}
