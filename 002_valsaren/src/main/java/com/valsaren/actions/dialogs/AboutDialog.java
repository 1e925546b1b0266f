/*
 * Builds a fixed-size dialog with an icon beside a one-column grid of text labels and a single OK
 * button below. The constructor enables window events, builds the layout, and packs the dialog.
 * Any exception from buildUi is logged rather than propagated. Closing through the window manager
 * and pressing OK both go through close, which disposes the dialog. Label texts, layout
 * constraints and the icon path come from static strings built by the class's XOR helper.
 */
package com.valsaren.actions.dialogs;

import com.valsaren.components.AppSettings;
import com.valsaren.components.FocuslessPanel;
import com.valsaren.components.StandardButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A simple "About" dialog.
 **/
public class AboutDialog extends JDialog implements ActionListener
{
	public static final long serialVersionUID = 1L;
    FocuslessPanel buttonPanel = new FocuslessPanel();
    /**
     * Reading static text fields declared further down is fine here, because static initializers
     * finish before any instance field is set.
     */
    JLabel nameLabel = new JLabel(nameText);
    JLabel versionLabel = new JLabel(versionText);
    JLabel authorLabel = new JLabel(authorText);
    JLabel urlLabel = new JLabel(urlText);
    FocuslessPanel iconPanel = new FocuslessPanel();
    FocuslessPanel contentPanel = new FocuslessPanel();
    StandardButton okButton = new StandardButton();
    JLabel iconLabel = new JLabel();
    JLabel supportLabel = new JLabel(supportText);
    FocuslessPanel centerPanel = new FocuslessPanel();
    FocuslessPanel formPanel = new FocuslessPanel();

    public AboutDialog(Frame frame)
    {
        super(frame);
        // Enabling window events lets processWindowEvent see WINDOW_CLOSING even when no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            buildUi();
        } catch (Exception e) {
            // If building fails partway, the partly filled dialog is still packed below.
            AppSettings.logError(e);
        }
        pack();
    }

    static Class resourceClass;
    private static String nameText = decrypt("");
    private static String versionText = decrypt("");
    private static String authorText = decrypt("");
    private static String urlText = decrypt("");
    private static String supportText = decrypt("");
    private static String iconPath = decrypt("");
    private static String titleText = decrypt("");
    private static String okButtonText = decrypt("");
    private static String iconConstraint = decrypt("");
    private static String formConstraint = decrypt("");
    private static String buttonConstraint = decrypt("");
    private static String centerConstraint = decrypt("");

    /**
     * XORs each char with the low 16 bits of k. Applying it twice restores the input, and the
     * length is unchanged.
     */
    private static String decrypt(String s)
    {
        char[] cBuf = new char[s.length()];
        int k = 0xffff021f;
        int i = 0;
        for (int m = cBuf.length; i < m;)
        {   
            cBuf[i] = (char) (s.charAt(i) ^ k);
            i++;
        }
        return new String(cBuf);
    }


    protected void buildUi()
    {
        // The class used to locate the icon resource is resolved once and kept in the static
        // field, so later dialogs skip the lookup.
        Class iconClass = resourceClass;
        if (iconClass == null) {
            try { iconClass = Class.forName(""); }
            catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
            resourceClass = iconClass;
        }
        iconLabel.setIcon(new ImageIcon(iconClass.getResource(iconPath)));
        setTitle(titleText);
        setResizable(false);
        okButton.setText(okButtonText);
        okButton.addActionListener(this);
        buttonPanel.setLayout(new FlowLayout());
        GridLayout gridLayout = new GridLayout();
        // The grid has eight rows but only six components are added, so the bottom two cells stay
        // empty and pad the form downward.
        gridLayout.setRows(8);
        gridLayout.setColumns(1);
        gridLayout.setVgap(0);
        formPanel.setLayout(gridLayout);
        formPanel.setBorder(BorderFactory.createEmptyBorder(10,10,20,10));
        formPanel.add(supportLabel, null);
        formPanel.add(nameLabel, null);
        // A blank label separates the name line from the version line.
        formPanel.add(new JLabel(), null);
        formPanel.add(versionLabel, null);
        formPanel.add(authorLabel, null);
        formPanel.add(urlLabel, null);
        buttonPanel.add(okButton, null);
        iconPanel.setLayout(new FlowLayout());
        iconPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        iconPanel.add(iconLabel, null);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(iconPanel, iconConstraint);
        centerPanel.add(formPanel, formConstraint);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(buttonPanel, buttonConstraint);
        contentPanel.add(centerPanel, centerConstraint);
        getContentPane().add(contentPanel, null);

        // Making OK the default button lets the Enter key close the dialog.
        getRootPane().setDefaultButton(okButton);
    }



    protected void processWindowEvent(WindowEvent evt)
    {
        // close disposes the dialog first; the superclass call then still runs the default close
        // handling and notifies any listeners.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
            { close(); }
        super.processWindowEvent(evt);
    }



    void close()
    { dispose(); }



    public void actionPerformed(ActionEvent evt)
    {
        // Within this class, this listener is registered only on okButton. The source check still
        // keeps any other source from closing the dialog.
        if (evt.getSource() == okButton)
            { close(); }
    }

}
