/*
 * Feeds a MenuComboBox with schema or catalog names and reacts when one is chosen.
 * getMenuComboData reads the visualiser's schema or catalog cursor, and breakDownArrayByChar nests
 * long lists into groups keyed by their leading characters. A choice updates the visualiser's
 * current selection and, when a browser framework is set up, repopulates its list views. The
 * schema flag picks which of the two modes applies. The visualiser is looked up through
 * visualiserIdentification on every use, so replacing it with setVisualiserIdentification takes
 * effect on the next call.
 */
package com.valsaren.components.database;

import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.MenuComboBox;
import com.valsaren.components.MenuComboBoxActionListener;
import com.valsaren.components.MenuComboBoxPopulater;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.GroupArray;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class SchemaCatalogPopulator implements MenuComboBoxActionListener, MenuComboBoxPopulater
{
    protected boolean schema = true;
    protected VisualiserIdentification visualiserIdentification = null;

    public SchemaCatalogPopulator(VisualiserIdentification visualiserIdentification, boolean schema)
    {
        this.schema = schema;
        this.visualiserIdentification = visualiserIdentification;
    }

    /**
     * On any failure the error is shown in a dialog and null is returned instead of a list.
     */
    public Array getMenuComboData(MenuComboBox combo)
    {
        Array data = null;
        try
        {
            data =
                schema ? loadCursorData(visualiserIdentification.getVisualiser().getSchemaCursor()) :
                loadCursorData(visualiserIdentification.getVisualiser().getCatalogCursor());
        }
        catch(Exception exe)
        {
            ApplicationProperties.displayErrorDialog(exe);
        }
        return data;
    }

    public void itemSelected(MenuComboBox combo, Object value)
    {
        // In schema mode only the schema changes, while the catalog path in setCatalog also resets
        // the schema.
        if(schema)
        {
            visualiserIdentification.getVisualiser().setCurrentlySelectedSchema(value.toString());
            if(visualiserIdentification.getVisualiser().isBrowserFrameworkSetup())
            {
                DatabaseBrowserFramework browser = visualiserIdentification.getVisualiser().getBrowserFramework();
                if(browser != null)
                    browser.repopulateListViews();
            }
        }
        else
        {
            setCatalog(combo, value.toString());
        }
    }

    public void setCatalog(MenuComboBox combo, String catalog)
    {
        visualiserIdentification.getVisualiser().setCurrentlySelectedCatalog(catalog);

        combo.setSelectedItem(catalog);

        // When schemas are supported, picking a catalog also selects the first schema the cursor
        // reports, before the list views are refreshed.
        if(visualiserIdentification.getVisualiser().supportsSchemas())
        {
            DatabaseCursor cursor = new DatabaseCursor(visualiserIdentification.getVisualiser());
            String schema = cursor.getFirstSchema();
            cursor.close();
            combo.setSelectedItem(schema);
            visualiserIdentification.getVisualiser().setCurrentlySelectedSchema(schema);
        }

        if(visualiserIdentification.getVisualiser().isBrowserFrameworkSetup())
        {
            DatabaseBrowserFramework browser = visualiserIdentification.getVisualiser().getBrowserFramework();
            if(browser != null)
                browser.repopulateListViews();
        }
    }

    /**
     * The cursor is closed in the finally block even if fetching fails, and grouping happens only
     * after all names are read.
     */
    protected Array loadCursorData(DatabaseCursor cursor)
        throws FetchingNonSelectStmtException, SqlException, SQLException
    {
        Array data = new Array();
        try
        {
            while(cursor.fetchNext())
            {
                data.addElement(cursor.getString());
            }
        }
        finally
        {
            cursor.close();
        }

        breakDownArrayByChar(data, 1);
        return data;
    }

    /**
     * Lists of 15 names or fewer stay flat. Longer lists are replaced by GroupArray entries keyed
     * by each name's first depth characters. The groups are sorted, because HashMap order is
     * unspecified, and each group is split again one character deeper. For example, 20 names at
     * depth 1, with 12 starting "A" and 8 starting "B", become groups "A" and "B", each small
     * enough to stay flat.
     */
    protected void breakDownArrayByChar(Array array, int depth)
    {
        if(array.length() <= 15)
            return;

        HashMap groups = new HashMap();

        for(int i=0; i<array.length(); i++)
        {
            String objectName = (String)array.getElement(i);
            // A name shorter than depth uses the whole name as its key.
            String key = objectName.substring(0, Math.min(depth, objectName.length()));
            GroupArray objectGroup = (GroupArray)groups.get(key);

            if(objectGroup == null)
            {
                objectGroup = new GroupArray(key);
                groups.put(key, objectGroup);
            }

            objectGroup.addElement(objectName);
        }

        array.removeAll();
        Iterator itt = groups.keySet().iterator();
        while(itt.hasNext())
        {
            array.addElement(groups.get(itt.next()));
        }
        array.quickSort();

        for(int i=0; i<array.length(); i++)
        {
            breakDownArrayByChar(((Array)array.getElement(i)), depth+1);
        }
    }

    public void setVisualiserIdentification(VisualiserIdentification visualiserIdentification)
    {
        this.visualiserIdentification = visualiserIdentification;
    }
}
