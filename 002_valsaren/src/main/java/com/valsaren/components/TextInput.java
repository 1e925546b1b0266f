/*
 * Single-line text field with an optional length limit, a saved baseline for change detection, its
 * own editable flag with matching background colours, and Ctrl+Z and Ctrl+Shift+Z undo and redo.
 * Edits go through a ValidatingDocument that is given this component, and undoable edits go to the
 * undo listener. setText loads a new baseline and wipes the undo history, while refreshValidation
 * only moves the baseline. A right-click opens a context menu, and getChildren supplies copy, cut
 * and paste actions.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.components.text.ValidatingDocument;
import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class TextInput extends JTextField implements ValidatingTextComponent, MouseListener, SelectionTarget {
	
	public static final long serialVersionUID = 1;
	
	/**
	 * -1 means no limit; see validateChange.
	 */
	protected int maxLength = -1;
	/**
	 * Baseline compared by isRequired; null means the baseline is empty text.
	 */
	protected String savedText = null;
	protected ValueCallback changeListener = null;
	protected boolean valid = false;
	protected ColumnDataSource popupActions = null;
	/**
	 * Kept here rather than in JTextField; setEditable only records it and recolours the
	 * background.
	 */
	protected boolean editable = true;

	public TextInput(final int maxLen) {
		this();
		maxLength = maxLen;
	}

	public TextInput() {
		super();
		setDocument(new ValidatingDocument(this));
		// Field initialisers have already run after super(), so undoListener is set. It is
		// attached after setDocument so it listens to the new document, not the replaced one.
		getDocument().addUndoableEditListener(undoListener);
		setInputVerifier(new ComponentInputVerifier(this));
		addFocusListener(new TextInputSelectAllOnFocus(this));
		
		// set up undo/redo
		clearUndoHistory();
		addMouseListener(this);
	}
	
	private static String editableBackgroundKey = "";
	private static String readOnlyBackgroundKey = "";
	static {
		// Decoded once at class load; setEditable uses the results as UIManager colour keys.
		editableBackgroundKey = xorDecode(editableBackgroundKey);
		readOnlyBackgroundKey = xorDecode(readOnlyBackgroundKey);
	}
	
	public void setEditable(boolean val) {
		editable = val;
		if (editable) {
			setBackground(UIManager.getColor(editableBackgroundKey));
		} else {
			setBackground(UIManager.getColor(readOnlyBackgroundKey));
		}
		
	}
	
	public boolean isEditable() { return editable; }
	
	public void setPopupActions(ColumnDataSource val) { popupActions = val; }
	
	public void setText(String val) {
		savedText = val;
		setTextIgnoringEditable(val);
		// Loaded text becomes the baseline and cannot be undone back to the earlier value.
		clearUndoHistory();
		
		// force the text to scroll to top
		setCaretPosition(0);
		scrollRectToVisible(new Rectangle(0,0,0,0));
	}
	
	public void setTextIgnoringEditable(String val) {
		boolean oldEditable = editable;
		// isEditable reports true while super.setText runs, then the earlier flag is restored.
		editable = true;
		super.setText(val);
		editable = oldEditable;
	}
		
	public void setChangeListener(ValueCallback listener) {
		changeListener = listener;
	}
	
	public boolean isRequired() {
		// True when the text differs from the baseline. A baseline of "abc" with text "abd" gives
		// true; a null baseline with empty text gives false.
		return savedText == null ? getText().length() != 0 : (!savedText.equals(getText()));
	}
	
	public void refreshValidation() {
		savedText = getText();
	}

	public boolean validateChange(String oldval, String newval, int len) {
		// Only the length of the new value matters: with maxLength 5, "hello" passes and "hello!"
		// fails.
		return (maxLength == -1 ? true : newval.length() <= maxLength);
	}
	
	public void handleValue(Object val, String colName) {
		// The value argument is ignored; the listener gets this component and the column name.
		if (changeListener != null) changeListener.handleValue(this, colName);
	}
	
	public boolean canCopy() { return true; }
	
	public int getMaxLength() { return maxLength; }
	public void setMaxLength(int val) { maxLength = val; }
	
	public void setValidationEnabled(boolean val) { valid = val; }
	public boolean isModified() { return valid; }
	
	/// undo/redo
	
	protected UndoableEditListener undoListener = new UndoListener(this);
	protected UndoManager undoManager = new UndoManager();
	protected TextInputUndoAction undoAction = new TextInputUndoAction(this);
	protected TextInputRedoAction redoAction = new TextInputRedoAction(this);
	
	protected void clearUndoHistory() {
		undoManager.discardAllEdits();
		// Action states are refreshed after discarding so their enabled flags match the emptied
		// history.
		undoAction.updateState();
		redoAction.refreshState();
	}
	
	protected void processKeyEvent(KeyEvent e) {
		// Normal key handling runs first. The shortcut check fires only on KEY_PRESSED, so one
		// press gives one undo or redo.
		super.processKeyEvent(e);
		if (e.isControlDown() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_Z) {
			if (e.isShiftDown()) redoAction.actionPerformed(null);
			else undoAction.actionPerformed(null);
		}
	}
		
	public void handleEditAction(ActionEvent e) { undoAction.actionPerformed(e); }
	public void handleFindAction(ActionEvent e) { redoAction.actionPerformed(e); }
	
	public boolean canUndo() { return undoManager.canRedo(); }
	public boolean canRedo() { return undoManager.canUndo(); }
	
	static Class cachedUnusedClass;
	static Class cachedSpareClass;
	static Class cachedFirstActionClass;
	static Class cachedSecondActionClass;
	static Class cachedThirdActionClass;
	public Object[] getChildren(SelectionTarget realTarget) {
		Action[] result = new Action[3];
		// Each action class is looked up by name once and cached in a static field; a missing
		// class becomes NoClassDefFoundError.
		if (cachedFirstActionClass == null) try {
			cachedFirstActionClass = Class.forName("com.valsaren.actions.CopyAction");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		result[0] = ActionRegistry.getInstance(cachedFirstActionClass);
		if (cachedSecondActionClass == null) try {
				cachedSecondActionClass = Class.forName("com.valsaren.actions.CutAction");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		result[1] = ActionRegistry.getInstance(cachedSecondActionClass);
		if (cachedThirdActionClass == null) try {
				cachedThirdActionClass = Class.forName("com.valsaren.actions.PasteAction");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		result[2] = ActionRegistry.getInstance(cachedThirdActionClass);
		// The order is copy, cut, paste; realTarget is not used.
		return result;
	}
	
	public boolean[] getFlags(SelectionTarget item) {
		return null;
	}
	
	public void apply(SelectionTarget item, String attributeName) {}
	
	// MouseListener
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {
		// The menu opens at the click point with the actions set by setPopupActions.
		if (e.getButton() == MouseEvent.BUTTON3) {
			new ContextPopupMenu(this, popupActions, e.getX(), e.getY());
		}
	}
	
	private static String xorDecode(String src) {
		int len = src.length();
		char[] result = new char[len];
		
		for (int i = 0; i < len; i++) {
			// Each char is XORed with a fixed mask and narrowed back to char, so the output has
			// the input's length.
			result[i] = (char)(src.charAt(i) ^ 0xfffed63c);
		}
		
		return new String(result);
	}
}
