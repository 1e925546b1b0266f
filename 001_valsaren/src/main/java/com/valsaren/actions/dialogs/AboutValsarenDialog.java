package com.valsaren.actions.dialogs;

import com.valsaren.Messages;
import com.valsaren.components.Button;
import com.valsaren.components.StandardPanel;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * This class implements the About Valsaren dialog screen. It displays the copyright
 * and author details.
 */
public class AboutValsarenDialog extends JDialog implements ActionListener {
	StandardPanel buttonPanel = new StandardPanel();
	JLabel byLabel = new JLabel(Messages.getString("AboutValsarenDialog.WrittenByJaneDoe")); //$NON-NLS-1$
	JLabel text1 = new JLabel(Messages.getString("AboutValsarenDialog.CopyrightNotice")); //$NON-NLS-1$
	JLabel text2 = new JLabel(" "); //$NON-NLS-1$
	JLabel text4 = new JLabel(Messages.getString("AboutValsarenDialog.Freeware")); //$NON-NLS-1$
	StandardPanel iconPanel = new StandardPanel();
	StandardPanel mainPanel = new StandardPanel();
	Button okButton = new Button();
	JLabel valsarenImage = new JLabel();
	/**
	 * The localized product name followed by three numbers joined with dots.
	 */
	JLabel productLabel = new JLabel(new StringBuffer(String.valueOf(Messages.getString("AboutValsarenDialog.Valsaren"))).append(1).append(".").append(6).append(".").append(1).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	StandardPanel textIconPanel = new StandardPanel();
	StandardPanel textPanel = new StandardPanel();

	/**
	 * Constructor
	 *
	 * @param frame Parent
	 */
	public AboutValsarenDialog(Frame frame) {
		super(frame);
		// Needed so processWindowEvent receives window events such as closing, which it routes to
		// cancel.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			// A failure while building the layout is shown in an error dialog, and the dialog is
			// still packed with whatever was added.
			setupJBs();
		}
		catch (Exception e) {
			ApplicationProperties.displayErrorDialog(e);
		}

		// Sizes the dialog to its content's preferred size, since the user cannot resize it.
		pack();
	}

	protected void setupJBs() throws Exception {
		this.valsarenImage.setIcon(SwingUtils.getImage("valsaren.gif")); //$NON-NLS-1$

		setTitle(Messages.getString("AboutValsarenDialog.AboutValsaren")); //$NON-NLS-1$
		setResizable(false);

		okButton.setText(Messages.getString("AboutValsarenDialog.Ok")); //$NON-NLS-1$
		okButton.addActionListener(this);

		buttonPanel.setLayout(new FlowLayout());

		GridLayout gridLayout = new GridLayout();
		// Eight rows for six labels leave two empty cells at the bottom of the text column, and
		// every row gets the same height.
		gridLayout.setRows(8);
		gridLayout.setColumns(1);
		gridLayout.setVgap(0);
		textPanel.setLayout(gridLayout);
		textPanel.setBorder(BorderFactory.createEmptyBorder(10,10,20,10));

		textPanel.add(this.productLabel, null);
		textPanel.add(this.byLabel, null);
		textPanel.add(new JLabel(), null);
		textPanel.add(this.text1, null);
		textPanel.add(this.text2, null);
		textPanel.add(this.text4, null);
		buttonPanel.add(this.okButton, null);

		iconPanel.setLayout(new FlowLayout());
		iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		iconPanel.add(this.valsarenImage, null);

		textIconPanel.setLayout(new BorderLayout());
		textIconPanel.add(this.iconPanel, BorderLayout.WEST);
		textIconPanel.add(this.textPanel, BorderLayout.CENTER);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(this.buttonPanel, BorderLayout.SOUTH);
		// The icon and text block sits at the top, with the OK button row at the bottom.
		mainPanel.add(this.textIconPanel, BorderLayout.NORTH);

		getContentPane().add(this.mainPanel, null);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(this.okButton);
	}

	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing disposes the dialog before the default window processing runs.
			cancel();
		}
		super.processWindowEvent(e);
	}

	void cancel() {
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		// Events from other sources are ignored; setupJBs registers this listener only on
		// okButton.
		if (e.getSource() == this.okButton) {
			cancel();
		}
	}

}
