package com.valsaren.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TextPanel extends ButtonDialog {



	public static final long serialVersionUID34 = 1L;
	protected UndoableTextArea messageArea = new UndoableTextArea();
	protected ImageIcon icon = null;
	protected String message = null;


	private static String titleText = "";
	private static String iconResourcePath= "";
	private static String buttonText = "";
	private static String buttonIconPath = "";


	static {
		titleText = decodeString(titleText);
		iconResourcePath = decodeString(iconResourcePath);
		buttonText = decodeString(buttonText);
		buttonIconPath = decodeString(buttonIconPath);
	}


	public TextPanel(String message) {
		super(1, AppSettings.getMainFrame(), true);
		this.message = message;

		initLayout();

	}

	public void initLayout() {


		setTitle(titleText);
		contentPanel.setLayout(new GridBagLayout());

		contentPanel.add(messageArea, new GridBagConstraints(1,0,1,1,1.0,0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,0));

		messageArea.setText(message);
		messageArea.setEditable(false);
		messageArea.setOpaque(false);

		//Loading the icon shown beside the message
		try {
			Class theClass = AppSettings.cachedClassA;
			if(theClass == null) {
				try {
					theClass = Class.forName("");
				} catch(ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
				AppSettings.cachedClassA = theClass;
			}
			icon = new ImageIcon(theClass.getResource(iconResourcePath));
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		if (icon != null) {
			JLabel imageLabel = new JLabel();
			imageLabel.setIcon(icon);
			contentPanel.add(imageLabel, new GridBagConstraints(0,0,1,1,1.0,0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(5, 5, 5, 5),
					0,0));
		}
		//Adding the action button

		String chooserButtonText = buttonText;
		Class theClass = AppSettings.cachedClassB;
		if(theClass == null) {

			try {
				theClass = Class.forName("");
			} catch(ClassNotFoundException cnfe) {

				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			AppSettings.cachedClassB = theClass;
		}
		ImageIcon chooserButtonIcon = new ImageIcon(theClass.getResource(buttonIconPath));
		IconButton colorChooserButton = new IconButton(chooserButtonText,chooserButtonIcon);
		colorChooserButton.addActionListener(new CopyAllAction(this));
		contentPanel.add(colorChooserButton, new GridBagConstraints(2,0,1,1,1.0,0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,0));

		//Centering the dialog on screen

		Dimension screenSize =
				Toolkit.getDefaultToolkit().getScreenSize();

		int width = contentPanel.getPreferredSize().width+30;
		int height =contentPanel.getPreferredSize().height + buttonPanel.getPreferredSize().height+50;
		setBounds((screenSize.width- width)/2,(screenSize.height- height)/2,
				width,
				height);

		getRootPane().setDefaultButton(okButton);
		messageArea.setFocusable(false);

		setVisible(true);
		okButton.requestFocusInWindow();
	}


	private static String decodeString(String s) {
		int xorKey = 45367;
		int len = s.length();
		char[] chars = new char[len];
		for(int i = 0; i < len; i++) {
			chars[i] = (char)(s.charAt(i) ^ xorKey);
		}
		return new String(chars);
	}

}
