/*
 * Check box that fits FieldInterface so it can be handled like an editable field. It listens to
 * its own action events; the first click marks it modified and forwards the selected state as
 * "true" or "false" to the FieldChangeListener given by setListener. The caret, selection,
 * clipboard and undo operations of the interface do nothing here, and validateChange accepts every
 * change.
 */
package com.valsaren.components;

import com.valsaren.components.text.FieldInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.TransferHandler;
import javax.swing.text.Document;

public class CheckField extends JCheckBox implements FieldInterface, ActionListener {

	/**
	 * One listener only; setListener replaces any earlier one, and with null no change is
	 * reported.
	 */
	protected FieldChangeListener listener = null;

	protected boolean isRequired = false;
	/**
	 * Set by the first action event and not cleared anywhere in this class, so later clicks send
	 * no report.
	 */
	protected boolean isModified = false;

    public CheckField(final Action p_Action)
    {
        super(p_Action);

		setupCheckField();

	}

    public CheckField(final Icon p_Icon, final boolean p_Selected)
    {
        super(p_Icon, p_Selected);

		setupCheckField();
	}

    public CheckField(final String p_Text, final boolean p_Selected)
    {
        super(p_Text, null, p_Selected);

		setupCheckField();
	}

    public CheckField(final String p_Text, final Icon p_Icon, final boolean p_Selected)
    {
        super(p_Text, p_Icon, p_Selected);

		setupCheckField();
	}

	/**
	 * Called by each constructor that calls super; the others reach one of those through
	 * this(...), so the listener is added exactly once.
	 */
	protected void setupCheckField() {
		addActionListener(this);
	}

    public CheckField()
    {
        this(null, null, false);
    }

    public CheckField(final Icon p_Icon)
    {
        this(p_Icon, false);
    }

    public CheckField(final String p_Text, final Icon p_Icon)
    {
        this(p_Text, p_Icon, false);
    }

    public CheckField(final String p_Text)
    {
        this(p_Text, null, false);
    }

	/**
	 * Relays with this field as the source, whatever p_Component is.
	 */
	public void ComponentModified(final Object p_Component, final String p_Value) {
		if (listener != null) {
			listener.ComponentModified(this, p_Value);
		}
	}

    public boolean canRedo()
    {
        return false;
    }

    public boolean canUndo()
    {
        return false;
    }

    public void copy()
    {
    }

    public void cut()
    {
    }

    public int getCaretPosition()
    {
        return 0;
    }

    public Document getDocument()
    {
        return null;
    }

    public int getSelectionEnd()
    {
        return 0;
    }

    public int getSelectionStart()
    {
        return 0;
    }

	public TransferHandler getTransferHandler()
    {
        return null;
    }

	public void invalidate()
    {
        super.invalidate();
    }

	public boolean isModified() {
		return isModified;
	}

	public boolean isOverwriting() {
		return false;
	}

	public void paste() {
	}

	public void redoAction(final ActionEvent p_E) {
	}

	public void selectAll() {
	}

	public void selectCaret() {
	}

	public void setCaretPosition(final int p_Position) {
	}

	public void setListener(final FieldChangeListener p_Listener) {
		listener = p_Listener;
	}

	public void setOverwriting(final boolean p_Overwrite) {
	}

	public void setSelectionEnd(final int p_SelEnd) {
	}

	public void setSelectionStart(final int p_SelStart) {
	}

	public void undoAction(final ActionEvent p_E) {
	}

	public boolean validateChange(final String p_CurrentContents, final String p_ChangeContents, final int p_Offset)
    {
        return true;
    }

	public Object[] getMenuDescriptions(final PopupMenuComponent p_Component) {
		return null;
	}

	public boolean[] getMenuStates(final PopupMenuComponent p_Component) {
		return null;
	}

    /**
     * Example: a field built unselected and clicked once reports "true"; a second click reports
     * nothing.
     */
    public void actionPerformed(final ActionEvent e)
    {
        if (!isModified) 
        {
            isModified = true;
            ComponentModified(this, Boolean.toString(isSelected()));
        }
    }
}
