package com.valsaren.components.text;

import com.valsaren.actions.SelectLineAction;
import com.valsaren.actions.SelectWordAction;
import sun.swing.SwingUtilities2;

import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * A caret class which selects words and lines on double and triple clicks and
 * pastes the system selection into the text component on a middle click.
 */
public class MiddleClickPasteCaret extends DefaultCaret {
	
    private static final long serialVersionUID = 1L;

    /* This keeps track of the last double click event */
    protected transient MouseEvent lastClickEvent = null;

	/* The UI Action to select a word on the text component */
	protected static transient Action selectWordAction = null;

	/* The UI Action to select a line on the text component */
	protected static transient Action selectLineAction = null;

	
	/**
	 * Create a request focus event on the current component.
	 * @param temporary
	 */
	private void requestTextFocus(boolean temporary) {
	    JTextComponent c = getComponent();
        if ((c != null) && c.isEnabled() &&
            c.isRequestFocusEnabled()) {
            if (temporary) {
                c.requestFocusInWindow();
            } else {
                c.requestFocus();
            }
	    }
	}
	
	
	/**
     * Select the word at the given mouse event, unless the last
     * handled event was at the same location.
     * @param e MouseEvent to use
     */
    private void selectWordAt(MouseEvent e) {
        if (lastClickEvent != null
        	&& lastClickEvent.getX() == e.getX() && lastClickEvent.getY() == e.getY()) {
            return;
        }
        if (selectWordAction == null) selectWordAction = new SelectWordAction();
        selectWordAction.actionPerformed(
            new ActionEvent(getComponent(), ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiers()));
        lastClickEvent = e;
    }
	
	
	/**
	 * Process a mouse clicked event.
	 */
    public void mouseClicked(MouseEvent e) {
        if (e.isConsumed()) return;
        int nClicks =  e.getClickCount();
    
        if (SwingUtilities.isLeftMouseButton(e)) {
            // Left mouse button
            if (nClicks == 1) {
                lastClickEvent = null;
            }
            else if (nClicks == 2 && SwingUtilities2.canEventAccessSystemClipboard(e)) {
                positionCaret(e);
                selectWordAt(e);
                lastClickEvent = null;
            }
            else if (nClicks == 3 && SwingUtilities2.canEventAccessSystemClipboard(e)) {
                if (selectLineAction == null) selectLineAction = com.valsaren.actions.ActionRegistry.getInstance(SelectLineAction.class);
                selectLineAction.actionPerformed(new ActionEvent(
                    getComponent(), ActionEvent.ACTION_PERFORMED, null, e.getWhen(), e.getModifiers()));
            }
        }
        else if (SwingUtilities.isMiddleMouseButton(e)) {
            // Check to see if we need to paste something from the clipboard
            JTextComponent c = getComponent();
            if (nClicks == 1 && c.isEditable() && c.isEnabled()
                    && SwingUtilities2.canEventAccessSystemClipboard(e)) {
                JTextComponent src = (JTextComponent) e.getSource();
                if (src != null) {
                    try {
                        Toolkit tk = src.getToolkit();
                        Clipboard buffer = tk.getSystemSelection();
                        if (buffer != null) {
                            moveOrPositionCaret(e);
                            TransferHandler th = src.getTransferHandler();
                            if (th != null) {
                                Transferable trans = null;
                                try {
                                    trans = buffer.getContents(null);
                                } catch (IllegalStateException ise) {
                                    // clipboard was unavailable
                                    UIManager.getLookAndFeel().provideErrorFeedback(src);
                                }
                                if (trans != null) {
                                    th.importData(src, trans);
                                }
                            }
                            requestTextFocus(true);
                        }
                    } catch (HeadlessException he) {
                        // do nothing - there is no system clipboard
                    }
                }
            }
        }
    }
    
    
    @Override
    public void paint(Graphics graphics) {
    	super.paint(graphics);
    }
	
	
	/**
	 * Check whether to move or position the caret.
	 * @param e the mouse event
	 */
	private void moveOrPositionCaret(MouseEvent e) {
        if (((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) && (getDot() != -1)) {
            moveCaret(e);
        } else {
            positionCaret(e);
        }
    }
}
