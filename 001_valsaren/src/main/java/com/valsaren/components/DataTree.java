/*
 * A Swing tree that shows a CursorTreeModel built from TreeTableBuilder containers, passes each
 * new lead selection to a TreeTableSelectionListener, and opens a right-click popup menu. The
 * constructor registers the tree as its own selection and mouse listener, so valueChanged and
 * mouseReleased run for its own events. On a right-button release it first fixes the selection,
 * then opens a PopupMenu whose five entries come from getMenuDescriptions. The copy, cut and paste
 * action classes are looked up by name once and cached in static fields that every DataTree
 * shares.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.schema_actions.BrowserListTreeSelectionModeAction;
import com.valsaren.components.builders.TreeTableBuilder;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.database.VisualiserPopupMenuComponent;
import com.valsaren.components.table.TreeTableSelectionListener;
import com.valsaren.components.table.ValidInvalidTreeCellRenderer;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DataTree extends JTree
	implements VisualiserPopupMenuComponent, MouseListener,
		TreeSelectionListener
{
	protected VisualiserIdentification visualiserIdentification;
	/**
	 * Receives every non-null lead selection together with the first selected row.
	 */
	protected TreeTableSelectionListener treeSelectionHandler;
	/**
	 * Stays -1 until setDisplayNumber is called.
	 */
	protected int displayNumber = -1;
	/**
	 * Passed to each PopupMenu that mouseReleased opens.
	 */
	protected PopupMenuHandler popupHandler;

	public DataTree(VisualiserIdentification visualiserIdentification,
					CursorTreeModel p_Model,
					TreeTableSelectionListener treeSelectionHandler)
	{
		super(p_Model);
		this.visualiserIdentification = visualiserIdentification;
		this.treeSelectionHandler = treeSelectionHandler;

		// Without these two registrations the selection handler would never be told and no popup
		// would appear.
		addTreeSelectionListener(this);
		addMouseListener(this);
		setCellRenderer(new ValidInvalidTreeCellRenderer());
	}

	public DataTree(VisualiserIdentification visualiserIdentification,
					TreeTableSelectionListener treeSelectionHandler)
	{
		// Starts with a CursorTreeModel built without containers, until
		// setModel(TreeTableBuilder[]) replaces it.
		this(visualiserIdentification, new CursorTreeModel(),
			 treeSelectionHandler);
	}

	/**
	 * A null or empty array leaves the current model in place. Any exception from building the
	 * model or expanding it is shown in an error dialog instead of being thrown.
	 */
	public void setModel(TreeTableBuilder[] containers)
	{
		try
		{
			if (containers != null && containers.length > 0)
			{
				CursorTreeModel model = new CursorTreeModel(containers);
				setModel(model);
				// Only the first container's open node is used, as the row index to expand.
				expandRow(containers[0].getOpenNode());
			}
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// The lead path is null when the selection is cleared, and then nothing is reported. The
		// cast needs every node in the model to be a StringNode.
		TreePath selPath = e.getNewLeadSelectionPath();
		StringNode node = selPath == null ? null :
			(StringNode)selPath.getLastPathComponent();
		if (node == null)
			{ return; }
		int[] sel = getSelectionRows();
		// Reports the first entry of getSelectionRows, which need not be the lead's row.
		if (sel.length > 0)
			{ treeSelectionHandler.treeNodeSelected(this, node, sel[0]); }
	}

	public void setDisplayNumber(int displayNumber)
	{
		this.displayNumber = displayNumber;
	}

	/**
	 * Each of these is filled on the first getMenuDescriptions call and reused by every tree after
	 * that.
	 */
	private static Class copyTreeNodeActionClass = null;
   	private static Class cutTextActionClass = null;
	private static Class pasteTextActionClass = null;
	/** The tree's own selection mode action: it takes the tree's visualiser, so no class lookup serves. */
	private Action browserListSelectionModeAction = null;

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		// Only the right button (BUTTON3) opens the popup.
		if (e.getButton() != e.BUTTON3)
			{ return; }
		Point p = e.getPoint();
		int rowNumber = getRowForLocation(p.x, p.y);
		TreeSelectionModel model = getSelectionModel();
		int[] rows = getSelectionRows();
		// Right-clicking a row that is already selected keeps the whole selection, so the menu
		// acts on all of it. For example, with rows {2,3} selected, a click on row 3 keeps both
		// rows, while a click on row 5 selects only row 5. A click on empty space gives row -1 and
		// a null path.
		boolean rowFound = false;
		for (int i=0; rows != null && i<rows.length; i++)
		{
			if (rows[i] == rowNumber)
			{
				rowFound = true;
				break;
			}
		}
		if (!rowFound)
			{ model.setSelectionPath(getPathForLocation(p.x, p.y)); }

		// The menu opens at the click's coordinates within the tree.
		new PopupMenu(this, popupHandler, e.getX(), e.getY());
	}

	public Object[] getMenuDescriptions(PopupMenuComponent component)
	{
		// A new array is built on each call. The component argument is not used.
		Action[] actions = new Action[5];

		// Copy
		Class copyTreeNodeAction = copyTreeNodeActionClass;
		if (copyTreeNodeAction == null)
		{
			// The class is loaded by name. If it is missing, the checked exception becomes an
			// unchecked NoClassDefFoundError.
			try { copyTreeNodeAction = Class.forName("com.valsaren.actions.CopyTreeNodeAction"); }
			catch (ClassNotFoundException e)
				{ throw new NoClassDefFoundError(e.getMessage()); }
			copyTreeNodeActionClass = copyTreeNodeAction;
		}
       	actions[0] = ActionArchive.getAction(copyTreeNodeAction);

       // cut
		Class cutTextAction = cutTextActionClass;
		 if (cutTextAction == null)
		 {
			 try { cutTextAction = Class.forName("com.valsaren.actions.editor.CutTextAction"); }
			 catch (ClassNotFoundException e)
				 { throw new NoClassDefFoundError(e.getMessage()); }
			 cutTextActionClass = cutTextAction;
		 }
		 actions[1] = ActionArchive.getAction(cutTextAction);

	   //paste
		Class pasteTextAction = pasteTextActionClass;
		 if (pasteTextAction == null)
		 {
			 try { pasteTextAction = Class.forName("com.valsaren.actions.PasteTextAction"); }
			 catch (ClassNotFoundException e)
				 { throw new NoClassDefFoundError(e.getMessage()); }
			 pasteTextActionClass = pasteTextAction;
		 }
		 actions[2] = ActionArchive.getAction(pasteTextAction);

		 // Slot 3 is deliberately left null.
		 actions[3] = null;

		// Browser list selection mode
		if (browserListSelectionModeAction == null)
			{ browserListSelectionModeAction = new BrowserListTreeSelectionModeAction(visualiserIdentification); }
       	// Created once per tree and reused on later calls, because it is bound to this tree's
       	// visualiser.
       	actions[4] = browserListSelectionModeAction;

		return actions;
	}

	public boolean[] getMenuStates(PopupMenuComponent component)
	{
		return null;
	}
}
