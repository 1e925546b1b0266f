/*
 * Action that turns the stored SQL statements and bind layout into script text through
 * SqlToStringAction and copies it to the system clipboard. isAQuery picks the query rendering;
 * otherwise the script rendering gets outVarPosition. Any failure while building the text shows an
 * error dialog and leaves the clipboard untouched.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

public class CopyScriptForObjectAction extends SqlToStringAction
{
    /**
     * Fixed at construction; true routes actionPerformed to getScriptSqlQueryAsString.
     */
    protected boolean isAQuery = false;
    /**
     * This is passed to getScriptSqlAsString when isAQuery is false; the shorter constructor sets
     * it to -1.
     */
    protected int outVarPosition = 0;

    /**
     * Makes a new CopyScriptForObjectAction instance
     */
    public CopyScriptForObjectAction(boolean p_IsAQuery, String[] p_Sql,
            int[][] p_Binds, VisualiserIdentification visualiserIdentification)
    {
        // Delegates with -1 as the out-variable position.
        this(p_IsAQuery, -1, p_Sql, p_Binds, visualiserIdentification);
    }

    /**
     * Makes a new CopyScriptForObjectAction instance
     */
    public CopyScriptForObjectAction(boolean p_IsAQuery, int p_OutVarPosition,
            String[] p_Sql, int[][] p_Binds, VisualiserIdentification visualiserIdentification)
    {
        super(p_Sql, p_Binds, Messages
                .getString("CopyScriptForObjectAction.CopyScriptToClipboard"), //$NON-NLS-1$
                SwingUtils.getImage("copy.gif"), visualiserIdentification); //$NON-NLS-1$
        isAQuery = p_IsAQuery;
        outVarPosition = p_OutVarPosition;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent p_Event)
    {
        String str = null;
        
        // On an exception the method returns before the clipboard is touched, so the clipboard
        // keeps its previous contents.
        try
        {
            if (isAQuery)
            {
                str = getScriptSqlQueryAsString();
            }
            else
            {
                str = getScriptSqlAsString(outVarPosition);
            }
        }
        catch (Exception e)
        {
            ApplicationProperties.displayErrorDialog(e);
            return;
        }
        
        StringSelection data = new StringSelection(str);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        // StringSelection implements both Transferable and ClipboardOwner, so the same object
        // serves as the contents and as the owner.
        clipboard.setContents(data, data);        
    }
}
