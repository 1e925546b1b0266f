package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.ScriptAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Runs the current state's statement, or executes the text of a script target directly
 */
public class ExecuteAction extends StateDependentAction  {
	public static final long serialVersionUID = 1L;
	static Class resourceClass = null;
	
    private static String iconPath =
        "";
    private static String eta =
        "";
    private static String lodgeLetter =
        "";
    private static String acceleratorKey =
        "";
    private static String actionName =
        "";
    private static String warningMessage =
        "";
    static {
        // decode the string constants
        iconPath = ExecuteAction.xorString(iconPath);
        eta = ExecuteAction.xorString(eta);
        lodgeLetter = ExecuteAction.xorString(lodgeLetter);
        acceleratorKey = ExecuteAction.xorString(acceleratorKey);
        actionName = ExecuteAction.xorString(actionName);
        warningMessage = ExecuteAction.xorString(warningMessage);
    }
	/**
	 * Default constructor that establishes basic properties and icon image.
	 */
	public ExecuteAction() throws ClassNotFoundException {
		this(new ImageIcon(
				(loadResourceClass()).getResource(iconPath)));
		if (AppSettings.getSettingOrDefault(eta).equalsIgnoreCase(lodgeLetter)) {
			putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
		} else {
			putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK));			
		}
	}

	/**
	 * Constructor that allows the image to be passed in
	 * @param icon Image displayed for the action
	 */
	public ExecuteAction(Icon icon) {
		super(actionName, icon);
	}

	/**
	 * On the first tab asks the current state to execute; on other tabs except the third,
	 * executes the text of a script target directly.
	 * @param eve Information sent from mouse action
	 */
	public void actionPerformed(ActionEvent eve) {
		int index = ((MainFrame) AppSettings.getMainFrame()).getCurrentMainTab();
		
		if (index==0) {
			if (currentState != null) {
				try {
					currentState.startRun(QueryTabActions.RUN_MODE);
				} catch(Exception inIgnore){
					AppSettings.logError(inIgnore);
				}
			} 
		}
		else if (index!=2 && focusedComponent instanceof ScriptAction) {
			String statement = ((ScriptAction) focusedComponent).getLabel();
			QueryExecutor qr = new QueryExecutor();
			try {
				qr.prepareQuery(statement);
				qr.executeUpdate();
				AppSettings.showWarning(warningMessage);
			} catch(Exception inIgnore){
				AppSettings.logError(inIgnore);
			}
			if (qr!=null) {qr.closeStatements();}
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
            xTarget[i] = (char)(xSource.charAt(i) ^ 23996);
        }
        return new String(xTarget);
    }
		

}
