/*
 * Points the help panel at a page derived from the current main tab, then switches the main frame
 * to tab 4; F1 triggers it.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class HelpAction extends DefaultAction {

    public HelpAction() {
        super(Messages.getString("HelpAction.Help"),
				SwingUtils.getImage("help.gif"));
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
    }
    public void actionPerformed(ActionEvent e) {  
        MainFrame mainFrame=ApplicationProperties.getMainFrame();  
        // The page is the current tab index plus 3, so from tab 1 the page is 4.
        mainFrame.getHelpPanel().setPage(mainFrame.getCurrentMainTab()+3);
        // Switch to the help tab
        mainFrame.setCurrentMainTab(4);      
    }
}
