package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;
import com.valsaren.actions.dialogs.UndoEditorFindReplaceDialog;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * To search forward and backward in the document for the next occurrence of the currently highlighted text,
 * or just repeat the last search if no text is highlighted.
 */
public class aj extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String iconPath =
        "";
    static {
        // decode the string constants
        iconPath = aj.xorString(iconPath);
    }
	public final static int FORWARD = 1;
	public final static int BACKWARD = -1;
	
	protected int direction = FORWARD;

	/**
	 * Constructor that sets the name and search direction for this action
	 */
	public aj(String name, int dir) throws ClassNotFoundException {
		super(name, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
		direction = dir;
	}

	/**
	 * Finds the next occurrence of the selected text or find text
	 * @param evt Information about events that cause the search
	 */
	public void actionPerformed(ActionEvent evt) {
		if (isEditorActive()) {
			UndoEditor editor = (UndoEditor) focusedComponent;

			int selectEnd = editor.getSelectionEnd(); 
			int selectBegin = editor.getSelectionStart(); 
			if (selectEnd <= selectBegin) {
				if (editor.getSearchString() == null) {
					UndoEditorFindReplaceDialog findDlg = new UndoEditorFindReplaceDialog((UndoEditor) focusedComponent, 
							1);
					findDlg.focusFindField();
					return;
				}
			}
			try {
				if (selectEnd > selectBegin) {
					Segment seg = new Segment();
					Document doc = editor.getDocument(); 
					doc.getText(0, doc.getLength(), seg);
					editor.setSearchString(
							new String(seg.array, seg.offset+ 
									       selectBegin, selectEnd-selectBegin));
				}
				boolean find=true;
				
				try {
				UndoEditorFindReplaceDialog.performSearch(editor, false /*not replace*/, false /*not replace all*/, 
						false /*from start*/, editor.getSearchString(), null,
						direction==FORWARD?FORWARD/*find forward*/:BACKWARD/*find backward*/, 
						find? UndoEditorFindReplaceDialog.getCaseSensitiveBox().isSelected() : false,  
						find? UndoEditorFindReplaceDialog.getWholeWordBox().isSelected()   : false);
				} catch (BadLocationException inIgnore) {
					AppSettings.logError(inIgnore);
				}
			} catch (Exception inIgnore) {
				AppSettings.logError(inIgnore);
			}						
		}
	}
	
    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.valsaren.actions.aj");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	        resourceClass = cls;
        }
        return cls;
    }
    
    private static String xorString(String xSource) {
        int xSize = xSource.length();
        char[] xTarget = new char[xSize];
        for (int i=0;i<xSize;i++) {
            xTarget[i] = (char)(xSource.charAt(i) ^ 46937);
        }
        return new String(xTarget);
    }
		
}
