package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.actions.editor.RedoActionStub;
import com.valsaren.actions.editor.UndoActionStub;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.components.text.OverwriteCaret;
import com.valsaren.components.text.ValidatedDocument;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * TextField encapsulates all of the functionality required for standard mouse
 * operation with text fields, which must support a dynamically configured
 * context-specific popup menu, along with additional functionality used to
 * validate and process text as it is input.
 */
public class TextField extends JTextField implements PopupMenuComponent,
        FieldInterface, MouseListener {
    /**
     * The length of the field. Used to limit the size of data entered by the
     * user when needed.
     */
    protected int totalFieldLength = -1;

    /**
     * The value of the field before any changes are made.
     */
    protected String originalText = null;

    /**
     * The listener that the field reports modifications to.
     */
    protected FieldChangeListener listener = null;

    /**
     * Indicates whether the field is required an so must be edited.
     */
    protected boolean isRequired = false;

    /**
     * The handler for events in the popup menus
     */
    protected PopupMenuHandler popupHandler = null;

    /**
     * Indicates whether or not the field is editable.
     */
    protected boolean editable = true;

    /**
     * Installed as the field's caret by initialise. Its overwrite look is synced from overwriting
     * only in selectCaret.
     */
    protected OverwriteCaret overwriteCaret = new OverwriteCaret();

    /**
     * When true, typed or pasted text replaces the characters after the caret instead of being
     * inserted before them.
     */
    protected boolean overwriting = false;

    /**
     * Constructor for the TextField object
     * 
     * @param p_TotalFieldLength The length of the field.
     */
    public TextField(int p_TotalFieldLength) {
        // Field initialisers, including the undo manager and actions below, run after this returns
        // and before initialise, so initialise can use them.
        super(p_TotalFieldLength);

        totalFieldLength = p_TotalFieldLength;

        initialise();
    }

    /**
     * Constructor for the TextField object
     */
    public TextField() {
        // Leaves totalFieldLength at -1, which validateChange treats as no length limit.
        initialise();
    }

    /**
     * Syncs the caret's overwrite mode before super dispatches the event to focus listeners. A
     * change made through setOverwriting therefore shows from the next focus gain.
     */
    public void processFocusEvent(FocusEvent evt) {

        if (evt.getID() == FocusEvent.FOCUS_GAINED) {
            selectCaret();
        }
        super.processFocusEvent(evt);
    }

    /**
     * In overwrite mode with no selection, first removes as many characters after the caret as are
     * being inserted, clipped at the document end. Example: text "abcdef", caret 4, content "xyz":
     * min(4+3, 6) = 6, so "ef" is removed and the result is "abcdxyz". content.length() is read
     * here, so content must not be null in that case. With a selection, only the selection is
     * replaced.
     */
    public void replaceSelection(String content) {

        Document doc = this.getDocument();
        if (overwriting) {
            if (getSelectionStart() == getSelectionEnd()) {
                int insertPosition = getCaretPosition();
                int insertLen = content.length();
                int minLen = Math.min(insertPosition + insertLen, doc
                        .getLength());

                try {
                    doc.remove(insertPosition, minLen - insertPosition);
                } catch (BadLocationException ex) {
                }
            }
        }
        super.replaceSelection(content);
    }

    /**
     * Does nothing if the caret has been replaced by one that is not an OverwriteCaret.
     */
    public void selectCaret() {

        Caret caret = getCaret();
        if (caret instanceof OverwriteCaret) {
            ((OverwriteCaret) caret).setOverwrite(overwriting);
        }
    }

    /**
     * Initialise the Textbox (install validating Document and Undo Manager)
     */
    protected void initialise() {
        setDocument(new ValidatedDocument(this));

        getDocument().addUndoableEditListener(undoHandler);

        // Swing keeps focus in the field while verify returns false, so focus cannot leave a
        // required field while it is empty.
        setInputVerifier(new ValidatedVerifier(this));

        // Selecting everything on focus lets the first keystroke replace the whole value.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                selectAll();
            }
        });

        resetUndoManager();

        addMouseListener(this);

        setCaret(overwriteCaret);

        overwriteCaret.setBlinkRate(500);
    }

    /**
     * Sets the editable property of the TextField object. If the field is
     * editable then the text will be black, if not then the text will be gray.
     * 
     * @param editable The new editable value
     */
    public void setEditable(boolean editable) {
        // Only this flag and the colours change. The superclass editable property is left as is,
        // and isEditable reports this flag.
        this.editable = editable;

        if (editable) {
            setBackground(UIManager.getColor("TextField.background"));
            setForeground(Color.BLACK);
        } else {
            setBackground(UIManager.getColor("Panel.background"));
            setForeground(Color.GRAY);
        }
    }

    /**
     * Disabling is shown as read-only. super.setEnabled is never called, so the component stays
     * enabled and still receives mouse and focus events.
     */
    public void setEnabled(boolean enabled) {
        setEditable(enabled);
    }

    /**
     * Gets the editable property of the TextField object
     * 
     * @return The editable value
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Sets the text property of the TextField object. Also updates the
     * OriginalText property.
     * 
     * @param p_Text The new text value
     */
    public void setText(String p_Text) {
        // The value set here becomes the baseline that isModified compares against.
        originalText = p_Text;

        setDisplayText(p_Text);

        // Discards edit history so the programmatic change cannot be undone.
        resetUndoManager();

        // Caret and scroll return to the start so a long value shows its beginning.
        setCaretPosition(0);

        scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }

    /**
     * Sets the displayText property of the TextField object. This is used to
     * modify the visual appearance of the field without affecting the original
     * text value.
     * 
     * @param p_Text The new displayText value.
     */
    public void setDisplayText(String p_Text) {
        // Forces the flag true during super.setText so any isEditable check it triggers passes
        // while the field is read-only. originalText is left unchanged, so isModified can become
        // true.
        boolean oldEditable = editable;

        editable = true;

        super.setText(p_Text);

        editable = oldEditable;
    }

    /**
     * Sets the listener property of the TextField object
     * 
     * @param p_Listener The new listener value.
     */
    public void setListener(FieldChangeListener p_Listener) {
        listener = p_Listener;
    }

    /**
     * Indicates whether this field has been modified.
     * 
     * @return true if the field has been modified.
     */
    public boolean isModified() {
        // A null baseline counts as unmodified only while the field is empty. Otherwise the texts
        // are compared exactly.
        return (originalText == null) ? (getText().length() != 0)
                : !originalText.equals(getText());
    }

    /**
     * Resets the modified property of the field, setting the original text to
     * whatever text is contained in the field at the time of the call.
     */
    public void resetModifiedFlag() {
        originalText = getText();
    }

    /**
     * Validates proposed changes to the text contained in the field.
     * 
     * @param p_NewText The new textvalue of the field being validated. This is
     *            the text that will be provided to the FieldChangeListener if
     *            the field change is passed to the listener
     * @param p_ProposedText The text that will be contained in the field if the
     *            field change is accepted.
     * @param p_Offset The position at which the change will occur.
     * @return true if the field change can be accepted.
     */
    public boolean validateChange(String p_NewText, String p_ProposedText,
            int p_Offset) {
        // -1 disables the limit; otherwise only the length of the resulting text is checked.
        // Example: with limit 5, proposed "abcdef" (6) is rejected and "abcde" is accepted.
        return (totalFieldLength == -1) ? true : p_ProposedText.length() <= totalFieldLength;
    }

    /**
     * Callback from the document, indicating that the document has been
     * modified.
     * 
     * @param p_Component The component that has been modified.
     * @param p_Text The new textvalue of the document.
     */
    public void ComponentModified(Object p_Component, String p_Text) {
        if (listener != null) {
            // Reports this field as the source, not p_Component.
            listener.ComponentModified(this, p_Text);
        }
    }

    /**
     * Validates the input within the field.
     * 
     * @return false if the field is required but empty, otherwise true.
     */
    public boolean validateField() {
        // Whitespace counts as content; only an empty string fails.
        if (isRequired && getText().length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Sets the totalFieldLength property of the TextField object.
     * Used to limit the total amount of text that can be entered into the
     * field. The total length can be reset at any time with this function.
     * 
     * @param p_NewTotalFieldLength The new totalFieldLength value
     */
    public void setTotalFieldLength(int p_NewTotalFieldLength) {
        // Text already longer than a new limit is not trimmed. Only later changes are checked
        // against it.
        totalFieldLength = p_NewTotalFieldLength;
    }

    /**
     * Sets the isRequired property of the TextField object.
     * 
     * @param p_IsRequired The new isRequired value
     */
    public void setIsRequired(boolean p_IsRequired) {
        isRequired = p_IsRequired;
    }

     public void paint(java.awt.Graphics graphics) {
         // The dotted line is drawn after normal painting so it lies on top of the background.
         super.paint(graphics);
         
         java.awt.Graphics2D d = (java.awt.Graphics2D)graphics ;

         
         // empty fields show a dotted line across their middle
         if (getDocument().getLength() == 0 ) {
             java.awt.Rectangle visibleRect = getVisibleRect();
             d.setColor(ApplicationProperties.EMPTY_FIELD_COLOR);
             // Dash pattern is 1 on, 2 off, 1 on, 3 off, in user-space units at width 1.
             d.setStroke(new java.awt.BasicStroke(1.0f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_BEVEL, 0.0f, new float[]{1.0f, 2.0f, 1.0f, 3.0f}, 0.0f));
           
             // Inset 5 pixels on the left and 6 on the right of the visible area, at its vertical
             // middle. Example: x=0, width 100, height 20 gives a line from (5, 10) to (94, 10).
             d.drawLine(visibleRect.x+5, visibleRect.y+visibleRect.height/2, visibleRect.x + visibleRect.width-6, visibleRect.y+visibleRect.height/2) ;
         }        
         
     }

    /**
     * Undoes the last edit of the field.
     */
    static class UndoAction extends AbstractAction {
        final TextField textField;
        
        public UndoAction(TextField field) {
            super(Messages.getString("TextField.Undo"));
            this.textField = field;
            
            // Starts disabled; updateUndoState enables it once the undo manager holds an edit.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // With nothing to undo here, the archived UndoActionStub is updated with this
                // field instead.
                if (textField.undo.canUndo()) {
                    textField.undo.undo();
                } else {
                    // The class is looked up by name once and cached in a static field. A missing
                    // class is rethrown as NoClassDefFoundError.
                    Class undoStubClass = undoActionStubClass;
                    if (undoStubClass == null) {
                        try {
                            undoStubClass = Class.forName("com.valsaren.actions.editor.UndoActionStub");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        undoActionStubClass = undoStubClass;
                    }
                    UndoActionStub undoAction = (UndoActionStub) ActionArchive.getAction(undoStubClass);

                    undoAction.update(textField);
                }
            } catch (CannotUndoException ex) {
                ApplicationProperties.displayErrorDialog(ex);
            }

            // Both states are refreshed because an undo makes a redo available.
            updateUndoState();
            textField.redoAction.updateRedoState();
        }

        /**
         * Enabled and labelled from the undo manager's presentation name when an undo is possible,
         * otherwise disabled with the plain label. The archived stub is always updated with this
         * field as well.
         */
        protected void updateUndoState() {
            if (textField.undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME, textField.undo.getUndoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, Messages.getString("TextField.Undo"));
            }
            
            Class undoStubClass = undoActionStubClass;
            if (undoStubClass == null) {
                try {
                    undoStubClass = Class.forName("com.valsaren.actions.editor.UndoActionStub");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                undoActionStubClass = undoStubClass;
            }
            UndoActionStub undoAction = (UndoActionStub) ActionArchive.getAction(undoStubClass);

            undoAction.update(textField);
        }
    }

    static class RedoAction extends AbstractAction {
        final TextField textField;
        
        public RedoAction(TextField field) {
            super(Messages.getString("TextField.Redo"));
            
            this.textField = field;
            
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // With nothing to redo here, the archived RedoActionStub is updated with this
                // field instead.
                if (textField.undo.canRedo()) {
                    textField.undo.redo();
                } else {
                    Class redoStubClass = redoActionStubClass;
                    if (redoStubClass == null) {
                        try {
                            redoStubClass = Class.forName("com.valsaren.actions.editor.RedoActionStub");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        redoActionStubClass = redoStubClass;
                    }
                    RedoActionStub redoAction = (RedoActionStub) ActionArchive.getAction(redoStubClass);

                    redoAction.update(textField);
                }
            } catch (CannotRedoException ex) {
                ApplicationProperties.displayErrorDialog(ex);
            }
            
            // Both states are refreshed because a redo makes another undo available.
            updateRedoState();
            textField.undoAction.updateUndoState();
        }

        protected void updateRedoState() {
            if (textField.undo.canRedo()) {
                setEnabled(true);
                putValue(Action.NAME, textField.undo.getRedoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, Messages.getString("TextField.Redo"));
            }
            
            Class redoStubClass = redoActionStubClass;
            if (redoStubClass == null) {
                try {
                    redoStubClass = Class.forName("com.valsaren.actions.editor.RedoActionStub");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                redoActionStubClass = redoStubClass;
            }
            RedoActionStub redoAction = (RedoActionStub) ActionArchive.getAction(redoStubClass);

            redoAction.update(textField);
        }
    }

    /**
     * Records each edit and refreshes both actions. Redo is included because UndoManager drops
     * redoable edits when a new edit is added.
     */
    protected class MyUndoableEditListener implements UndoableEditListener {
        public void undoableEditHappened(UndoableEditEvent e) {
            undo.addEdit(e.getEdit());

            undoAction.updateUndoState();
            redoAction.updateRedoState();
        }
    }

    /**
     * Refreshing after the discard leaves both actions disabled with their plain labels.
     */
    protected void resetUndoManager() {
        undo.discardAllEdits();

        undoAction.updateUndoState();
        redoAction.updateRedoState();
    }

    protected UndoableEditListener undoHandler = new MyUndoableEditListener();

    protected UndoManager undo = new UndoManager();

    protected UndoAction undoAction = new UndoAction(this);

    protected RedoAction redoAction = new RedoAction(this);

    /**
     * Loaded by name on first use and shared by all TextField instances.
     */
    static Class undoActionStubClass;

    static Class redoActionStubClass;

    static Class copyTextActionClass;

    static Class cutTextActionClass;

    static Class pasteTextActionClass;

    protected void processKeyEvent(KeyEvent e) {
        // Runs after normal key handling. Ctrl+Shift+Z redoes and Ctrl+Z undoes; the actions
        // receive a null event.
        super.processKeyEvent(e);

        if (e.isControlDown() && e.getID() == KeyEvent.KEY_PRESSED) {
            if (e.getKeyCode() == KeyEvent.VK_Z) {
                if (e.isShiftDown()) {
                    redoAction.actionPerformed(null);
                } else {
                    undoAction.actionPerformed(null);
                }
            }
        }
    }

    public void undoAction(ActionEvent p_Event) {
        undoAction.actionPerformed(p_Event);
    }

    public void redoAction(ActionEvent p_Event) {
        redoAction.actionPerformed(p_Event);
    }

    protected static class ValidatedVerifier extends InputVerifier {

        final TextField textField;
        
        protected ValidatedVerifier(TextField field) {
            textField = field;
        }

        /**
         * Casts to TextField, so this verifier suits only TextField components. It checks the
         * component passed in.
         */
        public boolean verify(JComponent input) {
            TextField tf = (TextField) input;

            return tf.validateField();
        }
    }

    public boolean canRedo() {
        return undo.canRedo();
    }

    public boolean canUndo() {
        return undo.canUndo();
    }

    public Object[] getMenuDescriptions(PopupMenuComponent component) {
        // Order is copy, cut, paste. Each action class is loaded by name on first use and cached
        // statically.
        Action actions[] = new Action[3];

        //Note, you may perform a lookup here to select the Actions according
        // to the PopupMenuComponent's ID.
        Class copyClass = copyTextActionClass;
        if (copyClass == null) {
            try {
                copyClass = Class.forName("com.valsaren.actions.CopyTextAction");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            copyTextActionClass = copyClass;
        }
        actions[0] = ActionArchive.getAction(copyClass);
        
        Class cutClass = cutTextActionClass;
        if (cutClass == null) {
            try {
                cutClass = Class.forName("com.valsaren.actions.editor.CutTextAction");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            cutTextActionClass = cutClass;
        }
        actions[1] = ActionArchive.getAction(cutClass);

        Class pasteClass = pasteTextActionClass;
        if (pasteClass == null) {
            try {
                pasteClass = Class.forName("com.valsaren.actions.PasteTextAction");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            pasteTextActionClass = pasteClass;
        }
        actions[2] = ActionArchive.getAction(pasteClass);

        return actions;
    }

    public boolean[] getMenuStates(PopupMenuComponent p_Component) {
        return null;
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent p_Event) {
        // A right-button release opens the context menu at the click point, in field coordinates.
        if (p_Event.getButton() == MouseEvent.BUTTON3) {
            new PopupMenu(this, popupHandler, p_Event.getX(),
                    p_Event.getY());
        }
    }

    public boolean isOverwriting() {
        return overwriting;
    }

    /**
     * Only the flag is set. replaceSelection uses it at once, but the caret's look follows at the
     * next focus gain.
     */
    public void setOverwriting(boolean overwriting) {
        this.overwriting = overwriting;
    }
}
