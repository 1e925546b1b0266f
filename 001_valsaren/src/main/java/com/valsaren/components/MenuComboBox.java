/*
 * A combo-like control: a label showing the selected object and an arrow button sit in a fixed
 * toolbar, and clicking either opens a popup built from an Array. That Array comes fresh from the
 * populater on every open, or from menuData when there is no populater. Nested Arrays become
 * submenus, AbstractActions are used directly, and any other element is wrapped in a
 * MenuComboAction that calls menuItemSelected, which notifies the listener and may make the
 * element the shown selection. The constructor calls the overridable setupComponent, whose steps
 * subclasses replace to change the layout.
 */
package com.valsaren.components;

import com.valsaren.utils.Array;
import com.valsaren.utils.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.border.EtchedBorder;

/**
 * A comboBox that takes in an Array as source data.
 * Elements of this combobox which are themselves Arrays are interpreted as submenus.
 */
public class MenuComboBox extends JPanel {
	/**
	 * Shows selectedItem through its toString; clicking it opens the menu just as the arrow does.
	 */
	protected ObjectLabel textField = new ObjectLabel();
	protected JButton popupButton = new JButton();
	protected JToolBar toolBar = new JToolBar();
	
	/**
	 * Width that getPreferredSize reports in place of the layout's own width.
	 */
	protected int preferredWidth = 200;
	/**
	 * Menu source used only when there is no populater; buildMenu needs one of the two to yield an
	 * Array.
	 */
	protected Array menuData = null;
	
	protected Object selectedItem = null;

	//True when changing menu item to prevent listeners getting message
	protected boolean ignoreListeners = false;
	//True when MenuComboBox should automatically set the selected item
	protected boolean setSelectedItemOnSelect = true;
	protected MenuComboBoxActionListener listener;
	protected MenuComboBoxPopulater populater = null;
	
	public MenuComboBox(MenuComboBoxPopulater populater, MenuComboBoxActionListener listener) {
		this(true, populater, listener);
	}
	
	public MenuComboBox(boolean setSelectedItemOnSelect, MenuComboBoxPopulater populater, MenuComboBoxActionListener listener) {
		this.listener = listener;
		this.populater = populater;
		this.setSelectedItemOnSelect = setSelectedItemOnSelect;
		setupComponent();
	}
	
	protected void setupComponent() {
		setLayout(new BorderLayout());
		toolBar.setFloatable(false);
		addComboBorders();
		addTextField();
		addPopupButton();
		// addComboBorders sets the toolbar's BorderLayout before the children are added, so the
		// BorderLayout constraints passed by those add calls are registered.
		add(toolBar, BorderLayout.CENTER);		
	}
	
	protected void addComboBorders() {
		toolBar.setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	}
	
	protected void addPopupButton() {
		Dimension btnSize = getPopupButtonSize();
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboActionPerformed();
			}
		});
		popupButton.setMaximumSize(btnSize);
		popupButton.setMinimumSize(btnSize);
		popupButton.setPreferredSize(btnSize);
		popupButton.setIcon(SwingUtils.getImage("pop_up.gif"));
		popupButton.setBorderPainted(false);
		popupButton.setBorder(null);
		toolBar.add(popupButton, BorderLayout.EAST);
	}
	
	protected Dimension getPopupButtonSize() {
		Dimension btnSize = new Dimension(15, 15);
		return btnSize;
	}
	
	protected void addTextField() {
		textField.setOpaque(true);
		// Copies the arrow's background so label and arrow read as one control; popupButton is a
		// field initializer, so it already exists here.
		textField.setBackground(popupButton.getBackground());
		textField.addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(MouseEvent e) {
				comboActionPerformed();
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
			}
		});
		toolBar.add(textField, BorderLayout.CENTER);
	}
	
	/**
	 * Fired when Combo Arrow button clicked.
	 */
	protected void comboActionPerformed() {
		if (populater != null) {
			buildMenu(populater.getMenuComboData(this));
		} else {
			buildMenu(menuData);
		}
	}
	
	/**
	 * Pop up the menu
	 */
	protected void buildMenu(Array menuComboData) {
		JMenuItem menuItem;
		JPopupMenu pm = new JPopupMenu();
		Rectangle rect;
		//calc width of menu
		int fieldWidth = textField.getWidth() + popupButton.getWidth() - 7;
		int maxWidth = fieldWidth;
		for (int a = 0; a < menuComboData.length(); a++) {
			Object item = menuComboData.getElement(a);
			//Array objects are Menus
			menuItem = item instanceof Array ? new JMenu(item.toString()) :
					  item instanceof AbstractAction ? new JMenuItem( (AbstractAction) item) :
					  new JMenuItem(new MenuComboAction(this, item));
			if (menuItem.getPreferredSize().width > maxWidth) {
				maxWidth = menuItem.getPreferredSize().width;
			}

			if (item instanceof Array) {
				addMenuItems(menuItem, (Array)item);
			}
			pm.add(menuItem);
		}
		// Shown first so the popup has bounds. Its height is then kept while its width becomes
		// maxWidth + 4, and every top-level item is stretched to maxWidth.
		pm.show(popupButton, getPopupOffsetX(), popupButton.getHeight() + 4);
		rect = pm.getBounds();
		pm.setPopupSize(maxWidth + 4, rect.height);
		MenuElement[] elements = pm.getSubElements();
		for (int a = 0; a < elements.length; a ++) {
			Component comp = elements[a].getComponent();
			rect = comp.getBounds();
			rect.width = maxWidth;
			comp.setBounds(rect);
		}

	}
	
	protected int getPopupOffsetX() {
		// Negative because the popup is placed relative to the arrow, which sits right of the
		// label: a 180-wide label gives -184, moving the popup's left edge back to the label's
		// start.
		return 0 - (textField.getWidth() + 4);
	}
	
	protected void addMenuItems(JMenuItem menu, Array menuComboData) {
		JMenuItem menuItem;
		for (int a = 0; a < menuComboData.length(); a++) {
			Object item = menuComboData.getElement(a);
			//Array objects are Menus
			menuItem = item instanceof Array ? new JMenu(item.toString()) :
					  item instanceof AbstractAction ? new JMenuItem( (AbstractAction) item) :
					  new JMenuItem(new MenuComboAction(this, item));
			if (item instanceof Array) {
				addMenuItems(menuItem, (Array)item);
			}
			menu.add(menuItem);
		}
	}
	
	/**
	 * Called to change the selection on the menu.
	 * Can be overridden to do more.
	 */
	public void menuItemSelected(Object source, Object menuItem) {
		//Pass selected menu item back to listener
		if (ignoreListeners == false && listener != null) {
			// The listener runs before the selection changes, so getSelectedItem inside
			// itemSelected still returns the previous item.
			listener.itemSelected(this, menuItem);
		}
		if (setSelectedItemOnSelect) {
			setSelectedItem(menuItem);
		}
	}
	
	public Object getSelectedItem() {
		return selectedItem;
	}
	
	public void setSelectedItem(Object selectedItem) {
		setSelectedItem(selectedItem, null);
	}
	
	public void setSelectedItem(Object selectedItem, DataSourceContainer relatedDataSource) {
		this.selectedItem = selectedItem;
		textField.setObject(selectedItem);
		// A null selection shows an empty label and clears the tooltip.
		textField.setToolTipText(selectedItem == null ? null : selectedItem.toString());
	}

	public void setSelectedItemIgnoreListeners(Object selectedItem) {
		// ignoreListeners is true only during this call; menuItemSelected reads it to skip the
		// listener.
		ignoreListeners = true;
		setSelectedItem(selectedItem);
		ignoreListeners = false;
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = preferredWidth;
		return size;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public void setPreferredWidth(int i) {
		preferredWidth = i;
	}
	
	public MenuComboBoxPopulater getPopulater() {
		return populater;
	}


}
