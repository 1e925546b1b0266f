/*
 * Composite tab icon that paints a selected or unselected state icon, a 2-pixel gap and then a
 * close icon, and that also listens for mouse releases on its tabbed pane. paintIcon records where
 * both icons were last drawn, and mouseReleased uses those bounds to decide whether a click hit
 * the state icon. On a hit it removes the tab, either directly or through the QueryTabActions
 * handler. The listener detaches itself once the tab is actually removed.
 */
package com.valsaren.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.valsaren.actions.QueryTabActions;

/**
 * Tab icon drawn as a selection state icon followed by a second icon. A click
 * on the state icon removes the tab.
 */
public class TabIcon extends MouseAdapter implements Icon {
	protected static final Icon selectedIcon;
	protected static final Icon unselectedIcon;

	protected final Icon closeIcon;
	protected final ActionTabbedPane tabbedPane;
	protected Component tabComponent = null;
	/**
	 * Stays null until the first paint, so any release before then is ignored.
	 */
	protected Rectangle selectIconBounds = null;
	protected Rectangle closeIconBounds = null;
	protected QueryTabActions action = null;
	/**
	 * Inset between the select and close icons
	 */
	protected static final int gap = 2;

	/**
	 * Constructor
	 */
	public TabIcon(ActionTabbedPane tabbedPane, QueryTabActions action,
			Component tabComponent, Icon closeIcon) {
		super();
		this.tabbedPane = tabbedPane;
		this.action = action;
		this.tabComponent = tabComponent;
		this.closeIcon = closeIcon;
		// Registers on the whole pane, so every TabIcon on it sees each release and filters by its
		// own painted bounds.
		this.tabbedPane.addMouseListener(this);
	}

	public void mouseReleased(MouseEvent event) {
		// Skipping consumed events keeps a second TabIcon on the same pane from acting on a
		// release already handled.
		if (!event.isConsumed()) {
			if (isOverSelectIcon(event.getX(), event.getY())) {
				if (action == null) {
					// apply default action
					tabbedPane.remove(tabComponent);
					tabbedPane.removeMouseListener(this);
					event.consume();
				} else {
					// The handler may refuse the removal; the listener then stays attached, but
					// the event is consumed either way.
					if (action.removeTab(tabComponent)) {
						tabbedPane.removeMouseListener(this);
					}
					event.consume();
				}
			}
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		this.selectIconBounds = new Rectangle(x, y,
				selectedIcon.getIconWidth(), selectedIcon.getIconHeight());
		// With a 16-pixel state icon drawn at x = 10, the close icon starts at 10 + 16 + 2 = 28.
		this.closeIconBounds = new Rectangle(
				x + selectedIcon.getIconWidth() + gap, y, closeIcon
						.getIconWidth(), closeIcon.getIconHeight());

		if (tabbedPane.getSelectedComponent() == tabComponent) {
			selectedIcon.paintIcon(c, g, x, y);
		} else {
			unselectedIcon.paintIcon(c, g, x, y);
		}
		closeIcon.paintIcon(c, g, x + selectedIcon.getIconWidth() + gap, y);
	}

	public int getIconWidth() {
		// For two 16-pixel icons this gives 16 + 2 + 16 = 34.
		return selectedIcon.getIconWidth() + gap + closeIcon.getIconWidth();
	}

	public int getIconHeight() {
		int selectedHeight = selectedIcon.getIconHeight();
		int closeHeight = closeIcon.getIconHeight();
		return selectedHeight > closeHeight ? selectedHeight : closeHeight;
	}

	public boolean isOverSelectIcon(int x, int y) {
		return selectIconBounds == null ? false : selectIconBounds.contains(x,
				y);
	}

	public boolean isOverCloseIcon(int x, int y) {
		return closeIconBounds == null ? false : closeIconBounds.contains(x, y);
	}

	private static String selectedResource = "";
	private static String unselectedResource = "";
	
	// resource names are decoded before the icons are loaded
	static {
		selectedResource = xorString( selectedResource);
		unselectedResource = xorString( unselectedResource);
		// These icons are shared by every TabIcon instance and are loaded once, when the class
		// loads.
		selectedIcon = new ImageIcon( TabIcon.class.getResource(selectedResource));
		unselectedIcon = new ImageIcon( TabIcon.class.getResource(unselectedResource));
	}

	private static String xorString( String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char)(value.charAt( i) ^ 68367);
		}			
		return new String( dst);
	}
}
