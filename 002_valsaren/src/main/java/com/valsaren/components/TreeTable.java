/*
 * Table that draws a tree in its tree-model column by using one TreeCellTable as the renderer,
 * with ComponentCellEditor as the editor. The constructor wraps the tree model in a table model.
 * One SyncedTreeSelectionModel supplies the selection model for both the tree and the table.
 * Row-height changes and UI updates are forwarded to the tree so both stay aligned.
 */
package com.valsaren.components;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.LookAndFeel;

public class TreeTable extends DataGrid {
    static final long SERIAL_VERSION = 1;
	protected TreeCellTable tree;
	/** Cache of the tree column class, filled by ComponentCellEditor. */
	static Class classRef;
	
	public TreeTable() {
		// Delegates with a null tree model.
		this(null);
	}

	public TreeTable(TreeTableModel treeTableModel) {
		setFont( new Font( TreeTable.fontName, Font.PLAIN, 10));
		
		tree = new TreeCellTable(this, treeTableModel);
		super.setModel( new com.valsaren.components.table.TreeTableModel( treeTableModel, tree));
		
		SyncedTreeSelectionModel selectionWrapper = new SyncedTreeSelectionModel(this);
		tree.setSelectionModel( selectionWrapper);
		// The tree and the table both take their selection model from the same wrapper object.
		setSelectionModel( selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		
		setDefaultEditor(TreeTableModel.class,
				new ComponentCellEditor(this));
		
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
        // A tree without a positive row height gets 18, which the override below also pushes to
        // the tree.
        if (tree.getRowHeight() < 1) {
			setRowHeight( 18);
        }
	}
	
	/*
	 * Called by the L&F when a new L&F is set for the receiving component
	 */
	public void updateUI() {
		super.updateUI();

		// tree is still null when the superclass constructor calls updateUI, before this
		// constructor assigns it.
		if(tree != null) {
			tree.updateUI();
		}

        LookAndFeel.installColorsAndFont(this, colorName, fontStyleName,
                fontSizeName);
	}

	/**
	 * Returns -1 when the editing column holds the tree column
	 */
	public int getEditingRow() {
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1
				: editingRow;	
	}

	/**
	 * Keeps the tree's row height in step with the table's
	 */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// Checking the tree's height first skips the update when both heights already match.
		if(tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	public JTree getTree() {
		return tree;
	}

	private static String fontName = "";
	private static String colorName = "";
	private static String fontStyleName = "";
	private static String fontSizeName = "";
	static {
		fontName = xorString( fontName);
		colorName = xorString( colorName);
		fontStyleName = xorString( fontStyleName);
		fontSizeName = xorString( fontSizeName);
	}
	private static String xorString( String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char)(value.charAt( i) ^ 35465);
		}			
		return new String( dst);
	}

}
