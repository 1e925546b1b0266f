package com.valsaren.components;

import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.valsaren.components.builders.ResultSetBuilder;
import com.valsaren.components.table.CellActionListener;
import com.valsaren.components.table.GroupedTreeModel;
import com.valsaren.components.table.TreeNode;

/**
 * A tree table that passes tree and row selections
 * on to its listeners
 */

public class TreeTable2
    extends TreeTable implements TreeSelectionListener {

	public static final long serialVersionUID = 1L;
protected int storedRow = -1;

  protected CellActionListener treeListener = null;
  protected CellActionListener listListener = null;

  /**
   * Construct an instance with the selection listeners
   */
  public TreeTable2(CellActionListener list, CellActionListener tree) {
    treeListener = list;
    listListener = tree;
    super.tree.addTreeSelectionListener(this);

  }

  /**
   * Constructor to seed the instance with a grouped tree model
   * @param models GroupedTreeModel
   */
  public TreeTable2(GroupedTreeModel models, CellActionListener list,
                    CellActionListener tree) {
    super(models);
    treeListener = list;
    listListener = tree;
    super.tree.addTreeSelectionListener(this);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  }

  /**
   * Constructor to seed the instance with a group of result set models
   * @param models ResultSetBuilder[]
   */
  public TreeTable2(ResultSetBuilder[] models, CellActionListener list,
                    CellActionListener tree) {
    super(new GroupedTreeModel(models));
    treeListener = list;
    listListener = tree;
    super.tree.addTreeSelectionListener(this);
  }

  public void valueChanged(TreeSelectionEvent event) {
    TreeNode node = (TreeNode) getSelectedNode();
    if(node == null)
      return;
    treeListener.nodeSelected(this, node);
  }

  /**
   * Capture the selection listener event for a row
   * @param event ListSelectionEvent
   */
  public void valueChanged(ListSelectionEvent event) {
    super.valueChanged(event);
    if(event.getValueIsAdjusting())
      return;
    ListSelectionModel source = (ListSelectionModel) event.getSource();
    if(!source.isSelectionEmpty() && listListener != null) {
      listListener.rowSelected(this, source.getMinSelectionIndex());
    }
    if(!source.isSelectionEmpty() && treeListener != null) {
      treeListener.nodeSelected(this, (TreeNode) getSelectedNode());
    }
  }

  public Object getSelectedNode() {
    return tree.getLastSelectedPathComponent();
  }

  /**
   * Set the tree and handle additional synchronization issues
   * @param gtm GroupedTreeModel
   */
  public void setRowModel(GroupedTreeModel gtm) {
    tree = new TreeCellTable(this, gtm);
    super.setModel(new com.valsaren.components.table.TreeTableModel(gtm, tree));

    // Install a tree selection model which is synchronized with
    // the selection model of the table.
    SyncedTreeSelectionModel selectionModel = new SyncedTreeSelectionModel(this);

    // Force the tree to share the tables selection model.
    tree.setSelectionModel(selectionModel);
    setSelectionModel(selectionModel.getListSelectionModel());

    // Make the tree column the default renderer
    setDefaultRenderer(TreeTableModel.class, tree);

    // Turn off grid painting and the intercell spacing,
    // so the tree and the table look like one component
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0, 0));

    if(tree.getRowHeight() < 1) {
      setRowHeight(18);
    }
  }

  /**
   * Set a group of models
   */
  public void setRows(ResultSetBuilder[] lists) {
    try {
      if(lists != null && lists.length > 0) {
        setRowModel(new GroupedTreeModel(lists));
        tree.expandRow(lists[0].getLimit());
      }
    }
    catch (Exception ex) {
      AppSettings.logError(ex);
    }
  }

  protected void setPageIndex(int index) {
    storedRow = index;
  }

  protected int getPageIndex() {
    return storedRow;
  }

  
}
