package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.editor.RedoActionStub;
import com.valsaren.actions.editor.UndoActionStub;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.components.text.OverwriteCaret;
import com.valsaren.components.text.ValidatedDocument;
import com.valsaren.utils.ApplicationProperties;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Basis class for a TextArea that is cable of handling validation of a field.
 * The class also cater for a change to notify another listener.<br>
 * <br>
 * The class is using the ValidatedDocument class to validate changes to its text.
 */
public class TextArea
    extends JTextArea
    implements FieldInterface, 
    MouseListener {
    
    /****************************************************************************************************************
     *																												*
     *									 		SETTINGS																*
     *																												*
     ****************************************************************************************************************/ 
    
    protected String originalText = null;
    
    /**
     * Listener to call when a change to the component
     * is made
     */
    protected FieldChangeListener listener = null;
    /**
     * Flag to denote the component is required (mandatory 
     * entry)
     */
    protected boolean isRequired = false;
    /**
     * Popup menu handler
     */
    protected PopupMenuHandler popupHandler = null;
    /**
     * Maximum size of the field. If the field is a maximum
     * of 3 characters, pass in as 3
     */
    protected int maxSize = -1;
    /**
     * Custom caret drawer
     */
    protected OverwriteCaret overwriteCaret = new OverwriteCaret();
    /**
     * True if the cursor draw the caret in overwriting mode
     */	
    protected boolean overwriting = false;
    
    /****************************************************************************************************************
     *																												*
     *										 	CONSTRUCTORS														*
     *																												*
     ****************************************************************************************************************/
    
    /**
     * Standard constructor
     */
    public TextArea() {
        super();
    
        setupTextArea();
    }// end constructor
    
    /**
     * Constructor of the text area
     * @param maxSize Maximum size of the field
     * @param rows 
     * @param columns
     */
    public TextArea(int maxSize, int rows, int columns) {
        super(rows, columns);
        
        this.maxSize = maxSize;
        
        setupTextArea();
    }// end constructor
    
    /**
     * Function does some default setup on the TextArea
     */
    protected void setupTextArea() {
        // Field initializers such as the undo manager and actions run before this method, which is
        // called from the constructor body, so resetUndoManager below can use them.
        setDocument(new ValidatedDocument(this));
        getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undo.addEdit(e.getEdit());
                undoAction.updateUndoState();
                redoAction.updateRedoState();
            }
        });
        setInputVerifier(new ValidatedVerifier(this));
        
        resetUndoManager();
        addMouseListener(this);
        
        // The traversal key sets are copied because the ones returned are unmodifiable. Adding TAB
        // and shift TAB makes those keys move focus instead of inserting a tab character.
        Set set = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke("TAB"));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    
        set = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke("shift TAB"));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
        
        // This replaces the caret set by the superclass. The overwrite state is applied later, in
        // selectCaret.
        super.setCaret(overwriteCaret);
        overwriteCaret.setBlinkRate(500);
    }// end setupTextArea
    
    /**
     * Function handles focus processing for this text area
     * @param evt Focus event
     */
    @Override
    public void processFocusEvent(FocusEvent evt) {
        // The caret mode is synced with the overwriting flag before the default focus handling
        // runs.
        if (evt.getID() == FocusEvent.FOCUS_GAINED)
            selectCaret();
    
        super.processFocusEvent(evt);
    }// end processFocusEvent
    
    /**
     * Function sets the caret for the editor
     */
    public void selectCaret() {
        Caret caret = getCaret();
        if (caret instanceof OverwriteCaret)
        ((OverwriteCaret) caret).setOverwrite(overwriting);
    }// end selectCaret
    
    /**
     * Replace the selection with the newContent.  If there is no
     * selection then the newContent is inserted at the current
     * caret position.
     * 
     * @param newContent  the new text to be set
     * @see #getSelectedText
     */
    @Override
    public void replaceSelection(String newContent) {
        Document doc = getDocument();
    
        // A non-editable area ignores the call completely, in either mode.
        if (isEditable()) {
            // Overwrite only applies when nothing is selected. With a selection, the normal
            // replace below swaps out the selection instead.
            if (overwriting && (getSelectionStart() == getSelectionEnd())) {
                int insertPosition = getCaretPosition();
                        
                // In overwrite mode a null newContent throws NullPointerException here.
                int insertLen = newContent.length();
                        
                // Overwrite mode removes as many characters as are being typed, but never past the
                // end of the document. For example, caret 4, "abc" typed and a 6 character
                // document gives min(7, 6) = 6, so 2 characters are removed, 3 inserted, and the
                // text grows by 1. At the end of the document nothing is removed.
                int minLen = Math.min(insertPosition + insertLen, doc.getLength());
                try {
                    // A failed removal is ignored, and the text is still inserted below.
                    doc.remove(insertPosition, minLen - insertPosition);
                } catch (BadLocationException e) {}
            }// end if
            super.replaceSelection(newContent);
        }// end if
    }// end replaceSelection
    
    /****************************************************************************************************************
     *																												*
     *										ACCESSOR METHODS														*
     *																												*
     ****************************************************************************************************************/
    
    /**
     * Set the listener for the component
     * @param p_Listener Field change listener
     */
    public void setListener(FieldChangeListener p_Listener) {
        this.listener = p_Listener;
    }// end setListener
    
    /**
     * Set the enable state of the control.
     * @param enabled True to enable the control,
     * false to disable
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is never called. Only editability and text colour change, so a
        // "disabled" area still gets focus and mouse events.
        setEditable(enabled);
    
        if (enabled == true)
            setForeground(Color.BLACK);
        else
            setForeground(Color.GRAY);
    }// end setEnabled
        
    /**
     * Function is called when a component is modified
     * @param p_Component Component that was modified
     * @param p_OldValue Old value of the component 
     * that was modified
     */
    public void ComponentModified(Object p_Component, String p_OldValue) {
        if (listener != null)
            listener.ComponentModified(this, p_OldValue);
    }// end ComponentModified
    
    /**
     * Instead of using the wrapped setText()
     * just reset modified flag after it has been set
     * @param p_Text Text to set
     */
    @Override
    public void setText(String p_Text) {
        // originalText is taken before the text is set, so isModified is false right after. Undo
        // history is then cleared, so the loaded text cannot be undone.
        originalText = p_Text;
        super.setText(p_Text);
        
        resetUndoManager();
        
        // Make sure caret is in proper place
        setCaretPosition(0);
        // The caret goes to 0 and the view scrolls to the top left, so new text is shown from its
        // start.
        scrollRectToVisible(new Rectangle(0,0,0,0));
    }// end setText
    
    /**
     * Return is field is modified
     * @return boolean value
     */
    public boolean isModified() {
        // With no original text, the area counts as modified only if it now holds any text. For
        // example, null with "" gives false.
        if (originalText == null) {
            return (getText().length() == 0) ? false : true; 
        } else {
            return !originalText.equals(getText());
        }// end if
    }// end isModified
    
    /**
     * Reset the modification flag by
     * setting the original text back to the
     * current text
     */
    public void resetModifiedFlag() {
        // After this call, isModified stays false until the text changes again.
        originalText = getText();
    }// end resetModifiedFlag
    
    /****************************************************************************************************************
     *																												*
     *											VALIDATION															*
     *																												*
     ****************************************************************************************************************/

    /**
     * Field validation method
     * @param p_NewText New text that will be set if this test is
     * passed
     * @param p_ProposedText Proposed new document text
     * @param p_Offset Offset being applied to new text
     * @return true if the proposed text does not exceed the maximum size
     */
    public boolean validateChange
            (String p_NewText, String p_ProposedText, int p_Offset) {
        // Check length of text against maxSize variable
        if (maxSize == -1) {
            // -1 is the only value meaning "no limit". With maxSize 3, "abc" passes and "abcd"
            // fails. With 0, only empty text passes. Any other negative value rejects all text.
            return true;
        } else if (p_ProposedText.length() > maxSize) {
            return false;
        } else {
            return true;
        }// end if
    }// end validateChange
    
    /**
     * Return true if the proposed value is valid.
     * @return True if the proposed value is valid
     */
    public boolean validateField() {
        // Check for no value if isRequired is set
        if (isRequired == true &&
                getText().length() <= 0 ) {
                // Return false - invalid
            return false;
        }// end if
        
        return true;	
    }// end validateField
    
    /****************************************************************************************************************
     *																												*
     *											UNDO FUNCTIONALITY													*
     *																												*
     ****************************************************************************************************************/

    /**
     * Undo manager - handles the undo
     */
    protected UndoManager undo = new UndoManager();
    /**
     * Undo action
     */
    protected UndoAction undoAction = new UndoAction(this);
    /**
     * Redo action
     */
    protected RedoAction redoAction = new RedoAction(this);

    /**
     * undo action
     */
    static class UndoAction extends AbstractAction {
        // ************************************************** Settings
        /**
         * Text area reference
         */
        final TextArea textArea;
            
        /**
         * Main constructor
         * @param area Component to do undo on
         */
        public UndoAction(TextArea area) {
            super(Messages.getString("TextArea.Undo")); //$NON-NLS-1$
            textArea = area;
    
            setEnabled(false);
        }// end UndoAction
    
        // ************************************************** Callbacks
        /**
         * Function is called when action is performed
         * @param e Action event reference
         */
        public void actionPerformed(ActionEvent e) {
            try {
                if (textArea.undo.canUndo() == true) {
                    textArea.undo.undo();
                } else {
                    // Do parent undo action
                    ((UndoActionStub) ActionArchive.getAction(UndoActionStub.class)).update(textArea);
                }// end if
            } catch (CannotUndoException ex) {
                // A failed undo is reported in a dialog, and the action states are still refreshed
                // below.
                ApplicationProperties.displayErrorDialog(ex);
            }// end catch
    
            // Both actions are refreshed, because an undo changes what can be redone.
            updateUndoState();
            textArea.redoAction.updateRedoState();
        }// end actionPerformed
    
        /**
         * Update the component name
         */
        protected void updateUndoState() {
            // While an edit is available, the label shows the undo manager's presentation name.
            // Otherwise it falls back to the plain label.
            if (textArea.undo.canUndo() == true) {
                        setEnabled(true);
                        putValue(Action.NAME, textArea.undo.getUndoPresentationName());
            } else {
                setEnabled(false);
                            putValue(Action.NAME, Messages.getString("TextArea.Undo")); //$NON-NLS-1$
            }// end if

            ((UndoActionStub) ActionArchive.getAction(UndoActionStub.class)).update(textArea);
        }// end updateUndoState
    }// end UndoAction
    
    /**
     * Redo action
     */
    static class RedoAction extends AbstractAction {
        // ************************************************** Settings
        /**
         * Text area reference
         */
        final TextArea textArea;
    
        /**
         * Main constructor
         * @param area Component to do redo on
         */
        public RedoAction(TextArea area) {
            super(Messages.getString("TextArea.Redo")); //$NON-NLS-1$
            textArea = area;
    
            setEnabled(false);
        }// end constructor
    
        // ************************************************** Callbacks
        /**
         * Function is called when action is performed
         * @param e Action event reference
         */
        public void actionPerformed(ActionEvent e) {
            try {
                if (textArea.undo.canRedo() == true) {
                    textArea.undo.redo();
                } else {
                    ((RedoActionStub) ActionArchive.getAction(RedoActionStub.class)).update(textArea);
                }// end if
            } catch (CannotRedoException ex) {
                ApplicationProperties.displayErrorDialog(ex);
            }// end catch
    
            // Both actions are refreshed, because a redo changes what can be undone.
            updateRedoState();
            textArea.undoAction.updateUndoState();
        }// end actionPerformed
    
    
        /**
         * Update the state of the redo button 
         */
        protected void updateRedoState() {
            if (textArea.undo.canRedo() == true) {
                        setEnabled(true);
                        putValue(Action.NAME, textArea.undo.getRedoPresentationName());
            } else {
                setEnabled(false);
                            putValue(Action.NAME, Messages.getString("TextArea.Redo")); //$NON-NLS-1$
            }
            ((RedoActionStub) ActionArchive.getAction(RedoActionStub.class)).update(textArea);
        }// end updateRedoState
    }// end RedoAction
    
    /**
     * Function clears all edits held by the undo manager and
     * refreshes the undo and redo action states
     */
    protected void resetUndoManager() {
        // Reset undo manager
        undo.discardAllEdits();
        // Both actions are refreshed, so they show disabled with their default labels once the
        // history is cleared.
        undoAction.updateUndoState();
        redoAction.updateRedoState();
    }// end resetUndoManager
    
    /**
     * Process key events
     * @param e Key event reference
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {

        super.processKeyEvent(e);
    
        // The default handling runs first, so Ctrl+Z and Ctrl+Shift+Z only act when nothing else
        // consumed the key. Combinations that include Alt are left alone.
        if (e.isConsumed() == false &&
                e.getID() == KeyEvent.KEY_PRESSED &&
                e.isControlDown() == true &&	
                e.isAltDown() == false) {
            switch(e.getKeyCode()) {
                case KeyEvent.VK_Z:
                    if (e.isShiftDown() == true) {
                        // The action does not read its event, so passing null is allowed.
                        redoAction.actionPerformed(null);
                    } else {
                        undoAction.actionPerformed(null);
                    }// end if
                    e.consume(); // consume event
                    break;
            }// end switch
        }// end if
    
    }// end processKeyEvent
    
    /**
     * Class to verify the input into the text area control
     */
    protected static class ValidatedVerifier extends InputVerifier {
        /**
         * Text area component
         */
        final TextArea textArea;
        
        /**
         * Main constructor
         * @param area text area
         */
        protected ValidatedVerifier(TextArea area) {
            super();
            textArea = area;
        }// end constructor
    
        /**
         * Verification method called to determine if an input 
         * field has valid data
         * @param input Input component to validate
         * @return True if the input is valid
         */
        public boolean verify(JComponent input) {
            TextArea tf = (TextArea) input;
            // The component being verified is cast to TextArea, not the stored textArea field.
            // Attaching this verifier to any other component type throws ClassCastException.
            return tf.validateField();
        }// end verify
    }// end ValidatedVerifier

    /**
     * Methods enables the undo action to be called 
     * @param p_Event
     */
    public void undoAction(ActionEvent p_Event) {
        undoAction.actionPerformed(p_Event);
    }// end undoAction
    
    /**
     * Methods enables the redo action to be called 
     * @param p_Event
     */
    public void redoAction(ActionEvent p_Event) {
        redoAction.actionPerformed(p_Event);
    }// end redoAction
    
    
    /**
     * Function return true if a redo operation can be performed.
     * @return Boolean value
     */
    public boolean canRedo() {
        return undo.canRedo();
    }// end canRedo
    
    /**
     * Function return true if an undo operation can be performed.
     * @return Boolean value
     */
    public boolean canUndo() {
        return undo.canUndo();
    }// end canUndo
    
    /****************************************************************************************************************
     *																												*
     *										POPUP MENU SUPPORT														*
     *																												*
     ****************************************************************************************************************/

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Class copyTextActionClass;
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Class cutTextActionClass;
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Class pasteTextActionClass;

    /**
     * Returns the menu descriptions for this component
     * @param component Component the menu is built for
     * @return Array of actions for the copy, cut and paste menu items
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object[] getMenuDescriptions(PopupMenuComponent component) {
        Action[] actions = new Action[3];
        // Each action class is loaded by name on first use and cached in a static field. A missing
        // class is rethrown as NoClassDefFoundError.
        if (copyTextActionClass == null) {
            try {
                copyTextActionClass = Class.forName("com.valsaren.actions.CopyTextAction");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }// end try
        }// end if
        actions[0] = ActionArchive.getAction(copyTextActionClass);
        if (cutTextActionClass == null) {
            try {
                cutTextActionClass = Class.forName("com.valsaren.actions.editor.CutTextAction");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }// end try
        }// end if
        actions[1] = ActionArchive.getAction(cutTextActionClass);
        if (pasteTextActionClass == null) {
            try {
                pasteTextActionClass = Class.forName("com.valsaren.actions.PasteTextAction");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }// end try
            }// end if        
        actions[2] = ActionArchive.getAction(pasteTextActionClass);
       
        // The order is copy, cut, paste. It matches the three menu items.
        return actions;
    }// end getMenuDescriptions

    /**
     * Function gets the menu states for this component
     * @param p_Component Components who's menu states are wanted
     * @return Array containing menu states
     */
    public boolean[] getMenuStates(PopupMenuComponent p_Component) {
        return null;
    }// end getMenuStates

    /**
     * Mouse clicked
     * @param e mouse event reference
     */
    public void mouseClicked(MouseEvent e) {
        // Do nothing
    }// end mouseClicked
    
    /**
     * Mouse entered
     * @param e mouse event reference
     */
    public void mouseEntered(MouseEvent e) {
        // Do nothing	
    }// end mouseEntered
    
    /**
     * Mouse exited
     * @param e mouse event reference
     */
    public void mouseExited(MouseEvent e) {
        // Do nothing	
    }// end mouseExited
    
    /**
     * Mouse pressed
     * @param e mouse event reference
     */
    public void mousePressed(MouseEvent e) {
        // Do nothing	
    }// end mousePressed
    
    /**
     * Mouse released - handle popup
     * @param p_Event mouse event reference
     */
    public void mouseReleased(MouseEvent p_Event) {		
        // Check for right click
        if (p_Event.getButton() == MouseEvent.BUTTON3) {
            // Only a release of button 3 opens the menu, at the click position relative to this
            // area.
            new PopupMenu(this, popupHandler, p_Event.getX(), p_Event.getY());
        }// end if
    }// end mouseReleased

    /**
     * Function return true if the text area is in overwriting mode
     * @return Draw as overwriting
     */
    public boolean isOverwriting() {
        return overwriting;
    }// end isOverwriting
    
    /**
     * Set if the editor is in overwriting mode or 
     * not 
     * @param overwriting True if in overwriting mode
     */
    public void setOverwriting(boolean overwriting) {
        // This only sets the flag. The caret's look follows on the next focus gain or the next
        // call to selectCaret.
        this.overwriting = overwriting;
    }// end setOverwriting

}
