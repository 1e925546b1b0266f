/*
 * Asks the current state to count its records. The no-argument constructor loads its icon through
 * the class found by loadResourceClass, and the action's name and icon path pass through
 * xorString.
 */
package com.valsaren.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CountRecordsAction extends StateDependentAction
{
    public static final long serialVersionUID = 1L;



    /**
     * @throws java.lang.ClassNotFoundException
     */
    public CountRecordsAction() throws ClassNotFoundException
    {
        // A ClassNotFoundException from the lookup is turned into NoClassDefFoundError inside
        // loadResourceClass.
        this(new ImageIcon(loadResourceClass().getResource(iconPath)));
    }



    public CountRecordsAction(Icon icon)
    { super(actionName, icon); }



    /** (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
        // With no current state, the action does nothing.
        if (null != currentState)
            { currentState.countRecords(); }
    }



    static Class resourceClass;
    static private String iconPath = xorString("");
    static private String actionName = xorString("");



    /**
     * The class is looked up once and cached in resourceClass for later calls.
     */
    private static Class loadResourceClass()
    {
        if (null == resourceClass) {
            try { resourceClass = Class.forName(""); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
        }
        return resourceClass;
    }



    private static String xorString(String s)
    {
        char[] cBuf = new char[s.length()];
        // The cast to char lets only the low 16 bits of k reach each char.
        int k = 0xffff92ce;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
