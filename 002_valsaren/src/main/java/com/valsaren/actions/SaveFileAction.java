package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryTextArea;
import com.valsaren.components.SqlStatementRunner;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * To save the current data in the editor to the filename (if exists) or to the save dialog
 */
public class SaveFileAction extends FocusedEditorAction {
	
	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;

    private static String actionName =
        "";
    private static String iconPath =
        "";
    private static String acceleratorKey =
        "";
    private static String errorMessage =
        "";
    static {
        // decode the string constants
        actionName = SaveFileAction.xorString(actionName);
        iconPath = SaveFileAction.xorString(iconPath);
        acceleratorKey = SaveFileAction.xorString(acceleratorKey);
        errorMessage = SaveFileAction.xorString(errorMessage);
    }

	/** Loads icon for action and sets label text and accelerator key
	 */
	public SaveFileAction() throws ClassNotFoundException  {
		super(actionName, new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
		putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	}

	/**
	 * Writes the editor's content to its file, or asks for one if it has none,
	 * then brings the file to the front.
	 * @param evt event from menu or other action
	 */
	public void actionPerformed(ActionEvent evt) {
		if (isEditorActive()) {
			try {
				
				final UndoEditor textArea = ((UndoEditor) focusedComponent);
				int tab = (textArea instanceof SqlStatementRunner)? 
						1 : 
						   ((textArea instanceof QueryTextArea)?  0 : 2);
						   
				if (textArea.getFile()==null) {
					boolean accepted = textArea.saveAll();
					if (accepted) {
					AppSettings.moveToFront(tab, textArea.getFilePath());
					}
				} else {
					textArea.writeFile(null, true);
					AppSettings.moveToFront(tab, textArea.getFilePath());
				}
			} catch(Exception inIgnore){
				AppSettings.reportError(inIgnore,
						      errorMessage);
			}
		}
	}

    private static Class loadResourceClass()  {
    	Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName("");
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 0x179c9);
        }
        return new String(xTarget);
    }
		

}
