/*
 * Builds a find/replace dialog for a CodeEditorPane and runs the text search behind it. The
 * buttons call okAction, replaceAction or replaceAllAction, which read the fields and the option
 * controls and pass them to searchForString. That method decides whether the search continues the
 * pane's last one and runs findStringData once; if nothing is found, it wraps to the document
 * start or end and searches again. findStringData scans the document text, checks word boundaries,
 * selects a match and optionally replaces it. The option checkboxes and scope radio buttons are
 * static, so every dialog instance and the static search methods share their state.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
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

public class FindReplaceDialog extends StandardDialog implements DocumentListener
{
	/**
	 * Pane that every action of this instance searches and edits; the constructor also reads its
	 * selection to pick the default scope.
	 */
	protected CodeEditorPane editor;

	protected StandardPanel findPanel = new StandardPanel();

	protected StandardPanel optionPanel = new StandardPanel();

	protected JLabel findLabel = new JLabel(Messages.getString("FindReplaceDialog.Find")); //$NON-NLS-1$

	protected TextField findField = new TextField();

	protected JButton replaceButton = new JButton(Messages.getString("FindReplaceDialog.Replace")); //$NON-NLS-1$

	protected JLabel replaceLabel = new JLabel(Messages.getString("FindReplaceDialog.Replace")); //$NON-NLS-1$

	protected TextField replaceField = new TextField();

	protected JButton replaceAllButton = new JButton(Messages.getString("FindReplaceDialog.ReplaceAll")); //$NON-NLS-1$

	/**
	 * Static, so one copy of each option control exists for all dialogs: a new dialog starts with
	 * the choices the user last left, and searchForString reads match case and whole words through
	 * the static getters even without a dialog instance.
	 */
	protected static JCheckBox matchCaseCheckbox = new JCheckBox(Messages.getString("FindReplaceDialog.MatchCase")); //$NON-NLS-1$

	protected static JCheckBox wholeWordsCheckbox = new JCheckBox(Messages.getString("FindReplaceDialog.WholeWordsOnly")); //$NON-NLS-1$

	protected static JCheckBox searchForwardCheckbox = new JCheckBox(Messages.getString("FindReplaceDialog.SearchForward")); //$NON-NLS-1$

	protected static JRadioButton entireDocumentRadioButton = new JRadioButton(Messages.getString("FindReplaceDialog.EntireDocument")); //$NON-NLS-1$

	protected static JRadioButton selectedTextRadioButton = new JRadioButton(Messages.getString("FindReplaceDialog.SelectedText")); //$NON-NLS-1$

	/**
	 * A value of 1 builds the find-only variant with the replace controls hidden; any other value
	 * shows them.
	 */
	protected int dialogType;

	/**
	 * Copied from the editor only when it has a non-empty selection at construction time;
	 * otherwise both stay 0.
	 */
	protected int selectionStartPos = 0;

	protected int selectionEndPos = 0;

	protected int searchStart = 0;

	protected int currentStart = 0;

	protected int currentEnd = 0;

	/**
	 * Runs once per class load, so these defaults apply only to the first dialog; later dialogs
	 * inherit the shared controls as left, apart from the resets in the constructor and setupJBs.
	 */
	static
	{
		searchForwardCheckbox.setSelected(true);
		entireDocumentRadioButton.setSelected(true);
	}

	/**
	 * Characters that end a word. A whole-word search rejects a target that contains any of them,
	 * and a match counts only if the characters on both sides are in this list or lie beyond the
	 * text.
	 */
	public final static char[] WORD_SEPARATORS =
		{' ', '\t', '\n', '\r', '\f', '.', ',', ':', '-', '(', ')', '[', ']', '{', '}', '<', '>', '/', '|', '\\', '\'', '"'};

	public FindReplaceDialog(CodeEditorPane p_Editor, int p_DialogType)
	{
		super(3, ApplicationProperties.getMainFrame(), false);
		setTitle(p_DialogType == 1 ? Messages.getString("FindReplaceDialog.Find") : Messages.getString("FindReplaceDialog.Replace")); //$NON-NLS-1$ //$NON-NLS-2$
		editor = p_Editor;
		dialogType = p_DialogType;
		if (p_Editor.getSelectionStart() != p_Editor.getSelectionEnd())
		{
			selectionStartPos = p_Editor.getSelectionStart();
			selectionEndPos = p_Editor.getSelectionEnd();
		}
		// Must run before the visibility calls below, because it adds the replace controls
		// unconditionally.
		setupJBs();
		if (p_DialogType == 1)
		{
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
		// Selected-text scope needs a selection, so with none it is disabled and entire-document
		// is forced. With a selection, the scope defaults to it, overriding whatever the shared
		// radio buttons held.
		if (editor.getSelectionStart() == editor.getSelectionEnd())
		{
			selectedTextRadioButton.setEnabled(false);
			entireDocumentRadioButton.setSelected(true);
		}
		else
		{
			selectedTextRadioButton.setEnabled(true);
			selectedTextRadioButton.setSelected(true);
		}
		// Width is the wider of the find panel or the option panel plus the button column, but at
		// least six replace-label widths plus that column. Height adds 40 to the taller of the
		// stacked left panels or the button column. Example: a 400x300 dialog on a 1920x1080
		// screen is placed at (760, 390).
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		int w = Math.max(findPanel.getPreferredSize().width + buttonPanel.getPreferredSize().width, optionPanel.getPreferredSize().width + buttonPanel.getPreferredSize().width);
		w = Math.max(replaceLabel.getPreferredSize().width * 6 + buttonPanel.getPreferredSize().width, w);
		int h = 40 + Math.max(findPanel.getPreferredSize().height + optionPanel.getPreferredSize().height, buttonPanel.getPreferredSize().height);
		setBounds((size.width - w) / 2, (size.height - h) / 2, w, h);
	}

	public void showDialog()
	{
		// Callers show the dialog through this method, which hands the find field to
		// StandardDialog.goModal.
		goModal(findField);
	}

	private void setupJBs()
	{
		mainPanel.setLayout(new GridBagLayout());
		findPanel.setLayout(new GridBagLayout());
		optionPanel.setLayout(new GridBagLayout());
		optionPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// Enter in either field runs find next once, even in replace mode: goModal's Enter listener.
		// Both fields notify this dialog so the buttons follow whether the find text is empty.
		findField.getDocument().addDocumentListener(this);
		replaceField.getDocument().addDocumentListener(this);
		// StandardDialog's OK and Cancel buttons are reused as Find Next and Close.
		cancelButton.setText(Messages.getString("FindReplaceDialog.Close")); //$NON-NLS-1$
		okButton.setText(Messages.getString("FindReplaceDialog.FindNext")); //$NON-NLS-1$
		okButton.setToolTipText(Messages.getString("FindReplaceDialog.FindTheNextOccurenceOfTheFindString")); //$NON-NLS-1$
		replaceButton.setToolTipText(Messages.getString("FindReplaceDialog.ReplaceTheNextOcccurenceOfFindString")); //$NON-NLS-1$
		replaceButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent p_Event)
			{
				replaceAction();
			}
		});
		matchCaseCheckbox.setToolTipText(Messages.getString("FindReplaceDialog.MatchTheCaseUsedInTheFindString")); //$NON-NLS-1$
		wholeWordsCheckbox.setToolTipText(Messages.getString("FindReplaceDialog.TheFindStringIsOnlyComparedToWholeWords")); //$NON-NLS-1$
		searchForwardCheckbox.setToolTipText(Messages.getString("FindReplaceDialog.SearchForwardThroughTheDocument")); //$NON-NLS-1$
		entireDocumentRadioButton.setToolTipText(Messages.getString("FindReplaceDialog.FindReplaceTestInTheEntireDocument")); //$NON-NLS-1$
		selectedTextRadioButton.setToolTipText(Messages.getString("FindReplaceDialog.FindReplaceTextInOnlyTheAreaThatIsCurrentlySelected")); //$NON-NLS-1$
		replaceAllButton.setToolTipText(Messages.getString("FindReplaceDialog.ReplaceAllOccurencesOfTheFindString")); //$NON-NLS-1$
		replaceAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent p_Event)
			{
				replaceAllAction();
			}
		});
		cancelButton.setToolTipText(Messages.getString("FindReplaceDialog.CloseDialog")); //$NON-NLS-1$
		// Escape hides the dialog rather than disposing it, wherever focus is in the window.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				setVisible(false);
			}
		}, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		findPanel.add(findLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		findPanel.add(findField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		findPanel.add(replaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		findPanel.add(replaceField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(matchCaseCheckbox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(wholeWordsCheckbox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(searchForwardCheckbox, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		optionPanel.add(entireDocumentRadioButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		optionPanel.add(selectedTextRadioButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
		// The group makes the two scope buttons mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(entireDocumentRadioButton);
		group.add(selectedTextRadioButton);
		// The inherited button panel is emptied and moved to the east edge so its four buttons
		// stack vertically beside the fields.
		buttonPanel.removeAll();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(replaceButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(replaceAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		mainPanel.add(findPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().remove(buttonPanel);
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		// All four buttons take Replace All's preferred size so they line up; the panel is 10
		// pixels wider than one button.
		Dimension preferredSize = replaceAllButton.getPreferredSize();
		okButton.setPreferredSize(preferredSize);
		cancelButton.setPreferredSize(preferredSize);
		replaceButton.setPreferredSize(preferredSize);
		replaceAllButton.setPreferredSize(preferredSize);
		buttonPanel.setPreferredSize(new Dimension(preferredSize.width + 10, buttonPanel.getPreferredSize().height));
		// Start disabled because the find field is empty; removeUpdate enables them once text
		// appears.
		okButton.setEnabled(false);
		replaceButton.setEnabled(false);
		replaceAllButton.setEnabled(false);
		searchForwardCheckbox.setSelected(true);
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * The basic action for this dialog
	 */
	public void okAction()
	{
		// Find Next: a forced search with no replacement, direction +1 for forward or -1 for
		// backward according to the checkbox.
		try
		{
			searchForString(editor, false, false, selectedTextRadioButton.isSelected(), findField.getText(), replaceField.getText(), searchForwardCheckbox.isSelected() ? 1
				: -1, matchCaseCheckbox.isSelected(), wholeWordsCheckbox.isSelected(), true);
		}
		catch (BadLocationException e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Insertions and removals both just re-evaluate the find field.
		removeUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		// Runs for edits in either field but inspects only the find text, so typing in the replace
		// field never changes button state.
		String findText = findField.getText();
		if (findText != null && findText.length() > 0)
		{
			okButton.setEnabled(true);
			replaceButton.setEnabled(true);
			replaceAllButton.setEnabled(true);
			// Re-applied so that Enter stays bound to Find Next once it is enabled.
			getRootPane().setDefaultButton(okButton);
		}
		else
		{
			okButton.setEnabled(false);
			replaceButton.setEnabled(false);
			replaceAllButton.setEnabled(false);
		}
	}

	public void changedUpdate(DocumentEvent e)
	{
		// Unused method
	}

	public static boolean isSeparator(char ch)
	{
		// Linear scan of WORD_SEPARATORS; returns true on the first equal character.
		for (int k = 0; k < WORD_SEPARATORS.length; k++)
		{
			if (ch == WORD_SEPARATORS[k])
				return true;
		}
		return false;
	}

	/**
	 * Selects [xStart, xFinish). With moveUp, the caret is set at the end and dragged back, so it
	 * rests at xStart and the next backward search, which starts at the caret, passes this match.
	 * Otherwise select leaves the caret at xFinish for a forward search. Returns xStart so callers
	 * can record the match position.
	 */
	public static int setSelection(CodeEditorPane p_Editor, int xStart, int xFinish, boolean moveUp)
	{
		if (moveUp)
		{
			p_Editor.setCaretPosition(xFinish);
			p_Editor.moveCaretPosition(xStart);
		}
		else
		{
			p_Editor.select(xStart, xFinish);
		}
		return xStart;
	}

	/**
	 * Returns the start index of the selected or replaced match, or -1 when even the wrapped
	 * search fails; BadLocationException comes from reading the document.
	 */
	public static int searchForString(CodeEditorPane pane, boolean doReplace, boolean doReplaceAll, boolean doSelectedText, String find, String replace, int direction,
		boolean matchCase, boolean wholeWords, boolean forceSetSearch) throws BadLocationException
	{
		/* Special processing for the case where the user comes back
		 * to the find dialog and hits next again to push it on 
		 * to the next item in the text.  If the selection has not been
		 * changed from our last find, then we need to search from the
		 * end or start of the selection to find the next one.
		 */
		boolean sameSearch = true; // Are we continuing the same search?
		int selectionStart = pane.getSelectionStart();
		int selectionEnd = pane.getSelectionEnd();
		int caretPosition = pane.getCaretPosition();
		String selectedString = selectionEnd > selectionStart ? pane.getSelectedText() : ""; //$NON-NLS-1$
		// When not forced, the pane's remembered search string decides sameSearch, compared with
		// or without case according to the shared checkbox, and it is updated only when it
		// differs. The dialog actions always force, so sameSearch stays true for them.
		if (!forceSetSearch)
		{
			if (getMatchCaseCheckbox().isSelected())
			{
				sameSearch = pane.getSearchString().equals(find);
			}
			else
			{
				sameSearch = pane.getSearchString().equalsIgnoreCase(find);
			}
			if (!sameSearch)
			{
				pane.setSearchString(find);
			}
		}
		else
		{
			pane.setSearchString(find);
		}
		// If the selection already equals the target, ignoring case, and the caret sits where the
		// scan would start, the selection is reapplied with the caret on the far side so the
		// current match is not found again. Example: forward search for "ab" with selection 10-12
		// and caret at 10 moves the caret to 12, and the scan starts there.
		if (direction == 1 && selectionStart == caretPosition && find.equalsIgnoreCase(selectedString))
		{
			setSelection(pane, selectionStart, selectionEnd, false);
		}
		else if (direction == -1 && selectionEnd == caretPosition && find.equalsIgnoreCase(selectedString))
		{
			setSelection(pane, selectionStart, selectionEnd, true);
		}
		int firstResult = findStringData(pane, doReplace, doReplaceAll, doSelectedText, find, replace, direction, matchCase, wholeWords);
		// No match from the caret: wrap by moving the caret to 0 for forward or to the document
		// length for backward, then search once more over the whole document without replacing.
		if (firstResult == -1)
		{
			if (direction == 1)
			{
				// Position the cursor at the very beginning
				pane.setCaretPosition(0);
			}
			else
			{
				// Position at the very end
				pane.setCaretPosition(pane.getDocument().getLength());
			}
			// Match case and whole words carry over only when sameSearch holds; a search whose
			// string just changed retries with both off.
			int result = findStringData(pane, false, false, false, find, null, direction, sameSearch ? getMatchCaseCheckbox().isSelected() : false, sameSearch ? getWholeWordsCheckbox().isSelected()
				: false);
			// If the search fails after we start from the beginning,
			// we restore the previous selection and flash a message in
			// status bar.
			if (result == -1)
			{
				// Restores the caller's selection, with the caret on the start side for a backward
				// search.
				setSelection(pane, selectionStart, selectionEnd, direction == -1);
				ApplicationProperties.displayMessageFlash(Messages.getString("FindReplaceDialog.TextNotFound")); //$NON-NLS-1$
			}
			return result;
		}
		return firstResult;
	}

	public static int findString(CodeEditorPane p_Editor, boolean doReplace, boolean doReplaceAll, boolean doSelectedText, String p_Find, String p_Replace, int p_Direction,
		boolean p_CaseInsensitive, boolean p_WholeWords) throws BadLocationException
	{
		// Unforced variant: the pane's remembered search string decides sameSearch, and
		// p_CaseInsensitive is passed on in the matchCase position.
		return searchForString(p_Editor, doReplace, doReplaceAll, doSelectedText, p_Find, p_Replace, p_Direction, p_CaseInsensitive, p_WholeWords, false);
	}

	/**
	 * Scans a string copy of the document. It selects the first acceptable match, or in
	 * replace-all mode replaces matches until none remain. Returns the start of the last selection
	 * made, or -1.
	 */
	protected static int findStringData(CodeEditorPane pane, boolean doReplace, boolean doReplaceAll, boolean doSelectedText, String find, String replace, int direction,
		boolean matchCase, boolean wholeWords) throws BadLocationException
	{
		int result = -1;
		// Set the position at which to start the search.
		// By default it is the edit point.  But if doing a selected
		// text we start from the beginning of the selection.
		// If doing a replace all we start from the beginning.
		int startPos = doSelectedText ? pane.getSelectionStart() : doReplaceAll ? 0 : pane.getCaretPosition();
		// Replace all always scans forward; the selection still follows the requested direction
		int searchDirection = doReplaceAll ? 1 : direction;
		// With selected-text scope, only the text up to the selection end is read, so no match can
		// run past it.
		String text = pane.getDocument().getText(0, doSelectedText ? pane.getSelectionEnd() : pane.getDocument().getLength());
		String target = find;
		// Case-insensitive matching lowercases the local copy and the target; the document itself
		// is untouched.
		if (!matchCase)
		{
			text = text.toLowerCase();
			target = target.toLowerCase();
		}
		// A target that contains a separator can never be a whole word, so the search stops with
		// an error dialog naming the character.
		if (wholeWords)
		{
			for (int k = 0; k < WORD_SEPARATORS.length; k++)
			{
				if (target.indexOf(WORD_SEPARATORS[k]) >= 0)
				{
					ApplicationProperties.displayErrorDialog(null, Messages.getString("FindReplaceDialog.TheTextTargetContainsAnIllegalCharacterForAWholeWordSearch") + WORD_SEPARATORS[k] + "'"); //$NON-NLS-1$ //$NON-NLS-2$
					return -1;
				}
			}
		}
		String replacement = replace;
		int matchEnd = -1;
		int matchIndex = -1;
		int replacedCount = 0;
		while (true)
		{
			if (searchDirection == -1)
			{
				// lastIndexOf from startPos-1 finds only a match that begins before startPos; with
				// startPos 0 it returns -1.
				matchIndex = text.lastIndexOf(target, startPos - 1);
			}
			else
			{
				matchIndex = text.indexOf(target, startPos);
			}
			if (matchIndex >= 0)
			{
				matchEnd = matchIndex + target.length();
				if (wholeWords)
				{
					// Example: "cat" at index 2 of "a cat." has a space before it and "." after
					// it, so it is accepted; in "cats" the following "s" rejects it.
					boolean prevNonSeparator = (matchIndex > 0) && !isSeparator(text.charAt(matchIndex - 1));
					boolean afterNonSeparator = (matchEnd < text.length()) && !isSeparator(text.charAt(matchEnd));
					if (prevNonSeparator || afterNonSeparator)
					{
						// A rejected candidate moves the scan past itself and the loop retries. At
						// the text boundary the method returns -1, or, after replacements, the
						// last result with the count flashed.
						if (searchDirection == -1 && matchIndex > 0)
							startPos = matchIndex;
						else if (searchDirection != -1 && matchEnd < text.length())
							startPos = matchEnd;
						else if (replacedCount == 0)
							return -1;
						else
						{
							ApplicationProperties.displayMessageFlash(Messages.getString("FindReplaceDialog.ItemsReplaced") + replacedCount); //$NON-NLS-1$
							return result;
						}
						continue;
					}
				}
				if (doReplace)
				{
					// Select the match, replace it, then select the inserted text so the caret
					// ends up after it for forward direction or before it for backward.
					setSelection(pane, matchIndex, matchEnd, direction == -1);
					pane.replaceSelection(replacement);
					result = setSelection(pane, matchIndex, matchIndex + replacement.length(), direction == -1);
					if (doReplaceAll)
					{
						replacedCount++;
						// Increment the starting position by the length of the replaced text
						startPos = matchIndex + replacement.length();
						// The local copy is patched like the document so later indices line up.
						// Example: replacing "ab" at 4 with "xyz" in "zzzzab ab" gives "zzzzxyz
						// ab", and the next scan starts at 7.
						text = text.substring(0, matchIndex) + replacement + text.substring(matchEnd);
					}
				}
				else
				{
					result = setSelection(pane, matchIndex, matchEnd, direction == -1);
				}
				// Find and single replace stop at the first accepted match; only replace-all keeps
				// looping.
				if (!doReplace || !doReplaceAll)
					break;
			}
			else
			{
				// No further match: -1 if nothing was replaced; otherwise keep the last
				// replacement's start and flash the count.
				if (replacedCount == 0)
					result = -1;
				else
					// Report how many items we changed
					ApplicationProperties.displayMessageFlash(Messages.getString("FindReplaceDialog.ItemsReplaces") + replacedCount); //$NON-NLS-1$
				break;
			}
		}
		return result;
	}

	public void replaceAllAction()
	{
		try
		{
			// Replace-all starts at 0, or at the selection start with selected-text scope, and
			// always scans forward. If nothing matches, searchForString's wrap-around retry only
			// selects and never replaces.
			searchForString(editor, true, true, selectedTextRadioButton.isSelected(), findField.getText(), replaceField.getText(), searchForwardCheckbox.isSelected() ? 1 : -1,
				matchCaseCheckbox.isSelected(), wholeWordsCheckbox.isSelected(), true);
		}
		catch (BadLocationException e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	public void replaceAction()
	{
		try
		{
			// Replaces the next match from the caret in the chosen direction; when none is found,
			// the wrap-around retry only selects a match.
			searchForString(editor, true, false, selectedTextRadioButton.isSelected(), findField.getText(), replaceField.getText(), searchForwardCheckbox.isSelected() ? 1 : -1,
				matchCaseCheckbox.isSelected(), wholeWordsCheckbox.isSelected(), true);
		}
		catch (BadLocationException e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	/**
	 * Static accessors that searchForString uses to read the shared option state without a dialog
	 * instance.
	 */
	public static JCheckBox getMatchCaseCheckbox()
	{
		return matchCaseCheckbox;
	}

	public static JCheckBox getWholeWordsCheckbox()
	{
		return wholeWordsCheckbox;
	}
}
