/*
 * Builds a panel with a tabbed list above a grid of up to two read-only rows, each made of a
 * label, a grey text field and a small icon button. Which rows appear depends on whether the data
 * source is editable and whether it has a display column. The populate methods fill a popup menu
 * with values read from a QueryExecutor and group them into submenus by first character.
 * applyToButton and applyValue write a chosen value into the fields, store it in AppSettings and
 * save the context. The panel last built by the two-argument constructor is kept in a static
 * field, so broadcastValue can push a detail value into it from anywhere.
 */
package com.valsaren;

import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.ButtonTextApplier;
import com.valsaren.components.ApplicationException;
import com.valsaren.components.ConfigPanel;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.MenuItemListener;
import com.valsaren.components.NoFocusTabbedPane;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.TreeNodeHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Selection panel with a tabbed list and the lookup fields below it.
 * 
 */
public class LookupFieldPanel extends FocuslessPanel
implements ButtonTextApplier, TreeNodeHandler {
	
    public static final long serialVersionUID = 2L;
    
    protected NoFocusTabbedPane list = new NoFocusTabbedPane();
    protected JTextField selectedField = new JTextField();
    protected JLabel selectedLabel = new JLabel(AppSettings.toTitleCase(QueryExecutor.getSchemaTerm2()));
    protected FocuslessPanel fieldPanel = new FocuslessPanel();
    protected JButton selectButton = new JButton();
    protected JTextField detailField = new JTextField();
    protected JLabel detailLabel = new JLabel(AppSettings.toTitleCase(QueryExecutor.getCatalogTerm2()));
    protected JButton detailButton = new JButton();
    protected MainFrame listener = null;
    protected ParentController parentController = null;
    /**
     * The panel most recently built by the two-argument constructor. The no-argument constructor
     * leaves it unchanged, and it stays null until the first two-argument construction.
     */
    protected static LookupFieldPanel instance = null;
    protected AbstractDBVisualiser context;
    /**
     * These three strings are filled in by the static block through decodeString. iconResourceName
     * is the class-path resource used for both button icons, and the other two are the
     * BorderLayout constraints for the list and for the field panel.
     */
    private static String iconResourceName = "";
    private static String listConstraint = "";
    private static String fieldConstraint = "";

    static {
    	// The static block runs once at class load, before any constructor, so buildLayout always
    	// sees the decoded values.
    	iconResourceName = decodeString(iconResourceName);
    	listConstraint = decodeString(listConstraint);
    	fieldConstraint = decodeString(fieldConstraint);
    }

    /**
     * Calls made before any two-argument construction are silently dropped. Otherwise applyValue
     * runs on the current instance, which updates the subtitle and the fields and then saves that
     * panel's context.
     */
    public static void broadcastValue(String value) {
    	if (instance != null) {
    		instance.applyValue(value);
    	}
    }
    
    /**
     * Passes a main frame reference and constructs
     * this panel.
     * @param parent the main frame listening to this panel
     * @param parentContext the data source backing this panel
     */
    public LookupFieldPanel(MainFrame parent, AbstractDBVisualiser parentContext) {
        try {
        	// Assigned first, before anything that can throw, so broadcastValue reaches this panel
        	// even when a later step fails and only gets logged.
        	instance = this;
            this.listener = parent;
            this.context = parentContext;
            // A null parentContext throws here, which skips the rest of the block, including
            // buildLayout. The exception is caught below.
            this.context.addChangeListener(list);
    		this.selectedField.setText(
    				AppSettings.getTitle());
    		this.detailField.setText(
    				AppSettings.getSubtitle());
    		
            // Must run after context is assigned, because buildLayout reads context to decide
            // which rows to add.
            buildLayout();
        }
        catch(Exception e) {
            // Any exception is logged and the constructor returns normally, so callers get a panel
            // that may lack its layout.
            AppSettings.logError(e);
        }
    }

    /**
     * Constructs this panel without a predetermined listener.
     */
    public LookupFieldPanel() {
        try {
            // context is still null here, so both conditional rows are skipped and only the list
            // and an empty field panel are added.
            buildLayout();
        }
        catch(Exception e) {
            AppSettings.logError(e);
        }
    }

    /** 
     * Does not do anything.
     */
    public void onPopupWillBecomeVisible(PopupMenuEvent e) {
    }

    /**
     * Does not do anything.
     */
    public void onPopupWillBecomeInvisible(PopupMenuEvent e) {
    }

    /**
     * Set the listener for the panel
     * @param listener a main frame reference
     */
    protected void setListener(MainFrame listener) {
        this.listener = listener;
    }


    protected void setParentController(ParentController control) {
        this.parentController = control;
    }

    /**
     * This method is all about the layout of this panel.
     */
    private void buildLayout() {

        // The detail row goes into grid row 0 and only appears for an editable context. Its field
        // is grey and not editable, so its value changes only through code.
        if (context != null && context.isEditable()) {
            detailField.setBackground(Color.lightGray);
            detailField.setEditable(false);
            detailField.setMinimumSize(new Dimension(70, 17));
            fieldPanel.setLayout(new GridBagLayout());
            // Only the text field in column 1 has weight 1.0 and horizontal fill, so it absorbs
            // all extra width while the label and the 17 by 17 button keep their sizes.
            fieldPanel.add(detailLabel,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,                new Insets(0, 0, 0, 0), 0, 0));
            fieldPanel.add(detailField,         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,                new Insets(0, 0, 0, 0), 0, 0));
            fieldPanel.add(detailButton,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE,                new Insets(0, 0, 0, 0), 0, 0));
            detailButton.addActionListener(new ForwardingActionListener(this));
            detailButton.setMargin(new Insets(2, 2, 2, 2));
            detailButton.setMaximumSize(new Dimension(17, 17));
            detailButton.setMinimumSize(new Dimension(17, 17));
            detailButton.setPreferredSize(new Dimension(17, 17));
            detailButton.setIcon(new ImageIcon(LookupFieldPanel.class.getResource(iconResourceName)));
        }
        
        // The selected row goes into grid row 1, below the detail row, and only appears when the
        // context has a display column.
        if (context != null && context.hasDisplayColumn()) {        
            selectedField.setBackground(Color.lightGray);
            selectedField.setEditable(false);
            selectedField.setMinimumSize(new Dimension(70, 17));
            fieldPanel.setLayout(new GridBagLayout());
            fieldPanel.add(selectedLabel,       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,                new Insets(0, 0, 0, 0), 0, 0));
            fieldPanel.add(selectedField,       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,                new Insets(0, 0, 0, 0), 0, 0));
            fieldPanel.add(selectButton,        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE,                new Insets(0, 0, 0, 0), 0, 0));
            selectButton.addActionListener(new SelectButtonListener(this));
            selectButton.setMargin(new Insets(2, 2, 2, 2));
            selectButton.setMaximumSize(new Dimension(17, 17));
            selectButton.setMinimumSize(new Dimension(17, 17));
            selectButton.setPreferredSize(new Dimension(17, 17));
            selectButton.setIcon(new ImageIcon(LookupFieldPanel.class.getResource(iconResourceName)));
        }
        
        // The list and the field panel are placed by the decoded constraint strings rather than by
        // fixed BorderLayout positions.
        setLayout(new BorderLayout());
        add(list,                      listConstraint);
        add(fieldPanel,                fieldConstraint);

    }

    /**
     * Populate the menu with values when selectedButton is pressed
     */
    void populateSelectedMenu() {
        try {
            // Values come from the context's statement. Any failure is logged and no popup is
            // shown.
            buildMenu(this.context.getStatement(), this.selectedField, this.selectButton);
        }
        catch(Exception ex) {
            AppSettings.logError(ex);
        }
    }

    /**
     * Populate the menu with values when detailButton is pressed
     */
    void populateDetailMenu() {
        try {
            // Same as populateSelectedMenu, but the values come from the context's connection and
            // the menu is tied to the detail field and button.
            buildMenu(this.context.getConnection(), this.detailField, this.detailButton);
        }
        catch(Exception ex) {
            AppSettings.logError(ex);
        }
    }

    /**
     * Build a selection menu for the selectedButton/ detailButton
     * passed in, grouping the values by their first character.
     * @param statement a QueryExecutor supplying the values
     * @param referenceField the text field beside the button
     * @param b button pressed
     */
    protected void buildMenu(QueryExecutor statement, JTextField referenceField, JButton b)
    	throws ApplicationException, SQLException
    {
        // One slot per possible char value, which is 65536 slots, so a submenu is looked up
        // directly by its first character. The scan at the end then adds the submenus in ascending
        // char order.
        JMenu[] menus = new JMenu[Character.MAX_VALUE + 1];
        JPopupMenu p = new JPopupMenu();
        MenuItemListener stl = new MenuItemListener(this, b);
        int ascii = -1;
        while(statement.nextRow()) {
            String valueName = statement.getStringCurrent();

            // Appending a space keeps substring(0, 1) from throwing on an empty value, and such a
            // value lands in a blank-titled submenu. For example, with the values "beta", "Alpha"
            // and "apple", "Alpha" and "apple" share submenu "A" and "beta" goes under "B".
            String concat = (valueName + " ").substring(0, 1).toUpperCase();
            ascii = concat.charAt(0);
            // The first value with a given letter creates that letter's submenu. Later values
            // reuse it, so items keep the order the statement returned them in.
            if(menus[ascii] == null) menus[ascii] = new JMenu(concat);

            JMenuItem item = new JMenuItem(valueName);
            // One listener, built with the pressed button, is shared by every item.
            item.addActionListener(stl);
            menus[ascii].add(item);
        }
        
        // Closed after all rows have been read and before the popup is shown.
        statement.closeStatements();
        
        for(int j = 0; j < menus.length; j++) {
            if(menus[j] != null) {
                p.add(menus[j]);
            }
        }
        // A negative x offset equal to the field width moves the popup's left edge left by that
        // much from the button, so it lines up with a field placed just left of the button. A y
        // offset equal to the button height puts the popup just below the button.
        p.show(b, 0 - referenceField.getWidth(), b.getHeight());// pops up below, aligned with the text field
        Rectangle r = p.getBounds();
        // Widens the popup to span the field plus the button. For example, a 150 px field and a 17
        // px button give 167 px.
        r.width = referenceField.getWidth() + b.getWidth();
        p.setBounds(r);
        p.setPopupSize(referenceField.getWidth() + b.getWidth(), r.height);

        MenuElement[] popupItems = p.getSubElements();
        for(int i = 0; i < popupItems.length; i++) {
            Component menuComponent = popupItems[i].getComponent();
            Rectangle bounds = menuComponent.getBounds();
            // Each top-level submenu gets 5 px less than the popup's width, so 162 px in the
            // example above.
            bounds.width = referenceField.getWidth() + b.getWidth() - 5;
            menuComponent.setBounds(bounds);
        }
    }

    /**
     * Moves the context to the row of the selected list entry
     * while the listener's selected tab is 1.
     * @param event a ChangeEvent object
     */
    protected void onSelectionChanged(ChangeEvent event) {
    	// Acts only while the main frame's current tab is 1. The list index is 0-based and the row
    	// number passed on is one higher, so list index 2 moves the context to row 3.
    	if (this.listener.getCurrentMainTab() == 1) {
    		int selectedIndex = list.getSelectedIndex();
    		this.context.setCurrentRow(selectedIndex + 1);
    	}
    }

    /**
     * Applies the chosen menu item to the field of the button that
     * was pressed. Choosing a detail value also refreshes the
     * selected field.
     */
    public void applyToButton(final JButton b, String menuItemTitle) {
    	// Matched by reference against the two known buttons. Any other button is ignored.
    	if(b == this.selectButton) {
    		this.selectedField.setText(menuItemTitle);
    		AppSettings.setTitle(menuItemTitle);
    		// Saved after both the field and the stored title have been updated.
    		this.context.save();
    	}
    	else if(b == detailButton) {
    		//This sets the detailValue in the active session
            ConfigPanel.getActiveSession().setCatalog2(menuItemTitle);
            
            //This applies the detail to the UI components
            applyValue(menuItemTitle);
    	}
    	
    }

    /**
     * Sets the subtitle and the detail field. When the context has a display column, it also
     * replaces the selected field and the title with QueryExecutor.getDatabaseVersionName().
     * context.save() runs only after all of these updates.
     */
    public void applyValue(String menuItemTitle) {
		AppSettings.setSubtitle(menuItemTitle);
		detailField.setText(menuItemTitle);
		if (this.context.hasDisplayColumn()) {
			String descColumn = QueryExecutor.getDatabaseVersionName();
			selectedField.setText(descColumn);
			AppSettings.setTitle(descColumn);
		}
	    
    	this.context.save();
    }

    /**
     * Left empty, so tree nodes passed to this handler have no effect on the panel.
     */
    public void handleNode(JTree tree, DefaultMutableTreeNode node) {
    	
	}

    /**
     * XORs each char with the constant, and the cast keeps only the low 16 bits. The output has
     * the same length as the input, and applying it twice gives back the input.
     */
    private static String decodeString(String key) {
		char[] chars = new char[key.length()];
		for (int i=0; i<key.length(); i++) {
			chars[i] = (char) (key.charAt(i) ^ 0xFFFF5082);
		}
		return new String(chars);
	}

}
