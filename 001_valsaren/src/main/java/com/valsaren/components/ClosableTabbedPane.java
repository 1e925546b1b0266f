/*
 * Tabbed pane whose tab headers are CombinedCloseIcon objects that paint the title and a close
 * image in place of text. addTab wires each icon to the EditorOutputGroupManager if one is set,
 * else to the CloseTabListener, so these must be set before tabs are added to take effect.
 * processMouseEvent hands a release on a close image to that icon, and setTitleAt swaps in a new
 * icon that keeps the modified flag.
 */
package com.valsaren.components;

import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class ClosableTabbedPane extends TabbedPane
{
    /**
     * Every icon made by addTab or setTitleAt, searched on mouse release; addTab stores null when
     * neither manager nor listener is set.
     */
    protected Array cIcons = new Array();
    /**
     * True when the previous mouse event switched tabs, so the release ending a tab-switching
     * click does not also close a tab.
     */
    protected boolean changeOfTabLastEvent = false;
    protected EditorOutputGroupManager editorGroupManager = null;
    protected CloseTabListener closeTabListener = null;

    public ClosableTabbedPane()
    {
        super();
    }

    public void setEditorGroupManager(EditorOutputGroupManager p_Manager)
    {
        editorGroupManager = p_Manager;
    }

    public void setEditorCloseTabListener(CloseTabListener p_Listener)
    {
        closeTabListener = p_Listener;
    }

    public ClosableTabbedPane(int tabPlacement)
    {
        super(tabPlacement);
    }

    public ClosableTabbedPane(int tabPlacement, int tabLayoutPolicy)
    {
        super(tabPlacement, tabLayoutPolicy);
    }

    public void addTab(Object title, Component component)
    {
        this.addTab(title, null, component);
    }

    public void addTab(String title, Icon icon, Component component)
    {
        this.addTab((Object) title, icon, component);
    }

    public void addTab(String title, Icon icon, Component component, String tip)
    {
        addTab((Object) title, icon, component, tip);
    }

    public void addTab(Object title, Icon icon, Component component)
    {
        this.addTab(title, icon, component, null);
    }

    public void addTab(Object title, Icon icon, Component component, String tip)
    {
        Icon cIcon = null;

        if (editorGroupManager != null)
        {
            cIcon = new CombinedCloseIcon(this, editorGroupManager, component, title);
        }
        else if (closeTabListener != null)
        {
            cIcon = new CombinedCloseIcon(this, closeTabListener, component, title);
        }

        // The title goes in as null because the icon draws it; the title object lives inside the
        // icon.
        if (tip != null) super.addTab(null, cIcon, component, tip);
        else super.addTab(null, cIcon, component);

        cIcons.addElement(cIcon);

        if (title instanceof DataSourceContainer)
        {
            ((DataSourceContainer) title).setTitleMonitorTabbedPane(this);
        }
    }

    /**
     * The superclass handles the event first, then the selected indexes before and after tell a
     * tab switch from a click on the current tab.
     */
    protected void processMouseEvent(MouseEvent e)
    {
        int beforeIndex = getSelectedIndex();
        super.processMouseEvent(e);

        int afterIndex = getSelectedIndex();

        if (beforeIndex == afterIndex)
        {
            if (e.getID() == MouseEvent.MOUSE_RELEASED && !e.isConsumed() && !changeOfTabLastEvent)
            {
                boolean tabFound = false;

                // Stops at the first icon whose last painted close rectangle holds the point; only
                // the selected tab's rectangle has non-zero size.
                for (int i = 0; !tabFound && i < cIcons.length(); i++)
                {
                    CombinedCloseIcon icon = (CombinedCloseIcon) cIcons.getElement(i);

                    if (icon != null && icon.closeIconContains(e.getX(), e.getY()))
                    {
                        icon.mouseClick(e);
                        tabFound = true;
                    }
                }
            }

            changeOfTabLastEvent = false;
        }
        else
        {
            changeOfTabLastEvent = true;
        }
    }

    public void setIsModified(int index, boolean modified)
    {
        // The index must hold a CombinedCloseIcon; the pane repaints only when the flag actually
        // changes.
        CombinedCloseIcon icon = (CombinedCloseIcon) getIconAt(index);

        if (icon.isModified() != modified)
        {
            icon.setIsModified(modified);
            repaint();
        }
    }

    public void setTitleAt(int index, String title)
    {
        this.setTitleAt(index, (Object) title);
    }

    public void setTitleAt(int index, Object title)
    {
        // Index -1 is ignored. The old icon leaves cIcons and its replacement, with the new title
        // but the same tab component and handler, is added.
        if (index != -1)
        {
            CombinedCloseIcon icon = (CombinedCloseIcon) getIconAt(index);
            cIcons.removeElement(icon);
            CombinedCloseIcon newIcon = copyToNewIcon(title, icon);
            cIcons.addElement(newIcon);
            newIcon.modified = icon.modified;

            if (title instanceof DataSourceContainer)
            {
                ((DataSourceContainer) title).setTitleMonitorTabbedPane(this);
            }

            setIconAt(index, newIcon);
        }
    }

    protected CombinedCloseIcon copyToNewIcon(Object title, CombinedCloseIcon icon)
    {
        // A null title keeps the old one; the manager is used when present, else the close
        // listener, the same order as addTab.
        Object newTitle = title == null ? icon.title : title;
        CombinedCloseIcon newIcon = icon.editorGroupManager == null ? new CombinedCloseIcon(this, icon.closeTabListener, icon.tabPanel, newTitle) : new CombinedCloseIcon(this, icon.editorGroupManager, icon.tabPanel, newTitle);
        return newIcon;
    }

    public void updateTabTitles(AvailableConnection availableConnection)
    {
        this.repaint();

        int len = getTabCount();

        for (int i = 0; i < len; i++)
        {

        }
    }
}
