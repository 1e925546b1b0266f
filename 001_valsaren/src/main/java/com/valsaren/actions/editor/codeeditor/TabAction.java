/*
 * Indents text in the focused code editor, bound to Ctrl+I. With no selection it inserts one tab
 * at the caret, or the string ApplicationProperties.getTabAsSpaces returns for the caret's column.
 * With a selection it widens the range to whole lines, puts the same indent before each non-empty
 * line and reselects the result. The useTabs preference decides between tabs and spaces.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class TabAction extends CodeEditorAction {
	
	public TabAction() {
		super(Messages.getString("TabAction.IncreaseIndent"), SwingUtils.getImage("indent_in.gif"));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
	}
	
	public void actionPerformed(ActionEvent e) {
		if(isCodeEditor()) {
			CodeEditorPane editor = (CodeEditorPane) currentComponent;
			boolean useTabs = ApplicationProperties.getUseTabs();
			int posSinceNewline = -1;
			if(editor != null && editor.isEditable() && editor.isEnabled()) {
				int start = editor.getSelectionStart();
				int end = editor.getSelectionEnd();
				int pos = editor.getCaret().getDot();
				int mark = editor.getCaret().getMark();
				
				try {
					
					Segment txt = new Segment();
					Document doc = editor.getDocument();
					int len = doc.getLength();
					doc.getText(0, len, txt);
					// Move the selection into the Segment's array coordinates, because txt.array
					// need not start at document offset 0.
					start += txt.offset;
					end += txt.offset;
					
					if(!useTabs) {
						if(start == 0 || txt.array[start - 1] == '\n' || (txt.array[start - 1] == '\r')) {
							posSinceNewline = 0;
						} else {
							// Scan back from start for the nearest line break. For "ab\ncdef" with
							// start 5, the newline at index 2 gives column 5 - 3 = 2. If no break
							// is found, posSinceNewline keeps the value start.
							int i = start;
							posSinceNewline = i;
							while((posSinceNewline == -1 || posSinceNewline == start) && i >= 0) {
								if(txt.array[i] == '\n' || txt.array[i] == '\r') {
									posSinceNewline = start - (i + 1);
								}
								i--;
							}
						}
					}
					
					String tab = ApplicationProperties.getTabAsSpaces(posSinceNewline == -1 ? 0 : posSinceNewline);
					if(start == end) {
						if(useTabs) {
							editor.replaceSelection("\t");
						} else {
							editor.replaceSelection(tab);
						}
						
					} else {
						while(--start >= 0 && txt.array[start] != '\n');
						start++;
						// When the selection ends right after a newline, the following line is
						// left out. Otherwise end runs forward to the next '\n' or the end of the
						// text. The decrement below makes end the inclusive last character, so the
						// final newline is never indented.
						if(txt.array[end-1] == '\n') {
							end--;
						} else {
							while(end < txt.offset + txt.count && txt.array[end] != '\n') {
								end++;
							}
						}
						end--;
						
						// Number of lines in the range (newlines plus one), used only to presize
						// the buffer.
						int count = 1;
						for(int i = start; i <= end; i++) {
							if(txt.array[i] == '\n') count++;
						}
						
						editor.setSelectionStart(start - txt.offset);
						editor.setSelectionEnd((end + 1) - txt.offset);
						
						int ts = ApplicationProperties.getTabSize();
						StringBuffer sb = new StringBuffer((end - start + 1) + (useTabs ? count : (count*ts)));
						for(int i = start; i <= end; i++) {
							// Add the indent at the range start and after each newline, but skip
							// empty lines.
							if((i == start || txt.array[i-1] == '\n') && txt.array[i] != '\n') {
								if(useTabs) {
									sb.append('\t');
								} else {
									sb.append(tab);
								}
							}
							sb.append(txt.array[i]);
						}
						
						editor.replaceSelection(sb.toString());
						end = start + sb.length();
						editor.select(start, end);
						// Put the anchor and the caret back on the ends where the original mark
						// and dot lay when they sat at start, so the selection keeps its
						// direction.
						editor.setCaretPosition(mark == start ? start : end);
						editor.moveCaretPosition(pos == start ? start : end);
						// scroll back to the left edge
						Rectangle rect = editor.getVisibleRect();
						rect.x = 0;
						editor.scrollRectToVisible(rect);
					}
				} catch(Exception ex) {
					ApplicationProperties.displayErrorDialog(ex);
				}
			}
		}
	}
}
