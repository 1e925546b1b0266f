package com.valsaren.components;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node shown by its name, with optional string data and a validity flag.
 */
public class StringNode extends DefaultMutableTreeNode {
    protected String name;
    protected String[] data = null;
    protected boolean valid = true;
    
    /**
     * Protected, so only subclasses and this package create nodes.
     */
    protected StringNode(String p_Name) {
        super(p_Name);
        name = p_Name;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
    
    /**
     * Trees display this name; data and the valid flag do not change it.
     */
    public String toString() {
        return name;
    }

    protected void setData(String[] p_Data) {
        data = p_Data;
    }

    public boolean isValid() {
        return valid;
    }
}
