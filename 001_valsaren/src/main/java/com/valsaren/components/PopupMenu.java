/*
 * Builds and shows a context menu as soon as it is constructed. Entries come first from the
 * component and then from the handler, and a separator divides the two groups. While the menu is
 * open, the ComponentAction current component is switched to the menu's component, and the
 * previous one is restored after the menu hides. Clicks on plain-text items are passed to the
 * handler by their text.
 */
package com.valsaren.components;

import com.valsaren.actions.ComponentAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

//****************************************************
public class PopupMenu extends JPopupMenu implements ActionListener, PopupMenuListener
{
	protected PopupMenuHandler handler;
	protected PopupMenuComponent parent;
	/**
	 * Component that was current in ComponentAction before this menu opened, restored when the
	 * menu closes.
	 */
	protected PopupMenuComponent oldMenuComponent;
	/**
	 * Counts separators, items and submenus added, nested ones included; it decides the group
	 * separator and whether the menu is shown at all.
	 */
	protected int itemCount = 0;
	protected int x = 0;
	protected int y = 0;

	// ================================================
	public PopupMenu(PopupMenuComponent p_Parent, PopupMenuHandler p_MenuHandler, int p_X, int p_Y)
	{
		super();

		this.parent = p_Parent;
		this.handler = p_MenuHandler;
		this.x = p_X;
		this.y = p_Y;

		popupMenu();
	}

	// ================================================
	protected void popupMenu()
	{
		// Capture the previous component before overwriting it, so the close listeners can put it
		// back.
		oldMenuComponent = ComponentAction.getCurrentComponent();

		ComponentAction.setComponent(parent);

		Object [] descs;
		boolean [] states;

		if (parent != null)
		{
			descs = parent.getMenuDescriptions(parent);
			states = parent.getMenuStates(parent);

			if (descs.length > 0)
			{
				addToPopupMenu(descs, states);
			}
		}

		if (handler != null)
		{
			descs = handler.getMenuDescriptions(parent);
			states = handler.getMenuStates(parent);

			if (descs.length > 0)
			{
				addToPopupMenu(descs, states);
			}
		}


		// With nothing added the menu is never shown and no listener is registered, but
		// ComponentAction still points at the parent.
		if (itemCount > 0)
		{
			this.addPopupMenuListener(this);
			this.show((Component)parent, x, y);
		}

	}

	// ================================================
	protected void addToPopupMenu(Object [] p_Descriptions, boolean [] p_States)
	{
		// A separator appears only between groups, never before the first one.
		if (itemCount > 0)
		{
			this.addSeparator();
		}

		if (p_Descriptions.length > 0)
		{
			addToPopupMenu(p_Descriptions, p_States, null, 0);
		}
	}

	// ================================================
	protected void addToPopupMenu(Object [] p_Descriptions, boolean [] p_States, JMenu p_Menu, int p_Offset)
	{
		// The offset is 1 for submenus because element 0 of a nested array is the submenu title,
		// not an entry.
		int a = p_Offset;

		while (a < p_Descriptions.length)
		{
			// A null description becomes a separator at the current menu level.
			if (p_Descriptions[a] == null)
			{
				if (p_Menu == null)
				{
					addSeparator();
				}
				else
				{
					p_Menu.addSeparator();
				}
			}
			else
			{
				//Add the menu item
				JMenuItem item = null;

				if (p_Descriptions[a] instanceof String)
				{
					item = new JMenuItem((String)p_Descriptions[a]);
					item.addActionListener(this);
					item.setEnabled(p_States[a]);
				}
				else if (p_Descriptions[a] instanceof Action)
				{
					// Action items take their text and behaviour from the Action and get no
					// listener here, so selecting one never reaches the handler.
					item = new JMenuItem((Action)p_Descriptions[a]);
				}
				else if (p_Descriptions[a] instanceof Object [])
				{
					// For example, {"More", "A", "B"} becomes a submenu titled More holding items
					// A and B, each enabled by the submenu's own state flag.
					Object [] innerMenu = (Object [])p_Descriptions[a];
					item = new JMenu(innerMenu[0].toString());

					boolean [] states = p_States == null ? null : new boolean[innerMenu.length];
					for (int b = 0; states != null && b < states.length; ++b) states[b] = p_States[a];

					addToPopupMenu(innerMenu, states, (JMenu)item, 1);
				}

				if (p_Menu == null)
				{
					add(item);
				}
				else
				{
					p_Menu.add(item);
				}
			}

			a++;
			itemCount++;
		}
	}

	// ================================================
	public void actionPerformed(ActionEvent e)
	{
		if (handler != null)
		{
			// The handler receives the item's label, so two string items with the same text are
			// indistinguishable to it.
			handler.popupMenuItemSelected(parent, ((JMenuItem)e.getSource()).getText());
		}
	}

	// ================================================
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}

	// ================================================
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// Restoring later on the event thread lets any action fired by the selected item still see
		// this menu's component as current.
		SwingUtilities.invokeLater(new Runnable()
		{
			// ================================================
			public void run()
			{
				ComponentAction.setComponent(oldMenuComponent);
			}
		});
	}

	// ================================================
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			// ================================================
			public void run()
			{
				ComponentAction.setComponent(oldMenuComponent);
			}
		});
	}
}
