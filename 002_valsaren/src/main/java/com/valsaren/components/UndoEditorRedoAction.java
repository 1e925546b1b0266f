/*
 * Swing action that redoes the last undone edit of an UndoEditor through the editor's undo
 * manager, and keeps its own enabled state and name in step with that manager. After each press it
 * refreshes itself and the editor's undo action. Each refresh also passes the editor to the
 * UndoAction held by ActionRegistry. The UndoAction class is resolved once and cached in the
 * static UndoEditor.actionClass2.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.UndoAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class UndoEditorRedoAction extends AbstractAction
{
	static final long serialVersionUID = 1L;
	/**
	 * The editor whose undo manager this action drives and whose undo action it refreshes after
	 * each press.
	 */
	final UndoEditor editor;
	/**
	 * Name shown while nothing can be redone; it is run through xorDecode in the static block
	 * below before any instance exists.
	 */
	private static String defaultName = "";
	private static String nameKey = "";
	
	/**
	 * Runs once at class load, so the constructor and refreshState only ever see the decoded
	 * strings.
	 */
	static
	{
	    defaultName = xorDecode(defaultName);
	    nameKey = xorDecode(nameKey);
	}

    public UndoEditorRedoAction(UndoEditor editor) {
		// Starts disabled; it becomes enabled only when refreshState finds that the manager can
		// redo.
		super(defaultName);
		this.editor = editor;
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent ae) {
		try
		{
			// When nothing can be redone, the press is handed to the registry's UndoAction
			// instead.
			if (this.editor.undoManager.canRedo())
			{
	            this.editor.undoManager.redo();
	            this.editor.clearMatchHighlight();
			}
			else
			{
				Class actionClass = UndoEditor.actionClass2;
				// The class is resolved by name only while the shared cache is null. A
				// ClassNotFoundException becomes NoClassDefFoundError, an Error that the
				// CannotRedoException handler below does not catch.
				if (actionClass == null)
				{
					try
					{
						actionClass = Class.forName("com.valsaren.actions.UndoAction");
					}
					catch (ClassNotFoundException e)
					{
						throw new NoClassDefFoundError(e.getMessage());
					}
					UndoEditor.actionClass2 = actionClass;
				}
				((UndoAction) ActionRegistry.getInstance(actionClass)).onEditorChanged(this.editor);
			}
		}
		catch (CannotRedoException cre)
		{
			// A redo the manager refuses is only logged, and the refreshes below still run.
			AppSettings.logError(cre);
		}
		// Both actions are refreshed because a redo changes what can be undone as well as what can
		// be redone.
		refreshState();
		this.editor.undoAction.refreshState();
    }

    /**
     * When a redo is possible, enables the action and stores the manager's redo presentation name
     * under nameKey. Otherwise it disables the action and stores defaultName. In either case it
     * then notifies the registry's UndoAction.
     */
    protected void refreshState() {
		if (this.editor.undoManager.canRedo())
		{
	        setEnabled(true);
	        putValue(nameKey, this.editor.undoManager.getRedoPresentationName());
		}
		else
		{
	        setEnabled(false);
	        putValue(nameKey, defaultName);
		}
		Class actionClass = UndoEditor.actionClass2;
		if (actionClass == null)
		{
			try
			{
				actionClass = Class.forName("com.valsaren.actions.UndoAction");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			UndoEditor.actionClass2 = actionClass;
		}
        ((UndoAction) ActionRegistry.getInstance(actionClass)).onEditorChanged(this.editor);
    }
    
    /**
     * Returns a string of the same length with each char XORed with 52857, which stays within 16
     * bits, so applying it twice gives back the input.
     */
    private static String xorDecode(String input)
    {
        int strlen = input.length();
        char[] res = new char[strlen];
        for (int i = 0; i < strlen; i++)
        {
            res[i] = (char)(((int)input.charAt(i)) ^ 52857);
        }
        return new String(res);
    }
}
