/*
 * Abstract base for database-specific visualisers that sit on a data source's pooled connection
 * and answer metadata questions, manage commits, rollbacks and savepoints, and turn Java values
 * into SQL literal text. Subclasses supply the dialect pieces (quote, escape, concatenation and
 * character-function tokens, maximum string size, identifier extras) and the object loaders. After
 * construction `initialise` must run: it loads the driver's type codes, picks the default catalog
 * and schema, fills the saveable class names and, unless turned off, starts a background load of
 * the object cache. Caches live in a static map keyed by the connection's string form, so every
 * visualiser on the same connection shares one `CachedObjectHandler`.
 */
package com.valsaren.components.database;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.StandardPanel;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.DummyTask;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * `duplicate` builds copies by reflection, so each concrete subclass needs a public constructor
 * taking (DataSourceContainer, VisualiserIdentification, BrowserManager).
 */
public abstract class DatabaseVisualiser {
    /**
     * Process-wide switch: while true, `initialise` and `reloadCache` skip building the object
     * cache.
     */
    public static boolean dontCacheObjects; 

    static {
        dontCacheObjects = false;
    }
    
    /**
     * Used as a set of java.sql.Types codes reported by the driver, with each key mapped to
     * itself; it stays null until `loadDataTypes` runs.
     */
    protected HashMap supportDataTypes; 
    
    final Logging logger;
    protected CachedObjectHandler cachedObjectHandler;
    protected String localSchemaDefined; 
    protected String localCatalogDefined; 
    protected BrowserManager browserManager; 
    protected DataSourceContainer dataSource; 
    protected DatabaseBrowserFramework browserFramework; 
    protected VisualiserIdentification visualiserIdentification; 
    protected String currentlySelectedSchema; 
    protected String currentlySelectedCatalog;
    protected boolean displayListPane; 
    /**
     * Three states: null means the driver has not been asked yet, otherwise the cached answer from
     * `supportSavepoints`.
     */
    protected Boolean supportsSavepoints; 
    
    /**
     * Shared by all instances and keyed by the connection's `toString`, so a handler built by one
     * visualiser is reused by any other on the same connection.
     */
    protected static HashMap caches; 
    
    /**
     * Used as a set of class names, each mapped to itself, that `canThisClassBeSaved` looks up.
     */
    protected HashMap saveableClassNames;
    /**
     * Class objects looked up by name on first use and then kept for later calls.
     */
    static Class databaseVisualiserClass;
    static Class dataSourceContainerClass;
    static Class visualiserIdentificationClass;
    static Class browserManagerClass;
    
    static {
        DatabaseVisualiser.caches = new HashMap();
    }
    
    /**
     * Stores the collaborators only and opens nothing, so `initialise` must be called before the
     * connection-dependent methods are used.
     */
    public DatabaseVisualiser(final boolean displayListPane, final DataSourceContainer dataSource,
    		final VisualiserIdentification visualiserIdentification, final BrowserManager browserManager) {
        Class class1 = null;
        // Looks the class up once and keeps it in the static field; a failed lookup is rethrown as
        // NoClassDefFoundError.
        if (DatabaseVisualiser.databaseVisualiserClass == null) {
            try {
                class1 = (DatabaseVisualiser.databaseVisualiserClass = Class.forName("com.valsaren.components.database.DatabaseVisualiser"));
            }
            catch (ClassNotFoundException ex8) {
                throw new NoClassDefFoundError(ex8.getMessage());
            }
        }
        else {
            class1 = DatabaseVisualiser.databaseVisualiserClass;
        }
        this.logger = Logging.getLogger(class1);
        this.localSchemaDefined = null;
        this.localCatalogDefined = null;
        this.dataSource = null;
        this.browserFramework = null;
        this.browserManager = null;
        this.currentlySelectedSchema = "";
        this.currentlySelectedCatalog = "";
        this.supportDataTypes = null;
        // These field defaults are overwritten just below by the constructor arguments.
        this.displayListPane = true;
        this.supportsSavepoints = null;
        this.saveableClassNames = new HashMap();
        this.displayListPane = displayListPane;
        this.dataSource = dataSource;
        this.browserManager = browserManager;
        this.visualiserIdentification = visualiserIdentification;
    }
    
    /**
     * The order matters: the type set must exist before `isTypeSupported` is called, and caching
     * comes last because it starts a thread that calls the abstract loaders.
     */
    public void initialise() {
        this.loadDataTypes();
        this.setupDefaults();
        this.addSaveableClassNames();
        if (!DatabaseVisualiser.dontCacheObjects) {
            this.startCachingDatabaseObjects();
        }
    }
    
    public boolean supportsMultiValueInserts() {
        return false;
    }
    
    /**
     * Drops this connection's shared handler so that `startCachingDatabaseObjects` finds nothing
     * and rebuilds it from scratch.
     */
    public void reloadCache() {
        DatabaseVisualiser.caches.remove(this.dataSource.getAvailableConnection().toString());
        if (!DatabaseVisualiser.dontCacheObjects) {
            this.startCachingDatabaseObjects();
        }
    }
    
    /**
     * If another visualiser has already cached this connection, the shared handler is reused and
     * nothing is loaded again.
     */
    public void startCachingDatabaseObjects() {
        final String connectionName = this.dataSource.getAvailableConnection().toString();
        this.logger.debug(new StringBuffer("Checking object cache for ").append(connectionName).toString());
        this.cachedObjectHandler = (CachedObjectHandler) DatabaseVisualiser.caches.get(connectionName);
        if (this.cachedObjectHandler == null) {
            this.logger.debug("No cache found, loading...");
            final String loginUser = this.dataSource.getUserName();
            String defaultUser = null;
            try {
                // The default owner is the default catalog on catalog-based databases and the
                // default schema otherwise; an empty or missing value falls back to the login user
                // name.
                if (this.supportsCatalogs()) {
                    defaultUser = this.dataSource.getDefaultCatalog(this.getConnection());
                }
                else {
                    defaultUser = this.dataSource.getDefaultSchema();
                }
            }
            catch (SQLException ex) {}
            if (defaultUser == null || defaultUser.length() == 0) {
                defaultUser = loginUser;
            }
            // The handler goes into the shared map before it is filled, so other visualisers on
            // the same connection can pick it up while it is still loading.
            this.cachedObjectHandler = new CachedObjectHandler(defaultUser);
            DatabaseVisualiser.caches.put(connectionName, this.cachedObjectHandler);
            // The load runs on its own thread so that the caller returns at once; the default
            // owner is worked out again here in the same way as above.
            new Thread() {
                @Override
				public void run() {
                    try {
                        final long start = System.currentTimeMillis();
                        final String loginUser = DatabaseVisualiser.this.dataSource.getUserName();
                        String defaultUser = null;
                        try {
                            if (DatabaseVisualiser.this.supportsCatalogs()) {
                                defaultUser = DatabaseVisualiser.this.dataSource.getDefaultCatalog(DatabaseVisualiser.this.getConnection());
                            }
                            else {
                                defaultUser = DatabaseVisualiser.this.dataSource.getDefaultSchema();
                            }
                        }
                        catch (SQLException ex) {}
                        if (defaultUser == null || defaultUser.length() == 0) {
                            defaultUser = loginUser;
                        }
                        // First loads object definitions with no owner filter, then table, view
                        // and package details for the login user, and then for the default owner
                        // only when it differs from the login user, ignoring case.
                        DatabaseVisualiser.this.loadObjectDefintions(null, null);
                        DatabaseVisualiser.this.loadOwnerCacheDetails(loginUser);
                        DatabaseVisualiser.this.cachedObjectHandler.addCacheLoadedFor(loginUser);
                        if (!loginUser.equalsIgnoreCase(defaultUser)) {
                            DatabaseVisualiser.this.loadOwnerCacheDetails(defaultUser);
                            DatabaseVisualiser.this.cachedObjectHandler.addCacheLoadedFor(defaultUser);
                        }
                        DatabaseVisualiser.this.cachedObjectHandler.updateUserCacheDetails();
                        DatabaseVisualiser.this.cachedObjectHandler.printStats();
                        final long stop = System.currentTimeMillis();
                        // Integer division reports whole seconds, so a load of 2500 ms is logged
                        // as 2.
                        DatabaseVisualiser.this.logger.debug(new StringBuffer("Cache Load Time = ").append((stop - start) / 1000L).toString());
                    }
                    catch (Exception ex) {
                        // Any failure in the background load is shown in an error dialog; the
                        // partly filled handler stays in the shared map.
                        ApplicationProperties.displayErrorDialog(ex);
                    }
                }
            }.start();
        }
    }
    
    /**
     * Loads an owner's details as two steps, tables and views first and packages second; either
     * abstract loader may throw and stop the rest.
     */
    protected void loadOwnerCacheDetails(final String user) throws SQLException, FetchingNonSelectStmtException, SqlException {
        this.loadTableAndViewDetails(user);
        this.loadPackageDetailsForOwner(user);
    }
    
    protected abstract int loadObjectDefintions(final String p0, final String p1) throws SQLException, FetchingNonSelectStmtException, SqlException;
    
    /**
     * The one-argument forms pass null as the second argument to the subclass loaders.
     */
    protected void loadTableAndViewDetails(final String owner) throws SQLException, FetchingNonSelectStmtException, SqlException {
        this.loadTableAndViewDetails(owner, null);
    }
    
    protected abstract void loadTableAndViewDetails(final String p0, final String p1) throws SQLException, FetchingNonSelectStmtException, SqlException;
    
    public void loadPackageDetailsForOwner(final String owner) throws SQLException, FetchingNonSelectStmtException, SqlException {
        this.loadPackageDetailsForOwner(owner, null);
    }
    
    public abstract void loadPackageDetailsForOwner(final String p0, final String p1) throws SQLException, FetchingNonSelectStmtException, SqlException;
    
    /**
     * Asks the driver only once per instance; any Throwable, including a failure to get a
     * connection, is recorded as false, so the driver is not asked again.
     */
    public boolean supportSavepoints() {
        if (this.supportsSavepoints == null) {
            try {
                final DatabaseMetaData meta = this.getConnection().getMetaData();
                this.supportsSavepoints = new Boolean(meta.supportsSavepoints());
            }
            catch (Throwable t) {
                this.supportsSavepoints = new Boolean(false);
            }
        }
        return this.supportsSavepoints;
    }
    
    /**
     * Returns null when savepoints are unsupported, so callers must allow for a null savepoint.
     */
    public Savepoint createSavepoint(final String name) throws SQLException {
        Savepoint savepoint = null;
        if (this.supportSavepoints()) {
            savepoint = this.getConnection().setSavepoint(name);
        }
        return savepoint;
    }
    
    /**
     * Does nothing when savepoints are unsupported, matching the null that `createSavepoint`
     * returns in that case.
     */
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
        if (this.supportSavepoints()) {
            this.getConnection().releaseSavepoint(savepoint);
        }
    }
    
    /**
     * Keys are copied exactly as they are in `Constants.CLASSES_TO_SAVE`, while lookups upper-case
     * the name first, so only upper-case entries can ever match.
     */
    protected void addSaveableClassNames() {
        for (int i = 0; i < Constants.CLASSES_TO_SAVE.length; ++i) {
            this.saveableClassNames.put(Constants.CLASSES_TO_SAVE[i], Constants.CLASSES_TO_SAVE[i]);
        }
    }
    
    public abstract char[] getIdentifierExtras();
    
    /**
     * Rebuilds the set from scratch; if the metadata query fails, the error is shown and the set
     * is left empty, so `isTypeSupported` then returns false for every type.
     */
    protected void loadDataTypes() {
        this.supportDataTypes = new HashMap();
        try {
            final DatabaseMetaData metaData = this.getConnection().getMetaData();
            final ResultSet resultSet = metaData.getTypeInfo();
            while (resultSet.next()) {
                // Column 2 of `DatabaseMetaData.getTypeInfo` is DATA_TYPE, the java.sql.Types
                // code.
                final Integer type = new Integer(resultSet.getInt(2));
                this.supportDataTypes.put(type, type);
            }
            resultSet.close();
        }
        catch (SQLException exception) {
            ApplicationProperties.displayErrorDialog(exception, Messages.getString("DatabaseVisualiser.UnableToLoadDataTypesForConnection"));
        }
    }
    
    /**
     * Calling this before `loadDataTypes` has run fails, because the set is still null.
     */
    public boolean isTypeSupported(final int type) {
        return this.supportDataTypes.get(new Integer(type)) != null;
    }
    
    /**
     * A failure while reading the default catalog is shown in a dialog and the previous selection
     * is kept; the default schema is read without a connection argument.
     */
    protected void setupDefaults() {
        if (this.supportsCatalogs()) {
            try {
                this.currentlySelectedCatalog = this.dataSource.getDefaultCatalog(this.getConnection());
            }
            catch (Exception e) {
                ApplicationProperties.displayErrorDialog(e);
            }
        }
        if (this.supportsSchemas()) {
            this.currentlySelectedSchema = this.dataSource.getDefaultSchema();
        }
    }
    
    public String convertToStatementValue(final String value) {
        return this.makeIntoSafeString(value);
    }
    
    /**
     * Reads the whole CLOB, since JDBC positions start at 1; a length above Integer.MAX_VALUE does
     * not fit the int cast.
     */
    public String convertToStatementValue(final Clob value) throws SQLException {
        return this.makeIntoSafeString(value.getSubString(1L, (int)value.length()));
    }
    
    public String convertToStatementValue(final Boolean value) throws SQLException {
        return value.toString();
    }
    
    public String convertToStatementValue(final BigDecimal bDec) throws SQLException {
        return bDec.toString();
    }
    
    public String convertToStatementValue(final BigInteger bInt) throws SQLException {
        return bInt.toString();
    }
    
    /**
     * Upper-cases the name before the lookup, so the check ignores the case of the argument.
     */
    public boolean canThisClassBeSaved(final String canonicalName) {
        final boolean str = this.saveableClassNames.get(canonicalName.toUpperCase()) != null;
        this.logger.debug(new StringBuffer("Can ").append(canonicalName).append(" be saved = ").append(str).toString());
        return str;
    }
    
    /**
     * Returns the indexes into `switches` of the columns that make up the table's best row
     * identifier. For example, switches {"ID","NAME"} with metadata reporting only ID gives [0].
     */
    public Array getBestRowIdentifier(final String table, final String[] switches) {
        final Array row = new Array();
        ResultSet results = null;
        try {
            final DatabaseMetaData meta = this.getConnection().getMetaData();
            // Uses no catalog filter, the currently selected schema, scope 2 (bestRowSession) and
            // includes nullable columns.
            results = meta.getBestRowIdentifier(null, this.getCurrentlySelectedSchema(), table, 2, true);
            while (results.next()) {
                for (int i = 0; i < switches.length; ++i) {
                    // Column 2 is COLUMN_NAME; names are compared ignoring case, and a name that
                    // appears twice in `switches` adds both indexes.
                    if (results.getString(2).equalsIgnoreCase(switches[i])) {
                        row.addElement(new Integer(i));
                    }
                }
            }
            return row;
        }
        catch (SQLException ex) {}
        finally {
            if (results != null) {
                try {
                    results.close();
                }
                catch (SQLException ex2) {}
            }
        }
        return row;
    }
    
    public abstract String getPseudoColumnName();
    
    public abstract int getPseudoIdentifier(final String p0, final String[] p1);
    
    public abstract String convertToStatementValue(final Date p0);
    
    /**
     * Formats the value as day/month/year with day padded to two digits but month not, then a
     * space and hour:minutes:seconds with only minutes and seconds padded. For example, day 5 of
     * the third month gives 05/3/ followed by the year, and a time of 9:05:00 gives 9:05:00.
     */
    public String convertToCopyString(final Date value1) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(value1);
        // The Calendar field numbers are DAY_OF_MONTH (5), MONTH (2, counted from zero, hence the
        // +1), YEAR (1), HOUR_OF_DAY (11), MINUTE (12) and SECOND (13).
        final int day = calendar.get(5);
        final int month = calendar.get(2) + 1;
        final int year = calendar.get(1);
        final int hour = calendar.get(11);
        final int minutes = calendar.get(12);
        final int seconds = calendar.get(13);
        final com.valsaren.utils.StringBuilder str = new com.valsaren.utils.StringBuilder();
        // Comes out true for every value except a java.sql.Time, so a Time gets no date part.
        final boolean use1 = (value1 instanceof Date && !(value1 instanceof Time)) || !(value1 instanceof Time);
        // A value at exactly midnight gets no time part, so a Time of 00:00:00 produces an empty
        // string.
        final boolean use2 = hour + minutes + seconds != 0;
        if (use1) {
            if (day < 10) {
                str.append('0');
            }
            str.append(day);
            str.append('/');
            str.append(month);
            str.append('/');
            str.append(year);
        }
        if (use2) {
            if (str.length() > 0) {
                str.append(' ');
            }
            str.append(hour);
            str.append(':');
            if (minutes < 10) {
                str.append('0');
            }
            str.append(minutes);
            str.append(':');
            if (seconds < 10) {
                str.append('0');
            }
            str.append(seconds);
        }
        return str.toString();
    }
    
    /**
     * Fallback for any other type: the value's `toString` is quoted as a string literal, and the
     * class name is not used.
     */
    public String convertToStatementValue(final String canonicalName, final Object value) {
        return this.makeIntoSafeString(value.toString());
    }
    
    public abstract String getAppendChar();
    
    public abstract String getChrChar();
    
    public abstract String getQuoteChar();
    
    public abstract String getQuoteEscapeChar();
    
    public abstract long getMaxStringSize();
    
    public abstract boolean isAppendCharAFunction();
    
    /**
     * Returns true if the specified character is valid within the database context.
     */
    public boolean isValidIdentifierChar(final char c) {
        final char[] extras = this.getIdentifierExtras();
        boolean valid = false;
        for (int i = 0; i < extras.length; ++i) {
            if (extras[i] == c) {
                valid = true;
            }
        }
        if (!valid) {
            valid = Character.isLetterOrDigit(c);
        }
        return valid;
    }
    
    /**
     * A null or empty id counts as valid; otherwise the scan stops at the first character that
     * fails.
     */
    public boolean isValidIdentifier(final String id) {
        boolean valid = true;
        if (id != null && id.length() > 0) {
            int i = 0;
            while (valid && i < id.length()) {
                valid = this.isValidIdentifierChar(id.charAt(i));
                ++i;
            }
        }
        return valid;
    }
    
    /**
     * Quotes the string for use in a statement, escaping quote characters and
     * writing characters outside the printable ASCII range through the chr function.
     */
    public String makeIntoSafeString(final String unsafeString) {
        // A null input is returned as null. With quote ', escape ', append token || used as an
        // operator and chr token CHR, "a\nb" becomes 'a' || CHR(10) || 'b', and "a\n" becomes 'a'
        // || CHR(10) with no closing quote.
        if (unsafeString != null) {
            // Strings longer than the dialect's limit cannot be put into a statement and raise a
            // RuntimeException with a message giving the limit.
            if (unsafeString.length() > this.getMaxStringSize()) {
                throw new RuntimeException(new StringBuffer(String.valueOf(Messages.getString("DatabaseVisualiser.CanNotCreateAStatementThatSetsAStringLongerThan"))).append(this.getMaxStringSize()).append(Messages.getString("DatabaseVisualiser.characters")).toString());
            }
            int nonQuotedCharacters = 0;
            final String quoteStr = this.getQuoteChar();
            final com.valsaren.utils.StringBuilder str = new com.valsaren.utils.StringBuilder();
            final boolean appendWithFunction = this.isAppendCharAFunction();
            str.append(quoteStr);
            // Tracks whether a quoted literal is still open and needs closing at the end; for an
            // empty input it starts true, so the result is two quote strings.
            boolean previousIsQuote = (unsafeString.length() == 0) ? true : false;
            for (int length = unsafeString.length(), i = 0; i < length; ++i) {
                char c = unsafeString.charAt(i);
                // Compares a substring the length of the quote string, so quotes of more than one
                // character are detected; each match is written as the escape string followed by
                // the quote.
                if (quoteStr.equals(unsafeString.substring(i, Math.min(i + quoteStr.length(), length)))) {
                    str.append(new StringBuffer(String.valueOf(this.getQuoteEscapeChar())).append(quoteStr).toString());
                    previousIsQuote = true;
                }
                else if (c < ' ' || c > '~') {
                    str.append(quoteStr);
                    // In function mode the first such character wraps everything so far in the
                    // append function's opening, and the closing parenthesis is added at the end.
                    if (nonQuotedCharacters == 0 && appendWithFunction) {
                        str.prepend(new StringBuffer(String.valueOf(this.getAppendChar())).append("(").toString());
                    }
                    boolean foundSafeChar = false;
                    // Consumes a whole run of consecutive non-printable characters, advancing i so
                    // that the outer loop resumes at the next printable character.
                    while (!foundSafeChar && i < length && (c < ' ' || c > '~')) {
                        str.append(appendWithFunction ? "," : new StringBuffer(" ").append(this.getAppendChar()).toString());
                        str.append(' ');
                        str.append(this.getChrChar());
                        str.append("(");
                        str.append((int)c);
                        str.append(")");
                        ++nonQuotedCharacters;
                        if (i + 1 >= length) {
                            foundSafeChar = true;
                        }
                        else {
                            c = unsafeString.charAt(i + 1);
                            if (i >= length || (c >= ' ' && c <= '~')) {
                                foundSafeChar = true;
                            }
                            else {
                                ++i;
                            }
                        }
                    }
                    // A new literal is opened only when characters remain; a trailing run leaves
                    // the result ending on the character-function call.
                    if (i + 1 < length) {
                        if (!appendWithFunction) {
                            str.append(new StringBuffer(String.valueOf(' ')).append(this.getAppendChar()).append(' ').toString());
                        }
                        else {
                            str.append(", ");
                        }
                    }
                    if (i + 1 < length) {
                        str.append(quoteStr);
                    }
                    previousIsQuote = false;
                }
                else {
                    str.append(c);
                    previousIsQuote = true;
                }
            }
            // Appended once, no matter how many runs were found, because the opening was added
            // only for the first run.
            if (nonQuotedCharacters > 0 && appendWithFunction) {
                str.append(')');
            }
            if (previousIsQuote) {
                str.append(quoteStr);
            }
            return str.toString();
        }
        return unsafeString;
    }
    
    /**
     * Returns null when there is no connection or the metadata call fails; a failure is also shown
     * in an error dialog.
     */
    public String getSchemaTerm() {
        String schemaTerm = null;
        try {
            final Connection metaConnection = this.getConnection();
            if (metaConnection != null) {
                schemaTerm = metaConnection.getMetaData().getSchemaTerm();
            }
        }
        catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
        return schemaTerm;
    }
    
    public String getCatalogTerm() {
        String catalogTerm = null;
        try {
            final Connection metaConnection = this.getConnection();
            if (this.getConnection() != null) {
                catalogTerm = metaConnection.getMetaData().getCatalogTerm();
            }
        }
        catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
        return catalogTerm;
    }
    
    public boolean isOracle() {
        return false;
    }
    
    /**
     * Same pattern as the schema and catalog terms: null on a missing connection or on error.
     */
    public String getProcedureTerm() {
        String procedureTerm = null;
        try {
            final Connection metaConnection = this.getConnection();
            if (metaConnection != null) {
                procedureTerm = metaConnection.getMetaData().getProcedureTerm();
            }
        }
        catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
        return procedureTerm;
    }
    
    /**
     * Records the commit as a finished process; if commit throws, the task is neither ended nor
     * registered and the exception goes to the caller.
     */
    public void commit() throws SQLException {
        final DummyTask task = new DummyTask();
        task.setThreadDescription(Messages.getString("DatabaseVisualiser.Commit"));
        task.threadIsStarting();
        this.getConnection().commit();
        task.threadIsEnding();
        ApplicationProperties.addProcess(task);
    }
    
    public void rollback() throws SQLException {
        final DummyTask task = new DummyTask();
        task.setThreadDescription(Messages.getString("DatabaseVisualiser.Rollback"));
        task.threadIsStarting();
        this.getConnection().rollback();
        task.threadIsEnding();
        ApplicationProperties.addProcess(task);
    }
    
    /**
     * Unlike the no-argument form, this one records no process task.
     */
    public void rollback(final Savepoint savepoint) throws SQLException {
        this.getConnection().rollback(savepoint);
    }
    
    /**
     * Builds a new visualiser of the same runtime class on the same data source, initialises it
     * (which reuses the shared cache), wires it to the given browser manager with a fresh
     * identification, and copies the current catalog and schema. Failures are shown in a dialog,
     * and null is returned if they happen before the identification is created.
     */
    public VisualiserIdentification duplicate(final BrowserManager browserMgr) {
        VisualiserIdentification newId = null;
        try {
            final Class databaseVisualiserClass = this.getClass();
            final Class[] parameters = { (DatabaseVisualiser.dataSourceContainerClass == null) ? (DatabaseVisualiser.dataSourceContainerClass = Class.forName("com.valsaren.components.DataSourceContainer")) : DatabaseVisualiser.dataSourceContainerClass, (DatabaseVisualiser.visualiserIdentificationClass == null) ? (DatabaseVisualiser.visualiserIdentificationClass = Class.forName("com.valsaren.components.database.VisualiserIdentification")) : DatabaseVisualiser.visualiserIdentificationClass, (DatabaseVisualiser.browserManagerClass == null) ? (DatabaseVisualiser.browserManagerClass = Class.forName("com.valsaren.components.database.BrowserManager")) : DatabaseVisualiser.browserManagerClass };
            final Constructor methodToFire = databaseVisualiserClass.getConstructor(parameters);
            final Object[] args = { this.dataSource, this.visualiserIdentification, browserMgr };
            // The constructor receives this instance's identification; a new one is made and set
            // right after, so the copy does not keep this visualiser's identity.
            final DatabaseVisualiser dbToCopy = (DatabaseVisualiser)methodToFire.newInstance(args);
            dbToCopy.initialise();
            newId = new VisualiserIdentification(dbToCopy);
            browserMgr.setVisualiser(dbToCopy);
            dbToCopy.browserManager = browserMgr;
            newId.setVisualiser(dbToCopy);
            dbToCopy.setVisualiserIdentification(newId);
            dbToCopy.currentlySelectedCatalog = this.currentlySelectedCatalog;
            dbToCopy.currentlySelectedSchema = this.currentlySelectedSchema;
        }
        catch (Exception e) {
            ApplicationProperties.displayErrorDialog(e);
        }
        return newId;
    }
    
    public abstract DatabaseVisualiser copy(final VisualiserIdentification p0);
    
    public abstract void setupBrowser();
    
    public abstract boolean supportsCatalogs();
    
    public abstract boolean supportsSchemas();
    
    public abstract DatabaseCursor getCatalogCursor() throws SQLException;
    
    public abstract DatabaseCursor getSchemaCursor() throws SQLException;
    
    public abstract boolean showCreateErrors(final CodeEditorPane p0, final DataTable p1, final String p2, final int p3);
    
    /**
     * Assigns the new container first so that the following calls, which reach the connection
     * through `getConnection`, use it; the object cache is not reloaded here.
     */
    public void setDataSource(final DataSourceContainer newDataSourceContainer) throws SqlException, SQLException {
        this.dataSource = newDataSourceContainer;
        this.setConnection(this.dataSource.getPooledConnection());
        this.setupDefaults();
        this.loadDataTypes();
    }
    
    public abstract void setConnection(final Connection p0) throws SqlException, SQLException;
    
    public String getCurrentlySelectedSchema() {
        return this.currentlySelectedSchema;
    }
    
    /**
     * Reloads the owner's table, view and package details only when the cache has already been
     * loaded for that name; for any other name only the field changes.
     */
    public void setCurrentlySelectedSchema(final String user) {
        this.currentlySelectedSchema = user;
        if (this.cachedObjectHandler != null && this.cachedObjectHandler.isCacheLoadedFor(user)) {
            try {
                this.loadOwnerCacheDetails(user);
            }
            catch (Exception e1) {
                ApplicationProperties.displayErrorDialog(e1);
            }
        }
    }
    
    public String getCurrentlySelectedCatalog() {
        return this.currentlySelectedCatalog;
    }
    
    /**
     * Same refresh rule as for schemas, keyed on the catalog name.
     */
    public void setCurrentlySelectedCatalog(final String catalog) {
        this.currentlySelectedCatalog = catalog;
        if (this.cachedObjectHandler != null && this.cachedObjectHandler.isCacheLoadedFor(catalog)) {
            try {
                this.loadOwnerCacheDetails(catalog);
            }
            catch (Exception e) {
                ApplicationProperties.displayErrorDialog(e);
            }
        }
    }
    
    public void setLocalSchema(final String schema) {
        this.localSchemaDefined = schema;
    }
    
    /**
     * Each call asks the data source for its pooled connection; nothing is held by this class.
     */
    public Connection getConnection() throws SQLException {
        final Connection conn = this.dataSource.getPooledConnection();
        return conn;
    }
    
    public void setLocalCatalog(final String catalog) {
        this.localCatalogDefined = catalog;
    }
    
    /**
     * Any SQLException from the driver is ignored, so a failed catalog switch is silent.
     */
    public void setCatalog(final String catalog) {
        try {
            this.getConnection().setCatalog(catalog);
        }
        catch (SQLException ex) {}
    }
    
    /**
     * Shows the SQL text in a dialog whose first button is the command description; true only when
     * that button is picked, and closing the dialog counts as cancel.
     */
    protected boolean ask(final String commandDesc, final String sql) {
        final String[] options = { commandDesc, Messages.getString("DatabaseVisualiser.Cancel") };
        // The 2 and 0 are JOptionPane.OK_CANCEL_OPTION and JOptionPane.ERROR_MESSAGE.
        if (JOptionPane.showOptionDialog(ApplicationProperties.getMainFrame(), sql, Messages.getString("DatabaseVisualiser.Warning"), 2, 0, null, options, options[0]) == 0) {
            return true;
        }
        return false;
    }
    
    protected boolean askThenExecuteCursor(final String commandDesc, final String question, final String cursor) {
        return this.askThenExecuteCursor(commandDesc, question, cursor, null);
    }
    
    /**
     * The question is asked once, after which the statement runs once per replacement value, or
     * once unchanged if there are none; the return value reflects only the last run. For example,
     * {"A","B"} runs two statements and returns the result of the "B" one.
     */
    protected boolean askThenExecuteCursor(final String commandDesc, final String question, final String cursor, final String[] replaceWith) {
        boolean succeeded = false;
        if (this.ask(commandDesc, question)) {
            final int i_max = (replaceWith == null || replaceWith.length == 0) ? 1 : replaceWith.length;
            for (int i = 0; i < i_max; ++i) {
                // each replacement value is substituted for the placeholder token in the statement
                succeeded = this.executeCursor((replaceWith == null || replaceWith.length == 0) ? cursor : cursor.replace("BbBIiINnNDdDSsS1", replaceWith[i]));
            }
        }
        return succeeded;
    }
    
    /**
     * Returns true only if execute and close both complete; on failure the error is shown, the
     * cursor is closed and false is returned.
     */
    protected boolean executeCursor(final String sql) {
        boolean returnValue = false;
        DatabaseCursor cursor = null;
        try {
            cursor = new DatabaseCursor(this);
            cursor.setSQL(sql);
            cursor.execute();
            cursor.close();
            returnValue = true;
        }
        catch (Exception ex) {
            ApplicationProperties.displayErrorDialog(ex);
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }
    
    public abstract Map getObjectSubParts(final String p0, final String p1, final String p2);
    
    public abstract SqlException findError(final String p0, final String p1, final CodeEditorPane p2, final int p3);
    
    public abstract void dumpOtherOutput(final EditorOutputGroupManager p0, final StandardPanel p1);
    
    public abstract boolean containsOtherOutput(final DatabaseCursor p0);
    
    public abstract void disableOtherOutput();
    
    public abstract void enableOtherOutput();
    
    /**
     * Default for dialects without extra output; subclasses override it to report their state.
     */
    public boolean isOtherOutputEnabled() {
        return false;
    }
    
    public String getOtherOutputTerm() {
        return null;
    }
    
    public BrowserManager getBrowserManager() {
        return this.browserManager;
    }
    
    public DataSourceContainer getDataSource() {
        return this.dataSource;
    }
    
    public VisualiserIdentification getVisualiserIdentification() {
        return this.visualiserIdentification;
    }
    
    /**
     * Keeps an already created browser framework in step with the new identification.
     */
    public void setVisualiserIdentification(final VisualiserIdentification newId) {
        this.visualiserIdentification = newId;
        if (this.browserFramework != null) {
            this.browserFramework.setVisualiserIdentification(this.visualiserIdentification);
        }
    }
    
    /**
     * Creates the framework lazily through `setupBrowser`; the result stays null unless the
     * subclass assigns it, for example through `setBrowserFramework`.
     */
    public DatabaseBrowserFramework getBrowserFramework() {
        if (this.browserFramework == null) {
            this.setupBrowser();
        }
        return this.browserFramework;
    }
    
    public void setBrowserFramework(final DatabaseBrowserFramework browserFramework) {
        this.browserFramework = browserFramework;
    }
    
    /**
     * Lets callers check for a framework without triggering the lazy setup in
     * `getBrowserFramework`.
     */
    public boolean isBrowserFrameworkSetup() {
        return this.browserFramework != null;
    }
    
    public void setDisplayListPane(final boolean b) {
        this.displayListPane = b;
    }    
    
}
