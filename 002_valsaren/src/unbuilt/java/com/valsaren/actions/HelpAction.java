/*
 * Shows help: it takes the main frame from AppSettings, tells its help panel to show the topic
 * number given at construction, and then selects tab index 4.
 */
package com.valsaren.actions;

import com.valsaren.MainFrame;
import com.valsaren.components.AppSettings;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class HelpAction extends BaseAction
{
    public static final long serialVersionUID = 0x01L;

    /**
     * Defaults to 1, but the constructor always overwrites it.
     */
    protected int helpTopic = 1;

    public HelpAction(String name, int topic) throws ClassNotFoundException {
        super(name, new ImageIcon(HelpAction.class.getResource("help.gif")));
        this.helpTopic = topic;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Assumes AppSettings.getMainFrame returns a MainFrame.
        MainFrame mainFrame = (MainFrame)AppSettings.getMainFrame();
        mainFrame.getHelpPanel().showTopic(helpTopic);
        mainFrame.setSelectedTab(4);
    }
}
