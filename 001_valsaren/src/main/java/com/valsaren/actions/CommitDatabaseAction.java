package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

///////////////////////////////////////////////////////////////////////////
// Object definition
///////////////////////////////////////////////////////////////////////////

/**
 * This action commits the changes of the current visualiser
 */
public class CommitDatabaseAction extends VisualiserComponentAction
{
    /////////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructs the object
     */
    public CommitDatabaseAction()
    {
        // Alt+C is set only by this constructor; the Icon constructor leaves the accelerator
        // unset.
        this(SwingUtils.getImage("commit.gif"));
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.ALT_MASK));
    }

    /**
     * Constructs the object and define the icon to use
     */
    public CommitDatabaseAction(Icon p_Icon)
    {
        super(Messages.getString("CommitDatabaseAction.CommitChanges"),p_Icon);
    }

    /**
     * Implemented method
     *
     * @param p_Event
     *            The event that happened to fire the action execution
     */
    public void actionPerformed(ActionEvent p_Event)
    {
        try{
	        DatabaseVisualiser visualiser=getVisualiser();
	        if (visualiser!=null)
	        {
	        	visualiser.commit();
	        }
	        // The confirmation is shown whether or not a visualiser was current and commit was
	        // called.
	        ApplicationProperties.displayMessage(Messages.getString("CommitDatabaseAction.ChangesCommitted"));
        }
        catch(Exception error)
        {
        	ApplicationProperties.displayErrorDialog(error);
        }
    }

    /** To update the action rendering */
    public void setEnabled(boolean p_Enable)
    {
        // The argument is ignored and true is always passed on. With isEnabled fixed to true, the
        // updates from ComponentAction.setComponent never disable this action.
        super.setEnabled(true);
    }

    /** To retrieve the current state - should always be enable */
    public boolean isEnabled()
    {
        return true;
    }
}
