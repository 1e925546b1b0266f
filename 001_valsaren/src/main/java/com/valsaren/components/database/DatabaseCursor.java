package com.valsaren.components.database;

import com.valsaren.Messages;
import com.valsaren.actions.ComponentAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.EmptyResultSet;
import com.valsaren.components.ExecutableEditor;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.LoadSaveDialog;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.SqlParserInterface;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.TextField;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.CSV;
import com.valsaren.utils.ReverseStringIterator;
import com.valsaren.utils.StringIterator;
import com.valsaren.utils.ThreadTask;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Wraps one SQL statement and its JDBC statement objects. setSQL classifies and prepares the SQL,
 * execute or executeQuery runs it, and fetchNext and the get methods read the results. stmtType is
 * 1 for SELECT or SHOW, 2 for other modifying statements including CREATE TRIGGER, and 3 for CALL,
 * BEGIN, DECLARE, use and CREATE PROCEDURE or FUNCTION. Every instance is entered in openCursors
 * by its constructor and leaves it only through close.
 */
public class DatabaseCursor extends ThreadTask
{   private static Logging logger = Logging.getLogger(DatabaseCursor.class);
    /** The SQL statement to execute. */
    protected String sql;

    /** The current bind variable to bind next. */
    protected int bindNumber;
    /** True if this statement creates a trigger. */
    protected boolean modifierIsTrigger;
    /**
     * Set by isCreateTrigger to the iterator's current line once BEGIN or DECLARE is reached, and
     * reset to 0 by each setSQL. execute and executeQuery pass it to findError only when
     * modifierIsTrigger is true, and pass 0 otherwise.
     */
    protected int triggerStartOffset;
    
    /** The bind variable to fetch next. */
    protected int fetchNumber;
    /** The last known number of bind variables. */
    protected int boundVariables;

    /**
     * Copied into fetchSize by the constructor, so changing this static value affects only cursors
     * made afterwards.
     */
    public static int DEFAULT__FetchSize = 80;

    /** The database connection. */
    protected Connection connection = null;
    /** For support of fetchNext method. */
    protected int restraintColumn = -1;
    /** For support of fetchNext method. */
    protected int restraintRestraint = -1;
    /** For support of fetchNext method. */
    protected String restraintValue = null;
    /** The Current row ID we are on. Used when fetching. */
    protected int currentRow = 0;
    /** Some SQL statements fail if set as prepared statements, we can get round that
     * this way. */
    protected boolean runAsCreateStatement = false;
    /** The results of the database cursor. */
    protected ResultSet resultSet = null;
    /** The results meta data about the database cursor. */
    protected ResultSetMetaData resultSetMetaData = null;
    /** PL/SQL version. */
    protected CallableStatement plsqlStmt;
    /** Used to execute normal SQL. */
    protected PreparedStatement prepStmt;
    /** Used to execute trigger statements. */
    protected Statement stmt;
    /** The type of SQL statement the SQL contains. */
    protected int stmtType;
    /** The number of rows to fetch in one call to the JDBC. */
    protected int fetchSize = DEFAULT__FetchSize;
    /** Set the name of the user_bind values. */
    protected static HashMap bindValues = new HashMap();
    /** If true return an empty String instead of null for Strings. */
    protected boolean returnEMPTYStringInsteadOfNull = false;

    /**
     * Parallel to boundNumber: element k is the value bound at the Integer position held in
     * element k of boundNumber. Both are null when nothing was bound.
     */
    protected Vector boundValue = null;
    /**
     * The setSQL overload that takes vectors stores the caller's Vector objects here rather than
     * copies, so the caller's later changes show through getBoundNumbers and getBoundValues.
     */
    protected Vector boundNumber = null;

    /**
     * -1 means not recorded. Example: a start of 1000 and an end of 1250 give getExecuteTime 250.
     */
    protected long startTime = -1;
    protected long endTime = -1;
    /** The SQL as given before it was cleaned up, used when locating errors. */
    protected String dirtySQL = null;
    /** If true the execute error is registered rather than thrown. */
    protected boolean hideExecuteError = false;
    /** Notified before and after a threaded execute. */
    protected ExecutableEditor relatedExecutableEditor = null;
    /** Has this cursor been executed. */
    protected boolean isExecuted = false;
    /** Information inherited from DatabaseVisualiser. Mainly just to get to the connection. */
    protected DatabaseVisualiser visualiser = null;
    /**
     * Static and keyed by cursor. The value carries an Exception made in the constructor only to
     * capture where the cursor was created. An entry, and the cursor it holds, stays until close
     * is called.
     */
    protected static HashMap openCursors = new HashMap();

    /**
     * 0 until a non-empty SQL is set, then 1 for queries, 2 for modifiers and triggers, and 3 for
     * callable statements. The meta cursors from getDatabaseMetaCursor are always 1.
     */
    public int getStmtType()
    {
        return stmtType;
    }

    public DatabaseCursor(DatabaseVisualiser visualiser)
    {
        this(visualiser, DEFAULT__FetchSize);
    }

    /**
     * A log record for dumpOpenCursorLog. The exception is never thrown; its stack trace shows the
     * creating call.
     */
    class OpenCursor
    {   OpenCursor(DatabaseCursor cursor, Exception exception)
        {   this.cursor = cursor;
            this.exception = exception;
        }
        public DatabaseCursor cursor = null;
        public Exception exception = null;
    }

   /**
    * Constructor
    * @see        java.sql.Connection
    */
    public DatabaseCursor(DatabaseVisualiser visualiser, int fetchSize)
    {   this.visualiser = visualiser;
        // A failed getConnection is shown to the user and not thrown, so the cursor is still
        // built, with connection left null.
        try
        {   connection = visualiser.getConnection();
        }
        catch (SQLException e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
        bindNumber = 1;
        fetchNumber = 1;
        stmtType = 0;
        plsqlStmt = null;
        prepStmt = null;
        stmt = null;
        resultSet = null;
        this.fetchSize = fetchSize;
        // Registration is the last step, done after the fields are set; close undoes it.
        openCursors.put(this, new OpenCursor(this, new Exception("DatabaseCursor")));
    }
    
    /** Close this connection of the Database. */
    public void close()
    {   ApplicationProperties.removeCursor(this);
        // Order: deregister from ApplicationProperties, close the JDBC objects, then drop the
        // open-cursor entry. Calling close again only repeats the removals, since the closed
        // fields are already null.
        tidyUpStmts();
        openCursors.remove(this);
    }

    /**
     * Each object is closed in its own try, so one failing close does not stop the rest, and all
     * errors are dropped. The result set is closed before its statement. prepStmt and plsqlStmt
     * can be the same CallableStatement; closing a closed statement is a no-op under JDBC. A field
     * is set to null only when its close returned normally.
     */
    protected void tidyUpStmts()
    {
        try
        {   if (resultSet != null)
            {   resultSet.close();
                resultSet = null;
            }
        }
        catch (Exception e)
        {
        }
        try
        {   if (prepStmt != null)
            {   prepStmt.close();
                prepStmt = null;
            }
        }
        catch (Exception e)
        {
        }
        try
        {   if (stmt != null)
            {   stmt.close();
                stmt = null;
            }
        }
        catch (Exception e)
        {
        }
        try
        {   if (plsqlStmt != null)
            {   plsqlStmt.close();
                plsqlStmt = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    /** Output the list of SQL statements still open, with the stack trace of
     * where each cursor was created. */
    public static void dumpOpenCursorLog()
    {   Vector vector = new Vector(openCursors.values());

        // Iterates over a copy of the values, numbered from 1. The SQL printed is null for a
        // cursor that was never given any.
        int i=1;
        Iterator it = vector.iterator();
        while (it.hasNext())
        {   OpenCursor openCursor = (DatabaseCursor.OpenCursor) it.next();
            System.out.println(("(" + i++ + ") " + openCursor.cursor.sql));
            Exception e = openCursor.exception;
            if (e != null)
                e.printStackTrace();
        }
    }
    
    /** Gets the SQL sent to the database.
     * @return  The SQL statement sent to the database.
    */
    public String getSQL()
    {
        return sql;
    }

    /** Get the last SQL statement used, this maybe PL/SQL or SQL. This could
     * be wrong and you should use the SQLStatement object type to determine
     * this,
     * @return The last SQL statement used.
     */
    public Statement getSqlStatement() {
        return (prepStmt==null ? (plsqlStmt==null ? (Statement) stmt : (Statement) plsqlStmt) : (Statement) prepStmt);
    }

    /** Cancels this DatabaseCursor object.
     * 
     * This method can be called by one thread to cancel a statement that is being executed by another thread.
     */
    public void cancel()
    {   super.cancel();
        // Meant to be called from another thread while a statement runs. After super.cancel, each
        // statement cancel and the close are attempted in order, and any exception from them is
        // dropped.
        try
        {   if (getDatabaseCursor() != null)
            {   getDatabaseCursor().getSqlStatement().cancel();
            }
            if (getSqlStatement() != null)
            {   getSqlStatement().cancel();
            }
            closeDatabaseCursor();
        }
        catch (Exception e)
        {
        }
    }

    /** Returns the time taken to execute statement in milliseconds.
     * @return the time taken to execute statement in milliseconds.
     */
    public long getExecuteTime()
    {   return startTime == -1 ? 0 : endTime == -1 ? 0 : endTime-startTime;
    }
    
    /** Returns the time the statement execution started in milliseconds.
     * @return the execution start time, or 0 if not started.
     */
    public long getExecutionStartTime()
    {   return startTime == -1 ? 0 : startTime;
    }
    
    /** Returns the time the statement execution ended in milliseconds.
     * @return the execution end time, or 0 if not ended.
     */
    public long getExecutionEndTime()
    {   return endTime == -1 ? 0 : endTime;
    }

    /** Replaces the bind variables in the SQL with '?' and collects them.
     * @param sql The SQL statement.
     * @param positionBinds If true numbered binds are collected as Integers and named binds are left in place.
     * @param binds The bindings found.
     * @return The SQL with the bind positions.
     */
    public static String getBindPositions(String sql, boolean positionBinds, Vector binds)
    {   // We must move from the start until we come directly upon a bind character.
        // newChars is the output buffer and j its length. Each bind name collapses to a single
        // '?', so the output is never longer than the input and the buffer needs no growth.
        char[] chars = sql.toCharArray();
        char[] newChars = new char[chars.length];
        boolean inQuotes = false;
        boolean inComment = false;
        char inQuotesChar = 0;
        int i = 0;
        int j = 0;
        for (; i < chars.length; i++)
        {   newChars[j++] = chars[i];
            // A quote of either kind opens a quoted section that only the same quote character
            // closes, so a ' inside "..." is plain text. Nothing inside quotes or comments counts
            // as a bind.
            if (inComment == false && (chars[i] == '\'' || chars[i] == '"'))
            {   if (inQuotes == false || (chars[i] == inQuotesChar && (i == 0 || chars[i] != '\\')))
                {   inQuotes = !inQuotes;
                    inQuotesChar = chars[i];
                }
            }
            else if (inComment == false && chars[i] == '-' && i < chars.length -1 && chars[i+1] == '-')
            {   for (i++; i < chars.length && (chars[i] != '\r' && chars[i] != '\n'); i++)
                {   newChars[j++] = chars[i];
                }
                // A -- comment is copied through to its line end. The line break itself is copied
                // here, and the for loop's i++ then moves past it.
                if (i < chars.length)
                {   newChars[j++] = chars[i];
                }
            }
            else if (inComment == false && chars[i] == '/' && i < chars.length -1 && chars[i+1] == '*')
            {   inComment = true;
                newChars[j++] = chars[++i];
            }
            else if (inComment == true && chars[i] == '*' && i < chars.length -1 && chars[i+1] == '/')
            {   inComment = false;
                newChars[j++] = chars[++i];
            }
            else if (inComment == false && inQuotes == false)
            {   if (chars[i] == ':')
                {   if (i < chars.length -1 && chars[i+1] >= '0' && chars[i+1] <= '9')
                    {   int k=i+1;
                        for (; k < chars.length; k++)
                        {   if (chars[k] >= '0' && chars[k] <= '9')
                                continue;
                            break;
                        }
                        String bindNumber = new String(chars, i+1, k-i-1);
                        // With positionBinds true the digits are parsed, so a number beyond int
                        // range throws NumberFormatException. Otherwise it is kept as the String
                        // "12", which setSQL then treats like a named bind.
                        if (positionBinds)
                        {   binds.add(new Integer(bindNumber));
                        }
                        else
                        {   binds.add(bindNumber);
                        }
                        // The ':' already copied to newChars[j-1] becomes the '?', and the digits
                        // are not copied. i moves to the last digit so that the for loop's i++
                        // lands on the character after it.
                        i = k-1;
                        newChars[j-1] = '?';
                    }
                    else if (i < chars.length -1 && (Character.isLetterOrDigit(chars[i+1]) || chars[i+1] == '_'))
                    {   if (positionBinds == false)
                        {   // See if this is bind variable or not.
                            // Named binds are replaced only when positionBinds is false. When it
                            // is true, the name stays in the text, a null marks its place in
                            // binds, and the name's letters are then copied as ordinary text.
                            int k=i+1;
                            for (; k < chars.length; k++)
                            {   if (Character.isLetterOrDigit(chars[k]) == false && chars[k] != '_')
                                    break;
                            }
                            String bindValue = new String(chars, i+1, k-i-1);
                            binds.add(bindValue);
                            i = k-1;
                            newChars[j-1] = '?';
                        }
                        else
                        {   binds.add(null);
                        }
                    }
                }
                else if (chars[i] == '?')
                {   binds.add(null);
                }
            }
        }
        // Every bind found adds one entry to binds, in text order. Example with positionBinds
        // false: "select * from t where a = :1 and b = :nm and c = ?" returns "select * from t
        // where a = ? and b = ? and c = ?" with binds "1", "nm", null. With positionBinds true it
        // returns "... a = ? and b = :nm and c = ?" with binds 1, null, null.
        return new String(newChars, 0, j);
    }

    /** Collects the &name substitution variables of the SQL into binds, or when
     * replacementValues is given replaces them with their values.
     * @param sql The SQL statement.
     * @param binds The substitution variable names found.
     * @param replacementValues The values to substitute, or null to only collect.
     * @return The processed SQL.
     */
    public String replacementVariables(String sql, Vector binds, HashMap replacementValues)
    {   SqlParserInterface parserExtension = new SqlParserInterface()
        {   public int process(Vector binds, HashMap replacementValues, char[] chars, StringBuffer newChars, boolean inComment, boolean inQuotes, int i)
            {   if (inComment == false && chars[i] == '&' && (i == 0 || chars[i] != '\\'))
                {   if (i < chars.length -1 && (Character.isLetterOrDigit(chars[i+1]) || chars[i+1] == '_'))
                    {   // See if this is bind variable or not.
                        // DataSourceContainer.parseSql calls this with the comment and quote state
                        // at index i, and it returns the index of the last character it consumed.
                        // Only comments shield an '&'; inQuotes is not checked, so an &name inside
                        // a string literal is still collected or substituted.
                        int k=i+1;
                        for (; k < chars.length; k++)
                        {   if (Character.isLetterOrDigit(chars[k]) == false && chars[k] != '_')
                                break;
                        }
                        String bindValue = new String(chars, i+1, k-i-1);
                        // With no map, the names are only collected, in text order and with
                        // repeats; setSQL removes the repeats.
                        if (replacementValues == null)
                        {   binds.add(bindValue);
                        }
                        else
                        {   // Find in our hash the bind values.
                            // Lookup is by the upper-cased name, so &tab and &TAB share one value.
                            // The map must hold every collected name, because a missing one leaves
                            // bindInputs null and the next line throws NullPointerException.
                            // setSQL puts each name in the map before substituting.
                            BindInputs bindInputs = (BindInputs) replacementValues.get(bindValue.toUpperCase());
                            String bindValueValue = bindInputs.value;
                            // A null value appends nothing in place of the name.
                            newChars.setLength(newChars.length() - 1); // This would be the '&'.
                            int l = 0;
                            for (; bindValueValue != null && l < bindValueValue.length(); l++)
                            {   newChars.append(bindValueValue.charAt(l));
                            }
                        }
                        // Moves i to the last name character, so the caller resumes after the
                        // name.
                        i = k-1;
                    }
                }
                return i;
            }
        };
        // With replacementValues null, binds receives the names of all &name variables outside
        // comments.
        return DataSourceContainer.parseSql(parserExtension, visualiser, sql, binds, replacementValues);
    }

    /**
     * The name and value of a bind variable.
     */
    protected class BindInputs
    {   public BindInputs(String name, String value)
        {   this.name = name;
            this.value = value;
        }
        /**
         * name keeps the spelling first seen and labels the dialog field. Instances live in the
         * static bindValues map under the upper-cased name, shared by &name and :name variables
         * across all cursors. An entered value therefore persists and prefills the dialog the next
         * time that name is used.
         */
        public String name;
        public String value;
    }

    /**
     * A modal dialog with one labelled field per BindInputs plus an ignore-binds checkbox. OK
     * copies the field texts straight into the shared BindInputs objects.
     */
    public static class BindValuesDialog extends StandardDialog
    {   protected Vector textFields;
        protected JCheckBox ignoreBinds;
        protected TextField firstField;
        protected HashMap values;
        protected Vector variables;
        
        protected int bindsCompletion;
        final DatabaseCursor databaseCursor;
        
        /** Can be 1 for cancel, 2 for OK or 3 for ignore binds. 
         * 
         * @return the status of the bind dialog completion.
         */
        public int getBindsCompletion()
        {   bindsCompletion = 1;
            // Set what we want to be focused on first.
            changeFocus(null, firstField);
            // The result was reset to cancel before the dialog is shown, and only okAction sets 2
            // or 3, so closing the window or cancelling reports 1. Focus goes to the first field.
            goModal(firstField);
            return bindsCompletion;
        }

        /**
         * The fields are built from variables, in its order, before the constructor returns.
         */
        public BindValuesDialog(DatabaseCursor databaseCursor, HashMap values, Vector variables)
        {   super(3, ApplicationProperties.getMainFrame(), Messages.getString("DatabaseCursor.BindValues"), true);
            this.databaseCursor = databaseCursor;
            this.textFields = new Vector();
            this.ignoreBinds = new JCheckBox(Messages.getString("DatabaseCursor.IngoreBinds"));
            this.firstField = null;
            this.values = null;
            this.variables = null;
            bindsCompletion = 1;
            this.values = values;
            this.variables = variables;
            setupJBs();
        }

        /**
         * textFields and variables have the same length and order because setupJBs builds one
         * field per variable in a single pass; element i of each belongs together.
         */
        protected void retrieveBindValues()
        {   for (int i=0; i<variables.size(); i++)
            {   DatabaseCursor.BindInputs bindInputs = (DatabaseCursor.BindInputs) variables.elementAt(i);
                bindInputs.value = ((TextField)textFields.elementAt(i)).getText();
            }
        }

        protected void setupJBs()
        {   // Intercept notification that the window is closing.
            // Closing the window goes through cancelAction, so the checkbox preference is still
            // saved.
            addWindowListener(new WindowAdapter()
            {   public void windowClosing(WindowEvent e)
                {   cancelAction();
                }
            });
            // Create a GridBagLayout
            mainPanel.setLayout(new GridBagLayout());
            // i is kept after the loop as the row after the last field, where the checkbox goes.
            int i=0;
            for (i=0; i<variables.size(); i++)
            {   JLabel label = new JLabel(((DatabaseCursor.BindInputs)variables.elementAt(i)).name);
                TextField field = new TextField();
                if (firstField == null)
                    firstField = field;
                // Prefills the value entered before, which is null for a new name.
                field.setText(((DatabaseCursor.BindInputs)variables.elementAt(i)).value);
                // Fixes the preferred width at 100 and keeps the field's own height; the
                // HORIZONTAL fill below still widens the field with the dialog.
                field.setPreferredSize(new Dimension(100, field.getPreferredSize().height));
                textFields.add(field);
                // Pressing Enter in any field acts as OK.
                field.addKeyListener(new KeyAdapter()
                {   public void keyPressed(KeyEvent e) 
                    {   if (e.getKeyCode() == KeyEvent.VK_ENTER)
                            okAction();
                    }
                });
                // The label sits in column 0 with no horizontal weight; the field in column 1
                // takes all extra width.
                mainPanel.add(label,     new GridBagConstraints(0, i, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,   GridBagConstraints.NONE,       new Insets( 5, 5, 0, 0), 0, 0));
                mainPanel.add(field,     new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0, 5), 0, 0));
            }
            // The larger top inset of 15 sets the checkbox apart from the fields.
            mainPanel.add(ignoreBinds,     new GridBagConstraints(1, i++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
            
            // The checkbox starts from the stored preference, where "yes" in any case counts.
            if (ApplicationProperties.getDefaultedUserProperty("bind_dialog.ignore_binds").equalsIgnoreCase("YES"))
            {   ignoreBinds.setSelected(true);
            }
            
            pack();
            centerInWindow();
        }
        /**
         * Called by both OK and cancel, so the checkbox state is stored however the dialog ends.
         */
        protected void updateBindProperty()  
        {   if (ignoreBinds.isSelected())
            {   ApplicationProperties.setUserProperty("bind_dialog.ignore_binds", "YES");
            }
            else
            {   ApplicationProperties.setUserProperty("bind_dialog.ignore_binds", "NO");
            }
        }
        public void cancelAction() 
        {   bindsCompletion = 1;
            updateBindProperty();
            super.cancelAction();
        }
        public void okAction()  
        {   updateBindProperty();
            // 3 tells setSQL to leave the variables as they are.
            if (ignoreBinds.isSelected())
            {   bindsCompletion = 3;
            }
            else
            {   bindsCompletion = 2;
            }
            // Values are copied before super.okAction, and they are stored even when ignore is
            // ticked.
            retrieveBindValues();
            super.okAction();
        }
    }

    /** Get a new SQL statement, virtual to allow different instances of the same
     * DatabaseCursor object to use different types.
     * @param sql The SQL statement to get the new statement for.
     * @return The new SQL statement.
     * @throws SQLException 
     */
    protected PreparedStatement getNewSelectStatement(String sql) throws SQLException
    {   return connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }
    
    /** Get a new SQL statement, virtual to allow different instances of the same
     * DatabaseCursor object to use different types.
     * @param sql The SQL statement to get the new statement for.
     * @return The new SQL statement.
     * @throws SQLException 
     */
    protected PreparedStatement getNewUDIStatement(String sql) throws SQLException
    {   return connection.prepareStatement(sql);
    }

    /** Get a new SQL statement, virtual to allow different instances of the same
     * DatabaseCursor object to use different types.
     * @return The new SQL statement.
     * @throws SQLException 
     */
    protected Statement getNewTriggerStatement() throws SQLException
    {   return connection.createStatement();
    }

    /** If the SQL is a "CREATE TRIGGER" or "CREATE OR REPLACE TRIGGER" then this is true.
     * @param word The first word of the statement, not used.
     * @param sql The SQL statement to determine if it's a trigger.
     * @return True if the SQL statement is a CREATE TRIGGER else false.
     */
    protected boolean isCreateTrigger(String word, String sql)
    {   boolean returnBoolean = false;
        // The tokenizer treats '_' as part of an identifier.
        StringIterator stringIterator = new StringIterator(sql);
        stringIterator.setIdentifierExtras(new char[] {'_'});
        // Accepts "CREATE TRIGGER" and "CREATE OR REPLACE TRIGGER" in any case. Any other word
        // between CREATE and TRIGGER gives false.
        if (stringIterator.hasNext() && (stringIterator.nextString().equalsIgnoreCase("CREATE")))
        {   String secondWord = stringIterator.hasNext() ? stringIterator.nextString() : "";
            if (secondWord.equalsIgnoreCase("TRIGGER"))
            {   returnBoolean = true;
            }
            // CREATE OR REPLACE TRIGGER
            else if ((secondWord.equalsIgnoreCase("OR")) &&
                     (stringIterator.hasNext() && stringIterator.nextString().equalsIgnoreCase("REPLACE")) &&
                     (stringIterator.hasNext() && (stringIterator.nextString().equalsIgnoreCase("TRIGGER"))))
            {   returnBoolean = true;
            }
            if (returnBoolean == true)
            {   // Seach until BEGIN or DECLARE
                // Side effect: moves to the first BEGIN or DECLARE and records its line in
                // triggerStartOffset, which findError later receives for trigger errors.
                stringIterator.nextStringUntil(new String[]{"BEGIN", "DECLARE"});
                triggerStartOffset = stringIterator.getCurrentLine();
            }
        }
        return returnBoolean;
    }

    /** Save the data of the given SQL.
     * @param sql The SQL statement whose data is saved.
     * @param sqlTextArea The editor the SQL comes from, may be null.
     * @param visualiser The visualiser holding the connection.
     * @param catalog The catalog to use when catalogs are supported.
     * @param windowName The name shown in the save dialog.
     */
    public static void saveData(String sql, CodeEditorPane sqlTextArea, DatabaseVisualiser visualiser, String catalog, String windowName)
    {   // Ask user what type of SQL statements (delimited or insert statements) he wants to save as and to where (clipboard or file.)
        // Asks for format, target and threading. The multi-value insert option depends on what the
        // visualiser supports.
        LoadSaveDialog loadSaveDialog = new LoadSaveDialog(ApplicationProperties.getMainFrame(), windowName, visualiser.supportsMultiValueInserts());
        int returnStatus = loadSaveDialog.execute(0);
        // Only status 1 goes ahead; any other result saves nothing.
        if (returnStatus == 1)
        {   DatabaseCursor databaseCursor = null;
            try
            {   
                // For catalog databases, a separate cursor first runs and closes "use <catalog>"
                // before the query cursor is made.
                if (visualiser.supportsCatalogs())
                {   databaseCursor = new DatabaseCursor(visualiser);
                    databaseCursor.setSQL("use "+catalog);
                    databaseCursor.execute();
                    databaseCursor.close();
                    databaseCursor = null;
                }
                databaseCursor = new DatabaseCursor(visualiser);
                databaseCursor.setSQL(massageSql(sqlTextArea, sql));
                // This must come before the save. The save methods take the column count from the
                // metadata this call sets, and they check resultSet only after counting columns,
                // so an unexecuted cursor would save no columns.
                databaseCursor.executeQuery();
                // The format order is insert, update, CSV, and otherwise plain text. Each format
                // has file or clipboard forms, run in the foreground or the background.
                if (loadSaveDialog.isDataFormatInsertStatements())
                {   if (loadSaveDialog.saveAsBackgroundThread())
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsInsertStatementsInThread(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded(), loadSaveDialog.multiValuesInserts());
                        }
                        else
                        {   databaseCursor.saveAsInsertStatementsInThread(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded(), loadSaveDialog.multiValuesInserts());
                        }
                    }
                    else
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsInsertStatements(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded(), loadSaveDialog.multiValuesInserts());
                        }
                        else
                        {   databaseCursor.saveAsInsertStatements(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded(), loadSaveDialog.multiValuesInserts());
                        }
                        // In the foreground forms the save has finished by this point, so the
                        // cursor is closed and success is flashed. The background forms return at
                        // once and leave the cursor open for the running save.
                        databaseCursor.close();
                        ApplicationProperties.displayMessageFlash(Messages.getString("ExecutableEditor.DataSaved"));
                    }
                }
                else if (loadSaveDialog.isDataFormatUpdateStatements())
                {   if (loadSaveDialog.saveAsBackgroundThread())
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsUpdateStatementsInThread(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName());
                        }
                        else
                        {   databaseCursor.saveAsUpdateStatementsInThread(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName());
                        }
                    }
                    else
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsUpdateStatements(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName());
                        }
                        else
                        {   databaseCursor.saveAsUpdateStatements(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName());
                        }
                        databaseCursor.close();
                        ApplicationProperties.displayMessageFlash(Messages.getString("ExecutableEditor.DataSaved"));
                    }
                }
                else if (loadSaveDialog.isDataFormatCSV())
                {   CSV csv = new CSV(visualiser);
                    if (loadSaveDialog.saveAsBackgroundThread())
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   csv.saveAsThread(databaseCursor, sqlTextArea, loadSaveDialog.getFilename(), loadSaveDialog.getDelimiter(), loadSaveDialog.getIncludeHeader());
                        }
                        else
                        {   csv.saveAsThread(databaseCursor, sqlTextArea, loadSaveDialog.getDelimiter(), loadSaveDialog.getIncludeHeader());
                        }
                    }
                    else
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   csv.save(databaseCursor, loadSaveDialog.getFilename(), loadSaveDialog.getDelimiter(), loadSaveDialog.getIncludeHeader());
                        }
                        else
                        {   csv.save(databaseCursor, loadSaveDialog.getDelimiter(), loadSaveDialog.getIncludeHeader());
                        }
                        databaseCursor.close();
                        ApplicationProperties.displayMessageFlash(Messages.getString("ExecutableEditor.DataSaved"));
                    }
                }
                else
                {   if (loadSaveDialog.saveAsBackgroundThread())
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsTextInThread(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded());
                        }
                        else
                        {   databaseCursor.saveAsTextInThread(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded());
                        }
                    }
                    else
                    {   if (loadSaveDialog.isDataToFromFile())
                        {   databaseCursor.saveAsText(loadSaveDialog.getFilename(), loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded());
                        }
                        else
                        {   databaseCursor.saveAsText(loadSaveDialog.getSchemaName(), loadSaveDialog.getTableName(), loadSaveDialog.nullColumnsExcluded());
                        }
                        databaseCursor.close();
                        ApplicationProperties.displayMessageFlash(Messages.getString("ExecutableEditor.DataSaved"));
                    }
                }
            }
            catch (Exception e)
            {   if (databaseCursor != null)
                    databaseCursor.close();
                // databaseCursor is nulled after the "use" step, so this closes only the cursor in
                // use when the failure came.
                ApplicationProperties.displayErrorDialog(e);
            }
        }
    }

    /** Massage the SQL statement, get rid of comments at the beginning of
     * the string, get rid of trailing '/' or ';' as well.
     * @param editorPane The editor pane where the SQL text comes from, its start position
     *                   is set past the leading whitespace. May be null.
     * @param sql The SQL text to massage.
     * @return The massaged SQL.
     */
    public static String massageSql(CodeEditorPane editorPane, String sql)
    {   // Get rid of leading comments.
        String sqlBuffer = sql;
        int max = sqlBuffer.length();
        int i=0;
        int newLineCount = 0;
        // Trim white space and leading comments.
        while (   i<max 
               && (   Character.isWhitespace(sqlBuffer.charAt(i)) 
                   || (   sqlBuffer.charAt(i) == '-' && sqlBuffer.charAt(i+1) == '-')
                   || (   sqlBuffer.charAt(i) == '/' && sqlBuffer.charAt(i+1) == '*')
                  )
              )
        {   while (i<max && Character.isWhitespace(sqlBuffer.charAt(i)))
            {   if (   (sqlBuffer.charAt(i) == '\r' || sqlBuffer.charAt(i) == '\n')
                    && (i+1 < max && (sqlBuffer.charAt(i+1) == '\r' || sqlBuffer.charAt(i+1) == '\n'))
                    && (sqlBuffer.charAt(i) != sqlBuffer.charAt(i+1)))
                {   // Skip between a follow up '/r', '/n', '/n', '/r'.
                    // A \r\n or \n\r pair is stepped over as one and counted once. Two equal
                    // breaks, such as \n\n, count twice.
                    i++;
                }
                i++;
                // Every skipped whitespace character is counted, not only line breaks. Example:
                // "\r\n  select" skips 4 characters and gives newLineCount 3.
                newLineCount++;
            }
                
            // Run through normal comments.
            if (i+1 < max && sqlBuffer.charAt(i) == '-' && sqlBuffer.charAt(i+1) == '-')
            {   i+=2;
                // Leaves i on the first character after the line break that ends the comment.
                while (i < max && ((sqlBuffer.charAt(i-1) != '\n' && sqlBuffer.charAt(i-1) != '\r') || sqlBuffer.charAt(i) == '\n' && sqlBuffer.charAt(i) == '\r'))
                {   i++;
                }
            }
            // Run through C comments.
            if (i+1 < max && sqlBuffer.charAt(i) == '/' && sqlBuffer.charAt(i+1) == '*')
            {   i+=2;
                while (i+1 < max && (sqlBuffer.charAt(i) != '*' || sqlBuffer.charAt(i+1) != '/'))
                {   i++;
                }
                i = Math.min(i+2, max);
            }
        }
        if (i > 0)
        {   sqlBuffer = sqlBuffer.substring(i);
        }
        // Passes the skipped count to the editor as its start position. Nothing is set when
        // nothing was skipped or when there is no editor.
        if (newLineCount > 0 && editorPane != null)
        {   editorPane.setStartPosition(newLineCount);
        }

        // Guard against statements shorter than the keywords tested.
        String first4 = sqlBuffer.substring(0, Math.min(sqlBuffer.length(), 4));
        String first5 = sqlBuffer.substring(0, Math.min(sqlBuffer.length(), 5));
        String first6 = sqlBuffer.substring(0, Math.min(sqlBuffer.length(), 6));
        String first7 = sqlBuffer.substring(0, Math.min(sqlBuffer.length(), 7));
        // Get Inverted String Iterator.
        ReverseStringIterator isi = new ReverseStringIterator(sqlBuffer);
        // The trailing part is read backwards, word by word, from the end of the statement.
        boolean seenEnd = false;
        boolean seenSemiColon = false;
        int cutPosition = -1;
        String tmpString;
        // Other statements, such as SELECT, lose a single trailing ';'. Example: "select * from
        // t;" gives "select * from t".
        if (isi.hasNext() == true)
        {   tmpString = isi.nextString();
            // A final "/" is the PL/SQL block terminator and is always cut off. The word before it
            // is examined next.
            if (tmpString.equals("/") == true)
            {   // We have a '/' for PL/SQL if there are other characters following it.
                cutPosition = isi.getCurrentOffset();
                // See if there are other characters in front
                tmpString = isi.hasNext() ? isi.nextString() : "";
            }
            // Before we remove black characters at the end, lets find out if this is a DML statement or not.
            if (   (   (first5.equalsIgnoreCase("MERGE")
                  || (first6.equalsIgnoreCase("UPDATE"))
                  || (first6.equalsIgnoreCase("DELETE"))
                  || (first6.equalsIgnoreCase("INSERT"))
                  || (first4.equalsIgnoreCase("DROP"))
                  || (first6.equalsIgnoreCase("CREATE"))
                  || (first5.equalsIgnoreCase("ALTER"))
                  || (first5.equalsIgnoreCase("GRANT"))
                  || (first6.equalsIgnoreCase("REVOKE"))
                  || (first7.equalsIgnoreCase("DECLARE"))
                  || (first5.equalsIgnoreCase("BEGIN"))
                    )
                )
            )
            {   int saveCutPosition=-1;
                // For statements starting with a DML, DDL or block keyword, a final ';' is cut
                // only when the statement does not end in END. Looking one word further back lets
                // "END name;" count as an end too. Example: "update t set a = 1;" loses its ';'
                // while "begin null; end;" keeps it.
                if (tmpString.equals(";") == true)
                {   seenSemiColon = true;
                    saveCutPosition = isi.getCurrentOffset();
                    tmpString = isi.hasNext() ? isi.nextString() : "";
                }
                // Look one word further back if this is not the END.
                if (   tmpString.equalsIgnoreCase("END") == false
                    && tmpString.equalsIgnoreCase("END;") == false
                   )
                {   tmpString = isi.hasNext() ? isi.nextString() : "";
                }
                /* If the string ends with "END" or "END;" then do not remove the
                 * trailing semicolon.
                 */
                if(   tmpString.equalsIgnoreCase("END") == true
                   || tmpString.equalsIgnoreCase("END;") == true
                  )
                {   seenEnd = true;
                    // An END token only marks seenEnd. cutPosition is not changed, so the ';'
                    // stays.
                    if (tmpString.endsWith(";"))
                    {   seenSemiColon = true;
                        saveCutPosition = isi.getCurrentOffset()+3;
                    }
                }
                /* Otherwise cut at the trailing semicolon.
                 */
                else if(   (seenEnd == false && seenSemiColon == true)
                        && saveCutPosition != -1
                       )
                {   cutPosition = saveCutPosition;
                }
            }
            else if (tmpString.equals(";") == true)
            {   cutPosition = isi.getCurrentOffset();
            }
        }
        // Turn into new string if there is a cut position.
        if (cutPosition != -1)
        {   sqlBuffer = sqlBuffer.substring(0, cutPosition);
        }
        // Only leading whitespace and comments and the trailing terminator are removed; the text
        // between is returned unchanged.
        return sqlBuffer;
    }
    
    /** Set the SQL statement for the next execute or executeQuery. If the SQL string
     * contains bind or substitution variables their values are asked for.
     * @param sqlParam The SQL statement to execute.
     * @param dirtySql The SQL statement as given before it was cleaned up.
     * @return False if the bind values dialog was cancelled.
     * @throws SQLException 
     */
    public boolean setSQL(String sqlParam, String dirtySql) throws SQLException
    {   boolean returnBoolean = setSQL(sqlParam);
        // This must follow the call above, because setSQL(String) clears dirtySQL.
        this.dirtySQL = dirtySql;
        return returnBoolean;
    }

    /** Set the SQL statement for the next execute or executeQuery. If the SQL string
     * contains bind or substitution variables their values are asked for.
     * @param sqlParam The SQL statement to execute.
     * @return False if the bind values dialog was cancelled.
     * @throws SQLException 
     */
    public boolean setSQL(String sqlParam) throws SQLException
    {   tidyUpStmts();
        // The previous statement and result set were closed just above. From here on the cursor
        // counts as not executed until execute or executeQuery runs.
        isExecuted = false;
        // If was registered with ApplicationProperties.
        ApplicationProperties.addCursor(this);
        // Stays true unless a variables dialog is cancelled. A cancel still leaves the statement
        // prepared, with the variables unresolved.
        boolean returnBoolean = true;
        modifierIsTrigger = false;
        runAsCreateStatement = false;
        boundNumber = null;
        boundValue = null;
        boundVariables = 0;
        dirtySQL = null;
        restraintColumn = -1;
        restraintRestraint = -1;
        restraintValue = null;

        triggerStartOffset = 0;
        // Save the sql locally.
        sql = new String (sqlParam.trim());
        // sqlParam must not be null, because the trim above would throw. Blank input leaves sql
        // null and prepares no statement.
        int i=0;
        int max = sql.length();
        if ((sql != null) && !(sql.length() == 0))
        {   // Find the whitespace between the SQL words.
            for (; i<max && (sql.charAt(i)=='(' || Character.isWhitespace(sql.charAt(i))); i++)
            {
            }
            // Find the first words. The further words are needed for "CREATE PROCEDURE" or "CREATE FUNCTION".
            StringIterator stringIterator = new StringIterator(sql);
            // The first five words decide the statement type. CREATE PROCEDURE and CREATE FUNCTION
            // are recognised when the keyword is any of words two to five, as in "CREATE OR
            // REPLACE PROCEDURE".
            String sqlWord1 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord2 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            // Can have complicated CREATE PUBLIC FUNCTION statements.
            String sqlWord3 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord4 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord5 = stringIterator.hasNext() ? stringIterator.nextString() : "";

            Vector binds = new Vector();
            // The & variables are collected from sqlParam before trimming. The substitution below
            // runs on the trimmed sql and finds the same names.
            replacementVariables(sqlParam, binds, null);
            if (binds.size() > 0)
            {   // Ask for the values of the substitution variables.
                Vector dialogBinds = new Vector();
                HashMap dialogBindsHashMap = new HashMap();
                // Each name appears once in the dialog, in order of first use, however often it
                // occurs. Names already in bindValues bring their earlier value as the default.
                for (i=0; i<binds.size(); i++)
                {   String bindName = (String) binds.elementAt(i);
                    String bindNameCapital = bindName.toUpperCase();
                    BindInputs bindInputs = (BindInputs) bindValues.get(bindNameCapital);
                    if (bindInputs == null)
                    {   bindInputs = new BindInputs((String) binds.elementAt(i), null);
                        bindValues.put(bindNameCapital, bindInputs);
                        dialogBindsHashMap.put(bindNameCapital, bindInputs);
                        dialogBinds.add(bindInputs);
                    }
                    else if (dialogBindsHashMap.get(bindNameCapital) == null)
                    {   dialogBindsHashMap.put(bindNameCapital, bindInputs);
                        dialogBinds.add(bindInputs);
                    }
                }
                BindValuesDialog bindValuesDialog = new BindValuesDialog(this, bindValues, dialogBinds);
                int bindsCompletion = bindValuesDialog.getBindsCompletion();
                // 2 substitutes the values into sql before the : binds are searched for, so a
                // substituted value may itself bring in a bind. 3 leaves the &name text in place.
                // 1 makes setSQL return false, but processing goes on.
                if (bindsCompletion == 2)
                {   // OK pressed, substitute the values.
                    sql = replacementVariables(sql, binds, bindValues);
                }
                else if (bindsCompletion != 3)
                {   returnBoolean = false;
                }
            }
            Vector binds2 = new Vector();
            // positionBinds has every :number and :name replaced by '?'. binds2 lists them in text
            // order, with null for each literal '?'.
            String positionBinds = getBindPositions(sql, false, binds2);
            // If no bind variables just process it.
            if (binds2.size() == 0)
            {   if (   "SELECT".equalsIgnoreCase(sqlWord1)
                    || "SHOW".equalsIgnoreCase(sqlWord1)
                   )
                {   stmtType = 1;
                    if (sql.charAt(sql.length()-1) == ';')
                    {   sql = sql.substring(0, sql.length()-1);
                    }
                    // Queries are prepared forward-only and read-only through the overridable
                    // getNewSelectStatement.
                    prepStmt = getNewSelectStatement(sql);
                    prepStmt.setFetchSize(fetchSize);
                }
                else if (   "use".equalsIgnoreCase(sqlWord1)
                         || "CALL".equalsIgnoreCase(sqlWord1)
                         || "BEGIN".equalsIgnoreCase(sqlWord1)
                         || "DECLARE".equalsIgnoreCase(sqlWord1)
                         || (   "CREATE".equalsIgnoreCase(sqlWord1)
                             &&    (   "PROCEDURE".equalsIgnoreCase(sqlWord2)
                                    || "PROCEDURE".equalsIgnoreCase(sqlWord3)
                                    || "PROCEDURE".equalsIgnoreCase(sqlWord4) 
                                    || "PROCEDURE".equalsIgnoreCase(sqlWord5) 
                                   )
                            )
                         || (   "CREATE".equalsIgnoreCase(sqlWord1)
                             &&    (   "FUNCTION".equalsIgnoreCase(sqlWord2)
                                    || "FUNCTION".equalsIgnoreCase(sqlWord3)
                                    || "FUNCTION".equalsIgnoreCase(sqlWord4) 
                                    || "FUNCTION".equalsIgnoreCase(sqlWord5) 
                                   )
                            )
                        )
                {   stmtType = 3;
                    // A block ending in '/' loses it before prepareCall.
                    if (   (   "BEGIN".equalsIgnoreCase(sqlWord1)
                            || "DECLARE".equalsIgnoreCase(sqlWord1)
                           )
                        && sql.charAt(sql.length()-1) == '/'
                       )
                    {   sql = sql.substring(0, sql.length()-1);
                    }
                    if ("use".equalsIgnoreCase(sqlWord1))
                    {   // No can do with this one.
                        // "use" is not prepared at all. Both statements stay null, and execute
                        // runs it on a plain Statement instead.
                        runAsCreateStatement = true;
                        plsqlStmt = null;
                        prepStmt = null;
                    }
                    else
                    {   plsqlStmt = connection.prepareCall(sql);
                        // prepStmt and plsqlStmt point at the same CallableStatement, so setBind
                        // and the other prepared-statement methods work on it too.
                        prepStmt = plsqlStmt;
                    }
                }
                else
                {   stmtType = 2;
                    // Triggers run through a plain Statement that receives the SQL at execute
                    // time. Other modifiers are prepared.
                    if (isCreateTrigger(sqlWord1, sql))
                    {   stmt = getNewTriggerStatement();
                        modifierIsTrigger = true;
                        logger.debug(Messages.getString("DatabaseCursor.ExecutingTriggerStatement"));
                    }
                    else
                    {   prepStmt = getNewUDIStatement(sql);
                        logger.debug(Messages.getString("DatabaseCursor.ExecutingModifier"));
                    }
                }
            }
            // If bind variables then process those.
            else
            {   boolean containsBinds = false;
                Vector dialogBinds2 = new Vector();
                HashMap bindsHashMap2 = new HashMap();
                // If this is a common bind type.
                for (i=0; i<binds2.size(); i++)
                {   Object object = binds2.elementAt(i);
                    // Only String entries are named binds; numbered ones arrive here as names such
                    // as "1" and are asked for in the dialog too. The nulls from literal '?' are
                    // skipped.
                    if (object == null || !(object instanceof String))
                        continue;
                    containsBinds = true;
                    String bindName = (String) object;
                    String bindNameCapital = bindName.toUpperCase();
                    BindInputs bindInputs = (BindInputs) bindValues.get(bindNameCapital);
                    if (bindInputs == null)
                    {   bindInputs = new BindInputs((String) binds2.elementAt(i), null);
                        bindValues.put(bindNameCapital, bindInputs);
                        bindsHashMap2.put(bindNameCapital, bindInputs);
                        dialogBinds2.add(bindInputs);
                    }
                    else
                    {   if (bindsHashMap2.get(bindNameCapital) == null)
                        {   bindsHashMap2.put(bindNameCapital, bindInputs);
                            dialogBinds2.add(bindInputs);
                        }
                    }
                }

                if (   "SELECT".equalsIgnoreCase(sqlWord1)
                    || "SHOW".equalsIgnoreCase(sqlWord1)
                   )
                {   stmtType = 1;
                    if (sql.charAt(sql.length()-1) == ';')
                    {   sql = sql.substring(0, sql.length()-1);
                        positionBinds = positionBinds.substring(0, positionBinds.length()-1);
                    }
                    prepStmt = getNewSelectStatement(positionBinds);
                }
                else if (   "use".equalsIgnoreCase(sqlWord1)
                         || "CALL".equalsIgnoreCase(sqlWord1)
                         || "BEGIN".equalsIgnoreCase(sqlWord1)
                         || "DECLARE".equalsIgnoreCase(sqlWord1)
                         || (  "CREATE".equalsIgnoreCase(sqlWord1)
                             &&   (   "PROCEDURE".equalsIgnoreCase(sqlWord2)
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord3)
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord4) 
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord5) 
                                  )
                           )
                         || (  "CREATE".equalsIgnoreCase(sqlWord1)
                             &&   (   "FUNCTION".equalsIgnoreCase(sqlWord2)
                                   || "FUNCTION".equalsIgnoreCase(sqlWord3)
                                   || "FUNCTION".equalsIgnoreCase(sqlWord4) 
                                   || "FUNCTION".equalsIgnoreCase(sqlWord5) 
                                  )
                           )
                        )
                {   stmtType = 3;
                    if (   (  "BEGIN".equalsIgnoreCase(sqlWord1)
                            || "DECLARE".equalsIgnoreCase(sqlWord1)
                           )
                        && sql.charAt(sql.length()-1) == '/'
                       )
                    {   sql = sql.substring(0, sql.length()-1);
                        positionBinds = positionBinds.substring(0, positionBinds.length()-1);
                    }
                    if ("use".equalsIgnoreCase(sqlWord1))
                    {   // No can do with this one.
                        runAsCreateStatement = true;
                        plsqlStmt = null;
                        prepStmt = null;
                    }
                    else
                    {   prepStmt = plsqlStmt = connection.prepareCall(positionBinds);
                    }
                }
                else
                {   stmtType = 2;
                    if (isCreateTrigger(sqlWord1, sql))
                    {   stmt = getNewTriggerStatement();
                        modifierIsTrigger = true;
                        logger.debug(Messages.getString("DatabaseCursor.ExecutingTriggerStatement"));
                    }
                    else
                    {   prepStmt = getNewUDIStatement(positionBinds);
                        logger.debug(Messages.getString("DatabaseCursor.ExecutingModifier"));
                    }
                }

                // Unlike the & variables, the : binds are asked for after the statement is
                // prepared, because their values are set on it directly.
                if (containsBinds == true)
                {   BindValuesDialog bindValuesDialog = new BindValuesDialog(this, bindValues, dialogBinds2);

                    int bindsCompletion = bindValuesDialog.getBindsCompletion();
                    if (bindsCompletion == 2)
                    {   // OK pressed, bind the values.
                        // i+1 is the JDBC parameter index. binds2 holds one entry per placeholder
                        // in text order, so literal '?' marks count too. Example: for "a = ? and b
                        // = :x", :x is bound at 2.
                        for (i=0; i<binds2.size(); i++)
                        {   Object object = binds2.elementAt(i);
                            if (object instanceof String)
                            {   String bindName = (String) object;
                                String bindNameCapital = bindName.toUpperCase();
                                BindInputs bindInputs = (BindInputs) bindValues.get(bindNameCapital);

                                // Records each binding so that the statement can be rebuilt later
                                // through setSQL with vectors, fed from getBoundNumbers and
                                // getBoundValues.
                                if (boundNumber == null)
                                {   boundNumber = new Vector();
                                    boundValue = new Vector();
                                }
                                boundNumber.add(new Integer(i+1));
                                boundValue.add(bindInputs.value);
                                // Every value from the dialog is bound with setString, whatever
                                // the column type.
                                setBind(i+1, bindInputs.value);
                            }
                        }
                    }
                    else if (bindsCompletion != 3)
                    {   returnBoolean = false;
                    }
                }
                else
                {   returnBoolean = true;
                }
                if (stmtType == 1)
                    prepStmt.setFetchSize(fetchSize);
            }
            // execute takes bindNumber-1 as the count of bound variables, so the count restarts at
            // 1 here and each later setBind without a number advances it. Example: two
            // setBind(value) calls after this leave bindNumber at 3, and execute reports 2.
            bindNumber = 1;
        }
        else
        {   sql = null;
        }
        logger.debug("-----------------------------------------------------------------------");
        logger.debug("Set SQL(" +  stmtType + ") :" +  sql);
        // The old result set was already closed by tidyUpStmts. Clearing these references makes
        // getColumnCount and the other column methods report no columns until the next
        // executeQuery.
        resultSet = null;
        resultSetMetaData = null;
        return returnBoolean;
    }

    /** Set the SQL statement for the next execute or executeQuery, binding the
     * given values at the given bind numbers.
     * @param sqlParam The SQL statement to execute.
     * @param theBindNumber This contains Integer objects.
     * @param theBindValue This contains the bind values.
     * @return Always true.
     * @throws SQLException 
     */
    public boolean setSQL(String sqlParam, Vector theBindNumber, Vector theBindValue) throws SQLException
    {   tidyUpStmts();
        // Replays a statement with known binds. There are no dialogs and no &name or :name
        // handling, and the SQL is used exactly as given. Only SELECT counts as a query here, not
        // SHOW.
        isExecuted = false;
        boolean returnBoolean = true;
        modifierIsTrigger = false;
        runAsCreateStatement = false;
        // theBindNumber holds Integer positions and theBindValue the values, paired by index. When
        // theBindNumber is not null, theBindValue must be at least as long.
        boundNumber = theBindNumber;
        boundValue = theBindValue;
        triggerStartOffset = 0;
        // Save the sql locally.
        sql = sqlParam;
        if ((sql != null) && !(sql.length() == 0))
        {   // Find the first words. The further words are needed for "CREATE PROCEDURE" or "CREATE FUNCTION".
            StringIterator stringIterator = new StringIterator(sql);
            String sqlWord1 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord2 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            // Can have complicated CREATE PUBLIC FUNCTION statements.
            String sqlWord3 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord4 = stringIterator.hasNext() ? stringIterator.nextString() : "";
            String sqlWord5 = stringIterator.hasNext() ? stringIterator.nextString() : "";

            if (   "SELECT".equalsIgnoreCase(sqlWord1))
            {   stmtType = 1;
                prepStmt = getNewSelectStatement(sql);
                prepStmt.setFetchSize(fetchSize);
            }
            else if (   "use".equalsIgnoreCase(sqlWord1)
                     || "CALL".equalsIgnoreCase(sqlWord1)
                     || "BEGIN".equalsIgnoreCase(sqlWord1)
                     || "DECLARE".equalsIgnoreCase(sqlWord1)
                     || (   "CREATE".equalsIgnoreCase(sqlWord1)
                         &&    (   "PROCEDURE".equalsIgnoreCase(sqlWord2)
                                || "PROCEDURE".equalsIgnoreCase(sqlWord3)
                                || "PROCEDURE".equalsIgnoreCase(sqlWord4) 
                                || "PROCEDURE".equalsIgnoreCase(sqlWord5) 
                               )
                        )
                     || (   "CREATE".equalsIgnoreCase(sqlWord1)
                         &&    (   "FUNCTION".equalsIgnoreCase(sqlWord2)
                                || "FUNCTION".equalsIgnoreCase(sqlWord3)
                                || "FUNCTION".equalsIgnoreCase(sqlWord4) 
                                || "FUNCTION".equalsIgnoreCase(sqlWord5) 
                               )
                        )
                    )
            {   stmtType = 3;
                if ("use".equalsIgnoreCase(sqlWord1))
                {   // No can do with this one.
                    runAsCreateStatement = true;
                    plsqlStmt = null;
                    prepStmt = null;
                }
                else
                {   prepStmt = plsqlStmt = connection.prepareCall(sql);
                }
            }
            else
            {   stmtType = 2;
                if (isCreateTrigger(sqlWord1, sql))
                {   stmt = getNewTriggerStatement();
                    modifierIsTrigger = true;
                    logger.debug(Messages.getString("DatabaseCursor.ExecutingTriggerStatement"));
                }
                else
                {   prepStmt = getNewUDIStatement(sql);
                    logger.debug(Messages.getString("DatabaseCursor.ExecutingModifier"));
                }
            }
        }
        // Now set the bind variables.
        if (theBindNumber != null)
        {   for (int i=0; i<theBindNumber.size(); i++)
            {   int theInt = ((Integer) theBindNumber.get(i)).intValue();
                // setObject is used, so each value keeps its Java type.
                setBind(theInt, theBindValue.get(i));
            }
        }
        return returnBoolean;
    }
    
    /**
     * Gets the Vector of Integers of the bind numbers.
     * @return The vector of Integer objects representing the bind numbers.  
     */
    public Vector getBoundNumbers()
    {   return boundNumber;
    }
    /**
     * Gets the Vector of String values of the bind values associated with the
     * boundNumbers getBoundNumbers() method.
     * @return The vector of String objects representing the bind values.  
     */
    public Vector getBoundValues()
    {   return boundValue;
    }

    /**
     * These fields belong to each cursor. Each ...InThread method writes
     * them and then starts the task, and run reads them. The codes are: 1 insert to file, 2 insert
     * to clipboard, 3 execute, 4 text to clipboard, 5 text to file, 6 update to file, 7 update to
     * clipboard.
     */
    int threadRunType = 0;
    String threadFilename=null;
    String threadSchema=null;
    String threadTable=null;
    boolean theadNullColumnsExcluded=false;
    boolean threadMultiValues=false;
    
    /**
     * Registers as a process, then does the work chosen by threadRunType. The save methods catch
     * and report their own errors, so the catch below mainly sees failures from execute.
     */
    public void run()
    {
        try
        {   threadIsStarting();
            ApplicationProperties.addProcess(this);
            if (threadRunType == 1)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingInsertStatementsToFile"));
                saveAsInsertStatements(threadFilename, threadSchema, threadTable, theadNullColumnsExcluded, threadMultiValues);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            else if (threadRunType == 6)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingInsertStatementsToFile"));
                saveAsUpdateStatements(threadFilename, threadSchema, threadTable);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            else if (threadRunType == 2)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingInsertStatementsToClipboard"));
                saveAsInsertStatements(threadSchema, threadTable, theadNullColumnsExcluded, threadMultiValues);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            else if (threadRunType == 7)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingInsertStatementsToClipboard"));
                saveAsUpdateStatements(threadSchema, threadTable);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            else if (threadRunType == 3)
            {   if (relatedExecutableEditor != null)
                {   relatedExecutableEditor.notifyListenersBeforeExecute();
                }
                execute();
                if (relatedExecutableEditor != null)
                {   relatedExecutableEditor.notifyListenersAfterExecute();
                }
                // Allow garbage collection from GUI components.
                relatedExecutableEditor = null;
                // A threaded execute closes its statements once done and keeps no result set.
                tidyUpStmts();
            }
            else if (threadRunType == 5)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingTextToFile"));
                saveAsText(threadFilename, threadSchema, threadTable, theadNullColumnsExcluded);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            else if (threadRunType == 4)
            {   setThreadDescription(Messages.getString("DatabaseCursor.SavingTextToClipboard"));
                saveAsText(threadSchema, threadTable, theadNullColumnsExcluded);
                setThreadDescription(Messages.getString("DatabaseCursor.SaveCompleted"));
            }
            // Reached only when the work did not throw.
            threadIsEnding();
        }
        catch (Exception e)
        {   setThreadErrorMessage(e.getMessage());
            setThreadProgressString(Messages.getString("DatabaseCursor.Cancelled"));
            // A failure marks the task unsuccessful and is shown to the user; it is not rethrown.
            setFinishedSuccessfully(false);
            ApplicationProperties.displayErrorDialog(e);
        }
    }

    /** Executes the SQL within a thread. */
    public void saveAsInsertStatementsInThread(String filename, String schema, String table, boolean nullColumnsExcluded, boolean multiValues) throws FetchingNonSelectStmtException, SQLException
    {   threadFilename = filename;
        threadSchema = schema;
        threadTable = table;
        theadNullColumnsExcluded = nullColumnsExcluded;
        threadMultiValues = multiValues;
        threadRunType = 1;
        start();
    }
    /** Executes the SQL within a thread. */
    public void saveAsUpdateStatementsInThread(String filename, String schema, String table) throws FetchingNonSelectStmtException, SQLException
    {   threadFilename = filename;
        threadSchema = schema;
        threadTable = table;
        threadRunType = 6;
        start();
    }
    /** Executes the SQL within a thread. */
    public void saveAsTextInThread(String filename, String schema, String table, boolean nullColumnsExcluded) throws FetchingNonSelectStmtException, SQLException
    {   threadFilename = filename;
        threadSchema = schema;
        threadTable = table;
        theadNullColumnsExcluded = nullColumnsExcluded;
        threadRunType = 5;
        start();
    }

    /** Executes the SQL within a thread. */
    public void saveAsInsertStatementsInThread(String schema, String table, boolean nullColumnsExcluded, boolean multiValues) throws FetchingNonSelectStmtException, SQLException
    {   threadSchema = schema;
        threadTable = table;
        theadNullColumnsExcluded = nullColumnsExcluded;
        threadMultiValues = multiValues;
        threadRunType = 2;
        start();
    }
    /** Executes the SQL within a thread. */
    public void saveAsUpdateStatementsInThread(String schema, String table) throws FetchingNonSelectStmtException, SQLException
    {   threadSchema = schema;
        threadTable = table;
        threadRunType = 7;
        start();
    }

    /** Executes the SQL within a thread. */
    public void saveAsTextInThread(String schema, String table, boolean nullColumnsExcluded) throws FetchingNonSelectStmtException, SQLException
    {   threadSchema = schema;
        threadTable = table;
        theadNullColumnsExcluded = nullColumnsExcluded;
        threadRunType = 4;
        start();
    }
    
    /** Save this existing query to a file.
     * @param filename The name of the file to save the query to.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table insert statement.
     * @param table The name of the table the insert statements belong to.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     * @param multiValues If true insert multiple insert values into a single insert statement.
     */
    public void saveAsInsertStatements(String filename, String schema, String table, boolean nullColumnsExcluded, boolean multiValues) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   FileWriter fileWriter = new FileWriter(new File(filename));
            try
            {   saveAsInsertStatements(fileWriter, schema, table, nullColumnsExcluded, multiValues);
            }
            finally
            {   fileWriter.close();
            }
            // The FileWriter above replaces any existing file, and it is closed once the save ends.
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e, Messages.getString("DatabaseCursor.Error_FailedToCreateFileNamed") + filename + ".");
        }
    }
    
    /** Save this existing query as update statements to a file.
     * @param filename The name of the file to save the query to.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table update statement.
     * @param table The name of the table the update statements belong to.
     */
    public void saveAsUpdateStatements(String filename, String schema, String table) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   FileWriter fileWriter = new FileWriter(new File(filename));
            try
            {   saveAsUpdateStatements(fileWriter, schema, table);
            }
            finally
            {   fileWriter.close();
            }
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e, Messages.getString("DatabaseCursor.Error_FailedToCreateFileNamed") + filename + ".");
        }
    }
    
    /** Save this existing query as text to a file.
     * @param filename The name of the file to save the query to.
     * @param schema The schema name.
     * @param table The name of the table.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     */
    public void saveAsText(String filename, String schema, String table, boolean nullColumnsExcluded) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   FileWriter fileWriter = new FileWriter(new File(filename));
            try
            {   saveAsText(fileWriter, schema, table, nullColumnsExcluded);
            }
            finally
            {   fileWriter.close();
            }
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyWrittenToFile") + filename + ")");
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e, Messages.getString("DatabaseCursor.Error_FailedToCreateFileNamed") + filename + ".");
        }
    }
    
    /** Save this existing query as insert statements to the clipboard.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table insert statement.
     * @param table The name of the table the insert statements belong to.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     * @param multiValues If true then generates gigantic many value insert clauses in one insert statement.
     */
    public void saveAsInsertStatements(String schema, String table, boolean nullColumnsExcluded, boolean multiValues) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   StringWriter stringWriter = new StringWriter();
            saveAsInsertStatements(stringWriter, schema, table, nullColumnsExcluded, multiValues);
            Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(stringWriter.toString());
            // The selection is its own owner. The whole output is built in memory before it
            // reaches the clipboard.
            systemClipboard.setContents(stringSelection, stringSelection);
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
    }

    /** Save this existing query as update statements to the clipboard.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table update statement.
     * @param table The name of the table the update statements belong to.
     */
    public void saveAsUpdateStatements(String schema, String table) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   StringWriter stringWriter = new StringWriter();
            saveAsUpdateStatements(stringWriter, schema, table);
            Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(stringWriter.toString());
            systemClipboard.setContents(stringSelection, stringSelection);
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
    }

    /** Save this existing query as text to the clipboard.
     * @param schema The schema name.
     * @param table The name of the table.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     */
    public void saveAsText(String schema, String table, boolean nullColumnsExcluded) throws FetchingNonSelectStmtException, SQLException
    {   try
        {   StringWriter stringWriter = new StringWriter();
            saveAsText(stringWriter, schema, table, nullColumnsExcluded);
            Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(stringWriter.toString());
            systemClipboard.setContents(stringSelection, stringSelection);
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
            }
            ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.ContentsSuccessfullyCopiedToClipboard"));
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
    }

    /** Save this existing query as insert statements to the given writer.
     * @param writer The writer to write the insert statements to.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table insert statement.
     * @param table The name of the table the insert statements belong to.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     * @param multiValues If true then generates gigantic many value insert clauses in one insert statement.
     */
    public void saveAsInsertStatements(Writer writer, String schema, String table, boolean nullColumnsExcluded, boolean multiValues) throws FetchingNonSelectStmtException, SQLException
    {   int columnCount = getColumnCount();
        // columnNumbers receives the 1-based result-set numbers of the columns the visualiser can
        // save, packed from index 0, and i counts them.
        int[] columnNumbers = new int[ columnCount ];
        int i = 0;
        // columnClassNames[i] is written before the test, and i advances only for a kept column. A
        // rejected column's class is therefore overwritten by the next one, and entry k always
        // matches columnNumbers[k].
        String[] columnClassNames = new String[ columnCount ];
        StringBuffer columnNamesStringBuffer = new StringBuffer();
        // If we are multiValues then we can't have null column removed between values.
        if (multiValues)
        {   nullColumnsExcluded = false;
        }
        try
        {   if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            for (int j = 1; j <= columnCount; j++)
            {   columnClassNames[i] = getColumnClassName(j);
                if (visualiser.canThisClassBeSaved(columnClassNames[i]) == true)
                    columnNumbers[i++] = j;
            }
            int newColumnCount = i;
            for (int j = 1; j <= newColumnCount; j++)
            {   columnNamesStringBuffer.append(j == 1 ? getColumnName(columnNumbers[j-1]).toLowerCase() : ", " + getColumnName(columnNumbers[j-1]).toLowerCase());
            }
            // Runs the query only if this cursor has none yet. The column count above must already
            // come from metadata.
            if (resultSet == null)
            {   executeQuery();
            }
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }

            // This header is shared by all rows when null columns are kept. With null columns
            // excluded, each row writes its own header naming only its non-null columns.
            StringBuffer insertHeader = new StringBuffer("INSERT INTO " + (schema == null || schema.length() == 0 ? "" : schema + ".") + table + "\n" +
                                                         "(" + columnNamesStringBuffer.toString() + ")" + "\n" +
                                                         "VALUES");
            int insertCount = 0;
            com.valsaren.utils.StringBuilder columnValues = new com.valsaren.utils.StringBuilder();
            com.valsaren.utils.StringBuilder columnNames2 = null;
            if (nullColumnsExcluded == true)
            {   columnNames2 = new com.valsaren.utils.StringBuilder();
            }
            while(fetchNext() == true)
            {
                columnValues.setLength(0);
                if (nullColumnsExcluded == true)
                {   columnNames2.setLength(0);
                }
                for (int j = 1; j <= newColumnCount; j++)
                {   // If the column has not been set.
                    String columnClassName = columnClassNames[j-1];
                    Object objectValue = getObject(columnNumbers[j-1]);
                    // A null value becomes the word Null. When nullColumnsExcluded is true, it
                    // instead drops both the value and its column name.
                    if (objectValue == null)
                    {   if (nullColumnsExcluded == true)
                            continue;
                        columnValues.append((j > 1 ? ", " : "") + "Null");
                    }
                    else
                    {   if (nullColumnsExcluded == true)
                        {   columnNames2.append(columnNames2.length() > 0 ? ", " + getColumnName(columnNumbers[j-1]).toLowerCase() : getColumnName(columnNumbers[j-1]).toLowerCase());
                        }
                        String value = "";
                        if (columnValues.length() > 0)
                        {   columnValues.append(", ");
                        }
                        // BigInteger and BigDecimal are tested before Number because they are
                        // Numbers too. Plain numbers such as Integer are written with toString.
                        // Any other class goes to the visualiser along with the column class name.
                        if (objectValue instanceof java.util.Date)
                        {   value = visualiser.convertToStatementValue((java.util.Date) objectValue);
                        }
                        else if (objectValue instanceof Boolean)
                        {   value = visualiser.convertToStatementValue((Boolean) objectValue);
                        }
                        else if (objectValue instanceof BigInteger)
                        {   value = visualiser.convertToStatementValue((BigInteger) objectValue);
                        }
                        else if (objectValue instanceof BigDecimal)
                        {   value = visualiser.convertToStatementValue((BigDecimal) objectValue);
                        }
                        else if (objectValue instanceof Number) // Simple Numeric.
                        {   value = objectValue.toString();                
                        }
                        else if (objectValue instanceof String)
                        {   value = visualiser.convertToStatementValue((String)objectValue);
                        }
                        else if (objectValue instanceof Clob)
                        {   value = visualiser.convertToStatementValue((Clob) objectValue);
                        }
                        else
                        {   value = visualiser.convertToStatementValue(columnClassName, objectValue);
                        }
                        columnValues.append(value);
                    }
                }
                // Example for schema hr, table emp, columns id and amt, and rows (1, 10) and (2,
                // 20). The single form writes "INSERT INTO hr.emp\n(id, amt)\nVALUES(1, 10);\n"
                // per row. The multi-value form writes the header once, then "\n(1, 10)" and
                // ",\n(2, 20)", with a closing ";\n" after the loop.
                if (nullColumnsExcluded == true)
                {   writer.write(      "INSERT INTO " + (schema == null || schema.length() == 0 ? "" : schema + ".") + table + "\n" +
                                  "(" + columnNames2.toString() + ")" + "\n" +
                                  "VALUES" +
                                  "(" + columnValues.toString() + ");\n");
                }
                else
                {   writer.write((multiValues && insertCount!=0? ",\n" : 
                                  insertHeader.toString() + (multiValues? "\n" : "")) + 
                                 "(" + columnValues.toString() + ")" + (multiValues? "" : ";\n"));
                }
                // Progress is reported every 16 rows, and a garbage collection is requested every
                // 512 rows.
                if (++insertCount % 16 == 0)
                {   logger.debug(insertCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    // Get rid of garbage every now and then.
                    if (insertCount % 512 == 0)
                    {   Runtime.getRuntime().gc();                    
                    }
                    if (threadIsRunning)
                    {   setThreadProgressString(insertCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    }
                    else
                    {   ApplicationProperties.displaySmallMessage1(insertCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    }
                }
            }
            // An empty result writes nothing at all: no header, no ';' and no COMMIT.
            if (insertCount > 0)
            {   if (multiValues == true)
                {   writer.write(";\n");
                }
                // Write end commit.
                writer.write("COMMIT;\n");
            }
            // The writer is closed here, whichever overload supplied it.
            writer.close();
            if ((insertCount + 1) % 16 == 0)
            {   logger.debug(insertCount + Messages.getString("DatabaseCursor.InsertStatementsCreatedAndSave"));
                if (threadIsRunning)
                {   setThreadProgressString(insertCount + Messages.getString("DatabaseCursor._InsertStatementsCreatedAndSave"));
                }
                else
                {   ApplicationProperties.displayMessage(insertCount + Messages.getString("DatabaseCursor._InsertStatementsCreatedAndSave"));
                    ApplicationProperties.displaySmallMessage1("");
                }
            }
        }
        catch (Exception e)
        {   SQLException sqlException = new SQLException(e.getMessage());
            sqlException.initCause(e);
            throw sqlException;
        }
    }
    
    /** Save this existing query as update statements to the given writer.
     * @param writer The writer to write the update statements to.
     * @param schema The schema name to set against the table name. If this is not set it is assumed that the schema name is associated with an alter session call and not needed against the table update statement.
     * @param table The name of the table the update statements belong to.
     */
    public void saveAsUpdateStatements(Writer writer, String schema, String table) throws FetchingNonSelectStmtException, SQLException
    {   int columnCount = getColumnCount();
        int[] columnNumbers = new int[ columnCount ];
        int i = 0;
        String[] columnClassNames = new String[ columnCount ];
        try
        {   if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            for (int j = 1; j <= columnCount; j++)
            {   columnClassNames[j-1] = getColumnClassName(j);
                if (visualiser.canThisClassBeSaved(columnClassNames[j-1]) == true)
                    columnNumbers[i++] = j;
            }
            int newColumnCount = i;
            // columnNames is indexed by column number, with slot 0 and the columns that cannot be
            // saved left null, as columnClassNames is by column number - 1.
            String[] columnNames = new String[ columnCount+1 ];
            for (int j = 1; j <= newColumnCount; j++)
            {   columnNames[columnNumbers[j-1]] = getColumnName(columnNumbers[j-1]).toLowerCase();
            }
            if (resultSet == null)
            {   executeQuery();
            }
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }
            String sqlUpdateStatementString = new StringBuffer("UPDATE " + (schema == null || schema.length() == 0 ? "" : schema + ".") + table + "\n" +
                                                               "SET ").toString();
            // Search the database for the best row identifier.
            Array identifierColumnNumbers = visualiser.getBestRowIdentifier(table, columnNames);

            // A new list of all columns here after called nonIdentifierColumnNumbers which are the columns not used for key identification.
            int nonIdentifierColumnNumbers[] = new int[newColumnCount - identifierColumnNumbers.length()];
            int nonIdentifierColumnNumbersIndex = 0;
            for (int j=0; j<newColumnCount; j++)
            {   boolean usedForIdentifier = false;
                for (int k=0; k<identifierColumnNumbers.length(); k++)
                {   if ( ((Integer) identifierColumnNumbers.getElement(k)).intValue() == columnNumbers[j])
                        usedForIdentifier = true;
                }
                if (usedForIdentifier == false)
                {   nonIdentifierColumnNumbers[nonIdentifierColumnNumbersIndex++] = columnNumbers[j];
                }
            }
            // Transfer from old set of column names to the ones that are not used.
            columnNumbers = nonIdentifierColumnNumbers;
            // From here on, columnNumbers holds only the columns outside the best row identifier;
            // these make up the SET list.
            newColumnCount = newColumnCount - identifierColumnNumbers.length();
            
            // -1 means there is no pseudo identifier column. Otherwise it is tried first for every
            // row.
            int psuedoKeyColumnNumber = visualiser.getPseudoIdentifier(table, columnNames);

            int updateCount = 0;
            while(fetchNext() == true)
            {   com.valsaren.utils.StringBuilder sb = new com.valsaren.utils.StringBuilder(sqlUpdateStatementString);
                // Create the update string up to the "WHERE" clause.
                for (int j = 1; j <= newColumnCount; j++)
                {   Object objectValue = getObject(columnNumbers[j-1]);
                    sb.append((j == 1? "" : ", ") + columnNames[columnNumbers[j-1]] + " = " + (objectValue == null ? "Null" : valueToString(objectValue, columnClassNames[columnNumbers[j-1]-1])));
                }
                sb.append("\nWHERE ");
                // The WHERE clause is chosen per row. It uses the pseudo identifier when that has
                // a value, else the best row identifier columns, else the column values with IS
                // NULL for nulls. The parts are joined with AND.
                Array values = new Array();
                // If the result set contains a pseudo identifier column with a value.
                if (   psuedoKeyColumnNumber != -1
                    && (getObject(psuedoKeyColumnNumber) != null)
                   )
                {   values.addElement(columnNames[psuedoKeyColumnNumber] + " = " + valueToString(getObject(psuedoKeyColumnNumber), getColumnClassName(psuedoKeyColumnNumber)));
                }
                // Use the best row identifier.
                else if (identifierColumnNumbers.length() > 0)
                {   for (int j=0; j<identifierColumnNumbers.length(); j++)
                    {   int identifierColumnNumber = ((Integer)identifierColumnNumbers.getElement(j)).intValue();
                        values.addElement(columnNames[identifierColumnNumber] + " = " + valueToString(getObject(identifierColumnNumber), getColumnClassName(identifierColumnNumber)));
                    }                                
                }
                // No identifier, match on the column values.
                else 
                {   for (int j = 1; j <= newColumnCount; j++)
                    {   Object objectValue = getObject(columnNumbers[j-1]);
                        values.addElement(columnNames[columnNumbers[j-1]] + (objectValue == null ? " IS NULL" : " = " + valueToString(objectValue, columnClassNames[columnNumbers[j-1]-1])));
                    }
                }
                // Create the where clause.
                sb.append(values.join(" AND ") + ";" + "\n");
                writer.write(sb.toString());
                if (++updateCount % 16 == 0)
                {   logger.debug(updateCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    // Get rid of garbage every now and then.
                    if (updateCount % 512 == 0)
                    {   Runtime.getRuntime().gc();                    
                    }
                    if (threadIsRunning)
                    {   setThreadProgressString(updateCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    }
                    else
                    {   ApplicationProperties.displaySmallMessage1(updateCount + Messages.getString("DatabaseCursor.InsertsSaved"));
                    }
                }
            }
            // As with inserts, COMMIT is written only when at least one row was written.
            if (updateCount > 0)
            {   // Write end commit.
                writer.write("COMMIT;\n");
            }
            writer.close();
            if (++updateCount % 16 == 0)
            {   logger.debug(updateCount + Messages.getString("DatabaseCursor.InsertStatementsCreatedAndSave"));
                if (threadIsRunning)
                {   setThreadProgressString(updateCount + Messages.getString("DatabaseCursor._InsertStatementsCreatedAndSave"));
                }
                else
                {   ApplicationProperties.displayMessage(updateCount + Messages.getString("DatabaseCursor._InsertStatementsCreatedAndSave"));
                    ApplicationProperties.displaySmallMessage1("");
                }
            }
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
    }

    /** Convert the retrieved object back to a String representation.
     * @param objectValue The retrieved object value.
     * @param columnClassName The column class name.
     * @return The string representation of the object.
     * @throws SQLException 
     */
    protected String valueToString(Object objectValue, String columnClassName) throws SQLException
    {   String value = "";
        // Uses the same conversion order as the insert save, with the Big types before Number.
        // columnClassName matters only for the fallback.
        if (objectValue instanceof java.util.Date)
        {   value = visualiser.convertToStatementValue((java.util.Date) objectValue);
        }
        else if (objectValue instanceof Boolean)
        {   value = visualiser.convertToStatementValue((Boolean) objectValue);
        }
        else if (objectValue instanceof BigInteger)
        {   value = visualiser.convertToStatementValue((BigInteger) objectValue);
        }
        else if (objectValue instanceof BigDecimal)
        {   value = visualiser.convertToStatementValue((BigDecimal) objectValue);
        }
        else if (objectValue instanceof Number) // Simple Numeric.
        {   value = objectValue.toString();                
        }
        else if (objectValue instanceof String)
        {   value = visualiser.convertToStatementValue((String)objectValue);
        }
        else if (objectValue instanceof Clob)
        {   value = visualiser.convertToStatementValue((Clob) objectValue);
        }
        else
        {   value = visualiser.convertToStatementValue(columnClassName, objectValue);
        }
        return value;        
    }
    
    /** Save this existing query as text to the given writer.
     * @param writer The writer to write the text to.
     * @param schema The schema name.
     * @param table The name of the table.
     * @param nullColumnsExcluded If true then exclude null valued columns.
     */
    public void saveAsText(Writer writer, String schema, String table, boolean nullColumnsExcluded) throws FetchingNonSelectStmtException, SQLException
    {   int columnCount = getColumnCount();
        try
        {   if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CheckingColumns"));
            }
            if (resultSet == null)
            {   executeQuery();
            }
            if (threadIsRunning)
            {   setThreadProgressString(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }
            else
            {   ApplicationProperties.displayMessage(Messages.getString("DatabaseCursor.CreatingInsertStatements"));
            }
            int insertCount = 0;
            com.valsaren.utils.StringBuilder columnValues = new com.valsaren.utils.StringBuilder();
            com.valsaren.utils.StringBuilder columnNames2 = null;
            if (nullColumnsExcluded == true)
            {   columnNames2 = new com.valsaren.utils.StringBuilder();
            }
            while(fetchNext() == true)
            {
                columnValues.setLength(0);
                if (nullColumnsExcluded == true)
                {   columnNames2.setLength(0);
                }
                // Null columns are always left out, and each value goes out through toString.
                for (int j = 1; j <= columnCount; j++)
                {   // Skip columns that have not been set.
                    Object objectValue = getObject(j);
                    if (objectValue == null)
                    {   continue;
                    }
                    writer.write(objectValue.toString());
                }
                if (++insertCount % 16 == 0)
                {   logger.debug(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                    // Get rid of garbage every now and then.
                    if (insertCount % 512 == 0)
                    {   Runtime.getRuntime().gc();                    
                    }
                    if (threadIsRunning)
                    {   setThreadProgressString(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                    }
                    else
                    {   ApplicationProperties.displaySmallMessage1(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                    }
                }
            }
            // The writer is closed here.
            writer.close();
            if (++insertCount % 16 == 0)
            {   logger.debug(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                if (threadIsRunning)
                {   setThreadProgressString(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                }
                else
                {   ApplicationProperties.displayMessage(insertCount + Messages.getString("DatabaseCursor.RowsSaved"));
                    ApplicationProperties.displaySmallMessage1("");
                }
            }
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
    }

    /**
     * Executes the SQL statement using execute method of either prepared or callable statement.
     * @return The update count.
     * @throws SQLException 
     * @throws SqlException 
     */
    public int execute() throws SQLException, SqlException
    {   return execute(true);
    }
    
    /**
     * Executes the SQL statement using execute method of either prepared or callable statement.
     * @param findError If true look for the detailed position of a failure.
     * @return The update count.
     * @throws SQLException 
     * @throws SqlException 
     */
    public int execute(boolean findError) throws SQLException, SqlException
    {   isExecuted = true;
        // Both times are cleared first, so a failure leaves getExecuteTime at 0.
        endTime = -1;
        startTime = -1;
        int result = -1;
        // bindNumber-1 is the number of variables bound since setSQL. Example: after setBind at 1
        // and 2, bindNumber is 3, so 2 is stored. Bind and fetch positions then restart at 1.
        boundVariables = bindNumber-1;
        bindNumber = 1;
        fetchNumber = 1;
        // Queries (type 1) and a null sql do nothing here and return -1; queries go through
        // executeQuery.
        if (sql != null && stmtType != 1)
        {   ApplicationProperties.setApplicationBusyCursor();
            try
            {   SQLWarning sqlWarning = null;
                if (runAsCreateStatement == true)
                {   Statement createStmt = connection.createStatement();
                    // Timing covers only the database call.
                    startTime = System.currentTimeMillis();
                    // "use" runs on a fresh plain Statement, because prepStmt and plsqlStmt are
                    // null for it.
                    try
                    {   createStmt.execute(sql);
                    }
                    catch (SQLException e)
                    {   createStmt.close();
                        throw e;
                    }
                    // The main frame's cursor is reset right away, ahead of
                    // setApplicationNotBusyCursor at the end.
                    JFrame f = ApplicationProperties.getMainFrame();
                    if (f != null)
                    {   f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    endTime = System.currentTimeMillis();
                    sqlWarning = createStmt.getWarnings();
                    createStmt.close();
                }
                else
                {   StringIterator stringIterator = new StringIterator(sql);
                    String sqlWord1 = stringIterator.hasNext() ? stringIterator.nextString() : "";
                    String sqlWord2 = stringIterator.hasNext() ? stringIterator.nextString() : "";
                    String sqlWord3 = stringIterator.hasNext() ? stringIterator.nextString() : "";
                    String sqlWord4 = stringIterator.hasNext() ? stringIterator.nextString() : "";
                    String sqlWord5 = stringIterator.hasNext() ? stringIterator.nextString() : "";

                    startTime = System.currentTimeMillis();
                    // This is the same word test as in setSQL, so this branch means type 3. "use"
                    // matches too, but runAsCreateStatement always sends it to the branch above,
                    // so its null prepStmt is never used here.
                    if (    "use".equalsIgnoreCase(sqlWord1)
                         || "CALL".equalsIgnoreCase(sqlWord1)
                         || "BEGIN".equalsIgnoreCase(sqlWord1)
                         || "DECLARE".equalsIgnoreCase(sqlWord1)
                         || (  "CREATE".equalsIgnoreCase(sqlWord1)
                            &&    (   "PROCEDURE".equalsIgnoreCase(sqlWord2)
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord3)
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord4) 
                                   || "PROCEDURE".equalsIgnoreCase(sqlWord5) 
                                  )
                           )
                         || (  "CREATE".equalsIgnoreCase(sqlWord1)
                            &&    (   "FUNCTION".equalsIgnoreCase(sqlWord2)
                                   || "FUNCTION".equalsIgnoreCase(sqlWord3)
                                   || "FUNCTION".equalsIgnoreCase(sqlWord4) 
                                   || "FUNCTION".equalsIgnoreCase(sqlWord5) 
                                  )
                           )
                        )
                    {   logger.debug(Messages.getString("DatabaseCursor.Executing"));
                        // execute is used rather than executeUpdate, since a call or block need
                        // not give an update count.
                        prepStmt.execute();
                    }
                    else
                    {   if (modifierIsTrigger == true)
                        {   logger.debug(Messages.getString("DatabaseCursor.ExecutingTriggerStatement"));
                            // The trigger text is passed straight to execute, because the
                            // statement was created without SQL.
                            stmt.clearWarnings();
                            stmt.execute(sql);
                        }
                        else
                        {   logger.debug(Messages.getString("DatabaseCursor.ExecutingUpdate"));
                            // Warnings are cleared before running, so only this run's warnings are
                            // reported.
                            prepStmt.clearWarnings();
                            prepStmt.executeUpdate();
                        }
                    }
                    JFrame f = ApplicationProperties.getMainFrame();
                    if (f != null)
                    {   f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    endTime = System.currentTimeMillis();
                    sqlWarning = modifierIsTrigger == true ? stmt.getWarnings() : prepStmt.getWarnings();
                }
                
                // Warnings are shown to the user but do not fail the execute.
                if (sqlWarning != null)
                {   ApplicationProperties.displayErrorDialog(sqlWarning);
                }
            }
            catch (SQLException e)
            {   ApplicationProperties.dumpToFile(e, sql);
                // Actually a dirty way of getting the current editor area.
                PopupMenuComponent popupMenuComponent = ComponentAction.getCurrentComponent();
                // findError tries to place the failure in whichever editor is current at the
                // moment. For triggers, triggerStartOffset is added to the line.
                SqlException sqlException = findError ? findError(visualiser, sql, dirtySQL, popupMenuComponent instanceof CodeEditorPane ? (CodeEditorPane) popupMenuComponent : null, modifierIsTrigger == true ? triggerStartOffset : 0) : null;
                // When no location is found, the editor's start and end markers are cleared and
                // the raw SQLException is wrapped.
                if (sqlException == null)
                {   if (popupMenuComponent instanceof CodeEditorPane)
                    {   ((CodeEditorPane)popupMenuComponent).setStartPosition(-1);
                        ((CodeEditorPane)popupMenuComponent).setEndPosition(-1);
                    }
                    sqlException = new SqlException(e);
                }
                // The busy cursor is reset before throwing, because the throw skips the resets
                // below. With hideExecuteError the error is only registered, and execution goes on
                // to read the update count.
                if (hideExecuteError == false)
                {   ApplicationProperties.setApplicationNotBusyCursor();
                    // Pass the error up the stack.
                    throw sqlException;
                }
                else
                {   ApplicationProperties.registerLastException(e);
                }
            }
            // The result is 0 for "use", the plain statement's count for triggers, and otherwise
            // the prepared statement's count.
            result = runAsCreateStatement == true ? 0 : prepStmt == null ? stmt.getUpdateCount() : prepStmt.getUpdateCount();
            ApplicationProperties.setApplicationNotBusyCursor();
        }
        ApplicationProperties.setApplicationNotBusyCursor();
        return result;
    }
    
    /**
     * Executes the SQL statement. Must be one of select, show or explain for this to work. Sets
     * the fetch number to 1 and the bind number to 1.
     * @throws SQLException 
     * @throws SqlException 
     * @throws FetchingNonSelectStmtException 
     */
    public void executeQuery() throws FetchingNonSelectStmtException, SqlException, SQLException
    {   executeQuery(true);
    }

    /**
     * Executes the SQL statement. Must be one of select, show or explain for this to work. Sets
     * the fetch number to 1 and the bind number to 1.
     * @param findError If true look for the detailed position of a failure.
     * @throws SQLException 
     * @throws SqlException 
     * @throws FetchingNonSelectStmtException 
     */
    public void executeQuery(boolean findError) throws FetchingNonSelectStmtException, SqlException, SQLException
    {   isExecuted = true;
        endTime = -1;
        startTime = -1;
        boundVariables = bindNumber-1;
        bindNumber = 1;
        // A null sql does nothing. Otherwise only type 1 statements run, or SQL starting with the
        // upper-case word EXPLAIN when the database is not Oracle. Anything else throws
        // FetchingNonSelectStmtException.
        if (sql != null)
        {   if (stmtType == 1 || (sql.startsWith("EXPLAIN") && !visualiser.isOracle()))
            {   ApplicationProperties.setApplicationBusyCursor();
                fetchNumber = 1;
                try
                {   startTime = System.currentTimeMillis();
                    // Under JDBC, running the same statement again closes its previous result set.
                    resultSet = prepStmt.executeQuery();
                    endTime = System.currentTimeMillis();
                    JFrame f = ApplicationProperties.getMainFrame();
                    if (f != null)
                    {   f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
                catch (SQLException e)
                {   ApplicationProperties.dumpToFile(e, sql);
                    // Actually a dirty way of getting the current editor area.
                    PopupMenuComponent popupMenuComponent = ComponentAction.getCurrentComponent();
                    SqlException sqlException = findError ? findError(visualiser, sql, dirtySQL, popupMenuComponent instanceof CodeEditorPane ? (CodeEditorPane) popupMenuComponent : null, modifierIsTrigger == true ? triggerStartOffset : 0) : null;
                    if (sqlException == null)
                    {   if (popupMenuComponent instanceof CodeEditorPane)
                        {   ((CodeEditorPane)popupMenuComponent).setStartPosition(-1);
                            ((CodeEditorPane)popupMenuComponent).setEndPosition(-1);
                        }
                        sqlException = new SqlException(e);
                    }
                    ApplicationProperties.setApplicationNotBusyCursor();
                    // Pass the error up the stack.
                    throw sqlException;
                }
                // Metadata is read once, here. Every column method depends on it and reports 0 or
                // "" until it is set.
                resultSetMetaData = resultSet.getMetaData();
                ApplicationProperties.setApplicationNotBusyCursor();
            }
            else
            {   throw new FetchingNonSelectStmtException();
            }
            ApplicationProperties.setApplicationNotBusyCursor();
        }
    }

    /** Finds the error causing the SQL statement to fail and returns more detailed
     * error information.
     * @param visualiser The visualiser holding all the information about the connection. 
     * @param sql The SQL statement that caused the error.
     * @param dirtySql The SQL statement that caused the error, as given before it was cleaned up.
     * @param editorPane Where the error occurred. Null is acceptable and so desired if the line position of error is not required.
     * @param additionalOffset The number of rows added between start of statement and where it gives you a detailed SQL exception.
     * @return The SqlException if found and associated text area. If null is returned then no SqlException was found or it is already an SqlException.
     */
    public static SqlException findError(DatabaseVisualiser visualiser, String sql, String dirtySql, CodeEditorPane editorPane, int additionalOffset)
    {   SqlException sqlException = null;
        if (logger.isDebugEnabled())
        {   logger.debug("Find Error (addition offset = " + additionalOffset + ") for " + sql);
        }
        // Returns null when the visualiser cannot place the error.
        sqlException = visualiser.findError(sql, dirtySql, editorPane, additionalOffset);
        return sqlException;
    }

    /**
     * Fetches the next result from the resultSet. Must have executed a select, show or explain statement. Sets
     * the fetch number to 1 and the bind number to 1.
     * @throws SQLException 
     * @throws SqlException 
     * @throws FetchingNonSelectStmtException 
     */
    public boolean fetchNext() throws FetchingNonSelectStmtException, SqlException, SQLException
    {   boolean result = false;
        // This is the same test as in executeQuery; a meta cursor passes because it is type 1.
        if (stmtType == 1 || (sql.startsWith("EXPLAIN") && !visualiser.isOracle()))
        {   fetchNumber = 1;
            bindNumber = 1;
            // The first call runs the query if needed, so a fresh cursor can be read with
            // fetchNext alone.
            if (resultSet == null)
            {   executeQuery();
                currentRow = 1;
            }
            // With a restraint set, rows that fail testRestraint are skipped. false means there is
            // no further matching row.
            if (restraintColumn != -1)
            {   while ((result = resultSet.next()) == true)
                {   if (testRestraint() == true)
                    {   break;
                    }
                }
            }
            else
            {   result = resultSet == null ? false : resultSet.next();
            }
            // fetchNumber was reset above, so the no-argument getters start at column 1 of the new
            // row.
            return result;
        }
        else
        {   throw new FetchingNonSelectStmtException();
        }
    }

    /** Test this attribute to see if the current record conforms to the restraint. */
    protected boolean testRestraint() throws SQLException
    {   boolean result = false;
        // Only restraint type 1 is known: a case-insensitive match of the column's string with
        // restraintValue. Any other type rejects every row.
        if (restraintColumn != -1)
        {   switch (restraintRestraint)
            {   case 1:
                {   result = getString( restraintColumn).equalsIgnoreCase(restraintValue);
                    break;
                }
            }
        }
        return result;
    }
    
    /** Fetches the meta ResultSet information e.g. (getTables, getPrimaryKeys,
     * etc).
     * @param visualiser The visualiser to bind inputs to.
     * @param stmtType The type of Statement to execute.
     * @throws SQLException 
     * @return The meta DatabaseCursor to use when fetching.
     */
    public DatabaseCursor getDatabaseMetaCursor(DatabaseVisualiser visualiser, int stmtType) throws SQLException
    {   return getDatabaseMetaCursor(visualiser, stmtType, false, false, false);
    }
    
    /** Fetches the meta ResultSet information e.g. (getTables, getPrimaryKeys,
     * etc).
     * @param visualiser The visualiser to bind inputs to.
     * @param stmtType The type of Statement to execute.
     * @param bindCatalog If true use the browser catalog to bind with. If not then null values only are used.
     * @param bindSchema If true use the browser schema to bind with. If not then null values only are used.
     * @return The meta DatabaseCursor to use when fetching.
     * @param bindSearch If true use the browser search to bind with. If not then null values only are used.
     * @throws SQLException 
     */
    public DatabaseCursor getDatabaseMetaCursor(DatabaseVisualiser visualiser, int stmtType, boolean bindCatalog, boolean bindSchema, boolean bindSearch) throws SQLException
    {   return getDatabaseMetaCursor(visualiser, stmtType, bindCatalog, bindSchema, bindSearch, null);
    }
    
    /** Fetches the meta ResultSet information e.g. (getTables, getPrimaryKeys,
     * etc).
     * @param visualiser The visualiser to bind inputs to.
     * @param stmtType The type of Statement to execute.
     * @param bindCatalog If true use the browser catalog to bind with. If not then null values only are used.
     * @param bindSchema If true use the browser schema to bind with. If not then null values only are used.
     * @param bindSearch If true use the browser search to bind with. If not then null values only are used.
     * @param searchOverride If the search designated by bindSearch should be something other than the user selected SQL value then this value is used instead. If null then not searchOverride is assumed.
     * @return The meta DatabaseCursor to use when fetching.
     * @throws SQLException 
     */
    public DatabaseCursor getDatabaseMetaCursor(DatabaseVisualiser visualiser, int stmtType, boolean bindCatalog, boolean bindSchema, boolean bindSearch, String searchOverride) throws SQLException
    {   DatabaseCursor cursor = null;
        // visualiser is read only when a bind flag is true, so getFirstSchema can pass null with
        // all flags false. The result is null when this cursor has no connection. Catalog, schema
        // and search come from browser bind values 0, 1 and 2.
        if (connection != null)
        {   String catalog     = bindCatalog == true ? visualiser.getBrowserFramework().getBindValue(0) : null;
            String schema      = bindSchema  == true ? visualiser.getBrowserFramework().getBindValue(1) : null;
            String bindValue   = bindSearch  == true ? ( searchOverride == null ? visualiser.getBrowserFramework().getBindValue(2) : searchOverride) : null;
            cursor = getDatabaseMetaCursor(stmtType, bindCatalog, bindSchema, bindSearch, catalog, schema, bindValue);
        }
        // Metadata is set here because the seven-argument overload leaves it unset, and the column
        // methods need it.
        if (cursor != null && cursor.resultSet != null)
        {   cursor.resultSetMetaData = cursor.resultSet.getMetaData();
        }
        return cursor;
    }
    
    /** Fetches the meta ResultSet information e.g. (getTables, getPrimaryKeys,
     * etc).
     * @param stmtType The type of Statement to execute.
     * @param bindCatalog If true a catalog was supplied.
     * @param bindSchema If true a schema was supplied.
     * @param bindSearch If true a search was supplied.
     * @param catalog If bindCatalog is true then this is the value of the catalog.
     * @param schema If bindschema is true then this is the value of the schema.
     * @param bindValue If bindSearch is true then this is the value value.
     * @return the DatabaseCursor to use when fetching.
     * @throws SQLException 
     */
    public DatabaseCursor getDatabaseMetaCursor(int stmtType, boolean bindCatalog, boolean bindSchema, boolean bindSearch, String catalog, String schema, String bindValue) throws SQLException
    {   DatabaseCursor dc = new DatabaseCursor(visualiser);
        // The new cursor's result set comes from this cursor's connection. It is marked as type 1
        // so that fetchNext reads it without executing anything; its sql stays null.
        dc.stmtType = 1;
        // Codes 1 to 14 and 25 run whether or not bind values were given; under JDBC a null
        // catalog or schema means no filter. Codes 15 to 24 need every requested bind.
        switch (stmtType)
        {   // TABLE_CAT
            case 1  : dc.resultSet = connection.getMetaData().getCatalogs(); break;
            // TABLE_SCHEM
            case 2  : dc.resultSet = connection.getMetaData().getSchemas(); break;
            // TABLE_TYPE
            case 3  : dc.resultSet = connection.getMetaData().getTableTypes(); break;
            case 4  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"TABLE"}); break;
            case 5  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"VIEW"}); break;
            case 6  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"SYSTEM TABLE"}); break;
            case 7  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"GLOBAL TEMPORARY"}); break;
            case 8  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"LOCAL TEMPORARY"}); break;
            case 9  : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"ALIAS"}); break;
            case 10 : dc.resultSet = connection.getMetaData().getTables(catalog, schema, null, new String [] {"SYNONYM"}); break;
            case 11 : dc.resultSet = connection.getMetaData().getIndexInfo(catalog, schema, null, false, false); break;
            case 12 : dc.resultSet = connection.getMetaData().getProcedures(catalog, schema, null); break;
            case 14 : dc.resultSet = connection.getMetaData().getTables(null, null, null, new String [] {"TABLE","VIEW","SYSTEM TABLE","GLOBAL TEMPORARY","LOCAL TEMPORARY","ALIAS","SYNONYM"}); break;
            case 25 : dc.resultSet = connection.getMetaData().getColumns(null, null, null, null); break;
            default:
            {   // A required bind value is missing, so there can be no results.
                // A requested but missing bind yields an empty result set rather than a metadata
                // call with null.
                if (   (   bindCatalog == true && catalog == null) 
                    || (   bindSchema == true  && schema  == null)
                    || (   bindSearch  == true && bindValue == null)
                   )
                {   dc.resultSet = new EmptyResultSet();
                    dc.resultSetMetaData = null;
                }
                else
                {   logger.debug("METADATA - cat = " + catalog + ", Sch = " + schema + ", Bind = " + bindValue + ", Routine = " + stmtType);
                    // An unknown code leaves resultSet null. fetchNext then finds sql null, runs
                    // nothing, and returns false.
                    switch (stmtType)
                    {   case 15 : dc.resultSet = connection.getMetaData().getColumns(catalog, schema, bindValue, null); break;
                        case 16 : dc.resultSet = connection.getMetaData().getPrimaryKeys(catalog, schema, bindValue); break;
                        case 17 : dc.resultSet = connection.getMetaData().getIndexInfo(catalog, schema, bindValue, false, true); break;
                        case 18 : dc.resultSet = connection.getMetaData().getImportedKeys(catalog, schema, bindValue); break;
                        case 19 : dc.resultSet = connection.getMetaData().getExportedKeys(catalog, schema, bindValue); break;
                        case 20 : dc.resultSet = connection.getMetaData().getTablePrivileges(catalog, schema, bindValue); break;
                        case 21 : dc.resultSet = connection.getMetaData().getColumnPrivileges(catalog, schema, bindValue, null); break;
                        case 22 : dc.resultSet = connection.getMetaData().getTables(catalog, schema, bindValue, null); break;
                        case 23 : dc.resultSet = connection.getMetaData().getProcedureColumns(catalog, schema, bindValue, null); break;
                        case 24 : dc.resultSet = connection.getMetaData().getProcedures(catalog, schema, bindValue); break;
                        default:
                        {   break;
                        }
                    }
                }
            }
        }
        // The caller owns the returned cursor and must close it to drop it from openCursors.
        return dc;
    }
    
    /* --------------- DRILL DOWN MODE FUNCTIONS ------------ */
    
    /** Gets the name of the first schema of the connection.
     * @return The schema name if found, else null.
     */
    public String getFirstSchema()
    {   String name = null;
        DatabaseCursor databaseCursor = null;
        try
        {   DatabaseCursor schemaSource = new DatabaseCursor(visualiser);
            // Get schemas.
            try
            {   databaseCursor = schemaSource.getDatabaseMetaCursor(null, 2);
            }
            finally
            {   schemaSource.close();
            }
            // getSchemas gives TABLE_SCHEM as column 1, which the no-argument getString reads
            // after fetchNext. With no schemas, reading without a row throws, the error dialog is
            // shown, and null is returned.
            databaseCursor.fetchNext();
            name = databaseCursor.getString();
        }
        catch (Exception e)
        {   ApplicationProperties.displayErrorDialog(e);
        }
        finally
        {   if (databaseCursor != null)
            {   databaseCursor.close();
            }
        }
        return name;
    }
    
    /* --------------- PL/SQL FUNCTIONS ------------ */
    
    /** Register a number functionProcedure in the specified bind number. */    
    public void registerOutInt() throws SQLException
    {   registerOutInt(bindNumber);
    }

    /** Register a String functionProcedure in the specified bind number. */    
    public void registerOutString() throws SQLException
    {   registerOutString(bindNumber);
    }
    
    /** Register an int functionProcedure in the specified bind number. */    
    public void registerOutInt(int theBindNumber) throws SQLException
    {   bindNumber = theBindNumber;
        // Each register call sets bindNumber and then advances it, so calling registerOutInt()
        // twice registers positions n and n+1. This needs plsqlStmt, which only a type 3 statement
        // other than "use" has.
        plsqlStmt.registerOutParameter(bindNumber++, java.sql.Types.BIGINT);
    }

    /** Register a String functionProcedure in the specified bind number. */    
    public void registerOutString(int theBindNumber) throws SQLException
    {   bindNumber = theBindNumber;
        plsqlStmt.registerOutParameter(bindNumber++, java.sql.Types.CHAR);
    }

    /** Register a CLOB functionProcedure in the specified bind number.
     * @param theBindNumber The bind number to use to register the CLOB.
     * @throws SQLException 
     */    
    public void registerOutClob(int theBindNumber) throws SQLException
    {   bindNumber = theBindNumber;
        plsqlStmt.registerOutParameter(bindNumber++, java.sql.Types.CLOB);
    }

    /** Register a float functionProcedure in the specified bind number. */    
    public void registerOutFloat(int theBindNumber) throws SQLException
    {   bindNumber = theBindNumber;
        // Floats are registered as DECIMAL and read back with getFloat.
        plsqlStmt.registerOutParameter(bindNumber++, java.sql.Types.DECIMAL);
    }
    
    /** Get an int and increment column. The value is returned by fetch number. */    
    public int getOutInt(int theFetchColumnNumber) throws SQLException
    {   fetchNumber = theFetchColumnNumber;
        // Reading also advances fetchNumber, so getOutInt() after getOutInt(2) reads parameter 3.
        return plsqlStmt.getInt(fetchNumber++);
    }

    /** Get an float and increment column. The value is returned by fetch number. */    
    public float getOutFloat(int theFetchColumnNumber) throws SQLException
    {   fetchNumber = theFetchColumnNumber;
        return plsqlStmt.getFloat(fetchNumber++);
    }

    /** Get a String and increment column. The value is returned by fetch number. */    
    public String getOutString(int theFetchColumnNumber) throws SQLException
    {   fetchNumber = theFetchColumnNumber;
        String text = plsqlStmt.getString(fetchNumber++);
        // When returnEMPTYStringInsteadOfNull is set, SQL null comes back as "".
        return returnEMPTYStringInsteadOfNull ? (text == null ? "" : text) : text;
    }

    /** Get a Clob and increment column. The value is returned by fetch number. */    
    public Clob getOutClob(int theFetchColumnNumber) throws SQLException
    {   fetchNumber = theFetchColumnNumber;
        Clob clob = plsqlStmt.getClob(fetchNumber++);
        return clob;
    }
    
    /** Get an int and increment column. The value is returned by the current fetch number. */    
    public int getOutInt() throws SQLException
    {   return getOutInt(fetchNumber);
    }
    /** Get a String and increment column. The value is returned by the current fetch number. */    
    public String getOutString() throws SQLException
    {   return getOutString(fetchNumber);
    }

    /* --------------- PREPARED STMT FUNCTIONS ------------ */
    
    /** Bind a String into the specified bind variable. */    
    public void setBind(String bindValue) throws SQLException
    {   setBind(bindNumber, bindValue);
    }
    
    /** Bind a Object into the specified bind variable. */    
    public void setBind(Object bindValue) throws SQLException
    {   setBind(bindNumber, bindValue);
    }
    
    /** Bind a value into the specified bind variable. */
    public void setBind(int theBindNumber, String bindValue) throws SQLException
    {   bindNumber = theBindNumber; // Set in this function 
        // JDBC numbers parameters from 1. After this call bindNumber points at the next position,
        // so setBind(value) continues the sequence.
        prepStmt.setString(bindNumber++, bindValue);
    }
    
    /** Bind a value into the specified bind variable. */
    public void setBind(int theBindNumber, Object bindValue) throws SQLException
    {   bindNumber = theBindNumber; // Set in this function 
        // setObject leaves the type mapping to the driver.
        prepStmt.setObject(bindNumber++, bindValue);
    }
    
    /** Get a String and increment column. The value returned is in the given row, or the current row if 0. */    
    public String getString(int theRowNumber, int theFetchColumnNumber) throws SQLException
    {   if (theRowNumber != 0)
        {   resultSet.absolute(theRowNumber);
        }
        // A non-zero theRowNumber calls absolute, which JDBC allows only on a scrollable result
        // set. With the forward-only statements from getNewSelectStatement, pass 0.
        fetchNumber = theFetchColumnNumber;
        // Advancing fetchNumber lets getString() walk the columns: after getString(2), getString()
        // reads column 3.
        String text = resultSet.getString(fetchNumber++);
        return returnEMPTYStringInsteadOfNull ? (text == null ? "" : text) : text;
    }

    /** Get an Object and increment column. The object returned is in the given row, or the current row if 0. */    
    public Object getObject(int theRowNumber, int theFetchColumnNumber) throws SQLException
    {   if (theRowNumber != 0)
        {   resultSet.absolute(theRowNumber);
        }
        fetchNumber = theFetchColumnNumber;
        // Oracle driver classes are matched by name and called by reflection, so the Oracle driver
        // is not needed to compile this. If the call fails, the trace is printed and the driver
        // object is returned unchanged.
        Object object = resultSet.getObject(fetchNumber++);

        // Convert an Oracle ROWID to its String value.
        if (   object != null
            && "oracle.sql.ROWID".equalsIgnoreCase(object.getClass().getName())
           )
        {   try
            {   object = (String) object.getClass().getMethod("stringValue", null).invoke(object, null);
            }
            catch (Exception e)
            {   e.printStackTrace();
            }
        }
        if (   object != null
            && "oracle.sql.TIMESTAMP".equalsIgnoreCase(object.getClass().getName())
           )
        {   try
            {   object = (Timestamp) object.getClass().getMethod("timestampValue", null).invoke(object, null);
            }
            catch (Exception e)
            {   e.printStackTrace();
            }
        }
        // A Clob is returned as a String holding its text, with the buffer sized from length()
        // cast to int. If reading fails, a dialog is shown and the Clob itself is returned.
        if (object instanceof java.sql.Clob)
        {   try
            {   int currentLength = (int) ((Clob)object).length();
                Reader r = ((Clob)object).getCharacterStream();
                char[] buffer = new char[currentLength];
                int offset = 0;
                try
                {   int count;
                    while (offset < currentLength && (count = r.read(buffer, offset, currentLength-offset)) > 0)
                    {   offset += count;
                    }
                }
                finally
                {   r.close();
                }
                object = new String(buffer, 0, offset);
            }
            catch (Exception e)
            {   ApplicationProperties.displayErrorDialog(e);
            }
        }
        return object;
    }

    /** Get a String and increment column. The value returned is in the current row. */    
    public String getString(int theFetchColumnNumber) throws SQLException
    {   return getString(0, theFetchColumnNumber);
    }

    /** Get an Object and increment column. The value returned is in the current row. */    
    public Object getObject(int theFetchColumnNumber) throws SQLException
    {   return getObject(0, theFetchColumnNumber);
    }

    /** Get a String and increment column. The value returned is in the current row at the current fetch number. */    
    public String getString() throws SQLException
    {   return getString(0, fetchNumber);
    }

    /** Get an Object and increment column. The value returned is in the current row at the current fetch number. */    
    public Object getObject() throws SQLException
    {   return getObject(0, fetchNumber);
    }

    /** Get the number of bind variables used for the last set SQL. */
    public int getNumberOfBoundVariables()
    {   return boundVariables;
    }
    
    /** Return true if the column is nullable. */
    public boolean isNullable(int number) throws SQLException
    {   if (resultSetMetaData.isNullable(number) == ResultSetMetaData.columnNullable)
        {   return true;
        }
        // columnNullableUnknown counts as not nullable.
        return false;
    }

    /** Get the result set. */
    public ResultSet getResultSet()
    {   return resultSet;
    }
    
    /* --------------- RESULT SET META DATA FUNCTIONS ------------ */
    
    /** Get the number of columns for the given select column. */
    public int getColumnCount() throws SQLException
    {   return resultSetMetaData == null ? 0 : resultSetMetaData.getColumnCount();
    }

    /** Column label is the given name for the field on the given Users screen. */
    public String getColumnLabel(int col) throws SQLException
    {   return resultSetMetaData == null ? "" : resultSetMetaData.getColumnLabel(col);
    }

    /** Column name is the native name of the field on the database. */
    public String getColumnName(int col) throws SQLException
    {   return resultSetMetaData == null ? "" : resultSetMetaData.getColumnName(col);
    }

    /** The SQL type of the column. */
    public int getColumnType(int col) throws SQLException
    {   return resultSetMetaData == null ? 0 : resultSetMetaData.getColumnType(col);
    }

    /** The Java class name of the column values. */
    public String getColumnClassName(int col) throws SQLException
    {   return resultSetMetaData == null ? "" : resultSetMetaData.getColumnClassName(col);
    }

    /** The Java class name of the column values at the current fetch number. */
    public String getColumnClassName() throws SQLException
    {   return getColumnClassName(fetchNumber);
    }

    /** The display size of the column. */
    public int getColumnDisplaySize(int col) throws SQLException
    {   return resultSetMetaData == null ? 0 : resultSetMetaData.getColumnDisplaySize(col);
    }

    /** The precision of the column. */
    public int getColumnPrecision(int col) throws SQLException
    {   return resultSetMetaData == null ? 0 : resultSetMetaData.getPrecision(col);
    }
    /** The scale of the column. */
    public int getColumnScale(int col) throws SQLException
    {   return resultSetMetaData == null ? 0 : resultSetMetaData.getScale(col);
    }
    
    /** Get wasNull() from the result set. */    
    public boolean wasNull() throws SQLException
    {   return resultSet.wasNull();
    }
    
    /** Add batch to prepared statement. */
    public void addBatch() throws SQLException
    {   prepStmt.addBatch();
    }    
    
    /** Execute batch on prepared statement. */    
    public int[] executeBatch() throws SQLException
    {   return prepStmt.executeBatch();
    }

    /** Get trigger start offset.
     * 
     * @return the trigger start offset less one.
     */
    public int getTriggerStartOffset()
    {   return triggerStartOffset-1;
    }

    /** If true this cursor has been executed at least once. */
    public boolean isExecuted()
    {   return isExecuted;
    }

    /** Get result set meta data.
     * 
     * @return the result set meta data that this cursor is using.
     */
    public ResultSetMetaData getResultMetaData()
    {   return resultSetMetaData;
    }
}
