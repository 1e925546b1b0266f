/*
 * Modal password prompt that builds its layout, wires its buttons and the Escape key, centers
 * itself and shows itself, all from the constructor. Because the dialog is modal, setVisible(true)
 * blocks until a listener hides it, so callers read isConfirmed and getPassword after the
 * constructor returns. OkListener sets confirmed to true, the Escape key's CancelDialogListener
 * sets it to false, and the cancel button uses WindowHideListener. getPassword hands back the
 * typed text only when the dialog was confirmed.
 */
package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

/**
 * Displays a password prompt dialog
 */
public class PasswordDialog extends JDialog {
	public static final long SERIAL_VERSION=1;
		
    protected FocuslessPanel contentPanel;
    protected FocuslessPanel buttonPanel;

    protected JLabel label;
    protected JPasswordField passwordField;

    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Starts false and is changed only by the button and key listeners; getPassword returns null
     * unless it is true.
     */
    protected boolean confirmed;

    final ConfigPanel owner;
    
    /**
     * Constructor
     */
    public PasswordDialog( ConfigPanel pm, JDialog dialog) {
		super(dialog, true);

        this.owner = pm;
        this.contentPanel = new FocuslessPanel();
        this.buttonPanel = new FocuslessPanel();
        
        // The static label and button texts are XOR-decoded in the static initializer, which runs
        // before any instance is built.
        this.label = new JLabel(labelText);
        this.passwordField = new JPasswordField();

        this.okButton = new JButton(okText);
        this.cancelButton = new JButton(cancelText);
        this.confirmed = false;

        // places components on content
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(contentPanel, topPosition);
        this.getContentPane().add(buttonPanel, bottomPosition);

        // Makes Enter in the password field press the OK button.
        this.getRootPane().setDefaultButton(okButton);
        contentPanel.setLayout(new GridBagLayout());

        contentPanel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        3, 3, 3, 3), 0, 0));

        // The field takes all the extra width (weight 1.0, horizontal fill) while the label keeps
        // its preferred size.
        contentPanel.add(passwordField, new GridBagConstraints(1, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 3, 3, 3), 0, 0));

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // attach to buttons
        okButton.addActionListener(new OkListener( (PasswordDialog) this));

        cancelButton.addActionListener(new WindowHideListener( (PasswordDialog) this));

        // cancel action
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        CancelDialogListener escapeListener =  new CancelDialogListener( (PasswordDialog) this);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child of the dialog has focus.
        this.getRootPane()
                .registerKeyboardAction(escapeListener, escapeKey,
                        JComponent.WHEN_IN_FOCUSED_WINDOW);

        // resizes component and aligns
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // adds padding 45 to the height
        int width = 350;
        // For example, panels with preferred heights of 30 and 40 give a dialog height of 45 + 30
        // + 40 = 115 pixels, with the width fixed at 350.
        int height = 45 + contentPanel.getPreferredSize().height
                + buttonPanel.getPreferredSize().height;

        // On a 1920 by 1080 screen with a height of 115, the corner lands at ((1920 - 350) / 2,
        // (1080 - 115) / 2) = (785, 482), since integer division drops the half.
        this.setBounds((d.width - width) / 2, (d.height - height) / 2, width,
                height);
        // Showing a modal dialog blocks here until a listener hides it, so the constructor returns
        // only after the user responds.
        this.setVisible(true);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getPassword() {
        // Each call builds a new String from the field's character array, and a dialog that was
        // not confirmed yields null.
        return confirmed ? new String(passwordField.getPassword()) : null;

    }

    private static String labelText = "";
    private static String okText = "";
    private static String cancelText = "";
    private static String topPosition = "";
    private static String bottomPosition = "";
    static {
    	labelText = xorString( labelText);
    	okText = xorString( okText);
    	cancelText = xorString( cancelText);
    	topPosition = xorString( topPosition);
    	bottomPosition = xorString( bottomPosition);
    }
	private static String xorString( String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			// Each character is XORed with the same constant, so running the method twice gives
			// back its input.
			dst[i] = (char)(value.charAt( i) ^ 23815);
		}			
		return new String( dst);
	}
}
