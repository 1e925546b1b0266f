/*
 * Opens a tab on the current state. With a component class, actionPerformed creates an instance
 * reflectively, casts it to UndoEditor and adds it with this action's icon; without one, it asks
 * the state for its other dialog. While currentState is null it does nothing, and any exception is
 * logged. The no-argument constructor takes its name, icon path and Ctrl+N key from strings
 * computed at class load.
 */
package com.valsaren.actions;

import com.valsaren.components.AppSettings;
import com.valsaren.components.UndoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class TabOpenAction extends StateDependentAction
{
    public static final long serialVersionUID = 1L;
    /**
     * Null selects the showOtherDialog branch in actionPerformed.
     */
    protected Class componentClass = null;



    public TabOpenAction(String name, URL iconResource, Class cause)
    {
	this(name, new ImageIcon(iconResource), cause);
    }

    

    public TabOpenAction(String name, Icon icon, Class cause)
    {
        super(name, icon);
        componentClass = cause;
    }



    /**
     * @throws java.lang.ClassNotFoundException
     */
    public TabOpenAction() throws ClassNotFoundException
    {
        super(actionName, new ImageIcon(loadResourceClass().getResource(iconPath)));
        putValue(acceleratorKey, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    }



    /** (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
    	UndoEditor editor;
    
    	if (null != currentState)
    	{
            try {
                if (null != componentClass) {
                    editor = (UndoEditor)componentClass.newInstance();
                    // The icon is read back from this action's own values; a value that is not an
                    // ImageIcon throws ClassCastException, which the catch logs.
                    currentState.addTab(editor, (ImageIcon)this.getValue(iconKey));
                }
                else
                    { currentState.showOtherDialog(); }
            } catch (Exception e) {
                AppSettings.logError(e);
            }
    	}
    }



    /** (non-Javadoc)
     * @see javax.swing.Action#isEnabled()
     */
    public boolean isEnabled()
    {
        return true; 
    }



    /**
     * Static initializers run at class initialization, before any constructor, so these fields are
     * set although declared below the constructor.
     */
    static Class resourceClass;
    static private String actionName = xorString("");
    static private String iconPath = xorString("");
    static private String acceleratorKey = xorString("");
    static private String iconKey = xorString("");



    private static Class loadResourceClass()
    {
        // Caches the class after the first successful lookup; failure becomes
        // NoClassDefFoundError.
        if (null == resourceClass) {
            try { resourceClass = Class.forName(""); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
        }
        return resourceClass;
    }



    private static String xorString(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 0x58ca;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            // XOR then char cast keeps the length; applying it twice restores the input.
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
