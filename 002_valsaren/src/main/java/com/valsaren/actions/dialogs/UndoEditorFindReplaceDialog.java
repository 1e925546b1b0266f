package com.valsaren.actions.dialogs;

import com.valsaren.components.AppSettings;
import com.valsaren.components.ButtonDialog;
import com.valsaren.components.UndoEditor;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.TextInput;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class UndoEditorFindReplaceDialog extends ButtonDialog implements DocumentListener {
	public static final long serialVersionUID = 1L;

	protected UndoEditor editor;

	protected FocuslessPanel fieldPanel = new FocuslessPanel();
	protected FocuslessPanel optionPanel = new FocuslessPanel();

	protected JLabel findLabel = new JLabel(findLabelText);
	protected TextInput findField = new TextInput();
	protected JButton replaceButton = new JButton(replaceLabelText);

	protected JLabel replaceLabel = new JLabel(replaceLabelText);
	protected TextInput replaceField = new TextInput();
	protected JButton replaceAllButton = new JButton(replaceAllLabelText);

	protected static JCheckBox caseSensitiveBox;
	protected static JCheckBox wholeWordBox;
	protected static JCheckBox forwardBox;
	protected static JRadioButton entireScopeRadio;
	protected static JRadioButton selectionScopeRadio;

	public static final int FORWARD = 1;
	public static final int BACKWARD = 2;
	protected int mode;
	protected int selectionStart = 0;
	protected int selectionEnd = 0;
	protected int replacedCount = 0;
	protected int foundCount = 0;
	protected int notFoundCount = 0;
	
	public static final char[] wordSeparators = new char[] {};

// UI strings
	private static String findLabelText = decodeString2("");
	private static String replaceLabelText = decodeString2("");
	private static String replaceAllLabelText = decodeString2("");
	private static String cancelButtonText = decodeString2("");
	private static String findButtonText = decodeString2("");
	private static String findButtonTooltip = decodeString2("");
	private static String replaceButtonTooltip = decodeString2("");
	private static String caseSensitiveTooltip = decodeString2("");
	private static String wholeWordTooltip = decodeString2("");
	private static String forwardTooltip = decodeString2("");
	private static String entireScopeTooltip = decodeString2("");
	private static String selectionScopeTooltip = decodeString2("");
	private static String replaceAllTooltip = decodeString2("");
	private static String cancelTooltip = decodeString2("");
	private static String buttonPanelConstraint = decodeString2("");
	private static String noSelectionText = decodeString2("");
	private static String notFoundMessage = decodeString2("");
	private static String invalidCharPrefix = decodeString2("");
	private static String invalidCharSuffix = decodeString2("");
	private static String matchCountPrefix = decodeString2("");
	private static String caseSensitiveLabel = decodeString2("");
	private static String wholeWordLabel = decodeString2("");
	private static String forwardLabel = decodeString2("");
	private static String entireScopeLabel = decodeString2("");
	private static String selectionScopeLabel = decodeString2("");
	
	static
	{
		caseSensitiveBox = new JCheckBox(caseSensitiveLabel);
		wholeWordBox = new JCheckBox(wholeWordLabel);
		forwardBox = new JCheckBox(forwardLabel);
		entireScopeRadio = new JRadioButton(entireScopeLabel);
		selectionScopeRadio = new JRadioButton(selectionScopeLabel);
		forwardBox.setSelected(true);
		entireScopeRadio.setSelected(true);
	}

	// entry point for the key listeners to pass key events on to the dialog
	
	static void forwardKeyEvent(UndoEditorFindReplaceDialog dialog, KeyEvent keyEvent)
	{
		dialog.handleEnterKey(keyEvent);
	}

	public UndoEditorFindReplaceDialog(UndoEditor editor, int mode) 
	{
		super(3, AppSettings.getMainFrame(), false);

		setTitle(mode == FORWARD ? findLabelText : replaceLabelText);
		this.editor = editor;
		this.mode = mode;
		if (editor.getSelectionStart() != editor.getSelectionEnd()) 
		{
			selectionStart = editor.getSelectionStart();
			selectionEnd = editor.getSelectionEnd();
		}
		buildLayout();
		if (mode == FORWARD) 
		{
			// hide the replace fields in find mode
			replaceLabel.setVisible(false);
			replaceField.setVisible(false);
			replaceButton.setVisible(false);
			replaceAllButton.setVisible(false);
		} 
		else 
		{
			replaceLabel.setVisible(true);
			replaceField.setVisible(true);
			replaceButton.setVisible(true);
			replaceAllButton.setVisible(true);
		}

		// if nothing is selected, disable the selection scope option
		if (this.editor.getSelectionStart() == this.editor.getSelectionEnd()) {
			selectionScopeRadio.setEnabled(false);
			entireScopeRadio.setSelected(true);
		} 
		else 
		{
			selectionScopeRadio.setEnabled(true);
			selectionScopeRadio.setSelected(true);
		}

		// size the dialog to fit both panels and center it on screen
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		int requiredWidth = Math.max(fieldPanel.getPreferredSize().width + buttonPanel.getPreferredSize().width, optionPanel.getPreferredSize().width + buttonPanel.getPreferredSize().width);
		int w = Math.max((replaceLabel.getPreferredSize().width * 6) + buttonPanel.getPreferredSize().width, requiredWidth);
		int h = 40 + Math.max(fieldPanel.getPreferredSize().height + optionPanel.getPreferredSize().height, buttonPanel.getPreferredSize().height);
		setBounds((screenDimension.width - w) / 2, (screenDimension.height - h) / 2, w, h);
	}

	public void focusFindField() 
	{
		showModal(findField);
	}

	private void buildLayout() 
	{
		contentPanel.setLayout(new GridBagLayout());
		fieldPanel.setLayout(new GridBagLayout());
		optionPanel.setLayout(new GridBagLayout());

		optionPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// listeners for enter hits
		findField.addKeyListener(new KeyPressAdapter(this));
		replaceField.addKeyListener(new KeyForwardAdapter(this));

		// listeners for update, so buttons are only activated if there is text in the find field
		findField.getDocument().addDocumentListener(this);
		replaceField.getDocument().addDocumentListener(this);

		// button labels
		cancelButton.setText(cancelButtonText);   

		okButton.setText(findButtonText);
		okButton.setToolTipText(findButtonTooltip);
		// replaceButton: tooltip and action listener
		replaceButton.setToolTipText(replaceButtonTooltip);
		replaceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replaceNext();
			}
		});

		caseSensitiveBox.setToolTipText(caseSensitiveTooltip);
		wholeWordBox.setToolTipText(wholeWordTooltip);
		forwardBox.setToolTipText(forwardTooltip);
		entireScopeRadio.setToolTipText(entireScopeTooltip);
		selectionScopeRadio.setToolTipText(selectionScopeTooltip);
		replaceAllButton.setToolTipText(replaceAllTooltip);

		replaceAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replaceAll();
			}
		});
		cancelButton.setToolTipText(cancelTooltip);
	    // this KeyStroke will be used to trigger the close dialog behaviour
	    final KeyStroke closeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    getRootPane().registerKeyboardAction(new CloseListener(this), closeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// fieldPanel - the field boxes
		fieldPanel.add(findLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		fieldPanel.add(findField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		fieldPanel.add(replaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		fieldPanel.add(replaceField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		// optionPanel : case-sensitive, whole-word, forward-backward + radio buttons for selection vs whole text
		optionPanel.add(caseSensitiveBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(wholeWordBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(forwardBox, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		// grouping the radios
		optionPanel.add(entireScopeRadio, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		optionPanel.add(selectionScopeRadio, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));

		ButtonGroup group = new ButtonGroup();
		group.add(entireScopeRadio);
		group.add(selectionScopeRadio);

		// buttonPanel - rebuild the superclass's button panel to hold the extra buttons
		buttonPanel.removeAll();      
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(replaceButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(replaceAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

		// & add to content panel
		contentPanel.add(fieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// re-add the button panel to the content pane
		getContentPane().remove(buttonPanel);
		getContentPane().add(buttonPanel, buttonPanelConstraint);

		// & set equal sizes for all buttons, plus a little extra width for the panel
		Dimension size = replaceAllButton.getPreferredSize();
		okButton.setPreferredSize(size);
		cancelButton.setPreferredSize(size);
		replaceButton.setPreferredSize(size);
		replaceAllButton.setPreferredSize(size);
		buttonPanel.setPreferredSize(new Dimension(size.width + 10, buttonPanel.getPreferredSize().height));

		// the find and replace buttons stay disabled until the find field has text
		okButton.setEnabled(false);
		replaceButton.setEnabled(false);
		replaceAllButton.setEnabled(false);
		forwardBox.setSelected(true);

		// Enter activates the find button
		getRootPane().setDefaultButton(okButton);        
	}

	// confirm event is the Find method

	public void confirm() 
	{
		try 
		{
			// FORWARD if the forward checkbox is set
			performSearch(editor, false, false, selectionScopeRadio.isSelected(), findField.getText(), replaceField.getText(), forwardBox.isSelected() ? UndoEditorFindReplaceDialog.FORWARD : -UndoEditorFindReplaceDialog.FORWARD, caseSensitiveBox.isSelected(), wholeWordBox.isSelected(), true);
		} 
		catch (BadLocationException e1) 
		{
			AppSettings.logError(e1);
		}
	}

	// disable the find and replace buttons if nothing is in the find text box - all update events on the document

	public void insertUpdate(DocumentEvent e) 
	{
		removeUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) 
	{
		String existingText = findField.getText();   
		if (existingText == null || existingText.length() <= 0) 
		{
			okButton.setEnabled(false);
			replaceButton.setEnabled(false);
			replaceAllButton.setEnabled(false);
		} 
		else 
		{
			okButton.setEnabled(true);
			replaceButton.setEnabled(true);
			replaceAllButton.setEnabled(true);
			getRootPane().setDefaultButton(okButton);
		}
	}

	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 *	Check if the given char is a word separator.
	 */
	public static boolean isWordSeparator(char c) 
	{
		for (int separatorIndex = 0; separatorIndex < wordSeparators.length; separatorIndex++)
			if (c == wordSeparators[separatorIndex])
				return true;
		return false;
	}

	/**
	 *	Select a range in the document, leaving the caret at the start if the backward flag is set
	 */

	public static int selectRange(UndoEditor editor, int m, int n, boolean backward)
	{
		if (backward) 
		{
			editor.setCaretPosition(n);
			editor.moveCaretPosition(m);
		} 
		else 
		{
			editor.select(m, n);
		}
		return m;
	}

	/**
	 *	Perform a search
	 */

	public static int performSearch(UndoEditor editor, boolean replace, boolean all, boolean selection, String findString ,
		String replaceString, int direction, boolean caseSensitive, boolean wholeWord, boolean wrapped) throws BadLocationException
	{
		boolean sameSection;
		boolean wrappedCaseSensitiveFlag = true;
		boolean wrappedWholeWordFlag = true;

		int selectionStart = editor.getSelectionStart();
		int selectionEnd = editor.getSelectionEnd();
		int caretPosition = editor.getCaretPosition();
		String selectedText = selectionEnd>selectionStart ? editor.getSelectedText() : noSelectionText;

// unless called from the dialog, remember the find string and note whether it changed

		if (!wrapped) 
		{
			boolean wasChanged;

			if (getCaseSensitiveBox().isSelected()) 
			{
				wasChanged = !editor.getSearchString().equals(findString);
			}
			else 
			{
				wasChanged = !editor.getSearchString().equalsIgnoreCase(findString);
			}

			if (wasChanged) 
			{
				sameSection = false;
				editor.setSearchString(findString);
			} 
			else 
			{
				sameSection = true;
			}
		} 
		else 
		{
			sameSection = true;
		}
		// start with same conditions
		wrappedCaseSensitiveFlag = sameSection;
		wrappedWholeWordFlag = sameSection;

		// do we need to first select the match?
		if (direction == 1 && selectionStart == caretPosition && findString.equalsIgnoreCase(selectedText)) 
		{
// forward search, whole text already selected, within caret range?

			selectRange(editor, selectionStart, selectionEnd, false);
		} 
		else if (direction == -1 && selectionEnd == caretPosition && findString.equalsIgnoreCase(selectedText)) 
		{
// backward search, whole text already selected, within caret range?

			selectRange(editor, selectionStart, selectionEnd, true);
		}
		int matchStart = UndoEditorFindReplaceDialog.searchText(editor, replace, all, selection, findString, replaceString, direction, caseSensitive, wholeWord);
		if (matchStart == -1) 
		{
			// nothing to find
			// let's wrap around
			if (direction == 1) 
			{
// forward search, clear selection and move to start

				editor.setCaretPosition(0);
			} 
			else 
			{
// backward search, clear selection, move to end

				editor.setCaretPosition(editor.getDocument().getLength());
			}
			matchStart = searchText(editor, false, false, false, findString , null, direction, wrappedCaseSensitiveFlag ? getCaseSensitiveBox().isSelected() : false, wrappedWholeWordFlag ? getWholeWordBox().isSelected() : false);
			if (matchStart == -1) 
			{
// nothing found
// restore old selection range, display not found message

				selectRange(editor, selectionStart, selectionEnd, direction == -1);

				AppSettings.showWarning(notFoundMessage);
			}
			return matchStart;
		} 
		return matchStart;
	}
  
	public static int performSearch(UndoEditor editor, boolean replace, boolean all, boolean selection, String findString , String replaceString, int direction, boolean caseSensitive, boolean wholeWord)
		throws BadLocationException {
		return performSearch(editor, replace, all, selection, findString, replaceString, direction, caseSensitive, wholeWord, false);
	}


	/**
	 *	Find the next match from the caret, the selection or the start, selecting it
	 *	and optionally replacing it or every match.
	 */
	protected static int searchText(UndoEditor editor, boolean replace, boolean all, boolean selection, String findString , String replaceString, int direction, boolean caseSensitive, boolean wholeWord) throws BadLocationException {
		int searchFrom;
		if (selection) 
		{
// selected forward/backward from the selection

			searchFrom = editor.getSelectionStart();
		}
		else if (all) 
		{
// replace all, go from the start

			searchFrom = 0;
		} 
		else 
		{
// selected forward/backward from the caret

			searchFrom = editor.getCaretPosition();
		}
		int increment = all ? 1 : direction;
		String searchArea = editor.getDocument().getText(0, selection ? editor.getSelectionEnd() : editor.getDocument().getLength());
		String matchString = findString;

		if (!caseSensitive) 
		{
			searchArea = searchArea.toLowerCase();
			matchString = matchString.toLowerCase();
		}
		if (wholeWord) 
		{
			for (int separatorIndex = 0; separatorIndex < wordSeparators.length; separatorIndex++)
			{
				if (matchString.indexOf(wordSeparators[separatorIndex]) >= 0) 
				{
						// search string contains a word separator, bad input
						AppSettings.reportError((Exception) null, invalidCharPrefix + wordSeparators[separatorIndex] + invalidCharSuffix);
						return -1;
				}
			}
		}
		String replacementString = replaceString;
		int result = -1;
		int matchStart = -1;
		int matchEnd = -1;
		int replacementCount = 0;

		while (true) 
		{
			matchStart = (increment == -1) ? searchArea.lastIndexOf(matchString, searchFrom - 1) : searchArea.indexOf(matchString, searchFrom);
			if (matchStart < 0) 
			{
// not found

				if (replacementCount == 0) 
				{
					return -1;
				} 
				else 
				{
					AppSettings.showWarning(matchCountPrefix + replacementCount);
					return result;
				}
			} 
			matchEnd = matchStart+matchString.length();

			// is it a whole word?

			if (wholeWord) 
			{
				boolean isPreWordSeparator = true;
				if (matchStart > 0) 
				{
					isPreWordSeparator = isWordSeparator(searchArea.charAt(matchStart-1));
				}

				boolean isPostWordSeparator = true;
				if (matchEnd < searchArea.length()) 
				{
					isPostWordSeparator = isWordSeparator(searchArea.charAt(matchEnd));
				}

				if (!isPreWordSeparator || !isPostWordSeparator) 
				{
					if (increment == -1 && matchStart > 0) 
					{
						// look for another instance in the same direction
						searchFrom = matchStart;
						continue;
					} 
					else if (increment != -1 && matchEnd < searchArea.length())
					{
						// look for another instance in the same direction
						searchFrom = matchEnd;
						continue;
					} 
					else if (replacementCount == 0)
					{
						return -1;
					} 
					else 
					{
						AppSettings.showWarning(matchCountPrefix + replacementCount);
						return result;
					}
				}
			} 

			// replace?

			if (replace) 
			{
				selectRange(editor, matchStart, matchEnd, (direction == (-1)));
				editor.replaceSelection(replaceString);

				result = selectRange(editor, matchStart, matchStart + replacementString.length(), (direction == (-1)));
				if (all) 
				{
					replacementCount++;

					// select from the end of the match
					searchFrom = matchStart + replacementString.length();
			
					// keep the search buffer in step with the document
					String str1 = searchArea.substring(0, matchStart);
					String str2 = searchArea.substring(matchEnd);
					searchArea = str1+replacementString+str2;
				}
			}
			else
			{
				result = selectRange(editor, matchStart, matchEnd, (direction == (-1)));
			}

			// only replace all keeps going
			if (!replace || !all) return result;
		}
	}

	/**
	 *	Perform Replace all 
	 */
	public void replaceAll() 
	{
		try 
		{
			// FORWARD if the forward checkbox is set
			performSearch(editor, true, true, selectionScopeRadio.isSelected(), findField.getText(), replaceField.getText(), forwardBox.isSelected() ? UndoEditorFindReplaceDialog.FORWARD : -UndoEditorFindReplaceDialog.FORWARD, caseSensitiveBox.isSelected(), wholeWordBox.isSelected(), true);
		} 
		catch (BadLocationException e1) 
		{
			AppSettings.logError(e1);
		}
	}

	/**
	 *	Perform Replace One 
	 */
	public void replaceNext() 
	{
		try 
		{
			// FORWARD if the forward checkbox is set
			performSearch(editor, true, false, selectionScopeRadio.isSelected(), findField.getText(), replaceField.getText(), forwardBox.isSelected() ? UndoEditorFindReplaceDialog.FORWARD : -UndoEditorFindReplaceDialog.FORWARD, caseSensitiveBox.isSelected(), wholeWordBox.isSelected(), true);
		} 
		catch (BadLocationException e1) 
		{
			AppSettings.logError(e1);
		}
	}

	/**
	 *  Handle ENTER keys
	 */
	private void handleEnterKey(KeyEvent enterEvent) 
	{
		if (enterEvent.getKeyCode() == KeyEvent.VK_ENTER) 
		{
		    confirm();
		}       
	}
	
	public static JCheckBox getCaseSensitiveBox() 
	{
		return caseSensitiveBox;
	}

	public static JCheckBox getForwardBox() 
	{
		return forwardBox;
	}

	public static JRadioButton getSelectionScopeRadio() 
	{
		return selectionScopeRadio;
	}

	public static JCheckBox getWholeWordBox() 
	{
		return wholeWordBox;
	}
	private static String decodeString2(String input)
	{
		int len = input.length();
	    char[] buffer = new char[len];
	    for (int i = 0; i < len; ++i) 
	    {
	    	buffer[i] = (char)(input.charAt(i) ^ 47688);
	    }
	    return new String(buffer);
	}

}
