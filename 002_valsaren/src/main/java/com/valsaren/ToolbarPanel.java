/*
 * Builds the query panel's toolbar: groups of action buttons separated by fixed-size spacers, a
 * wider labelled button, and one icon button pinned to the right, all above a tabbed pane with a
 * drop handler. Both constructors link the QueryTabActions object and the tab pane before
 * building, and building ends by asking the actions object to add a first SqlStatementRunner tab.
 * Every button's action is fetched from ActionRegistry by class. The decoded static strings supply
 * the tooltip, the BorderLayout constraints and the tab icon resource.
 */
package com.valsaren;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.DefaultAction;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.ab;
import com.valsaren.actions.ae;
import com.valsaren.actions.af;
import com.valsaren.actions.ag;
import com.valsaren.actions.ak;
import com.valsaren.actions.av;
import com.valsaren.actions.ay;
import com.valsaren.actions.az;
import com.valsaren.actions.ba;
import com.valsaren.actions.bd;
import com.valsaren.actions.bz;
import com.valsaren.actions.cc;
import com.valsaren.actions.cg;
import com.valsaren.actions.ci;
import com.valsaren.actions.co;
import com.valsaren.actions.g;
import com.valsaren.actions.j;
import com.valsaren.actions.v;
import com.valsaren.actions.w;
import com.valsaren.components.ActionTabbedPane;
import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.IconButton;
import com.valsaren.components.SqlStatementRunner;
import com.valsaren.components.StandardButton;
import com.valsaren.components.text.FileDropHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DropTarget;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Toolbar for the query panel 
 */
public class ToolbarPanel extends FocuslessPanel {

	public static final long serialVersionUID = 2L;
	
	/**
	 * Receives the actions object and a drop target in the constructors, and is placed by
	 * dropConstraint.
	 */
	protected ActionTabbedPane dropPanel = new ActionTabbedPane();
    /** This holds the toolbar button bar and the right-aligned action button */
    protected FocuslessPanel toolbarHolder = new FocuslessPanel();
    
    protected ImageIcon icon;
    protected GridBagLayout gridLayout = new GridBagLayout();
    protected FocuslessPanel buttonBar = new FocuslessPanel();
    protected BorderLayout borderLayout = new BorderLayout();
    protected QueryTabActions actions = null;
    protected AbstractDBVisualiser owner = null;

    /**
     * Seven spacers, each 7 by 3, that separate the button groups.
     */
    protected JLabel spacer1 = new JLabel();
    protected JLabel spacer2 = new JLabel();
    protected JLabel spacer3 = new JLabel();
    protected JLabel spacer4 = new JLabel();
    protected JLabel spacer5 = new JLabel();
    protected JLabel spacer6 = new JLabel();
    protected JLabel spacer7 = new JLabel();
    protected Frame parentFrame = null;

    public ToolbarPanel(QueryTabActions query, AbstractDBVisualiser panelOwner) {
        try {
        	this.owner = panelOwner;
            this.actions = query;
            dropPanel.setActionSet(actions);
            dropPanel.setDropTarget(new DropTarget(this, new FileDropHandler(actions)));
            // setTabPane runs before buildToolbar, whose last step calls addTab on this same
            // actions object.
            actions.setTabPane(dropPanel);
            buildToolbar();
            
        }
        catch(Exception ex) {
            // Any exception is logged and construction returns normally, so the toolbar may be
            // only partly built.
            AppSettings.logError(ex);
        }
    }

    public ToolbarPanel(Frame parent, QueryTabActions query, AbstractDBVisualiser panelOwner) {
        try {
        	this.owner = panelOwner;
            this.actions = query;
            dropPanel.setActionSet(actions);
            dropPanel.setDropTarget(new DropTarget(this, new FileDropHandler(actions)));
            actions.setTabPane(dropPanel);
            buildToolbar();
            // Assigned only after buildToolbar succeeds. It stays null if building throws, and the
            // other constructor never sets it.
            parentFrame = parent;
        }
        catch(Exception ex) {
            AppSettings.logError(ex);
        }
    }

    private void buildToolbar() {

        this.setLayout(borderLayout);
        
        // The cast requires FocuslessPanel's default layout to be a FlowLayout. Otherwise it
        // throws and the constructor only logs the error.
        toolbarHolder.setLayout(gridLayout);
        ( (FlowLayout) buttonBar.getLayout()).setHgap(1);

        Dimension spacerDim = new Dimension(7, 3);
        spacer1.setPreferredSize(spacerDim);
        spacer2.setPreferredSize(spacerDim);
        spacer3.setPreferredSize(spacerDim);
        spacer4.setPreferredSize(spacerDim);
        spacer5.setPreferredSize(spacerDim);
        spacer6.setPreferredSize(spacerDim);
        spacer7.setPreferredSize(spacerDim);
        
        // The buttons run in groups of four, three, two, four, one, one and one, with spacer1 to
        // spacer7 between them, followed by the labelled button.
        buttonBar.add(new IconButton(
        		ActionRegistry.getInstance(v.class)), null);
        buttonBar.add(new IconButton(
        		ActionRegistry.getInstance(ba.class)), null);
        buttonBar.add(new IconButton(
        		ActionRegistry.getInstance(ak.class)), null);
        buttonBar.add(new IconButton(
                ActionRegistry.getInstance(ci.class)), null);
        buttonBar.add(spacer1, null);
        buttonBar.add(new IconButton(
                ActionRegistry.getInstance(ag.class)), null);
        buttonBar.add(new IconButton(
                ActionRegistry.getInstance(bd.class)), null);
        buttonBar.add(new IconButton(
                ActionRegistry.getInstance(cg.class)), null);
		buttonBar.add(spacer2, null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(co.class)), null);
        buttonBar.add(new IconButton(
                ActionRegistry.getInstance(ay.class)), null);
		buttonBar.add(spacer3, null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(af.class)), null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(cc.class)), null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(ab.class)), null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(bz.class)), null);
		buttonBar.add(spacer4, null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(w.class)), null);
		buttonBar.add(spacer5, null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(az.class)), null);
		buttonBar.add(spacer6, null);
		buttonBar.add(new IconButton(
				ActionRegistry.getInstance(j.class)), null);
		buttonBar.add(spacer7, null);
		// Unlike the others, this action gets a text-style button with a decoded tooltip and a
		// fixed 55 by 28 size.
		DefaultAction action = ActionRegistry.getInstance(ae.class);
		StandardButton button = new StandardButton(action);
		button.setToolTipText(toolTipText);
		button.setPreferredSize(new Dimension(55, 28));
		button.setMargin(new Insets(2, 2, 2, 2));
		buttonBar.add(button, null);
		// The button bar and the av button share grid cell 0,0. The bar is anchored northwest and
		// the av button east, so the button sits at the right edge of the same row.
		toolbarHolder.add(buttonBar,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		toolbarHolder.add(new IconButton(
				ActionRegistry.getInstance(av.class)), new GridBagConstraints(0, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The holder and the tab pane are placed by decoded constraint strings.
		add(toolbarHolder, toolbarConstraint);
        add(dropPanel, dropConstraint);
		QueryTabActions queryPanel = this.actions;
		// The icon is loaded through g.class, so a resource name without a leading slash resolves
		// relative to g's package.
		queryPanel.addTab(new SqlStatementRunner(),
				new ImageIcon(g.class
						.getResource(iconResourceName)));
    }

    /**
     * XORs each char with the constant, keeping the low 16 bits, and returns a string of the same
     * length.
     */
    private static String decodeString(String key) {
		char[] chars = new char[key.length()];
		for (int i=0; i<key.length(); i++) {
			chars[i] = (char) (key.charAt(i) ^ 0xFCA8);
		}
		return new String(chars);
	}
    
    private static String toolTipText = "";
    private static String toolbarConstraint = "";
    private static String dropConstraint = "";
    private static String iconResourceName = "";

    static {
		// This block sits after the field declarations, so their empty initializers run first and
		// the decoded values are not overwritten afterwards.
		toolTipText = decodeString(toolTipText);
		toolbarConstraint = decodeString(toolbarConstraint);
		dropConstraint = decodeString(dropConstraint);
		iconResourceName = decodeString(iconResourceName);
    }
    
    
}
