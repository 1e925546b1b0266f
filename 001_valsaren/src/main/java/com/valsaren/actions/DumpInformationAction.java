/*
 * Prints start and end marker lines to standard output around the open-cursor log dump from
 * DatabaseCursor. It is bound to Ctrl+Shift+Alt+D and has no icon.
 */
package com.valsaren.actions;

import com.valsaren.components.database.DatabaseCursor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class DumpInformationAction extends DefaultAction
{
    public DumpInformationAction()
    {
        super("Dump Information",null);
        this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
    }

     public void actionPerformed(ActionEvent e)
     {
         // The marker lines frame the dump section in standard output.
         System.out.println("DUMP REPORT - Start");

         // Call every object that requires dumping
         DatabaseCursor.dumpOpenCursorLog();

         System.out.println("DUMP REPORT - End");
     }
}
