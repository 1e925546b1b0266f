/*
 * Action on list objects for truncating tables, passing code 18, a localized label and the
 * truncate image to ListObjectAction.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class TruncateTableAction extends ListObjectAction
{
    public TruncateTableAction(VisualiserIdentification visualiserIdentification)
    {
        super(visualiserIdentification, 18, Messages.getString("TruncateTableAction.TruncateTable"), SwingUtils.getImage("truncate.gif"));
    }
}
