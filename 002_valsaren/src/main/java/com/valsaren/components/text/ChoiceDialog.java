package com.valsaren.components.text;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.components.ButtonDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A class for file choice dialog.
 *
 */
public class ChoiceDialog extends ButtonDialog {

	public static final long serialVersionUID46 = 1L;
	
	/** The first button for the dialog */
	protected JButton firstButton;
	
	/** The second button for the dialog */
	protected JButton secondButton;
	
	/** The third button for the dialog */
	protected JButton thirdButton;
	
	/** The fourth button for the dialog */
	protected JButton fourthButton;
	
	final FileDropHandler dropHandler;
	
	private static String firstLabel = "";
	private static String secondLabel = "";
	private static String thirdLabel = "";
	private static String fourthLabel = "";
	private static String titlePrefix = "";
	
	private static String firstIconPath = "";
	private static String secondIconPath = "";
	
	/** Constant for the first choice */
	protected static final int FIRST_CHOICE = 1;
	
	/** Constant for the second choice */
	protected static final int SECOND_CHOICE = 2;
	
	/** Constant for the third choice */
	protected static final int THIRD_CHOICE = 3;
	
	/** Constant for the fourth choice */
	protected static final int FOURTH_CHOICE = 4;
	
	/** The file */
	protected File file;
	
	/** The choice */
	protected int choice;
	
	/** The number of files */
	protected int fileCount;
	
	
	/**
	 * Create a choice dialog.
	 * @param handler the current file handler
	 * @param filenumber the number of files to be opened
	 * @param currentfile the current file
	 */
	public ChoiceDialog(FileDropHandler handler, int filenumber, File currentfile) {
		super(2, (Frame)null, true);
		dropHandler = handler;
		firstButton = new JButton(firstLabel);
		secondButton = new JButton(secondLabel);
		thirdButton = new JButton(thirdLabel);
		fourthButton = new JButton(fourthLabel);
		file = null;
		choice = -1;
		fileCount = -1;
		file = currentfile;
		fileCount = filenumber;
		layoutButtons();
	}
	
	
	protected void layoutButtons() {
		
		setTitle(new StringBuffer(titlePrefix).append(file.getName()).toString());
		
		// set the preferred size.
		Dimension firstPrefSize = firstButton.getPreferredSize();
		Dimension thirdPrefSize = thirdButton.getPreferredSize();
		Dimension secondPrefSize = secondButton.getPreferredSize();
		Dimension fourthPrefSize = fourthButton.getPreferredSize();
		Dimension cancelPrefSize = cancelButton.getPreferredSize();
		
		int maxWidth = Math.max(firstPrefSize.width, 
				Math.max(secondPrefSize.width, 
						Math.max(thirdPrefSize.width, 
								Math.max(fourthPrefSize.width, cancelPrefSize.width)))) + 10;
		
		firstButton.setPreferredSize(new Dimension(maxWidth, firstPrefSize.height));
		if (fileCount > 1) {
			thirdButton.setPreferredSize(new Dimension(maxWidth, thirdPrefSize.height));
		} else {
			thirdButton.setPreferredSize(new Dimension(0, 0));
		}
		secondButton.setPreferredSize(new Dimension(maxWidth, secondPrefSize.height));
		if (fileCount > 1) fourthButton.setPreferredSize(new Dimension(maxWidth, fourthPrefSize.height));
		else fourthButton.setPreferredSize(new Dimension(0, 0));
		cancelButton.setPreferredSize(new Dimension(maxWidth, cancelPrefSize.height));
		
		// add to the panel
		buttonPanel.remove(cancelButton);
		buttonPanel.add(secondButton);
		buttonPanel.add(firstButton);
		if (fileCount > 1) buttonPanel.add(fourthButton);
		if (fileCount > 1) buttonPanel.add(thirdButton);
		buttonPanel.add(cancelButton);
		
		// select default
		getRootPane().setDefaultButton(secondButton);
		
		// add listeners
		addButtonListeners();
		
		// calculate the position
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension window = getPreferredSize();
		setBounds(
				(screen.width - (maxWidth * (fileCount > 1 ? 5 : 3))) / 2, 
				(screen.height - (window.height + cancelPrefSize.height)) / 2, 
				(maxWidth * (fileCount > 1 ? 5 : 3)) + 50, 
				window.height + cancelPrefSize.height
		);
		setVisible(true);
	}
	
	
	/**
	 * Returns the selected choice for the dialog.
	 * @return the choice from the dialog
	 */
	protected int getChoice(){
		return choice;
	}
	
	
	/**
	 * Add listeners for the buttons on the dialog,
	 */
	protected void addButtonListeners() {
		firstButton.addActionListener(new ModeOneListener(this));
		thirdButton.addActionListener(new ThirdChoiceListener(this));
		secondButton.addActionListener(new SecondChoiceListener(this));
		fourthButton.addActionListener(new ModeFourListener(this));
	}
	
	
	/**
	 * Use the first handler to open the file.
	 * @param file the file to open
	 */
	protected void openWithFirstHandler(File file) {
		setVisible(false);
		QueryTabActions actions = dropHandler.fileActions;
		Class handlerClass = FileDropHandler.firstHandlerClass;
		if (handlerClass == null) {
			try {
				handlerClass = Class.forName("com.valsaren.components.QueryTextArea");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			FileDropHandler.firstHandlerClass = handlerClass;
		}
		Class iconClass = FileDropHandler.firstIconClass;
		if (iconClass == null) {
			try {
				iconClass = Class.forName("com.valsaren.actions.ao");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			FileDropHandler.firstIconClass = iconClass;
		}
		actions.openFile(
				file, 
				handlerClass,
				new ImageIcon(iconClass.getResource(firstIconPath)),
				0
		);
	}
	
	
	/**
	 * Use the second handler to open the file.
	 * @param file the file to open
	 */
	protected void openWithSecondHandler(File file) {
		setVisible(false);
		QueryTabActions actions = dropHandler.fileActions;
		Class handlerClass = FileDropHandler.secondHandlerClass;
		if (handlerClass == null) {
			try {
				handlerClass = Class.forName("com.valsaren.components.SqlStatementRunner");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			FileDropHandler.secondHandlerClass = handlerClass;
		}
		Class iconClass = FileDropHandler.secondIconClass;
		if (iconClass == null) {
			try {
				iconClass = Class.forName("com.valsaren.actions.ActionRegistry");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			FileDropHandler.secondIconClass = iconClass;
		}
		actions.openFile(
				file, 
				handlerClass,
				new ImageIcon(iconClass.getResource(secondIconPath)),
				1
		);
	}
	
	
	private static String decodeString(String input) {
		int len = input.length();
		char[] chars = new char[len];
		
		for (int i = 0; i < len; i++) {
			chars[i] = (char)(input.charAt(i) ^ 0xffff028b);
		}
		
		return new String(chars);
	}
	
	
	static {
		firstLabel = decodeString(firstLabel);
		secondLabel = decodeString(secondLabel);
		thirdLabel = decodeString(thirdLabel);
		fourthLabel = decodeString(fourthLabel);
		titlePrefix = decodeString(titlePrefix);
		firstIconPath = decodeString(firstIconPath);
		secondIconPath = decodeString(secondIconPath);
	}
	
}
