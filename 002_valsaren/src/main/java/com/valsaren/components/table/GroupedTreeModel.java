/*
 * Turns query results into a tree-table model: leading grouping columns become nested nodes under
 * a root, and the remaining values become leaf nodes whose value arrays fill the later table
 * columns. buildTree reads the source in one of three layouts, reuses grouping nodes while
 * consecutive values repeat, and then fires a change event from the root. Column 0 shows a node's
 * label and column n its value n - 1, under headers in labels, which only the first buildTree call
 * fills.
 */
package com.valsaren.components.table;

import com.valsaren.components.AppSettings;
import com.valsaren.components.ApplicationException;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.builders.ResultSetBuilder;

import java.sql.SQLException;

/**
 * <br><b>Title:</b> GroupedTreeModel.
 */
public class GroupedTreeModel extends AbstractTreeModel {
	public static final int MODE_FLAT = 0;
	public static final int MODE_PAIRED = 1;
	public static final int MODE_GROUPED = 2;
	/**
	 * Number of value columns after the label column, so labels holds depth + 1 headers.
	 */
	protected int depth = 0;
	protected String[] labels = null;
	protected int levelCount = 1;
	/**
	 * Lazily filled caches for getColumnClass, shared by all instances.
	 */
	static Class nodeClass;
	static Class stringClass;
	/**
	 * Label of the root made by the no-argument constructor and of each leaf in flat mode; set
	 * once by decodeString in the static initializer.
	 */
	private static String blankLabel = "";
	static {
		blankLabel = decodeString(blankLabel);
	}

	public GroupedTreeModel() {
		this(blankLabel);
	}

	public GroupedTreeModel(String tempLabel) {
		super(null);
		root = new TreeNode(this, tempLabel);
	}

	/**
	 * Each builder fills this model in turn; the first exception is logged and skips the builders
	 * after it.
	 */
	public GroupedTreeModel(ResultSetBuilder[] queryResult) {
		this();
		try {
			for (int i = 0; i < queryResult.length; i++) {
				queryResult[i].fillTable(this);
			}
		}
		catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	public GroupedTreeModel(int column, QueryExecutor queryResult, int populationMode) {
		this();
		try {
			buildTree(column, queryResult, populationMode);
		}
		catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/**
	 * column is the number of grouping levels and depth is the layout mode, not the depth field;
	 * every layout needs column to be at least 1, because leaves hang off branches[column - 1].
	 */
	public void buildTree(int column, QueryExecutor source, int depth) throws ApplicationException, SQLException {
		int breakpoint = 0;
		int levelLimit = column;
		// In flat mode every column after the grouping ones is a value column; e.g. 5 columns with
		// 2 grouping levels give z = 3 and headers from columns 1, 3, 4 and 5. The other modes
		// keep one value per leaf.
		int columnCount = (depth == MODE_FLAT) ? source.getColumnCount() : 1;
		int z = (depth == MODE_FLAT) ? columnCount - levelLimit : 1;
		if (labels == null) {
			this.depth = z;
			levelCount = levelLimit;
			labels = new String[this.depth + 1];
			labels[0] = source.getColumnName(1);
			for (int i = levelCount + 1, j = 1; i <= columnCount; i++, j++)
				labels[j] = source.getColumnName(i);
		}
		int v = 0;
		TreeNode queryResult = null;
		// branches[k] holds the current node at level k, carried across rows so repeated group
		// values reuse the same node.
		TreeNode[] branches = new TreeNode[levelLimit];
		for (int k = 0; k < branches.length; k++)
			branches[k] = null;
		if (depth == MODE_FLAT) {
			while (source.nextRow()) {
				boolean matched = true;
				// Stops at the first level whose value differs from the current branch; because v
				// is incremented once more after the miss, v - 1 is that level. With branches A/X
				// and a row A/Y, v ends at 2 and only level 1 is rebuilt, so Y is added under A.
				for (v = 0; matched && v < levelLimit; v++) {
					if (branches[v] == null || !source.getStringColumn(v + 1).equals(branches[v].toString())) {
						matched = false;
					}
				}
				// When every level matches, no node is created and the row's leaf joins the
				// existing deepest branch.
				if (!matched) {
					for (int l = v - 1; l < levelLimit; l++) {
						if (l > 0) {
							branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + 1));
							branches[l - 1].addChild(branches[l]);
						}
						else {
							branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + 1));
							((TreeNode) root).addChild(branches[0]);
						}
					}
				}
				// Each flat row becomes one leaf with the blank label, holding the values of
				// columns column + 1 onward.
				if (z > 0) {
					String[] whiteboard = new String[z];
					for (int i = 0; i < whiteboard.length; i++)
						whiteboard[i] = source.getStringColumn(levelLimit + 1 + i);
					queryResult = new TreeNode(this, blankLabel);
					queryResult.setValues(whiteboard);
					branches[levelLimit - 1].addChild(queryResult);
				}
			}
		}
		else if (depth == MODE_PAIRED) {
			// Only the first row is read; its columns form repeating blocks of the grouping
			// values, a leaf label and a leaf value, so each block starts column + 2 after the
			// last; e.g. with one level, blocks start at columns 1, 4, 7.
			if (source.nextRow()) {
				columnCount = source.getColumnCount();
				for (int startColumn = 1; startColumn < columnCount; startColumn += 1 + 1 + levelLimit) {
					boolean matched = true;
					for (v = 0; matched && v < levelLimit; v++) {
						if (branches[v] == null || !source.getStringColumn(v + startColumn).equals(branches[v].toString())) {
							matched = false;
						}
					}
					if (!matched) {
						for (int l = v - 1; l < levelLimit; l++) {
							if (l > 0) {
								branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + startColumn));
								branches[l - 1].addChild(branches[l]);
							}
							else {
								branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + startColumn));
								((TreeNode) root).addChild(branches[0]);
							}
						}
					}
					queryResult = new TreeNode(this, source.getStringColumn(levelLimit + startColumn));
					String[] whiteboard = new String[1];
					whiteboard[0] = source.getStringColumn(levelLimit + startColumn + 1);
					queryResult.setValues(whiteboard);
					branches[levelLimit - 1].addChild(queryResult);
				}
			}
		}
		else if (depth == MODE_GROUPED) {
			// Only the first row is read: columns 1 to column give the group path, and each later
			// column becomes a leaf named by its column header and holding its value.
			if (source.nextRow()) {
				columnCount = source.getColumnCount();
				for (int startColumn = 1; startColumn <= levelLimit; startColumn++) {
					boolean matched = true;
					for (v = 0; matched && v < levelLimit; v++) {
						if (branches[v] == null || !source.getStringColumn(v + startColumn).equals(branches[v].toString())) {
							matched = false;
						}
					}
					if (!matched) {
						for (int l = v - 1; l < levelLimit; l++) {
							if (l > 0) {
								branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + startColumn));
								branches[l - 1].addChild(branches[l]);
							}
							else {
								branches[l] = queryResult = new TreeNode(this, source.getStringColumn(l + startColumn));
								((TreeNode) root).addChild(branches[0]);
							}
						}
					}
					// This loop reuses startColumn and leaves it past columnCount, so the
					// enclosing loop ends after one pass when columnCount is at least column.
					for (startColumn = levelLimit + 1; startColumn <= columnCount; startColumn++) {
						queryResult = new TreeNode(this, source.getColumnName(startColumn));
						String[] whiteboard = new String[1];
						whiteboard[0] = source.getStringColumn(startColumn);
						queryResult.setValues(whiteboard);
						branches[levelLimit - 1].addChild(queryResult);
					}
				}
			}
		}
		// Notifies listeners with the root's path so views reload the rebuilt tree.
		fireTreeNodesChanged(root, ((TreeNode) root).getPath(), null, null);
	}

	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildren().length;
	}

	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildren()[index];
	}

	public boolean isLeaf(Object node) {
		return ((TreeNode) node).isLeaf();
	}

	public int getColumnCount() {
		return labels.length;
	}

	public String getColumnName(int column) {
		return labels[column];
	}

	/**
	 * Column 0 reports the class loaded by name and every other column String, each cached in a
	 * static field after the first lookup; a failed lookup surfaces as NoClassDefFoundError.
	 */
	public Class getColumnClass(int column) {
		Class tempClass;
		if (column == 0) {
			tempClass = nodeClass;
			if (tempClass == null) {
				try {
					tempClass = Class.forName("com.valsaren.components.TreeTableModel");
				}
				catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				nodeClass = tempClass;
			}
		}
		else {
			tempClass = stringClass;
			if (tempClass == null) {
				try {
					tempClass = Class.forName("java.lang.String");
				}
				catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				stringClass = tempClass;
			}
		}
		return tempClass;
	}

	public Object getValueAt(Object node, int column) {
		// Column 0 is the node's label; column n reads value n - 1, matching the header layout
		// built in buildTree.
		return (column == 0) ? ((TreeNode) node).toString() : ((TreeNode) node).getValue(column - 1);
	}

	protected Object[] getChildren(Object parent) {
		return ((TreeNode) parent).getChildren();
	}

	/**
	 * XORs each character with a fixed constant; the cast to char keeps only the low 16 bits.
	 */
	private static String decodeString(String input) {
		int length = input.length();
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			int d = (int) input.charAt(i);
			d = d ^ 42294;
			output[i] = (char) d;
		}
		return new String(output);
	}
}
