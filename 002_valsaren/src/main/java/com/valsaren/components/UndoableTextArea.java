package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.CopyAction;
import com.valsaren.actions.CutAction;
import com.valsaren.actions.PasteAction;
import com.valsaren.components.text.ValidatingDocument;
import com.valsaren.components.text.ValidatingTextComponent;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

/**
 * A text area with undo and redo, a validating document, and a right-click menu of copy, cut and
 * paste actions. Edits reach the undo manager through UndoableEditHandler. Ctrl+Z, Ctrl+Shift+Z
 * and the edit and find handlers run the undo and redo actions, and setText clears the history.
 * lastText keeps the last text that was set or validated, and isRequired compares it with the
 * current text. Releasing the third mouse button opens a ContextPopupMenu with this area as source
 * and popupListener as its data source.
 */
public class UndoableTextArea extends JTextArea implements ValidatingTextComponent, MouseListener {

    static final public long serialVersionUID = 1;
    protected String lastText = null;

    public UndoableTextArea() {
        // The document is replaced first, so the undo listener attached next is on the validating
        // document that receives the edits.
        setDocument(new ValidatingDocument(this));
        getDocument().addUndoableEditListener(new UndoableEditHandler(this));
        setInputVerifier(new OwnerInputVerifier(this));
        resetUndoHistory();
        addMouseListener(this);

    }

    protected ValueCallback valueListener = null;
    protected boolean modified = false;

    protected ColumnDataSource popupListener = null;

    public void setPopupListener(ColumnDataSource listener) {
        popupListener = listener;
    }

    public void setChangeListener(ValueCallback listener) {
        valueListener = listener;
    }

    public void handleValue(Object source, String key) {
        if (valueListener != null)
            valueListener.handleValue(this, key);
    }

    public boolean isRequired() {
        // Compares the current text with the last set or validated text; before either has
        // happened, any non-empty text counts. For example, after setText("a"), typing to get "ab"
        // makes this true, and refreshValidation makes it false again.
        return lastText == null ? getText().length() != 0 : !lastText.equals(getText());
    }

    public boolean validateChange(String oldValue, String newValue, int type) {
        return true;
    }

    public void refreshValidation() {
        lastText = getText();
    }

    public boolean canCopy() {
        return true;
    }

    public void setValidationEnabled(boolean status) {
        // The status is stored as the modified state that isModified reports.
        modified = status;
    }

    public boolean isModified() {
        return modified;
    }

    public void setText(String text) {
        // Loaded text becomes the new baseline for isRequired. The undo history is then cleared,
        // and the caret and view go back to the top.
        lastText = text;

        super.setText(text);
        resetUndoHistory();
        setCaretPosition(0);
        scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    protected UndoManager undoManager = new UndoManager();
    protected TextAreaUndoAction undoAction = new TextAreaUndoAction(this);
    protected TextAreaRedoAction redoAction = new TextAreaRedoAction(this);

    protected void resetUndoHistory() {
        // Also runs at construction. The undo and redo actions are updated so that their state
        // matches the emptied history.
        undoManager.discardAllEdits();
        undoAction.updateState();
        redoAction.refresh();
    }

    protected void processKeyEvent(KeyEvent e) {
        // The key goes through normal handling first. Only the key press triggers the action, not
        // the release or typed event, and Shift chooses redo over undo.
        super.processKeyEvent(e);
        if (e.isControlDown() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_Z) {
            if (e.isShiftDown())
                redoAction.actionPerformed(null);
            else
                undoAction.actionPerformed(null);
        }

    }

    public void handleEditAction(ActionEvent event) {
        undoAction.actionPerformed(event);
    }

    public void handleFindAction(ActionEvent event) {
        redoAction.actionPerformed(event);
    }

    public boolean canUndo() {
        return undoManager.canRedo();
    }

    public boolean canRedo() {
        return undoManager.canUndo();
    }

    public boolean[] getFlags(SelectionTarget arg0) {
        // No flags are needed, because the popup reads flags only for String entries and this
        // source supplies only Actions.
        return null;
    }

    public Object[] getChildren(SelectionTarget arg0) {
        // The three shared action instances come from ActionRegistry, each looked up by its class.
        return new Action[] {
                ActionRegistry.getInstance(CopyAction.class),
                ActionRegistry.getInstance(CutAction.class),
                ActionRegistry.getInstance(PasteAction.class) };
    }

    public void apply(SelectionTarget arg0, String arg1) {
    }

    public void mouseClicked(MouseEvent arg0) {
    }

    public void mouseEntered(MouseEvent arg0) {
    }

    public void mouseExited(MouseEvent arg0) {
    }

    public void mousePressed(MouseEvent arg0) {
    }

    public void mouseReleased(MouseEvent me) {
        // Fires only on release of button 3. The popup shows itself from its constructor, at the
        // release point relative to this area.
        if (me.getButton() == MouseEvent.BUTTON3)
            new ContextPopupMenu(this, popupListener, me.getX(), me.getY());
    }

}
