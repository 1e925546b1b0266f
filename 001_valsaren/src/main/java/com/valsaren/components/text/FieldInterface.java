/*
 * Declares what a text field component offers on top of PopupMenuComponent: clipboard copy, cut
 * and paste, selection and caret positioning, undo and redo with availability checks, modification
 * tracking, overwrite mode and a change listener.
 */
package com.valsaren.components.text;

import com.valsaren.components.FieldChangeListener;
import com.valsaren.components.PopupMenuComponent;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;
import javax.swing.text.Document;

public interface FieldInterface extends PopupMenuComponent
{
	public void copy();
	public void cut();
	public void paste();
	public int getSelectionEnd();
	public int getSelectionStart();
	public void setSelectionEnd(int pos);
	public void setSelectionStart(int pos);
	public TransferHandler getTransferHandler();
	public Document getDocument();
	public void setListener(FieldChangeListener fieldChangeListener);
	public void undoAction(ActionEvent event);
	public void redoAction(ActionEvent event);
	public boolean canRedo();
	public boolean canUndo();
	public boolean isModified();
	public void ComponentModified(Object objet,String data);
	public boolean requestDefaultFocus();
	public void selectAll();
	public void selectCaret();
	public void setOverwriting(boolean overwrite);
	public boolean isOverwriting();
	public int getCaretPosition();
	public void setCaretPosition(int pos);
	/**
	 * Receives the field's current value, the text about to be inserted and its offset; each
	 * implementation decides the boolean result.
	 */
	public boolean validateChange(String fieldValue, String insert, int offset);
}
