/*
 * Base tree model for a tree table. It keeps a root object and a listener list, and derives leaf
 * status and child positions from getChildCount and getChild, which are not implemented here.
 * Subclasses get four protected methods that broadcast TreeModelEvents to registered
 * TreeModelListeners. Column classes default to Object and edits are dropped, so a subclass must
 * override to supply column types and editing. Registration and firing share listenerList, so a
 * listener added through addTreeModelListener receives each event fired afterwards.
 */
package com.valsaren.components.table;

import com.valsaren.components.TreeTableModel;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeModel implements TreeTableModel
{

    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeModel(Object root)
    {
        this.root = root;
    }

    public Object getRoot()
    {
        return root;
    }

    public boolean isLeaf(Object node)
    {
        // A node counts as a leaf exactly when getChildCount reports zero, so leaf status follows
        // the subclass's child count.
        int i = getChildCount(node);
        return i == 0;
    }

    /**
     * Edits reported by a tree view are ignored here: no node changes and no listener is notified.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        // Linear search with equals that returns the first match, so if children 1 and 2 both
        // equal child, 1 is returned. getChildCount is re-evaluated on each pass, and -1 means no
        // match.
        for(int i = 0; i < getChildCount(parent); i++)
        {
            if(getChild(parent, i).equals(child))
            {
                return i;
            }
        }

        return -1;
    }

    public void addTreeModelListener(TreeModelListener listener)
    {
        EventListenerList listeners = listenerList;
        // Listeners are stored under the TreeModelListener class key, which is the key the fire
        // methods below look for.
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener)
    {
        EventListenerList listeners = listenerList;
        listeners.remove(TreeModelListener.class, listener);
    }

    protected void fireTreeNodesChanged(Object source, Object path[], int childIndices[], Object children[])
    {
        Object listeners[] = listenerList.getListenerList();
        TreeModelEvent event = null;
        // getListenerList returns alternating class and listener entries, so stepping back by two
        // from length - 2 visits each pair and notifies the most recently added listener first.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == TreeModelListener.class)
            {
                if(event == null)
                {
                    // The event is built only when a matching listener is found and is then shared
                    // by all of them, so nothing is allocated when none is registered.
                    event = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener)listeners[i + 1]).treeNodesChanged(event);
            }
        }

    }

    protected void fireTreeNodesInserted(Object source, Object path[], int childIndices[], Object children[])
    {
        Object listeners[] = listenerList.getListenerList();
        TreeModelEvent event = null;
        // Same newest-first walk over pairs and lazily built shared event as fireTreeNodesChanged,
        // dispatched to treeNodesInserted.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == TreeModelListener.class)
            {
                if(event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener)listeners[i + 1]).treeNodesInserted(event);
            }
        }

    }

    protected void fireTreeNodesRemoved(Object source, Object path[], int childIndices[], Object children[])
    {
        Object listeners[] = listenerList.getListenerList();
        TreeModelEvent event = null;
        // Same walk and shared event, dispatched to treeNodesRemoved.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == TreeModelListener.class)
            {
                if(event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener)listeners[i + 1]).treeNodesRemoved(event);
            }
        }

    }

    protected void fireTreeStructureChanged(Object source, Object path[], int childIndices[], Object children[])
    {
        Object listeners[] = listenerList.getListenerList();
        TreeModelEvent event = null;
        // Same walk and shared event, dispatched to treeStructureChanged.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == TreeModelListener.class)
            {
                if(event == null)
                {
                    event = new TreeModelEvent(source, path, childIndices, children);
                }

                ((TreeModelListener)listeners[i + 1]).treeStructureChanged(event);
            }
        }

    }

    public Class getColumnClass(int i)
    {
        // Every column reports Object, so with this default isCellEditable below returns false for
        // all columns.
        return Object.class;
    }

    public boolean isCellEditable(Object node, int i)
    {
        Class columnClass = getColumnClass(i);
        // A cell is editable only when its column class is exactly TreeTableModel.class, which
        // requires a subclass to override getColumnClass for that column.
        if(columnClass == TreeTableModel.class)
        {
            return true;
        }
        return false;
    }

    /**
     * Values written back by a table are discarded unless a subclass overrides this.
     */
    public void setValueAt(Object value, Object node, int i)
    {
    }
}
