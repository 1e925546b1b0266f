/*
 * Callback that receives the tree, the selected node and that node's depth.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataTree;
import com.valsaren.components.StringNode;

public interface TreeTableSelectionListener
{
	void treeNodeSelected(DataTree tree, StringNode node, int depth);
}
