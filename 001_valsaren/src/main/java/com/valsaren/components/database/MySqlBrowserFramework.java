/*
 * Adds nothing to GenericBrowserFramework; its constructor hands all three arguments to the
 * parent.
 */
package com.valsaren.components.database;

public class MySqlBrowserFramework extends GenericBrowserFramework
{
    public MySqlBrowserFramework(DatabaseVisualiser visualiser, BrowserManager browserManager, VisualiserIdentification visualiserIdentification)
    {
        super(visualiser, browserManager, visualiserIdentification);
    }

}
