/*
 * Removes up to one indentation step of leading whitespace from every line touched by the
 * selection, bound to Ctrl+Shift+I. The selection is first widened to whole lines, then rebuilt in
 * a StringBuffer with the stripped whitespace left out. The rebuilt text replaces the selection
 * and is selected again, and the view is scrolled back to the left edge. The step width comes from
 * AppSettings.getRecentLimit, and any exception is logged rather than thrown.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public class IndentSelectionAction extends FocusedEditorAction {

	public static final long serialVersionUID   = 1L;
	static Class         			resourceClass;
	private static String				label = "";
	private static String 			iconPath = "";
	private static String				acceleratorKey = "";
	
	static {
		label = xorString(label);
		iconPath = xorString(iconPath);
		acceleratorKey = xorString(acceleratorKey);
	}
	
	public IndentSelectionAction() throws ClassNotFoundException {
        super(
        	label,
        	new ImageIcon(
        		resourceClass().getResource(iconPath)
        	)
        );
        putValue(acceleratorKey,
        	KeyStroke.getKeyStroke(KeyEvent.VK_I,
        	ActionEvent.SHIFT_MASK|ActionEvent.CTRL_MASK)
        );
     }

	static private Class resourceClass() {
		Class class1 = resourceClass;
		if (class1 == null) {
			try {
				resourceClass = class1 = Class.forName("");
			}
			catch (ClassNotFoundException classnotfoundexception) {
				throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
			}
		}
		return class1;
	}
 
	public void actionPerformed(ActionEvent actionevent) {
		if (isEditorActive()) {
			UndoEditor codeeditor = (UndoEditor) focusedComponent;
			// flag is used only to size the buffer.
			boolean flag = AppSettings.isPrimaryMode();
			if (codeeditor == null
				|| !codeeditor.isEditable() || !codeeditor.isEnabled())
				return;
			int i = codeeditor.getSelectionStart();
			int j = codeeditor.getSelectionEnd();
			// With no selection, the method returns without any change.
			if (i == j)
				return;
			try {
				Segment segment = new Segment();
				Document document = codeeditor.getDocument();
				document.getText(0, document.getLength(), segment);
				// get text portion
				i += segment.offset;
				j += segment.offset;
				// get begin of line
				for (--i; i >= segment.offset
					&& segment.array[i] != '\n';--i);
				// If the selection ends just after a newline, the line that follows is left out;
				// otherwise the selection extends to the end of its last line.
				++i;
				// get end of selection
				if (segment.array[j - 1] == '\n')
					--j;
				else
					for (; j < segment.offset + segment.count
						&& segment.array[j] != '\n';++j);
				// j becomes the inclusive index of the last character, so the loops below run
				// while l <= j.
				--j;
				int k = 1;
				// count lines
				for (int l = i; l <= j;l++)
					if (segment.array[l] == '\n')
						++k;
				codeeditor.setSelectionStart(i - segment.offset);
				codeeditor.setSelectionEnd(j + 1 - segment.offset);
				// i1 is the indentation width, the most whitespace characters dropped from one
				// line.
				int i1 = AppSettings.getRecentLimit();
				// Only a capacity hint: the rebuilt text is never longer than j - i + 1
				// characters.
				StringBuffer stringbuffer = new StringBuffer(j - i + 1
					+ (flag ? k : k * i1));
				// drop up to one indentation step of leading whitespace from each line
				for (int j1 = i; j1 <= j;j1++)
					if ((j1 == i || segment.array[j1 - 1] == '\n')
							&& Character.isWhitespace(segment.array[j1])
							&& segment.array[j1] != '\n') {
						int k1 = -1;
						int l1 = -1;
						for (int i2 = 0; k1 == -1
								&& l1 == -1 && i2 < i1;++i2) {
							if (segment.array[j1
								+ i2] == '\t')
								k1 = j1 + i2;
							else if (!Character.isWhitespace(
								segment.array[j1 + i2]) || segment.array[j1 + i2] == '\n')
								l1 = j1 + i2;
						}
						// A tab found within the first i1 characters ends the indent: the spaces
						// before it are kept and the tab is dropped. With i1 4, "  \tx" becomes "
						// x".
						if (k1 != -1)
							for (int j2 = j1; j2 < k1; ++j2) {
								stringbuffer.append(' ');
								j1++;
							}
						else if (j1 != j
								&& segment.array[j1] != '\n')
							j1 += l1 == -1
									? i1 == 0 ? 0
											: i1 - 1
									: l1 - j1 - 1;
					} else {
						stringbuffer.append(segment.array[j1]);
					}
				// The rebuilt text replaces the whole-line selection set above, and the new
				// selection covers its length.
				codeeditor.replaceSelection(stringbuffer.toString());
				codeeditor.setSelectionStart(i - segment.offset);
				codeeditor.setSelectionEnd(i
					- segment.offset + stringbuffer.length());
				Rectangle rectangle = codeeditor.getVisibleRect();
				// Setting x to 0 scrolls the view to the left edge while keeping the vertical
				// position.
				rectangle.x = 0;
				codeeditor.scrollRectToVisible(rectangle);
			}
			catch (Exception expn) {
				AppSettings.logError(expn);
			}
		}
	} 
	/**
	 * XORs each character with a fixed constant, truncated to char.
	 */
	private static String xorString(String s) {
		int i = s.length();
		char ac[] = new char[i];
		for (int j = 0; j < i; j++)
			ac[j] = (char) (s.charAt(j) ^ 0xc210);

		return new String(ac);
	}
	
}
