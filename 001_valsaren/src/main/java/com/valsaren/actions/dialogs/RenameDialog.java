package com.valsaren.actions.dialogs;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.TextField;
import com.valsaren.utils.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;

/**
 * Displays a dialog asking for a new name.
 * When created for an editor, the editor's file is renamed on OK.
 */
public class RenameDialog extends StandardDialog
    {
    /**
     * Static, so every RenameDialog shares it. Setup and cancel reset it to null, and OK sets it
     * to the field text; OK closes the dialog only when that text is non-empty.
     */
    public static String name = null;
    protected CodeEditorPane editor = null;
    protected TextField newName = new TextField(30);
    protected String type = "";
    protected String value = "";

    /**
     * Constructor for renaming a file.
     * @param p_Editor
     * @param p_Owner
     */
    public RenameDialog(final CodeEditorPane p_Editor, final Frame p_Owner)
    {
        // The editor's current file name is the starting text; only this constructor sets the
        // editor, so only it renames a file on OK.
        this(Messages.getString("RenameDialog.file"), p_Editor.getFileName(), p_Owner, p_Editor); //$NON-NLS-1$
    }

    /**
     * Constructor for renaming a generic type.
     * @param p_Type
     * @param p_Value
     * @param p_Owner
     */
    public RenameDialog(final String p_Type, final String p_Value, final Frame p_Owner)
    {
        this(p_Type, p_Value, p_Owner, null);
    }

    /** The editor is set before setupJBs shows the modal dialog, so okAction finds it. */
    private RenameDialog(final String p_Type, final String p_Value, final Frame p_Owner, final CodeEditorPane p_Editor)
    {
        super(3, p_Owner, Messages.getString("RenameDialog.Rename") + p_Type, true); //$NON-NLS-1$
        this.editor = p_Editor;
        this.type = p_Type;
        this.value = p_Value;
        setupJBs();
    }

    /**
     * Sets up the components for this dialog.
     */
    protected void setupJBs()
    {
        // Clears a name left over from an earlier dialog before this one is shown.
        name = null;

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new JLabel(Messages.getString("RenameDialog.New") + this.type + Messages.getString("RenameDialog._name_")), BorderLayout.WEST);  //$NON-NLS-1$ //$NON-NLS-2$
        mainPanel.add(this.newName, BorderLayout.CENTER);
        this.newName.setText(this.value);

        final Dimension size = getPreferredSize();
        setSize(size);
        pack();
        centerInWindow();
        // Enter in the name field triggers OK.
        getRootPane().setDefaultButton(this.okButton);
        goModal(this.newName);
    }

    /**
     * The OK button was pressed
     */
    @Override
    public void okAction()
    {
        // Get the name from the text field
        RenameDialog.name = this.newName.getText();

        // An empty name shows an error and leaves the dialog open; super.okAction is reached only
        // for a non-empty name.
        if (RenameDialog.name != null && RenameDialog.name.length() > 0)
        {
            if (this.editor != null)
            {
                // Change the file name
                final File file = this.editor.getFile();
                // The new file stays in the old file's directory: parent "/tmp" and text "b.sql"
                // give "/tmp/b.sql".
                final File newFile = new File(file.getParent() + System.getProperty("file.separator") + this.newName.getText()); //$NON-NLS-1$
                if (!file.renameTo(newFile))
                {
                    ApplicationProperties.displayErrorDialog(null, Messages.getString("RenameDialog.Invalid") + this.type + Messages.getString("RenameDialog._name")); //$NON-NLS-1$ //$NON-NLS-2$
                    return;
                }
                this.editor.setFile(newFile);
            }

            super.okAction();
        }
        else
        {
            ApplicationProperties.displayErrorDialog(null, Messages.getString("RenameDialog.Invalid") + this.type + Messages.getString("RenameDialog._name")); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * The Cancel button was pressed
     */
    @Override
    public void cancelAction()
    {
        // Cleanup the name variable
        RenameDialog.name = null;

        super.cancelAction();
    }
}
