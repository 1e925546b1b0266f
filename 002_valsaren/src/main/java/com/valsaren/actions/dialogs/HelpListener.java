/*
 * Action listener for a ConfirmDialog that hides the dialog and opens a new tab holding a fresh
 * SqlStatementRunner. The tab icon is loaded relative to the ActionRegistry class. That class is
 * looked up once and cached in ConfirmDialog's static helperClass field, so any other code reading
 * that field reuses it.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.actions.QueryTabActions;
import com.valsaren.components.SqlStatementRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Hides the owning dialog and opens a new SQL statement tab.
 **/
final class HelpListener implements ActionListener
{
    final ConfirmDialog owner;
    private static String iconPath = decrypt("");

    HelpListener(ConfirmDialog owner)
    { this.owner = owner; }



    /** (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
        // The dialog is only hidden, not disposed, so it can be shown again.
        owner.setVisible(false);
        /* launch a SQL Statement window */
        QueryTabActions tabs = QueryTabActions.current;
        SqlStatementRunner runner = new SqlStatementRunner();
        Class helperClass = ConfirmDialog.helperClass;
        if (helperClass == null) {
            try { helperClass = Class.forName("com.valsaren.actions.ActionRegistry"); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
            ConfirmDialog.helperClass = helperClass;
        }
        tabs.addTab(runner, new ImageIcon(helperClass.getResource(iconPath)));
    }
    
    /**
     * Uses the same XOR scheme as the other classes with its own key; applying it twice restores
     * the input.
     */
    private static String decrypt(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 0xfffed8a7;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }

}
