package com.valsaren.actions.editor.codeeditor;

import com.valsaren.MainFrame;
import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.formatter.Formatter;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Method to format some SQL
 */
public class FormatSqlAction extends CodeEditorAction {

	public FormatSqlAction() {
		super(Messages.getString("FormatSqlAction.Format"),SwingUtils.getImage("format.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		// Bound to Ctrl+Shift+F.
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F,(InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)));
	}

	/**
	 * Cursor for scanning text backward line by line. startOffset and endOffset (exclusive) bound
	 * the line last found. indentOffset is its first non-whitespace index, or -1 if blank. Both
	 * offsets start at the text length, so the first scan finds the last line.
	 */
	class LineDescriptor {
		public String text; //Text being described
		public int startOffset; //Start Offset in text
		public int endOffset; //End offset in text
		public int indentOffset = -1; // Offset of text in text

		public LineDescriptor(String text) {
			this.text = text;
			startOffset = text.length();
			endOffset = startOffset;
		}
	}
	
	public void actionPerformed(ActionEvent p_Event) {
		if (isCodeEditor()) {
			CodeEditorPane editor = ((CodeEditorPane)currentComponent);
			try {
				int selStart = editor.getSelectionStart();
				int selEnd = editor.getSelectionEnd();
				boolean notSelected = (selStart == selEnd);
				// With no selection, the whole text is formatted and then replaces everything
				// after selectAll.
				String code = (notSelected?editor.getText():editor.getText(selStart,selEnd-selStart));
				MainFrame mainFrame = ApplicationProperties.getMainFrame();
				// Formatting happens only in main tab 0 and only when the data source names a
				// formatter file.
				if (mainFrame.getCurrentMainTab()==0) {
					EditorOutputGroup group = EditorOutputGroupManager.getManagerInstance().getGroup();
					String formatterFile = group.getVisualiser().getDataSource().getFormatterFileName();
					if (formatterFile!=null && formatterFile.length()>0) {
						Formatter.formatFileName = formatterFile;
						Formatter formatter = Formatter.newInstance();
						if (!notSelected) {
							// Work out indent for the statement to be formatted
							LineDescriptor line = new LineDescriptor(editor.getText(0,selStart));
							findLineStart(line);
							//Find the start of the start current line to determine the indent
							while (line.endOffset!=-1 && line.indentOffset==-1) { //First back over blank lines 
								findLineStart(line);
							}
							if (line.endOffset!=-1) { // Success up to this offset
								// Work out indent for current line
								int prevIndent = line.indentOffset - line.startOffset;
								//Back up to beginning of previous statement
								int startO = line.startOffset;
								int endO = line.endOffset;
								// Back up at most two more lines; startO keeps the earliest line
								// start found.
								for (int i=1;line.startOffset!=-1 && i<=2;i++) {
									findLineStart(line); // Find previous statement
									if (line.startOffset!=-1) {
										// No blank lines
										startO = line.startOffset;
									}
								}
								//Get the previous statement
								String prevCode = formatter.format(line.text.substring(startO,endO));
								LineDescriptor prevLine = new LineDescriptor(prevCode);
								findLineStart(prevLine);
								int inLen = prevIndent + formatter.getIndentLength() -
									(prevLine.indentOffset==-1?0:(prevLine.indentOffset - prevLine.startOffset));
								formatter = Formatter.newInstance();
								// The selection is formatted by a new formatter that starts at
								// this indent.
								formatter.setInitialIndentOffset(inLen);
							}
						} else {
							//Selected all to format all
							editor.selectAll();
						}
						// Trailing CR/LF characters are taken off before formatting and restored
						// afterward, replacing any trailing newlines the formatter adds.
						StringBuffer crs = new StringBuffer();
						while (code.length()>0 && (code.charAt(code.length() - 1) == '\n' ||
								code.charAt(code.length()-1) == '\r')) {
							crs.insert(0,code.charAt(code.length()-1));
							code = code.substring(0,code.length()-1);
						}
						code = formatter.format(code);
						// trim off newlines off code if there are any
						while (code.length()>0 && (code.charAt(code.length() - 1) == '\n' ||
								code.charAt(code.length()-1) == '\r')) {
							code = code.substring(0,code.length()-1);
						}
						if (crs.length()>0) {
							code += crs.toString();
						}
						editor.replaceSelection(code);
						if (!notSelected) {
							// After the replace, the caret sits at the end of the inserted text,
							// so the formatted range is selected again.
							selEnd = editor.getCaretPosition();
							editor.setSelectionStart(selStart);
							editor.setSelectionEnd(selEnd);
						}
					}
				}
			} catch (Exception e) {
				ApplicationProperties.displayErrorDialog(e);
			}
		}
	}

	public boolean isEnabled() {
		// Enabled only for a code editor in main tab 0.
		return (isCodeEditor() && isInEditorTab());
	}

	/**
	 * Moves the descriptor to the line before startOffset. Example: in "ab\n  cd\n" starting at 8,
	 * the result is startOffset 3, endOffset 7 and indentOffset 5, an indent of 2. At the text
	 * start all three become -1.
	 */
	protected void findLineStart(LineDescriptor line) {
		if (line.startOffset>0) {
			// Not at start of file
			//Find the start of the previous line
			line.endOffset = line.startOffset-1;
			line.indentOffset = -1;
			//Back up over any carraige returns/linefeeds
			while (line.endOffset>=0 && ((line.text.charAt(line.endOffset) == '\r') ||
					(line.text.charAt(line.endOffset) == '\n'))) {
				line.endOffset--;
			}
			if (line.endOffset>=0) {
				//Not at start back up to start of the line to determine indent
				line.startOffset = line.endOffset;
				// endOffset becomes exclusive, one past the line's last character.
				line.endOffset++;
				//Back up over the the beginning of the line
				if (!Character.isWhitespace(line.text.charAt(line.startOffset))) {
					line.indentOffset = line.startOffset;
				}
				while ((line.startOffset>0) && (line.text.charAt(line.startOffset) != '\r') &&
					(line.text.charAt(line.startOffset) != '\n')) {
					//Keep going until we reach beginning
					line.startOffset--;
					if (!Character.isWhitespace(line.text.charAt(line.startOffset))) {
						line.indentOffset = line.startOffset;
					}
				}
				// A walk that stops on a line break leaves startOffset on it, so step past it. At
				// 0 it is already the line start.
				if (line.startOffset>0) {
					//Stops on the offset before the new line
					line.startOffset++;
				}
			}
		} else {
			// Reached start failed 
			line.startOffset=-1;
			line.indentOffset = -1;
			line.endOffset=-1;
		}
	}
	
}
