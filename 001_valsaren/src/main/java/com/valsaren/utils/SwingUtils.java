/*
 * Installs the application's keyboard shortcuts into the look-and-feel input maps of the Swing
 * text components, and also selects a row in a JTable and loads images from the classpath.
 * addTextComponentActions passes six UIDefaults key prefixes to registerActions. For each prefix,
 * registerActions fetches the focus InputMap and binds key strokes to actions, most of them taken
 * from ActionArchive by class. Those action classes are loaded by name the first time they are
 * needed and kept in static fields, so later prefixes and later calls reuse them. The EditorPane
 * prefix gets extra navigation and diagnostic bindings on top of the common set, and the image
 * helpers resolve names under an images folder next to the com.valsaren.Valsaren class.
 */
package com.valsaren.utils;

import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.DumpLists;
import com.valsaren.actions.editorgroupmanager.SelectEditorTabAction;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Try to force the TextField, TextArea, TextPane
 * etc to bind to the CUT, PASTE and DELETE actions
 */
public class SwingUtils
{
	/**
	 * Each cached field holds an action class loaded with Class.forName, and null means it is not
	 * loaded yet. The first prefix handled by registerActions fills them, so the other prefixes
	 * skip the lookup; with six prefixes, each class is loaded once rather than six times.
	 */
	static Class cachedCutTextClass;
	static Class cachedPasteTextClass;
	static Class cachedCopyTextClass;
	static Class cachedToggleOverwriteClass;
	static Class cachedDeleteToStartClass;
	static Class cachedDeleteToEndClass;
	static Class cachedEnterClass;
	static Class cachedTabClass;
	static Class cachedShiftTabClass;
	static Class cachedSelectAllClass;
	static Class cachedMoveUpClass;
	static Class cachedMoveDownClass;
	static Class cachedSwapAreasClass;
	static Class cachedExplainSqlClass;
	static Class cachedSelectLineClass;
	static Class cachedSelectWordClass;
	static Class cachedGoToStartClass;
	static Class cachedGoToEndClass;
	static Class cachedSelectToStartClass;
	static Class cachedSelectToEndClass;
	static Class cachedUpArrowClass;
	static Class cachedDownArrowClass;
	static Class cachedPageUpClass;
	static Class cachedPageDownClass;
	static Class cachedHomeClass;
	static Class cachedDumpInfoClass;
	/**
	 * Anchor class for resource lookups, shared by getImage and createImage; whichever of the two
	 * runs first loads and stores it.
	 */
	static Class cachedValsarenClass;
	
	/**
	 * Calling this again puts the same key strokes into the same maps, replacing the earlier
	 * entries, and creates fresh SelectEditorTabAction and DumpLists instances.
	 */
	public static void addTextComponentActions()
	{
		// Each entry is a UIDefaults key prefix. registerActions appends ".focusInputMap", so
		// "TextArea" reads the "TextArea.focusInputMap" entry.
		String keys[] = 
		{
			"TextField",
			"FormattedTextField",
			"PasswordField",
			"TextArea",
			"TextPane",
			"EditorPane"
		};
		
		registerActions(keys);
	}


	/**
	 * Binds the same 31 key strokes into every prefix's map, plus six more when the prefix is
	 * EditorPane. The maps come from the defaults of the look and feel installed at the moment
	 * this runs.
	 */
	private static void registerActions(String keys[])
	{
		for (int i=0; i < keys.length; i++)
		{
			String propertyPrefix = keys[i];
		
			// Read once per prefix; every prefix is looked up in the same defaults table.
			UIDefaults uiDefaults = UIManager.getDefaults();
		
			// Get hold of the InputMap that is responsible for handling the 
			// text components. CUT, PASTE, etc
			Object mapObj = uiDefaults.get(propertyPrefix + ".focusInputMap");
			// Precondition: the prefix must have a focusInputMap entry holding an InputMap. If the
			// entry is missing, inputMap is null and the first put below throws
			// NullPointerException.
			InputMap inputMap = (InputMap) mapObj;
		
			// Every class-based binding below follows one pattern: build the key stroke, take the
			// cached class or load it by name, then store ActionArchive's action for that class.
			// InputMap.put replaces any binding the look and feel already had for that key stroke.
			KeyStroke ks;
			
			// Link up the keys with the Valsaren actions
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK, false);
			Class cls = cachedCutTextClass;
			if (cls == null)
			{
				// A missing class is rethrown as NoClassDefFoundError, which is an Error. It ends
				// the loop at once, so prefixes already handled stay bound and the rest get
				// nothing.
				try { cls = Class.forName("com.valsaren.actions.editor.CutTextAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedCutTextClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));

			// The false argument makes the binding fire on key press rather than key release;
			// every key stroke here uses it.
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK, false);
			cls = cachedPasteTextClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.PasteTextAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedPasteTextClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));

			ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK, false);
			cls = cachedCopyTextClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.CopyTextAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedCopyTextClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));

			// Modifier 0 means plain Insert with no modifier keys, which is distinct from the
			// Shift+Insert and Ctrl+Insert strokes above.
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false);
			cls = cachedToggleOverwriteClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.ToggleOverwriteAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedToggleOverwriteClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK, false);
			cls = cachedDeleteToStartClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.DeleteToStartOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedDeleteToStartClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK, false);
			cls = cachedDeleteToEndClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.DeleteToEndOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedDeleteToEndClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Plain Enter and Tab are rebound in all six component types, including single-line
			// fields, not only in the editor pane.
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
			cls = cachedEnterClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.EnterAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedEnterClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
			cls = cachedTabClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.TabAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedTabClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, false);
			cls = cachedShiftTabClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.ShiftTabAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedShiftTabClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Ctrl+A replaces the look and feel's own select-all binding in each map.
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);
			cls = cachedSelectAllClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.SelectAllTextAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSelectAllClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Move up one line
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK, false);
			cls = cachedMoveUpClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.MoveUpInEditorAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedMoveUpClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Move down one line
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK, false);
			cls = cachedMoveDownClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.MoveDownInEditorAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedMoveDownClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Swap the areas of the EditorGroup
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK, false);
			cls = cachedSwapAreasClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editorgroupmanager.SwapAreasInEditorGroupAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSwapAreasClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Explain SQL statement
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK, false);
			cls = cachedExplainSqlClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editorgroupmanager.ExplainMultiSqlStatementAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedExplainSqlClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// <SELECT TAB> Activate tab 1 to 10
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK, false);
			// These bindings skip ActionArchive: each key in each map gets its own new
			// SelectEditorTabAction, and the argument is the tab number.
			inputMap.put(ks, new SelectEditorTabAction(1));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(2));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(3));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(4));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(5));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(6));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(7));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(8));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK, false);
			inputMap.put(ks, new SelectEditorTabAction(9));
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK, false);
			// Ctrl+0 selects tab 10, which continues the Ctrl+1 to Ctrl+9 sequence.
			inputMap.put(ks, new SelectEditorTabAction(10));
			
			// Dump lists
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.ALT_MASK | InputEvent.CTRL_MASK, false);
			// Ctrl+Alt+Z gets a new DumpLists instance per prefix, also created directly rather
			// than taken from ActionArchive.
			inputMap.put(ks, new DumpLists());
			
			// Select line/word
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false);
			cls = cachedSelectLineClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.SelectLineAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSelectLineClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false);
			cls = cachedSelectWordClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.SelectWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSelectWordClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// Move caret
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, false);
			cls = cachedGoToStartClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.GoToStartOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedGoToStartClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK, false);
			cls = cachedGoToEndClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.GoToEndOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedGoToEndClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));

			// Select
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			cls = cachedSelectToStartClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.SelectToStartOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSelectToStartClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
			cls = cachedSelectToEndClass;
			if (cls == null)
			{
				try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.SelectToEndOfWordAction"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedSelectToEndClass = cls;
			}
			inputMap.put(ks, ActionArchive.getAction(cls));
			
			// The match ignores case, so "editorpane" would also qualify. The other five prefixes
			// keep the look and feel's own plain arrow, page and Home bindings.
			if (propertyPrefix.equalsIgnoreCase("EditorPane") )
			{
				// Move caret around (no Ctrl key)
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false);
				cls = cachedUpArrowClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.UpArrowAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedUpArrowClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));
				
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false);
				cls = cachedDownArrowClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.DownArrowAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedDownArrowClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));
				
				// Page Up and Page Down are bound, but Home is the only line-end key; End keeps
				// its look-and-feel binding.
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false);
				cls = cachedPageUpClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.PageUpAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedPageUpClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));
				
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false);
				cls = cachedPageDownClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.PageDownAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedPageDownClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));
				
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false);
				cls = cachedHomeClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.editor.codeeditor.HomeAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedHomeClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));

				// Dump status information
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
				// Ctrl+Alt+Shift+D, a stroke that needs all three modifiers, is bound only in the
				// editor pane map.
				cls = cachedDumpInfoClass;
				if (cls == null)
				{
					try { cls = Class.forName("com.valsaren.actions.DumpInformationAction"); }
					catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
					cachedDumpInfoClass = cls;
				}
				inputMap.put(ks, ActionArchive.getAction(cls));
			}
		}
	}
	
	/**
	 * Select a row in a JTable
	 * 
	 * @param p_Table			The table we are working on
	 * @param p_Row				Row to be selected
	 * @param p_Column 		Column that needs to be made the current column
	 */
	public static void selectRow(JTable p_Table, int p_Row, int p_Column)
	{
		// The value -1, which JTable's selection getters return when nothing is selected, leaves
		// the table untouched. Any other value, including one out of range, is passed straight to
		// JTable.
		if ((p_Row == -1) || (p_Column == -1))
		{
			return;
		}

		// With both flags false, changeSelection clears the old selection and selects this one
		// cell. That makes p_Column the lead column, and the table scrolls to the cell when
		// autoscrolls is on.
		p_Table.changeSelection(p_Row, p_Column, false, false);
		// Ensures the whole row is the only selected row interval, whatever the selection
		// granularity left by changeSelection.
		p_Table.setRowSelectionInterval(p_Row, p_Row);
		// Focus moves to the table so keyboard navigation continues from the selected cell.
		p_Table.requestFocus();
	}
	
	/**
	 * Convenience function to retrieve an image icon 
	 * 
	 * @param		imageName
	 * @return	An icon for the passed image name
	 */
	public static ImageIcon getImage(String imageName)
	{
		// Stays null when loading fails, so callers must handle a null icon.
		ImageIcon icon = null;
		try 
		{
			Class cls = cachedValsarenClass;
			if (cls == null)
			{
				// NoClassDefFoundError is not a RuntimeException, so the catch below does not
				// handle it and it reaches the caller.
				try { cls = Class.forName("com.valsaren.Valsaren"); }
				catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
				cachedValsarenClass = cls;
			}
			// The path is resolved relative to the package of com.valsaren.Valsaren, e.g.
			// "open.png" becomes com/valsaren/images/open.png. If the resource is absent,
			// getResource gives null and ImageIcon throws NullPointerException, which is caught
			// below.
			icon = new ImageIcon(cls.getResource("images/" + imageName));
		}
		catch (RuntimeException re)
		{
			// The exception and the requested name go to ApplicationProperties.dumpToFile before
			// the stack trace is printed; the method then returns the still-null icon.
			ApplicationProperties.dumpToFile(re, imageName);
			re.printStackTrace();
		}
		
		return icon;
	}

	/**
	 * Convenience function to retrieve an image
	 * 
	 * @param		imageName
	 * @return	An image for the passed image name
	 */
	public static Image createImage(String imageName)
	{
		// Uses the same cached anchor class as getImage, so a class loaded by either method serves
		// both.
		Class cls = cachedValsarenClass;
		if (cls == null)
		{
			try { cls = Class.forName("com.valsaren.Valsaren"); }
			catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
			cachedValsarenClass = cls;
		}
		// Unlike getImage, nothing is caught here. Toolkit.createImage returns at once and loads
		// the pixel data on demand, so the Image may not be complete when it is returned.
		return Toolkit.getDefaultToolkit().createImage(cls.getResource("images/" + imageName));		
	}	
}
