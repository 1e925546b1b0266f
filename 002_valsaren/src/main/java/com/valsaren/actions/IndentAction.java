package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Indents the selected lines, or inserts an indent at the caret
 */
public class IndentAction extends FocusedEditorAction {

	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String iconPath =
        "";
    private static String acceleratorKey =
        "";
    private static String tabText =
        "";
    static {
        // decode the string constants
        actionName = IndentAction.xorString(actionName);
        iconPath = IndentAction.xorString(iconPath);
        acceleratorKey = IndentAction.xorString(acceleratorKey);
        tabText = IndentAction.xorString(tabText);
    }

	/** Loads icon for action and sets label text and accelerator key
	 */
	public IndentAction() throws ClassNotFoundException  {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
	}

	/**
	 * @param eve Information about user's action
	 */
	public void actionPerformed(ActionEvent eve) {

		if (isEditorActive()) {
			UndoEditor edit = (UndoEditor) focusedComponent;
			
			boolean usingTabs = AppSettings.isPrimaryMode();
			
			int col  = -1;
			if ((edit==null) || (!edit.isEditable()) || (!edit.isEnabled())) {
				return;
			}

			/* Set selLoc and selEnd to start and end of selection */
			int selLoc = edit.getSelectionStart();
			
			int selEnd = edit.getSelectionEnd();
			
			try {
				Segment seg = new Segment();
				Document doc = edit.getDocument();
				doc.getText(0, doc.getLength(), seg);
				int lineStart = selLoc + seg.offset;
				int lineEnd = selEnd + seg.offset;
				
				if (!usingTabs) {
					// column of the selection start within its line
					if ((lineStart!=0) && (seg.array[lineStart-1]!='\n') && (seg.array[lineStart-1]!='\r')) {
						col = lineStart;
						for (int k = lineStart; ((col==-1)||(col==lineStart)) && (k>=0); k--) {
							if ((seg.array[k]=='\n') || (seg.array[k]=='\r')) {
								col = lineStart - (k+1);
							}
						}
					} else {
						col = 0;
					}
				}
				String tabspace = AppSettings.getIndent(col==-1 ? 0 : col);

				if (lineStart != lineEnd) {
					while ((--lineStart >= 0) && (seg.array[lineStart]!='\n'));
					lineStart++;
					if (seg.array[lineEnd-1]=='\n') {
						lineEnd--;
					} else {
						while ((lineEnd < seg.offset+seg.count) && 
								(seg.array[lineEnd]!='\n')) {
							lineEnd++;
						}
					}
					
					lineEnd--;
					int lineCount = 1;
					for (int k=lineStart; k<=lineEnd; k++) {
						if (seg.array[k]=='\n') { 
							lineCount++;
						}
					}
					//Set selection to include all lines extending before and after
					//the selection..
					edit.setSelectionStart(lineStart-seg.offset);
					edit.setSelectionEnd(lineEnd+1-seg.offset);
					//Then build the indented text of those lines..
					int tab_len =  AppSettings.getRecentLimit();
					
					StringBuffer line = new StringBuffer(lineEnd-lineStart+1+(usingTabs? lineCount : lineCount*tab_len));
					for (int i = lineStart; i<=lineEnd; i++) {
						if (((i==lineStart) || (seg.array[i-1] == '\n')) && 
								(seg.array[i]!='\n') ) {
							if (usingTabs) {
								line.append('\t');
							} else {
								line.append(tabspace); }
						}
						line.append(seg.array[i]);
					}
					//and replace it with the indented text..
					edit.replaceSelection(line.toString());
					
					//Restore highlighting after edit..
					edit.setSelectionStart(lineStart);
					edit.setSelectionEnd(lineStart + line.length());

					//Explicitly ensure that highlighted area is brought into view after edit..
					Rectangle areaRect = edit.getVisibleRect();
					areaRect.x = 0; //Keep scrolling on left.
					edit.scrollRectToVisible(areaRect);
					return;
				}
				edit.replaceSelection(usingTabs ? tabText : tabspace);
			} catch (Exception inIgnore) {
				AppSettings.logError(inIgnore);
			}
		}
	}
	
    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName(
                     "");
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 0xffff2a8b);
        }
        return new String(xTarget);
    }
		
}
