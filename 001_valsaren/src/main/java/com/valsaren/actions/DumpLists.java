package com.valsaren.actions;

import com.valsaren.utils.ApplicationProperties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This action dumps all the application lists into a file
 */
public class DumpLists extends AbstractAction
{
    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    /** Construct the object */
    public DumpLists()
    {
    }

    /** Construct the object associated with the given action name */
    public DumpLists(String name)
    {
        // Extends AbstractAction directly, so it is neither cached by ActionArchive's type nor
        // registered with ComponentAction.
        super(name);
    }

    /** Construct the object associated with the given action name */
    public DumpLists(String name, Icon icon)
    {
        super(name,icon);
    }

    /** Writes all the lists into the dump file */
    public void actionPerformed(ActionEvent p_Event)
    {
        // The output path is fixed; the name and icon given to the constructors do not affect it.
        ApplicationProperties.dumplAllLists("c:\\lists.txt");
    }
}
