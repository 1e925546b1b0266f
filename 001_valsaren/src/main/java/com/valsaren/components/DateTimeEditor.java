/*
 * Presents a date, time or date-time as formatted text next to a button panel; the user changes it
 * one calendar field at a time, never as free text. setDate is the single path that writes text:
 * it formats lastDate, rebuilds the sorted list of FieldPositions, and clears undo history. The
 * caret listener, keyPressed and UpDownAction use those positions to find the field under the
 * caret and change lastDate, then call setDate again to redisplay. calendar, lastDate,
 * fieldPositions and curField are shared by all of these, so each change must end with setDate to
 * keep them consistent.
 */
package com.valsaren.components;

import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class DateTimeEditor extends JPanel
	implements FieldInterface, KeyListener
{
	
	/**
	 * Chooses the formatter and width: 0 time, 1 date, 2 date and time, 3 date and time with a
	 * six-digit fraction; it indexes columns, so it must be 0 to 3.
	 */
	protected int				timeOrDateType;
	/**
	 * A DateFormat style constant used for both date and time parts; the default 2 is
	 * DateFormat.MEDIUM.
	 */
	protected int				dateLengthStyle;
	protected DateFormat		dateFormatter;
	/**
	 * Mirrors lastDate for field arithmetic; setDate resyncs it with calendar.setTime, so it is
	 * only current after a setDate.
	 */
	protected Calendar			calendar       = Calendar.getInstance();
	/**
	 * FieldPositions of the fields present in the current text, sorted by begin index; rebuilt by
	 * getFieldPositions on every setDate.
	 */
	protected ArrayList			fieldPositions = new ArrayList();
	protected Date				lastDate       = new Date();
	protected Caret				caret;
	/**
	 * The DateFormat field constant of the field the caret is in, or -1 when no field exists.
	 */
	protected int				curField       = -1;
	public JTextField			editField;
	
	protected DateTimeButtonPanel				buttonPanel;
	/**
	 * Field initializers run before the constructor body, so these actions and the undo objects
	 * below already exist when init wires them up.
	 */
	protected AbstractAction	upAction	   = new DateTimeEditor.UpDownAction(this,1,"up");
	protected AbstractAction	downAction	   = new DateTimeEditor.UpDownAction(this,-1,"down");
	/**
	 * True only while setDate writes text; the document rejects all inserts otherwise and the
	 * caret listener ignores caret moves made by the rewrite.
	 */
	protected boolean			settingDateText	= false;
	/**
	 * Caret offset at the last digit key handled; reset to -1 whenever the current field changes.
	 */
	protected int				keyPressOffset	= -1;
	protected FieldChangeListener	listener	   = null;
	protected Date				originalValue	= null;
	protected boolean			isRequired	   = false;
	/**
	 * Set only by cut here; nothing in this class clears it.
	 */
	protected boolean			isModified	   = false;
	
	
	
	public void selectCaret()
	{
	}
	
	public int getCaretPosition()
	{
		return caret.getDot();
	}
	
	public Document getDocument()
	{
		return editField.getDocument();
	}
	
	public int getSelectionEnd()
	{
		return editField.getSelectionEnd();
	}
	
	public int getSelectionStart()
	{
		return editField.getSelectionStart();
	}
	
	public boolean isOverwriting()
	{
		return false;
	}
	
	public void setCaretPosition(int newPosition)
	{
		caret.setDot(newPosition);
	}
	
	public void setOverwriting(boolean overwriting)
	{
	}
	
	public void setSelectionEnd(int position)
	{
		editField.setSelectionEnd(position);
	}
	
	public void setSelectionStart(int position)
	{
		editField.setSelectionStart(position);
	}
	
	public boolean validateChange(String currentText, String proposedChange, int offset)
	{
		return true;
	}
	
	public boolean validateField()
	{
		// A required editor fails when its text is empty, for example after cut or the null
		// button.
		if (isRequired && editField.getText().length() <= 0)
		{
			return false;
		}
		return true;
	}

	public Object[] getMenuDescriptions(PopupMenuComponent component)
	{
		return null;
	}

	public boolean[] getMenuStates(PopupMenuComponent component)
	{
		return null;
	}
	
	static class UndoAction extends AbstractAction 
	{
		final DateTimeEditor editor;
		
    	public UndoAction(DateTimeEditor p_Editor) 
    	{
    		super("Undo");
    		editor = p_Editor;
    		setEnabled(false);
    	}
    	
    	public void actionPerformed(ActionEvent e) 
    	{
    		try 
    		{
    			// The canUndo check avoids most CannotUndoException cases; any that still occur
    			// are shown in an error dialog, and both actions are refreshed either way.
    			if (editor.undo.canUndo()) 
    			{
        			editor.undo.undo();
    			}
    		} 
    		catch (CannotUndoException ex) 
    		{
    			ApplicationProperties.displayErrorDialog(ex);
    		}
    		updateUndoState();
    		editor.redoAction.updateRedoState();
    	}
    	
    	/**
    	 * Enables the action and takes its label from the manager when an edit is available,
    	 * otherwise falls back to the plain "Undo" label.
    	 */
    	protected void updateUndoState()  
    	{
    		if (editor.undo.canUndo()) 
    		{
        		setEnabled(true);
        		putValue(Action.NAME, editor.undo.getUndoPresentationName());
    		} 
    		else 
    		{
        		setEnabled(false);
        		putValue(Action.NAME, "Undo");
    		}
    	}
    }
    
    static class RedoAction extends AbstractAction 
    {
		final DateTimeEditor editor;
    	
    	public RedoAction(DateTimeEditor p_Editor) 
    	{
    		super("Redo");
    		editor = p_Editor;
    		setEnabled(false);
    	}
    	
    	public void actionPerformed(ActionEvent e) 
    	{
    		try 
    		{
    			if (editor.undo.canRedo()) 
    			{
        			editor.undo.redo();
    			}
    		} 
    		catch (CannotRedoException ex) 
    		{
    			ApplicationProperties.displayErrorDialog(ex);
    		}
    		updateRedoState();
    		editor.undoAction.updateUndoState();
    	}
    	
    	/**
    	 * Same pattern as updateUndoState, applied to redo.
    	 */
    	protected void updateRedoState() 
    	{
    		if (editor.undo.canRedo()) 
    		{
	    		setEnabled(true);
	    		putValue(Action.NAME, editor.undo.getRedoPresentationName());
    		} 
    		else 
    		{
    			setEnabled(false);
    			putValue(Action.NAME, "Redo");
    		}
    	}
    }
		
	protected UndoableEditListener undoHandler    = new MyUndoableEditListener();
	protected UndoManager          undo           = new UndoManager();
	protected UndoAction           undoAction     = new UndoAction(this);
	protected RedoAction           redoAction     = new RedoAction(this);
	
	protected class MyUndoableEditListener 
		implements UndoableEditListener 
	{
		/**
		 * Records each document edit and refreshes both actions; edits made inside setDate are
		 * discarded again by resetUndoManager, so history only holds edits made since the last
		 * setDate.
		 */
		public void undoableEditHappened(UndoableEditEvent e) 
		{
			undo.addEdit(e.getEdit());
			undoAction.updateUndoState();
			redoAction.updateRedoState();
		}
	}
	
	protected void resetUndoManager() 
	{
		undo.discardAllEdits();
		undoAction.updateUndoState();
		redoAction.updateRedoState();
	}
	
	public void undoAction(ActionEvent e)
	{  
		undoAction.actionPerformed(e);
	}
	
	public void redoAction(ActionEvent e)
	{  
		redoAction.actionPerformed(e);
	}

	public boolean canUndo()
	{
		return undo.canUndo();
	}

	public boolean canRedo()
	{
		return undo.canRedo();
	}
	
	public boolean isModified()
	{
		return isModified;
	}
	
	public void keyTyped(KeyEvent evt)
	{						      
	}
	
	public void copy()
	{
		// Copies the whole text, not just the selection.
		StringSelection selection = new StringSelection(editField.getText());
	    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	    if (clipboard != null)
	    {
	    	clipboard.setContents(selection, selection);
	    }
	}
	
	public void cut()
	{		
	    StringSelection selection = new StringSelection(editField.getText());
	    Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	    if (systemClipboard != null)
	    {
	    	// isModified is set only when a clipboard exists, but the text is cleared in both
	    	// cases.
	    	systemClipboard.setContents(selection, selection);
		    isModified = true;
	    }
	    	    
		// Clearing works because the custom document blocks only inserts; removals still pass
		// through.
		editField.setText("");
	}
	
	public void paste()
	{
	}
	
	public void selectAll()
	{
	}
		
    public DateTimeEditor()
    {
        timeOrDateType = 2;
        dateLengthStyle = 2;
        init();
    }
    
    public DateTimeEditor(int timeOrDateType, int dateLengthStyle)
    {
        this.timeOrDateType = timeOrDateType;
        this.dateLengthStyle = dateLengthStyle;
        init();
    }
    
    private void init()
    {   
        setLayout(new BorderLayout());
        editField = new TextField();
        // columns is indexed by timeOrDateType, so values outside 0 to 3 throw here.
        editField.setColumns(columns[timeOrDateType]);
        editField.addKeyListener(this);
        // Only text set programmatically via setDate is accepted
        editField.setDocument(new PlainDocument() {

            public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException
            {
                // Inserts from typing or paste are dropped; setDate raises settingDateText around
                // its setText so formatted text gets in.
                if(settingDateText)
                    super.insertString(offset, str, a);
            }

        }
);
        // Undo listening must be attached after setDocument, since it belongs to the new document.
        editField.getDocument().addUndoableEditListener(undoHandler);
        buttonPanel = new DateTimeButtonPanel();
        buttonPanel.getIncrementButton().addActionListener(upAction);
        buttonPanel.getDecrementButton().addActionListener(downAction);
        buttonPanel.getNowButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                setDate(new Date(System.currentTimeMillis()));
            }

        }
);
        buttonPanel.getNullButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // A null text removes the old content and inserts nothing, leaving the field empty
                // while lastDate keeps its value.
                editField.setText(null);
            }

        }
);
        add(editField, "Center");
        add(buttonPanel, "East");
        caret = editField.getCaret();
        caret.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt)
            {
                // Recomputes curField only when the caret lands in a different field, and skips
                // caret moves caused by setDate rewriting the text.
                if(!settingDateText && getField(caret.getDot()) != null && curField != getField(caret.getDot()).getField())
                {
                    setCurField();
                    keyPressOffset = -1;
                }
            }
        });
        setupKeymap();
        // reinit builds the formatter before the first setDate, which needs dateFormatter to
        // format lastDate.
        reinit();
    }
    
    public Date getDate()
    {
        return lastDate;
    }
    
    public void setDate(Date d)
    {
        // A null date leaves settingDateText false and str null, so setText only clears the field
        // and fieldPositions ends up empty.
        lastDate = d;
        String str = null;
        if(lastDate != null)
        {
            calendar.setTime(lastDate);
            settingDateText = true;
            str = dateFormatter.format(lastDate);
        }
        editField.setText(str);
        settingDateText = false;
        // Positions must be rebuilt after every text change because field widths vary, for example
        // a one- or two-digit day.
        getFieldPositions();
        resetUndoManager();
    }
    
    /**
     * Looks up by field constant, not caret offset; returns null when that field is absent from
     * the current pattern.
     */
    protected FieldPosition getFieldPosition(int whichField)
    {
        FieldPosition ret = null;
        Iterator iter = fieldPositions.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            FieldPosition fp = (FieldPosition)iter.next();
            if(fp.getField() == whichField)
            {
                ret = fp;
                break;
            }
        } while(true);
        return ret;
    }
    
    protected void reinit()
    {
        setupFormat();
        setDate(lastDate);
        // Puts the caret at offset 0 and derives curField from it, so after reinit the first field
        // is current.
        caret.setDot(0);
        setCurField();
        editField.setColumns(columns[timeOrDateType]);
        repaint();
    }
    
    protected void setupFormat()
    {
        switch(timeOrDateType)
        {
        case 0:
            dateFormatter = DateFormat.getTimeInstance(dateLengthStyle);
            break;

        case 1:
            dateFormatter = DateFormat.getDateInstance(dateLengthStyle);
            break;

        case 2:
            dateFormatter = DateFormat.getDateTimeInstance(dateLengthStyle, dateLengthStyle);
            break;
            
        // Appends a six-letter milliseconds pattern to the locale pattern; SimpleDateFormat
        // zero-pads milliseconds to that width, so 5 ms shows as 000005.
        case 3:
            dateFormatter = new SimpleDateFormat(
            		((SimpleDateFormat)
            		DateFormat.getDateTimeInstance(dateLengthStyle, dateLengthStyle)).toPattern() + ".SSSSSS");        	
            break;
        }
    }
    
    /**
     * Overrides the panel's setEnabled to pass the state to the text field and buttons, and greys
     * the text when disabled.
     */
    public void setEnabled(boolean state)
    {
        editField.setEnabled(state);
        buttonPanel.setEnabled(state);
        if(state)
        {
            editField.setForeground(Color.BLACK);
        } else
        {
            editField.setForeground(Color.GRAY);
        }
    }
    
    public boolean isEnabled()
    {
        if(editField.isEnabled() && buttonPanel.isEnabled())
            return true;
        return false;
    }
    
    /**
     * Forwards a change to the registered listener with this editor as the source; it does nothing
     * when no listener is set.
     */
    public void ComponentModified(Object component, String reason)
    {
        if(listener != null)
            listener.ComponentModified(this, reason);
    }
    
    public void setListener(FieldChangeListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Text field widths in columns, indexed by timeOrDateType.
     */
    public static final int columns[] = {
        8, 8, 17, 24
    };
    
    protected static class UpDownAction extends AbstractAction
    {
        int m_direction;
        final DateTimeEditor editor;

        public void actionPerformed(ActionEvent evt)
        {
            // An empty field is first filled with the current time, so the step is applied to now
            // rather than to the stale lastDate.
            if(!isEnabled())
                return;
            String tmpDate = editor.editField.getText();
            if(tmpDate == null || tmpDate.length() == 0)
                editor.setDate(new Date(System.currentTimeMillis()));
            boolean isFieldSet = true;
            // curField holds DateFormat field constants: 0 era is ignored; 1 year and 2 month step
            // through Calendar.YEAR and Calendar.MONTH so month lengths and leap years are
            // respected.
            switch(editor.curField)
            {
            case 0:
            	isFieldSet = false;
            	break;

            case 1:
                editor.calendar.set(1, editor.calendar.get(1) + m_direction);
                editor.lastDate = editor.calendar.getTime();
                break;

            case 2:
                editor.calendar.set(2, editor.calendar.get(2) + m_direction);
                editor.lastDate = editor.calendar.getTime();
                break;

            // Day of month, day of week, day of year and day of week in month all shift by one day
            // (86400000 ms).
            case 3:
            case 9:
            case 10:
            case 11:
                editor.lastDate.setTime(editor.lastDate.getTime() + m_direction * 86400000L);
                break;

            // Every hour field variant shifts by one hour (3600000 ms); minutes, seconds and
            // milliseconds step by 60000, 1000 and 1 ms.
            case 4:
            case 5:
            case 15:
            case 16:
                editor.lastDate.setTime(editor.lastDate.getTime() + m_direction * 3600000L);
                break;

            case 6:
                editor.lastDate.setTime(editor.lastDate.getTime() + m_direction * 60000L);
                break;

            case 7:
                editor.lastDate.setTime(editor.lastDate.getTime() + (long)(m_direction * 1000));
                break;

            case 8:
                editor.lastDate.setTime(editor.lastDate.getTime() + (long)(m_direction * 1));
                break;

            // The AM/PM field flips the half day by shifting 12 hours.
            case 14:
                editor.lastDate.setTime(editor.lastDate.getTime() + (long)(m_direction * 12) * 3600000L);
                break;

            // Week of year and week of month both step Calendar field 4, WEEK_OF_MONTH, which
            // moves the date by a week.
            case 12:
                editor.calendar.set(4, editor.calendar.get(4) + m_direction);
                editor.lastDate = editor.calendar.getTime();
                break;

            case 13:
                editor.calendar.set(4, editor.calendar.get(4) + m_direction);
                editor.lastDate = editor.calendar.getTime();
                break;

            default:
                isFieldSet = false;
                break;
            }
            if(isFieldSet)
            {
                int fieldNbr = editor.curField;
                // setDate reformats and resyncs calendar with the new lastDate; the caret is then
                // put back at the start of the same field, looked up again because its offsets may
                // have moved.
                editor.setDate(editor.lastDate);
                FieldPosition fp = editor.getFieldPosition(fieldNbr);
                editor.caret.setDot(fp.getBeginIndex());
                editor.editField.requestFocus();
                editor.repaint();
            }
        }

        public UpDownAction(DateTimeEditor editor, int steps, String name)
        {
            super(name);
            this.editor = editor;
            m_direction = steps;
        }
    }
    
    /**
     * Home key handler: jumps to the start of the first field rather than offset 0, and does
     * nothing when no fields exist.
     */
    protected static class BeginAction extends TextAction
    {
        final DateTimeEditor editor;

        public void actionPerformed(ActionEvent e)
        {
            JTextComponent target = getTextComponent(e);
            if(target != null)
            {
                FieldPosition fp = editor.getFirstField();
                if(fp != null)
                    target.setCaretPosition(fp.getBeginIndex());
            }
        }

        BeginAction(DateTimeEditor dateTimeEditor, String name)
        {
            super(name);
            editor = dateTimeEditor;
        }
    }
    
    /**
     * End key handler: jumps to the start of the last field, not the end of the text.
     */
    protected static class EndAction extends TextAction
    {
        final DateTimeEditor editor;

        public void actionPerformed(ActionEvent e)
        {
            JTextComponent target = getTextComponent(e);
            if(target != null)
            {
                FieldPosition fp = editor.getLastField();
                if(fp != null)
                    target.setCaretPosition(fp.getBeginIndex());
            }
        }

        EndAction(DateTimeEditor dateTimeEditor, String name)
        {
            super(name);
            editor = dateTimeEditor;
        }
    }
    
    protected void setupKeymap()
    {
        // Creating a keymap with a null parent leaves out the default text bindings, so only these
        // four keys (up 38, down 40, home 36, end 35) map to actions here.
        Keymap k = JTextComponent.addKeymap("DateTimeKeymap", null);
        k.addActionForKeyStroke(KeyStroke.getKeyStroke(38, 0), upAction);
        k.addActionForKeyStroke(KeyStroke.getKeyStroke(40, 0), downAction);
        k.addActionForKeyStroke(KeyStroke.getKeyStroke(36, 0), new BeginAction(this, "caret-begin"));
        k.addActionForKeyStroke(KeyStroke.getKeyStroke(35, 0), new EndAction(this, "caret-end"));
        editField.setKeymap(k);
    }
    
    /**
     * Finds each field's span by formatting lastDate once per DateFormat field constant 0 to 16; a
     * field missing from the pattern ends at index 0 and is left out, then the rest are sorted by
     * begin index.
     */
    protected void getFieldPositions()
    {
        fieldPositions.clear();
        for(int i = 0; i < fieldTypes.length; i++)
        {
            int nbr = fieldTypes[i];
            FieldPosition pos = new FieldPosition(nbr);
            StringBuffer fmtdValue = new StringBuffer();
            if(lastDate != null)
                dateFormatter.format(lastDate, fmtdValue, pos);
            if(pos.getEndIndex() > 0)
                fieldPositions.add(pos);
        }

        fieldPositions.trimToSize();
        Collections.sort(fieldPositions, new Comparator() {

            public int compare(Object o1, Object o2)
            {
                return ((FieldPosition)o1).getBeginIndex() - ((FieldPosition)o2).getBeginIndex();
            }

        }
);
    }
    
    /**
     * Returns the first field whose half-open span [begin, end) contains the caret; a caret on a
     * separator or at a field's end gets null.
     */
    protected FieldPosition getField(int caretLoc)
    {
        FieldPosition ret = null;
        Iterator iter = fieldPositions.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            FieldPosition test = (FieldPosition)iter.next();
            if(test.getBeginIndex() <= caretLoc && test.getEndIndex() > caretLoc)
            {
                ret = test;
                break;
            }
        } while(true);
        return ret;
    }
    
    /**
     * Scans from the back for the last field that ends at or before the caret, i.e. the field just
     * left of a separator.
     */
    protected FieldPosition getPrevField(int caretLoc)
    {
        FieldPosition ret = null;
        for(int i = fieldPositions.size() - 1; i > -1; i--)
        {
            FieldPosition test = (FieldPosition)fieldPositions.get(i);
            if(test.getEndIndex() <= caretLoc)
            {
                ret = test;
                break;
            }
        }

        return ret;
    }
    
    /**
     * Returns null instead of throwing when the list is empty.
     */
    protected FieldPosition getFirstField()
    {
        FieldPosition ret = null;
        try
        {
            ret = (FieldPosition)fieldPositions.get(0);
        }
        catch(IndexOutOfBoundsException e) { }
        return ret;
    }
    
    protected FieldPosition getLastField()
    {
        FieldPosition ret = null;
        try
        {
            ret = (FieldPosition)fieldPositions.get(fieldPositions.size() - 1);
        }
        catch(IndexOutOfBoundsException e) { }
        return ret;
    }
    
    /**
     * Fallback chain: the field under the caret, else the nearest one to its left, else the first
     * field, else -1 when there are none.
     */
    protected void setCurField()
    {
        FieldPosition fp = getField(caret.getDot());
        if(fp == null)
        {
            fp = getPrevField(caret.getDot());
            if(fp == null)
                fp = getFirstField();
        }
        if(fp != null)
            curField = fp.getField();
        else
            curField = -1;
        keyPressOffset = -1;
    }
    
    private int fieldTypes[] = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
        10, 11, 12, 13, 14, 15, 16
    };
	
    public void keyPressed(KeyEvent evt)
    {        
		// Ctrl+Z undoes and Ctrl+Shift+Z redoes; the event passed is null because the actions do
		// not read it.
		if ((evt.isControlDown()) && (evt.getKeyCode() == KeyEvent.VK_Z))
		{
			if (evt.isShiftDown())
	 		{
	            redoAction.actionPerformed(null);
	 		}
	 		else
	 		{
	            undoAction.actionPerformed(null);
	 		}
		}	 	
	    
		// Only unmodified digit keys are handled here.
	    if (evt.isConsumed() || evt.isAltDown() || evt.isControlDown() ||
	    		evt.isShiftDown() || evt.getKeyChar() < KeyEvent.VK_0 ||
	    		evt.getKeyChar() > KeyEvent.VK_9)
	    {	        
	        return;
	    }
    	
    	// Typing into an empty field first fills it with the current time so there is a value to
    	// edit.
    	String tmpDate = editField.getText();
    	if(tmpDate == null || tmpDate.length() == 0)
    		setDate(new Date(System.currentTimeMillis()));
		
        char key = evt.getKeyChar();
        FieldPosition fp = getField(caret.getDot());
        if(fp == null)
        	return;
        // Offset of the caret inside the current field, used both to replace the digit and to
        // place the caret afterwards.
        int selCaretPos = caret.getDot() - fp.getBeginIndex();
        keyPressOffset = editField.getCaretPosition();
        if(keyPressOffset >= fp.getEndIndex())
        	return;
        
        boolean isHandled = true;
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(lastDate);
        int newValue;
        switch(curField)
        {
	        case 1:
	        case 2:
	        case 3:
	        case 5:
	        case 6:
	        case 7:
	        case 8:
	        case 16:
	        {
		        if (key < KeyEvent.VK_0 || key > KeyEvent.VK_9)
		        {
		            break;
		        }
		        
		        try
		        {
		            // Overwrite the digit under the caret and apply the value if it is in range
		            StringBuffer tmpField = new StringBuffer(editField.getText().substring(fp.getBeginIndex(), fp.getEndIndex()));
		            // The typed digit replaces the one under the caret: with minutes showing 45
		            // and the caret on the 4, typing 3 gives 35, which is under 60 and so set as
		            // Calendar.MINUTE.
		            tmpField.setCharAt(selCaretPos, key);
		            newValue = Integer.parseInt(tmpField.toString());
		            // Each field has its own range check; out-of-range values leave gc unchanged,
		            // so setDate below redraws the old value and the digit is dropped.
		            if(newValue >= 0)
		            {
		                if(curField == 16 && newValue < 12)
		                {
		                   gc.set(10, newValue);
		                }
		                else
		                if(curField == 5 && newValue < 24)
		                {
		                    gc.set(11, newValue);
		                }
		                else
		                if(curField == 8 && newValue < 100000)
		                {
		                    gc.set(14, newValue);
		                }
		                else
		                if(curField == 6 && newValue < 60)
		                {
		                    gc.set(12, newValue);
		                }
		                else
		                if(curField == 7 && newValue < 60)
		                {
		                    gc.set(13, newValue);
		                }
		                else
		                if(curField == 1 && newValue < 10000)
		                {
		                    gc.set(1, newValue);
		                }
		                else
		                if(curField == 3 && newValue < 32 && newValue > 0)
		                {
		                    gc.set(5, newValue);
		                }
		                else
		                if(curField == 2 && newValue < 13 && newValue > 0)
		                {
		                    // DateFormat months are 1 to 12 but Calendar.MONTH counts from 0,
		                    // hence the minus one.
		                    gc.set(2, newValue - 1);
		                }
		            }
		        }
		        catch(ArrayIndexOutOfBoundsException e) { }	
		        catch(NumberFormatException e) { }
	        	break;
	        }
	        case 14:
	            if(key == 'a' || key == 'A')
	            {
	                gc.set(9, 0);
	            } else
	            if(key == 'p' || key == 'P')
	            {
	                gc.set(9, 0);
	            }
	            break;
	        default:
	            isHandled = false;
	            break;
	    }
	    if(isHandled)
	    {
	        // The edit is applied by replacing the time of lastDate and going through setDate,
	        // which rewrites the text and rebuilds the positions.
	        lastDate.setTime(gc.getTimeInMillis());
	        setDate(lastDate);
	        FieldPosition nextField = getFieldPosition(curField);
	        // After the last digit of a field the caret skips the separator: in 10:45:30 the
	        // minutes span 3 to 5, so typing at offset 4 gives 3+1+1 = 5, equal to the end and
	        // under the length 8, and the caret moves to 6, the start of the seconds.
	        if(nextField.getBeginIndex() + selCaretPos + 1 == nextField.getEndIndex() && nextField.getBeginIndex() + selCaretPos + 1 < editField.getDocument().getLength())
	            selCaretPos++;
	        editField.setCaretPosition(nextField.getBeginIndex() + selCaretPos + 1);
	        // Consuming the event keeps the default key handling from acting on the already
	        // handled key.
	        evt.consume();
	    }	    
    }
    
    public void keyReleased(KeyEvent evt)
    {
    }    
}
