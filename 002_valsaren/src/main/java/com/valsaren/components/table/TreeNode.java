/*
 * Node of a grouped tree. It holds a label shown by toString, a per-column array of string values,
 * a growable child array and a parent link that is set when the node is added to another node.
 * getPath rebuilds the root-to-node chain by following parent links. fireNodeChanged uses that
 * path to tell the owning model's listeners that this node changed.
 */
package com.valsaren.components.table;

public class TreeNode
{

    protected TreeNode parent;
    protected TreeNode children[];
    protected String label;
    protected String values[];
    final GroupedTreeModel model;
    private static String nullText   = "";
    private static String missingText = "";

    static
    {
    	nullText = decipher(nullText);
    	missingText = decipher(missingText);
    }

    protected TreeNode(GroupedTreeModel model, String label)
    {
        super();
        this.model = model;

        parent   = null;
        children = new TreeNode[0];
        values   = null;
        this.label    = label;
    }

    public void addChild(TreeNode child)
    {
        // Copies into an array one slot longer and appends, so with two existing children the new
        // one lands at index 2. Adding the same child twice is not prevented.
        TreeNode grown[] = new TreeNode[children != null ?
                                            children.length + 1 : 1];

        for(int i = 0; children != null && i < children.length; i++)
        {
            grown[i] = children[i];
        }

        children = grown;
        children[children.length - 1] = child;
        child.setParent(this);
    }

    public TreeNode getParent()
    {
        return parent;
    }

    public void setParent(TreeNode parent)
    {
        this.parent = parent;
    }

    public String toString()
    {
        return label;
    }

    protected void setValues(String values[])
    {
        this.values = values;
    }

    protected String getValue(int i)
    {
        // With no values set this returns nullText, an index past the end returns missingText, and
        // otherwise the stored string is returned.
        return values == null ? nullText :
                    i >= values.length ?  missingText : values[i];
    }

    public boolean isLeaf()
    {
        return children == null || children.length == 0;
    }

    protected TreeNode[] getChildren()
    {
        return children;
    }

    public TreeNode[] getPath()
    {
        return collectPath(this, 0);
    }

    protected TreeNode[] collectPath(TreeNode node, int i)
    {
        // Recursion climbs the parent links and counts depth in i. Past the root it allocates the
        // array, and each node fills slot length - i on the way back. For root A, child B and
        // grandchild C, the array has length 3, with A at 0, B at 1 and C at 2. A null starting
        // node with i of 0 yields null.
        TreeNode path[];
        if(node == null)
        {
            path = i == 0 ? null : new TreeNode[i];
        }
        else
        {
            path = collectPath(node.getParent(), ++i);
            path[path.length - i] = node;
        }
        
        return path;
    }

    protected void fireNodeChanged() // notifies the model's listeners that this node changed
    { 
    	// The root has no parent, so changing it fires nothing; any other node reports its
    	// parent's path and its own index under that parent.
    	if(parent != null)
    	{
        model.fireTreeNodesChanged(model, parent.getPath(), new int[] { (model.getIndexOfChild(parent, this)) }, new Object[] { this });    		
    	}
    }
    
    /**
     * XORs each character with the fixed key 55474 into a new string of the same length.
     */
    private static String decipher(String input)
    { 
  	  	char[] c = input.toCharArray();
  	  	int key = 55474;
    
  	  	for(int x = 0; x < c.length; x++)
  	  	{
  	   	   c[x] = (char) (input.charAt(x) ^ key);
  	  	}

  	  	return new String(c);
    }     
}
