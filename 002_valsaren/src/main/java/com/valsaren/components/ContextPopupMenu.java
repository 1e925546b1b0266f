/*
 * Builds and shows a right-click menu at a given point from two groups of entries: first the
 * entries a SelectionTarget supplies for itself, then the row values a ColumnDataSource supplies
 * for it. The constructor does all the work. Each group arrives as a pair of arrays, one of values
 * and one of enabled flags at the same indexes. A null value becomes a separator, a String becomes
 * a plain item that reports its text back to the data source, an Action gets its own item, and an
 * Object array becomes a submenu. Closing or cancelling the menu schedules follow-up work on the
 * event thread.
 */
package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ContextPopupMenu extends JPopupMenu implements PopupMenuListener, ActionListener {

    public static final long serialVersionUID = 1L;

    public ContextPopupMenu(SelectionTarget manager, ColumnDataSource listener, int x, int y) {
        source = manager;
        this.listener = listener;
        posX = x;
        posY = y;
        buildMenu();
    }

    protected void buildMenu() {
        // Remembers the previously focused component, then marks the source as focused so that
        // focus-aware actions in the menu act on it.
        registry = FocusAwareAction.getFocusedComponent();
        FocusAwareAction.setFocusedComponent(source);

        if (source != null) {
            Object[] items = source.getChildren(source);
            boolean[] flags = source.getFlags(source);

            if (items.length > 0) {
                addItems(items, flags);
            }

        }

        if (listener != null) {
            Object[] items = listener.getRowValues(source);
            boolean[] flags = listener.getRowFlags(source);

            if (items.length > 0) {
                addItems(items, flags);
            }

        }

        // itemCount counts every entry, including separators and submenu contents, so a menu with
        // no entries is never listened to or shown. The source must be a Component for this cast
        // to succeed.
        if (itemCount > 0) {
            addPopupMenuListener(this);
            show((Component) source, posX, posY);
        }
    }

    protected void addItems(Object[] values, boolean[] flags) {
        // A separator is added only before a second group.
        if (itemCount > 0) {
            addSeparator();
        }

        if (values.length > 0) {
            addItemsTo(values, flags, null, 0);
        }

    }

    protected void addItemsTo(Object[] values, boolean[] flags, JMenu targetMenu, int offset) {
        for (int i = offset; i < values.length; i++) {
            // A null entry becomes a separator in whichever menu is being filled, the popup itself
            // or a submenu.
            if (values[i] == null) {
                if (targetMenu == null)
                    addSeparator();
                else
                    targetMenu.addSeparator();
            } else {
                JMenuItem menuItem = null;

                // A text item is enabled by the flag at its index, so flags must be at least as
                // long as values whenever strings are present. Choosing such an item sends its
                // text to setRowValue through actionPerformed.
                if (values[i] instanceof String) {
                    menuItem = (JMenuItem) new JMenuItem((String) values[i]);
                    menuItem.addActionListener(this);
                    menuItem.setEnabled(flags[i]);
                } else if (values[i] instanceof Action) {
                    // An Action item takes its label and enabled state from the Action, so flags
                    // are not read for it.
                    menuItem = new JMenuItem((Action) values[i]);
                } else if (values[i] instanceof Object[]) {
                    // first element is the submenu title, the rest are its entries
                    Object[] actionDef = (Object[]) values[i];

                    menuItem = new JMenu(actionDef[0].toString());

                    Object[] subActions = actionDef;
                    // Each submenu entry inherits the flag of the submenu's own slot. For example,
                    // with flags[2] false and values[2] = {"Sort", "Asc", "Desc"}, both Asc and
                    // Desc are disabled. The copy has the full array length so its indexes line up
                    // with the recursive call, which starts at 1 to skip the title.
                    boolean[] subFlags = flags == null ? null : new boolean[subActions.length];
                    for (int k = 0; subFlags != null && k < subFlags.length; k++) {
                        subFlags[k] = flags[i];
                    }
                    addItemsTo(actionDef, subFlags, (JMenu) menuItem, 1);
                }

                if (targetMenu == null)
                    add(menuItem);
                else
                    targetMenu.add(menuItem);

            }

            // The count also goes up for separators and nested entries, and any non-zero count
            // makes the next group start with a separator and lets the menu show.
            itemCount++;
        }
    }

    public void popupMenuCanceled(PopupMenuEvent arg0) {
        // Both closing paths defer their handling with invokeLater, so it runs after Swing has
        // finished hiding the popup.
        SwingUtilities.invokeLater(new DeferredAction(this));
    }

    public void onItemSelected(ItemEvent event) {
        listener.setRowValue(source, ((JMenuItem) event.getSource()).getText());
    }

    /**
     * Text items are routed here, and the item's label becomes the new row value for the source.
     * Nothing happens when there is no data source.
     */
    public void actionPerformed(ActionEvent event) {
        if (listener != null)
            listener.setRowValue(source, ((JMenuItem) event.getSource()).getText());
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
        SwingUtilities.invokeLater(new ActionRunner(this));
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
    }

    protected SelectionTarget registry;
    protected ColumnDataSource listener;
    protected SelectionTarget source;
    protected int itemCount = 0;
    protected int posX = 0;
    protected int posY = 0;
}
