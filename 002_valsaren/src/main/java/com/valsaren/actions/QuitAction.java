/*
 * Swing action whose handler shows a wait cursor around ConfigPanel.openPoolDataSource, then
 * refreshes the active session and clears the current query tab's table models. Its name and icon
 * path are static strings built once by a char-wise XOR helper. The icon is loaded relative to a
 * class that is resolved on first use and cached.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;
import com.valsaren.components.ConfigPanel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class QuitAction extends DefaultAction
{
    static private String actionName = decrypt("");
    static private String iconPath = decrypt("");

    public static final long serialVersionUID = 1;



    /**
     * @throws java.lang.ClassNotFoundException
     */
    public QuitAction() throws ClassNotFoundException
    { super(actionName, new ImageIcon(loadResourceClass().getResource(iconPath))); }



    /** (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
    	AppSettings.setWaitCursorOnMainFrame();
    	ConfigPanel.openPoolDataSource();
    	// The cursor is reset before the refresh and clear steps, so only the pool call runs under
    	// the wait cursor.
    	AppSettings.resetCursorOnMainFrame();
    	ConfigPanel.getActiveSession().refresh();
    
    	QueryTabActions.current.clearTableModels();
    }



    static Class resourceClass;



    /**
     * Resolves the class on first call and caches it in resourceClass; a lookup failure is
     * rethrown as the unchecked NoClassDefFoundError.
     */
    private static Class loadResourceClass()
    {
        if (null == resourceClass) {
            try { resourceClass = Class.forName(""); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
        }
        return resourceClass;
    }



    /**
     * XORs each char with the low 16 bits of k, which is all the char cast keeps. Applying it
     * twice therefore returns the input, and the output length always equals the input length.
     */
    private static String decrypt(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 0xfffed005;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
