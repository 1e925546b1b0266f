package com.valsaren.components.text;

import com.valsaren.components.SelectionTarget;
import com.valsaren.components.ValueCallback;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;
import javax.swing.text.Document;

/**
 * @Interface ValidatingTextComponent
 * <p>
 * An interface for a component that validates a field.
 * <p> 
 * @See ValidatingDocument
 *
 */
public interface ValidatingTextComponent extends SelectionTarget {
	
	/**
	 * Whether this component or any sub-components are required.
	 * @return true if required, otherwise false
	 */
	boolean isRequired();
	
	
	/**
	 * Refresh the validation.
	 */
	void refreshValidation();
	
	
	/**
	 * Test the change text is valid.
	 * @param changeStr the changed text, or null on removal
	 * @param fullStr the full new text
	 * @param offset the field offset.
	 * @return boolean whether the change is valid
	 */
	boolean validateChange(String changeStr, String fullStr, int offset);
	
	
	/**
	 * Set the change listener.
	 * @param listener the value callback listener
	 */
	void setChangeListener(ValueCallback listener);
	
	
	/**
	 * Set the validation enabled.
	 * @param flag the enabled flag
	 */
	void setValidationEnabled(boolean flag);
	
	
	/**
	 * Return whether the component is modified.
	 * @return boolean is modified.
	 */
	boolean isModified();
	
	
	/**
	 * Whether current selection can be copied to the clipboard
	 * @return Whether selected text is copyable
	 */
	boolean canCopy();

	
	/**
	 * Return whether there is removal to undo.
	 * @return boolean can undo
	 */
	boolean canUndo();
	
	
	/**
	 * Return whether there is removal to redo.
	 * @return boolean can redo
	 */
	boolean canRedo();
	
	
	/**
	 * Handles the callback for the component.
	 * @param orig the original component or document
	 * @param newValue the new field value
	 */
	void handleValue(Object orig, String newValue);
	
	
	/**
	 * Return the current component document.
	 * @return The Document for this text component
	 */
	Document getDocument();

	
	/**
	 * Get starting location of current selection.
	 * @return Starting location of the selection
	 */
	int getSelectionStart();

	
	/**
	 * Get ending location of current selection.
	 * @return Ending location of the selection
	 */
	int getSelectionEnd();
	
	
	/**
	 * Set the start of the selection.
	 * @param index the selection start index
	 */
	void setSelectionStart(int index);
	
	
	/**
	 * Set the end of the selection.
	 * @param index the selection end index
	 */
	void setSelectionEnd(int index);
	
	
	/**
	 * Invalidate the component.
	 */
	void invalidate();
	
	
	/**
	 * Copy the selection to clipboard
	 */
	void copy();

	
	/**
	 * Cut the selection to clipboard
	 */
	void cut();

	
	/**
	 * Paste text from clipboard to the text component
	 */
	void paste();
	
	
	/**
	 * Request default focus on the text component
	 * @return true if focus was set, false if request could not be satisfied
	 */
	boolean requestDefaultFocus();

	
	/**
	 * If the component is enabled or disabled
	 * @param enabled
	 */
	void setEnabled(boolean enabled);

	
	/**
	 * Get the current transfer handler on the text component.
	 */
	TransferHandler getTransferHandler();
	
	
	/**
	 * Edit action for field (undo, redo, paste etc).
	 * @param e the action event
	 */
	void handleEditAction(ActionEvent e);
	
	
	/**
	 * Find action for field (find next, previous etc).
	 * @param e the action event
	 */
	void handleFindAction(ActionEvent e);
	
	
	/**
	 * Select all of the text in the field
	 */
	void selectAll();

	
	/**
	 * Paste text over the current selection.
	 */
	void replaceSelection(String content);

	
	/**
	 * Return the location in the text component's document for the caret
	 * @return Current position of caret
	 */
	int getCaretPosition();

	
	/**
	 * Set a position for the caret
	 * @param i Position to set caret
	 */
	void setCaretPosition(int i);
	
	
}
