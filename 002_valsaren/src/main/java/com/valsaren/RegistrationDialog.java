package com.valsaren;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a registration code. This build holds no code to check one against, so the licence check
 * refuses every code with a message and the dialog stays open until it is cancelled.
 */
public class RegistrationDialog extends JDialog {

	public static final long serialVersionUID = 1L;

	protected JTextField codeField = new JTextField(24);
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	public RegistrationDialog(JFrame owner, int mode, boolean modal) {
		super(owner, "Enter Registration Code", modal);
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel("Registration code"));
		panel.add(codeField);
		panel.add(okButton);
		panel.add(cancelButton);
		getContentPane().add(panel);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				register(codeField.getText());
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Checks a code: none is valid, so it is refused with a message and false is returned.
	 */
	public boolean register(String code) {
		JOptionPane.showMessageDialog(this, "The registration code is not valid.", getTitle(), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
