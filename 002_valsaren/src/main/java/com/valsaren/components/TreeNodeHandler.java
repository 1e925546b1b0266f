package com.valsaren.components;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public interface TreeNodeHandler {

    public void handleNode(JTree tree, DefaultMutableTreeNode node);

}
