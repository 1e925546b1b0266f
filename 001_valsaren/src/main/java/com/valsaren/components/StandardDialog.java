/*
 * Dialog base with a StandardPanel main area in the center and an optional south bar of OK/Cancel
 * buttons, selected by bit flags. okAction and cancelAction record returnType and hide the dialog.
 * goModal makes the given component current and wires Enter on every container of mainPanel to
 * okAction. It then shows the dialog and, once setVisible returns, restores the previous
 * component. Finally it raises EnterAction.ignoreEnter and starts a one-shot 500 ms timer handed
 * to ReactivateEnterTimerListener.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.actions.ComponentAction;
import com.valsaren.actions.editor.codeeditor.EnterAction;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Base dialog which handles the addition of an ok/cancel button bar and an empty
 * space for the main panel of the dialog.
 */
public class StandardDialog extends JDialog implements KeyListener {
    protected JButton cancelButton = null;
    protected JButton okButton = null;
    /**
     * Subclasses fill this panel; goModal installs the Enter listener on it and on all nested
     * containers.
     */
    public StandardPanel mainPanel = new StandardPanel();
    protected StandardPanel buttonPanel;
    /**
     * Bit mask: 1 is OK, 2 is Cancel and 3 is both.
     */
    protected int buttonTypes = 0;
    /**
     * 1 after okAction and 2 after cancelAction; hiding the dialog any other way leaves the
     * previous value.
     */
    protected int returnType = 0;
    
    public StandardDialog(int p_ButtonTypes, Dialog owner)
        throws HeadlessException {
        super(owner);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

    public StandardDialog(int p_ButtonTypes, Frame owner)
        throws HeadlessException {
        super(owner);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

    public StandardDialog(int p_ButtonTypes, Frame owner, boolean modal)
        throws HeadlessException {
        super(owner, modal);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

    public StandardDialog(int p_ButtonTypes, Dialog owner, String title)
        throws HeadlessException {
        super(owner, title);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

    public StandardDialog(
        int p_ButtonTypes, 
        Dialog owner, 
        String title, 
        boolean modal)
        throws HeadlessException {
        super(owner, title, modal);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

                    /*
                     * owner - the Frame from which the dialog is displayed
                     * title - the String to display in the dialog's title bar
                     */
    public StandardDialog(int p_ButtonTypes, Frame owner, String title)
        throws HeadlessException {
        super(owner, title);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

    public StandardDialog(
        int p_ButtonTypes, 
        Frame owner, 
        String title, 
        boolean modal)
        throws HeadlessException {
        super(owner, title, modal);
        
        __setupDialogDefaults(p_ButtonTypes);
    }

                	/*
                	 * Sets up the default properties for this dialog.
                	 * 
                	 * @param p_ButtonTypes set them to 0 if no ok/cancel buttons
                	 *                      are wanted.  Set 1 for an ok button and
                	 *                      2 for a cancel button.  Add the two values
                	 *                      together to get both ok and cancel 
                	 *                      buttons.
                	 */
    protected void __setupDialogDefaults(int p_ButtonTypes) {
        buttonTypes = p_ButtonTypes;
        // Default size of 600 by 600 at the origin; callers reposition it with
        // getDialogBoundsFromProperties or centerInWindow.
        setBounds(0, 0, 600, 600);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // A value of 0 or below adds no bar, and okButton and cancelButton stay null.
        if (buttonTypes > 0) {
            buttonPanel = new StandardPanel();
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            
            if ((buttonTypes & 1) > 0) {
            	    okButton = new JButton(Messages.getString("StandardDialog.Ok")); //$NON-NLS-1$
            	    okButton.addActionListener(new ActionListener() {
            	    	public void actionPerformed(ActionEvent event) {            	    		
            	    		okAction();
            	    	}
            	    });
            	    
            buttonPanel.add(okButton);    	    
                // As the root pane's default button, OK is triggered by Enter in components that
                // honor the default button.
                getRootPane().setDefaultButton(okButton);        	    
            } 

            if ((buttonTypes & 2) > 0) {
            	    cancelButton = new JButton(Messages.getString("StandardDialog.Cancel")); //$NON-NLS-1$
            	    cancelButton.addActionListener(new ActionListener() {
            	    	public void actionPerformed(ActionEvent event) {
            	    		cancelAction();
            	    	}
            	    });
                        
            buttonPanel.add(cancelButton);
                        
            // Escape anywhere in the window calls cancelAction, but only when a Cancel button was
            // requested.
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            getRootPane().registerKeyboardAction(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent actionEvent) {                        
                            cancelAction();
                        }
                    }, 
                    stroke, 
                    JComponent.WHEN_IN_FOCUSED_WINDOW);                        	    
                }

            // Both buttons take the wider preferred width; OK at 60 and Cancel at 80 both become
            // 80.
            if ((buttonTypes & 2) > 0 && (buttonTypes & 1) > 0) {
            	    okButton.setPreferredSize(
                		new Dimension(
                			Math.max(okButton.getPreferredSize().width, 
                					cancelButton.getPreferredSize().width), 
                			okButton.getPreferredSize().height));
            	    cancelButton.setPreferredSize(
                		new Dimension(
                			Math.max(okButton.getPreferredSize().width, 
                					cancelButton.getPreferredSize().width), 
                			cancelButton.getPreferredSize().height));
            }
            // Adds 10 px to the bar's preferred width beyond what its layout computed.
            buttonPanel.setPreferredSize(new Dimension(
                buttonPanel.getPreferredSize().width + 10,
                buttonPanel.getPreferredSize().height));
        }
    }

    /**
     * A null p_Source falls back to the current popup component, and the method returns at once if
     * that is null too. Later on the event thread, it dispatches a FOCUS_GAINED event with the
     * chosen source to p_Target. It then requests focus on the source and, if the source is a
     * PopupMenuComponent, makes it current.
     */
    protected void changeFocus(final Component p_Source, final Component p_Target) {
        final Component defaultSource = (Component) ComponentAction.getCurrentComponent();

        if (p_Source == null && defaultSource == null) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Component sourceComp = (p_Source == null) ? defaultSource : p_Source;
                    p_Target.dispatchEvent(new FocusEvent(sourceComp, FocusEvent.FOCUS_GAINED));

                    if (sourceComp instanceof JComponent) {
                        ((JComponent) sourceComp).requestFocus();
                    }

                    if (sourceComp instanceof PopupMenuComponent) {
                        ComponentAction.setComponent((PopupMenuComponent) sourceComp);
                    }
                }
            });
    }

    /**
     * For a modal dialog, hiding lets the setVisible(true) call in goModal return.
     */
    public void okAction() {
        returnType = 1;    
        setVisible(false);
    }    
    
    public void cancelAction() {
        returnType = 2;
        setVisible(false);
    }

    public int getReturnType() {
        return returnType;
    }

    /**
     * Recurses through every Container in the tree, and every Swing component is one, adding this
     * dialog as a key listener.
     */
    protected void setEnterListener(Component comp) {
        if (comp instanceof Container) {
            comp.addKeyListener(this);
            
            Component[] comps = ((Container) comp).getComponents();
            
            for (int a = 0; a < comps.length; a++) {
                if (comps[a] instanceof Container) {
                    setEnterListener(comps[a]);    
                }
            }
        }
    }

    /**
     * Typing Enter in any wired component acts as OK, even when the dialog has no OK button.
     */
    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
            okAction();
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
    
    /**
     * p_Component is cast to PopupMenuComponent, so any other type throws ClassCastException
     * before the dialog shows.
     */
    public void goModal(Component p_Component) {    
        PopupMenuComponent lastComponent = ComponentAction.getCurrentComponent();    
        ComponentAction.setComponent((PopupMenuComponent) p_Component);    
        ApplicationProperties.setApplicationNotBusyCursor(this);
        setEnterListener(mainPanel);    
        // The busy cursor is cleared now and again after pending events have run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApplicationProperties.setApplicationNotBusyCursor(StandardDialog.this);
            }
        });
        
        // Blocks until the dialog is hidden only when the dialog is modal; the lines after it then
        // run on close.
        setVisible(true);    
        ComponentAction.setComponent(lastComponent);    
        EnterAction.ignoreEnter = true;    
        
        ReactivateEnterTimerListener listener = new ReactivateEnterTimerListener();    
        Timer timer = new Timer(500, listener);    
        timer.setInitialDelay(500);    
        timer.setCoalesce(false);    
        timer.setRepeats(false);    
        listener.setTimer(timer);    
        timer.start();    
    }    
    
    /**
     * Centers the dialog using its current size, so call this after the size is set.
     */
    public void centerInWindow() {    
        Dimension dim = getToolkit().getScreenSize();    
        Rectangle bounds = getBounds();    
        setLocation((dim.width-bounds.width)/2, (dim.height-bounds.height)/2);    
    }        

    /**
     * Loading and saving both use s + "_dialog" as the key, so the same s round-trips the bounds.
     */
    public static void getDialogBoundsFromProperties(JDialog dialog, String s) {    
        dialog.setBounds(Utilities.getWindowBoundsFromProperties(s + "_dialog"));    
    }    

    public static void updatePropertiesForDialog(JDialog dialog, String s) {    
        Utilities.setWindowBoundsProperties(s + "_dialog", dialog.getBounds());    
    }    
}
