package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * This class implements a dialog that shows a <code>RecordPanel</code> for a scrollable connection. The dialog is made visible as soon
 * as it has been built. When the window is closing and the panel agrees, the dialog is hidden, the connection's statements are closed
 * and the dialog is disposed.
 *
 * @see javax.swing.JDialog
 * @see RecordPanel
 */

public class ContentDialog
        extends JDialog {

    // Class attributes
    public final static long serialVersionUID = 1L;

    // Fields
    BorderLayout layout = new BorderLayout();
    RecordPanel content = null;

    // Constructor on the main frame
    public ContentDialog(boolean readOnly, ScrollableConnection connection) {
        this(AppSettings.getMainFrame(), "", true, readOnly, connection);
    } // end of constructor on the main frame

    // Constructor with owning frame
    public ContentDialog(Frame owner, boolean readOnly, ScrollableConnection connection) {
        this(owner, "", true, readOnly, connection);
    } // end of constructor with owning frame

    // Constructor with owning frame and title
    public ContentDialog(Frame owner, String title, boolean modal, boolean readOnly,
                         ScrollableConnection connection) {
        super(owner, title, modal);
        try {
            // Create the container panel and generate the content
            content = new RecordPanel(connection, readOnly);
            buildContent();
            setVisible(true); // show the dialog
        }
        catch (Exception e) {
            // Log error
            AppSettings.logError(e);
        }
    } // end of constructor with owning frame and title

    // Method to add components to this panel
    private void buildContent()
            throws Exception
    {
        setSize(new Dimension(400, 300));

        this.getContentPane().setLayout(layout);
        this.getContentPane().add(content, BorderLayout.CENTER);

    } // end of buildContent

    // Intercept the window closing event; all other window events are ignored
    protected void processWindowEvent(WindowEvent windowEvent) {
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            if (content.confirmPendingChanges()) {
                setVisible(false);
                content.getDataSource().closeStatements();
                dispose();
            }
        } // end of if - WINDOW_CLOSING
    } // end of processWindowEvent
} // end of ContentDialog

// end of source
