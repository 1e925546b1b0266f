/*
 * Base visualiser that reads database structure through standard JDBC metadata.
 * loadObjectDefintions walks the catalogs, or the schemas when catalogs are unsupported, and fills
 * cachedObjectHandler with owners and objects. loadTableAndViewDetails adds each object's column
 * list to that cache. getObjectSubParts answers lookups of names under a parent from the cache,
 * loading it on a miss and retrying once. supportsCatalogs and supportsSchemas ask
 * DatabaseMetaData once and cache the answer, and every loader checks them to decide how owner
 * names are passed to the metadata cursors.
 */
package com.valsaren.components.database;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.Utilities;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public abstract class GenericDBVisualiser extends DatabaseVisualiser
{
    /**
     * Typed reference to the framework built in setupBrowser; the same object is also stored in
     * the inherited browserFramework field.
     */
    GenericBrowserFramework gBrowserFramework = null;

    /**
     * Null until the first supportsCatalogs or supportsSchemas call; afterwards they hold the
     * cached answer.
     */
    protected Boolean supportsCatalogs = null;
    protected Boolean supportsSchemas = null;

    public GenericDBVisualiser(DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager p_BrowserManager)
    {
        super(true,dataSource, visualiserIdentification, p_BrowserManager);
    }

    public void initialise()
    {
        super.initialise();
    }

    public GenericDBVisualiser(boolean displayListPane, DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager p_BrowserManager)
    {
        super(displayListPane, dataSource,  visualiserIdentification, p_BrowserManager);
    }

    public void setupBrowser()
    {
        try
        {
            // The framework is created before the list tab is populated; any failure, including
            // one during population, is reported in an error dialog instead of being thrown.
            gBrowserFramework = new GenericBrowserFramework(this, browserManager, visualiserIdentification);
            browserFramework = gBrowserFramework;

            // The first constructor always passes true, so only subclasses using the second
            // constructor can skip populating the list tab.
            if(displayListPane)
            {
                browserFramework.populateListTab();
            }
        }
        catch(Exception e)
        {
            ApplicationProperties.displayErrorDialog(e);
        }
    }


    public void setConnection(Connection connection)
        throws SqlException, SQLException
    {
        // Version details are filled only when neither is already set, so a compatibility version
        // set on the data source wins over the one the server reports.
        if(dataSource.compatabilityVersion == null && dataSource.compatabilityVersionNumber == 0)
        {
            int major = connection.getMetaData().getDatabaseMajorVersion();
            int minor = connection.getMetaData().getDatabaseMinorVersion();

            dataSource.compatabilityVersion = new StringBuffer().append(major).append(".").append(minor).toString();
            // Minor is divided by ten and added to major, so a server reporting 5 and 7 yields the
            // string "5.7" and the number 5.7.
            dataSource.compatabilityVersionNumber = major + (minor/10f);
        }
    }

    /**
     * Returns how many catalogs or schemas were found and registered, not how many objects;
     * getObjectSubPartsInner treats a positive count as a reason to retry its cache lookup.
     */
    protected int loadObjectDefintions(String owner, String object)
        throws java.sql.SQLException, com.valsaren.components.FetchingNonSelectStmtException, SqlException
    {
        // Catalog support decides the shape of the walk: with catalogs, objects are listed per
        // catalog; without them, each schema is loaded directly.
        boolean supportsCatalog = supportsCatalogs();

        int count = 0;

        if(supportsCatalog)
        {
            DatabaseCursor catalogCursor = getCatalogCursor();

            while(catalogCursor.fetchNext())
            {
                String catalogName = catalogCursor.getString();
                // Each catalog name is recorded under the "USER" type before its contents are
                // read.
                cachedObjectHandler.addObjectDetails("USER", catalogName, null, null);
                count++;

                DatabaseCursor allObjectsCursor = new DatabaseCursor(this);

                DatabaseCursor masterObjectsCursor = null;

                // In this branch supportsCatalog is true, so the two flags passed are true and
                // false, and catalogName is the only non-null filter value.
                masterObjectsCursor = allObjectsCursor.getDatabaseMetaCursor(4, supportsCatalog, !supportsCatalog, false, catalogName, null, null);

                //Load tables/views etc
                while(masterObjectsCursor.fetchNext())
                {
                    String objectName = masterObjectsCursor.getString(4);
                    String objectOwner = masterObjectsCursor.getString(1);
                    String tableName = masterObjectsCursor.getString(3);

                    // String columns 4, 1 and 3 of each row are stored as the object's name, owner
                    // and table name.
                    cachedObjectHandler.addObjectDetails(objectName, objectOwner, tableName, null);

                    // Columns are loaded row by row, so each object listed here costs one further
                    // metadata query.
                    loadTableAndViewDetails(catalogName, tableName);
                }
                //Release the cursors
                masterObjectsCursor.close();
                // Both the metadata cursor and the cursor that produced it are closed before the
                // next catalog.
                allObjectsCursor.close();
            }
            catalogCursor.close();
            return count;
        }
        else
        {
            DatabaseCursor schemaCursor = getSchemaCursor();

            while(schemaCursor.fetchNext())
            {
                String userName = schemaCursor.getString();
                cachedObjectHandler.addObjectDetails("USER", userName, null, null);
                count++;
                loadTableAndViewDetails(userName, null);
            }
            schemaCursor.close();

            // Statistics are printed only on the schema branch.
            cachedObjectHandler.printStats();

            return count;
        }
    }

    /**
     * Fills cached column lists for every table and view under owner, or for one table when
     * tableName is set; callers pass a catalog or a schema name as owner, according to what the
     * connection supports.
     */
    protected void loadTableAndViewDetails(String owner, String tableName)
    throws java.sql.SQLException, com.valsaren.components.FetchingNonSelectStmtException, SqlException
    {
        boolean supportsCatalog = supportsCatalogs();
        boolean supportsSchema = supportsSchemas();
        DatabaseCursor allObjectsCursor = new DatabaseCursor(this);

        // Selector 25 is used when both owner and tableName are null, otherwise 15; owner goes
        // into the catalog slot if catalogs are supported and into the schema slot if schemas are,
        // which can mean both.
        DatabaseCursor partsCursor = allObjectsCursor.getDatabaseMetaCursor(owner == null && tableName == null ? 25 : 15, supportsCatalog,supportsSchema, tableName != null, supportsCatalog ? owner : null, supportsSchema ? owner : null, tableName);

        int count = 0;
        Array parts = new Array();
        // Rows must arrive grouped by the table name in column 3, since each run of equal names
        // becomes one addTableOrViewColumns call. For rows (T1,A), (T1,B), (T2,C), T1 gets [A,B]
        // when T2 appears and T2 gets [C] after the loop.
        String lastTableName = "";
        while(partsCursor.fetchNext())
        {
            String currentTableName = partsCursor.getString(3);

            if(!lastTableName.equals(currentTableName))
            {
                // The empty starting name means the first row only opens a group and never flushes
                // one.
                if(lastTableName.length() > 0)
                    cachedObjectHandler.addTableOrViewColumns(lastTableName, parts);
                lastTableName = currentTableName;
                parts = new Array();
            }

            parts.addElement(partsCursor.getString(4));
            count++;
        }

        // The last group is flushed here; with no rows at all nothing is added.
        if(count > 0)
        {
            cachedObjectHandler.addTableOrViewColumns(lastTableName, parts);
        }

        partsCursor.close();
        allObjectsCursor.close();
    }

    public void loadPackageDetailsForOwner(String owner, String packageName)
        throws java.sql.SQLException, com.valsaren.components.FetchingNonSelectStmtException, SqlException
    {
    }


    public SqlException findError(String sql, String dirtySql, com.valsaren.components.CodeEditorPane editorPane, int startPos)
    {
        return null;
    }

    public boolean containsOtherOutput(DatabaseCursor p_Cursor)
    {
        return false;
    }

    public java.util.Map getObjectSubParts(String owner, String parentName, String retCase)
    {
        return getObjectSubPartsInner(owner, parentName, retCase, 0);
    }

    /**
     * recurseCount limits the reload-and-retry path to one extra pass, so a load that registers
     * catalogs but still leaves the object uncached cannot recurse without end.
     */
    public java.util.Map getObjectSubPartsInner(String owner, String parentName, String retCase, int recurseCount)
    {
        HashMap map = new HashMap();
        // With no parent, every cached object name is returned, its case set by the handler's
        // conversion flags; each key is also its own value.
        if(parentName == null || parentName.length() <= 0)
        {
            Iterator itt = cachedObjectHandler.allObjects.values().iterator();
            while(itt.hasNext())
            {
                CachedObjectHandler.CachedObjectDefinition objectDefinition = (CachedObjectHandler.CachedObjectDefinition)itt.next();
                String key = cachedObjectHandler.convToLower ? objectDefinition.name.toLowerCase() : cachedObjectHandler.convToUpper ? objectDefinition.name : cachedObjectHandler.convToMixed ? Utilities.initCapString(objectDefinition.name) : objectDefinition.name;
                map.put(key, key);
            }

            return map;
        }

        // A parent that names an owner returns the names of that owner's objects.
        com.valsaren.utils.Array owners = cachedObjectHandler.getOwnersObjects(parentName);
        if(owners != null)
        {
            for(int i = 0; i < owners.length(); i++)
            {
                CachedObjectHandler.CachedObjectDefinition objectDefinition = (CachedObjectHandler.CachedObjectDefinition)owners.getElement(i);
                String key = objectDefinition.name;
                map.put(key, key);
            }
            return map;
        }

        // Otherwise the parent is looked up as an object; a miss triggers a full load and one
        // retry, and an empty map is returned if that still finds nothing.
        com.valsaren.utils.Array results = cachedObjectHandler.getObjectDefinition(owner == null ? null : owner, parentName);
        if(results == null)
        {
            try
            {
                if(loadObjectDefintions(owner == null ? null : owner, parentName == null ? null : parentName) > 0)
                {
                    if(recurseCount < 1)
                        return getObjectSubPartsInner(owner, parentName, retCase, recurseCount+1);
                }
            }
            catch(Exception e)
            {
                ApplicationProperties.displayErrorDialog(e);
            }
            return map;
        }

        String selectedSchema = this.getCurrentlySelectedSchema();
        // When several owners hold an object of this name, the first match wins in this order: the
        // selected schema, then the connected user (checked only when it differs from the selected
        // schema), then owner "SYS", then the first result.
        CachedObjectHandler.CachedObjectDefinition objectDefinition = results.length() == 1 ? (CachedObjectHandler.CachedObjectDefinition)results.getElement(0) : null;
        for(int i = 0; objectDefinition == null && i < results.length(); i++)
        {
            if(selectedSchema.equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)results.getElement(i)).owner))
            {
                objectDefinition = (CachedObjectHandler.CachedObjectDefinition)results.getElement(i);
            }
        }

        if(objectDefinition == null)
        {
            String userName = this.dataSource.getUserName();
            if(!userName.equalsIgnoreCase(selectedSchema))
            {
                for(int i = 0; objectDefinition == null && i < results.length(); i++)
                {
                    if(userName.equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)results.getElement(i)).owner))
                    {
                        objectDefinition = (CachedObjectHandler.CachedObjectDefinition)results.getElement(i);
                    }
                }
            }

            if(objectDefinition == null)
            {
                for(int i = 0; objectDefinition == null && i < results.length(); i++)
                {
                    if("SYS".equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)results.getElement(i)).owner))
                    {
                        objectDefinition = (CachedObjectHandler.CachedObjectDefinition)results.getElement(i);
                    }
                }
            }
        }

        if(objectDefinition == null && results.length() > 0)
        {
            objectDefinition = (CachedObjectHandler.CachedObjectDefinition)results.getElement(0);
        }

        // Only objects whose type contains "TABLE" or equals "VIEW", ignoring case, yield columns;
        // other types give an empty map.
        if(objectDefinition != null && (objectDefinition.type.indexOf("TABLE") > -1 || "VIEW".equalsIgnoreCase(objectDefinition.type)))
        {
            try
            {
                // Column lists are loaded the first time this object's parts are needed, then read
                // from the cached definition.
                if(objectDefinition.parts == null)
                    this.loadTableAndViewDetails(objectDefinition.owner, objectDefinition.name);

                for(int i = 0; i < objectDefinition.parts.length(); i++)
                {
                    String columnName = (String)objectDefinition.parts.getElement(i);
                    map.put(columnName, columnName);
                }
            }
            catch(Exception e)
            {
                // Errors are shown in a dialog, and whatever columns were already put are
                // returned.
                ApplicationProperties.displayErrorDialog(e);
            }
        }

        return map;
    }

    public void disableOtherOutput()
    {

    }

    public void enableOtherOutput()
    {

    }

    public void dumpOtherOutput(EditorOutputGroupManager groupManager, com.valsaren.components.StandardPanel p_Panel)
    {
    }

    /**
     * Computed once per visualiser: true when the driver supports catalogs in either data
     * manipulation or table definitions.
     */
    public boolean supportsCatalogs()
    {
        if(supportsCatalogs == null)
        {
            // Storing FALSE before the query means a metadata failure is cached as false and never
            // retried.
            supportsCatalogs = Boolean.FALSE;

            try
            {
                DatabaseMetaData meta = this.getConnection().getMetaData();

                supportsCatalogs = new Boolean(meta.supportsCatalogsInDataManipulation() || meta.supportsCatalogsInTableDefinitions());
            }catch(Exception ignore) {}
        }

        return supportsCatalogs.booleanValue();
    }

    /**
     * Same caching rule as supportsCatalogs, applied to schema support.
     */
    public boolean supportsSchemas()
    {
        if(supportsSchemas == null)
        {
            supportsSchemas = Boolean.FALSE;
            try
            {
                DatabaseMetaData meta = this.getConnection().getMetaData();

                supportsSchemas = new Boolean(meta.supportsSchemasInDataManipulation() || meta.supportsSchemasInTableDefinitions());
            }
            catch(Exception ignore){}
        }

        return supportsSchemas.booleanValue();
    }

    public boolean showCreateErrors(CodeEditorPane editorPane, DataTable errorTable, String sql, int startPos)
    {
        return false;
    }

    /**
     * Returns the metadata cursor for selector 1; the wrapper used to obtain it is closed at once,
     * and callers fetch from the returned cursor and close it themselves, as loadObjectDefintions
     * does.
     */
    public com.valsaren.components.database.DatabaseCursor getCatalogCursor()
        throws java.sql.SQLException
    {
        DatabaseCursor returnCursor = new DatabaseCursor(this);
        com.valsaren.components.database.DatabaseCursor internalCursor = returnCursor.getDatabaseMetaCursor(this, 1);
        returnCursor.close();

        return internalCursor;
    }

    /**
     * Same as getCatalogCursor, with selector 2.
     */
    public com.valsaren.components.database.DatabaseCursor getSchemaCursor()
        throws java.sql.SQLException
    {
        DatabaseCursor returnCursor = new DatabaseCursor(this);
        com.valsaren.components.database.DatabaseCursor internalCursor = returnCursor.getDatabaseMetaCursor(this, 2);
        returnCursor.close();
        return internalCursor;
    }
}
