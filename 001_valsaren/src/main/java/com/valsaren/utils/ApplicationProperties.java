/*
 * Keeps the application's shared static state: the user and default property sets backed by files
 * under the home directory, the status-bar labels, registered database cursors, and helpers for
 * errors, recent files, timing text and class lookup. Class initialisation picks the user property
 * file, loads the defaults, then the user file (running any version upgrade, which rewrites older
 * files and moves them into the .valsaren directory), then the SQL properties through
 * SqlPropertyManager. Lookups fall back from the user set to the defaults. While a copy taken by
 * backupUserProperties is held, getters reload the file when it changed on disk and
 * setUserProperty saves after each change. Message and cursor methods do nothing until
 * setMainFrame and the message-field setters have supplied their components, and failures are
 * routed to displayErrorDialog, which logs, shows an ErrorDialog and flashes the main message
 * field through BlinkField timers.
 */
package com.valsaren.utils;

import com.valsaren.Constants;
import com.valsaren.MainFrame;
import com.valsaren.Messages;
import com.valsaren.ProcessPanel;
import com.valsaren.actions.ReopenFileMenuAction;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DateTime;
import com.valsaren.components.DelayedMessageTimerListener;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.LoginDialog;
import com.valsaren.components.RunnableTask;
import com.valsaren.components.StandardDialog;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextArea;
import com.valsaren.components.ToolButton;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.logging.Logging;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * Static class for Valsaren Properties
 *
 */
public class ApplicationProperties
{
    /**
     * Shared by every static method here, including those run from the static initialiser below.
     */
    static Logging logger = Logging.getLogger(com.valsaren.utils.ApplicationProperties.class);

    /** Should null columns be marked with a colour line */
    public static boolean markNullColumnsWithLine = true;

    /** Carriage Return/Line Feed - Platform Dependent */
    public static String CR = System.getProperty("line.separator");

    /** Valsaren MainFrame */
    protected static MainFrame mainFrame = null;

    /** List of all registered background timers */
    static Hashtable timerList = new Hashtable();

    /** List of all registered cursors */
    static Hashtable cursorList = new Hashtable();

    /** Last exception */
    protected static Exception lastException = null;

    /** Main thread */
    protected static Thread mainThread = Thread.currentThread();

    /** Random number generator */
    protected static Random randomGenerator = new Random();

    /** Editor Aliases */
    static protected HashMap aliasMap = new HashMap();

    /** Tab Size - un-initialised */
    private static int editorTabSize = 0;

    /** Use English only */
    public static boolean alwaysUseEnglish = false;

    /** Tab as Spaces */
    protected static String tabAsSpaces = null;

    /** Is Date is DD/MM format [false is MM/DD] */
    protected static boolean dateIsDDMM = true;

    /** Main Message Field */
    protected static JLabel messageField = null;
    /** First small Message Field */
    protected static JLabel smallMessageField1 = null;
    /** Second small Message Field */
    protected static JLabel smallMessageField2 = null;
    /** Third small Message Field */
    protected static JLabel smallMessageField3 = null;
    /** Fourth small Message Field */
    protected static JLabel smallMessageField4 = null;
    /** Initial Message Colour */
    protected static Color initialMessageColor = new StandardPanel().getBackground();
    /** Process Handler */
    protected static ProcessPanel processHandler = null;

    /** Properties for Valsaren. **/
    protected static Properties userProperties = new Properties();

    /** The default values for Valsaren. If these match the given User Properties,
     *  these items are removed from the list. **/
    protected static Properties defaultProperties = new Properties();

    /** backup user properties **/
    protected static Properties backupUserProperties = null;

    /** The property name for the last open directory **/
    protected static String DIRECTORY_LastOpen = "application.last_open_directory";

    /** The property name for the last save directory **/
    protected static String DIRECTORY_LastSave = "application.last_save_directory";

    /** The last modified value of the user property file **/
    protected static long userFileLastModified = -1;

    /** Is user properties saved when values set? **/
    protected static boolean savingUserProperties = true;

    /** Home directory **/
    protected static final String homeDirectory =
      new StringBuffer(String.valueOf(System.getProperty("user.home"))).append(
        System.getProperty("file.separator")).toString();

    /** Working directory **/
    protected static final String workingDirectory =
      new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(
        System.getProperty("file.separator")).toString();

    /** The property directory **/
    protected static final String propertyDirectory = new StringBuffer(homeDirectory).append(".valsaren").append(
          System.getProperty("file.separator")).toString();

    /** The User Property File **/
    protected static File uProperties = null;

    /** Colour of empty fields **/
    public static final Color EMPTY_FIELD_COLOR = new Color(124,163,219);


    /**
     * Runs once when the class is first used; the three loads must stay in this order, because
     * loading user properties reads values such as application.tab_size through
     * getDefaultedUserProperty, which needs defaultProperties filled first, and the SQL load comes
     * last.
     */
    static
    {
        // Prefers User.properties inside the .valsaren property directory; if it is absent, the
        // older ValsarenUser.properties in the home directory is used, which upgradeTo1_5 later
        // moves into the property directory.
        uProperties = new File(new StringBuffer(propertyDirectory).append("User.properties").toString()).exists() ? new File(new StringBuffer(propertyDirectory).append("User.properties").toString()) : new File(new StringBuffer(homeDirectory).append("ValsarenUser.properties").toString());
        // If no defaults load, the tab size parse in loadUserProperties fails and its catch shows
        // the error dialog instead.
        loadDefaultProperties();
        loadUserProperties();
        loadSqlProperties(true);
    }

    /**
     * Set the main frame
     * @param newMainFrame the main frame of this application
     */
    public static void setMainFrame(MainFrame newMainFrame)
    {
        // The frame set here is the window used by the busy-cursor methods, the owner of every
        // ErrorDialog, and the frame saved and hidden by saveAndExit.
        mainFrame = newMainFrame;
    }

    /**
     * Get the main frame
     * @return MainFrame - the main frame of this application
     */
    public static MainFrame getMainFrame()
    {
        return mainFrame;
    }

    /**
     * Set the Application to be busy
     */
    public static void setApplicationBusyCursor(Window window)
    {
        // mainThread is captured when this class is initialised, so the wait cursor is only set
        // when called from that same thread; calls from any other thread are silently ignored.
        if (window != null && Thread.currentThread() == mainThread)
        {
            window.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Set the Application to be busy
     */
    public static void setApplicationBusyCursor()
    {
        setApplicationBusyCursor(mainFrame);
    }

    /**
     * Set the Application to not be busy
     */
    public static void setApplicationNotBusyCursor(Window window)
    {
        // Unlike the busy variant there is no thread check, so any thread may restore the default
        // cursor.
        if (window != null)
        {
            window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Set the Application to not be busy
     */
    public static void setApplicationNotBusyCursor()
    {
        setApplicationNotBusyCursor(mainFrame);
    }

    /**
     * Remove Carriage Returns
     * @return the string without carriage returns
     * @param text the string to remove CR's from
     */
    public static String removeCRs(String text)
    {
        // Only '\r' is dropped and '\n' is kept, so "a\r\nb" becomes "a\nb"; a null text throws
        // NullPointerException at text.length().
        char theChar;
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0, limit = text.length(); i < limit; i++)
        {
            theChar = text.charAt(i);
            if (theChar != '\r') buf.append(theChar);
        }
        return buf.toString();
    }


    /*
     * USER PROPERTIES METHODS
     */

    public static void loadUserProperties()
    {
        // The no-argument form always runs the version upgrade check.
        loadUserProperties(true);
    }
    /**
     * Load User Properties
     * If the user property file does not exist, it is created.
     */
    public static void loadUserProperties(boolean checkUpgrade)
    {
        // checkUpgrade is false only when the reload comes from upgradeTo1_5, which is itself
        // running inside the upgrade check and must not start it again.
        logger.debug("Start loading User Properties");
        InputStream uStream = null;
        try
        {
            // A missing file is created holding only the current version keys; those give 1*1000+6
            // = 1006, which is not below the application version, so the upgrade check that
            // follows does nothing for a new user.
            if (!uProperties.exists())
            {
                addVersionProperties(userProperties);
                FileOutputStream fOut = new FileOutputStream(uProperties);
                userProperties.store(fOut, "User Property File for Valsaren");
                fOut.close();
                logger.info("Create new User Property File");
            }

            uStream = new FileInputStream(uProperties);
            // Properties.load adds to the entries already in userProperties rather than replacing
            // them, so keys that exist in memory but not in the file survive a reload.
            userProperties.load(uStream);
            uStream.close();
            // The recorded time lets the getters and setters tell whether the file was changed by
            // someone else since this process last read or wrote it.
            userFileLastModified = uProperties.lastModified();
            logger.info(new StringBuffer("Loading User Property File @ ").append(uProperties.getAbsolutePath()).toString());
            // The user value wins, the default is used otherwise; a non-numeric value throws
            // NumberFormatException, which skips the remaining steps and ends in the error dialog
            // below.
            String tabSize = getDefaultedUserProperty("application.tab_size");
            editorTabSize = Integer.parseInt(tabSize);

            // Only the text YES, in any letter case, turns English-only mode on; any other value
            // turns it off.
            alwaysUseEnglish = getDefaultedUserProperty("application.always_use_english").equalsIgnoreCase("YES");

            // Runs after the file is loaded because the upgrade compares the version keys just
            // read.
            if (checkUpgrade) checkIfUserUpgradeRequired();
            // Defaults to YES when the key is missing; saveUserProperties recomputes the same flag
            // after every save.
            markNullColumnsWithLine = userProperties.getProperty("application.mark_null_columns_with_line","YES").equalsIgnoreCase("YES");

            // Aliases are loaded last so the upgrade above can rewrite the alias keys before they
            // are read.
            loadAliases();
        }
        catch (Exception error)
        {
            // Any failure in the steps above, including a bad version or tab size, is shown to the
            // user; the steps after the failing one are not run.
            displayErrorDialog(error);
        }
        logger.debug("Finish loading User Properties");
    }

    /**
     * Rebuilds the whole alias map from numbered user keys, so aliases removed from the properties
     * disappear from the map too.
     */
    public static void loadAliases()
    {
        aliasMap = new HashMap();
        // The count comes through the defaults, so a user file without a count still gets the
        // default number of aliases; a missing or empty count leaves the map empty.
        String aliasCount = getDefaultedUserProperty("application.editor_aliases.count");
        if (aliasCount!=null && aliasCount.length()>0)
        {
            // A non-numeric count throws NumberFormatException to the caller.
            int cnt = Integer.parseInt(aliasCount);
            if (cnt>0)
            {
                String aliasName;
                String aliasValue;
                // Indices start at 1: a count of 2 reads name_1/value_1 and name_2/value_2.
                for(int loop=1;loop<=cnt;loop++)
                {
                    aliasName  = getUserProperty(new StringBuffer("application.editor_aliases.name_").append(loop).toString());
                    aliasValue = getUserProperty(new StringBuffer("application.editor_aliases.value_").append(loop).toString());
                    // A repeated name keeps the value of the highest index, because each put
                    // overwrites the earlier one.
                    aliasMap.put(aliasName,aliasValue);
                }
            }
        }
    }

    /**
     * Returns null for a name with no alias, and the map is replaced on every loadAliases call.
     */
    public static String getAliasValue(String name)
    {
        return (String)aliasMap.get(name);
    }

    /**
     * Check to see if user needs to upgrade
     */
    protected static void checkIfUserUpgradeRequired()
    {
        // Compares the version stored in the user file with the application version 1.6 and, if
        // older, runs each upgrade step that applies, in ascending order.
        logger.info("Checking to see if user needs to upgrade");
        // Both spellings of the subversion key are tried, because older files use the capital V
        // form.
        String userVersion = getUserProperty("ValsarenSubversion");
        if (userVersion== null) userVersion = getUserProperty("ValsarenSubVersion");
        // If neither key exists the parse throws NumberFormatException, which reaches the catch in
        // loadUserProperties.
        int userBuild  = Integer.parseInt(userVersion);


        userVersion = getUserProperty("ValsarenVersion");
        if (userVersion== null) userVersion = getUserProperty("ValsarenVersion");
        long userVer  = Integer.parseInt(userVersion);

        // Combines version and subversion into one comparable number: version 1, subversion 4
        // gives 1*1000+4 = 1004.
        long  userFullVersion = (userVer * 1000) + userBuild;
        // The application level 1.6 in the same encoding, 1006; addVersionProperties writes the
        // matching keys.
        long applVersion = (1 * 1000) + 6;
        // Equal or newer files skip everything below, including the syntax file check.
        if (userFullVersion < applVersion)
        {
            // upgrade the user to version/build
            logger.info(new StringBuffer("Upgrading User from ").append(userFullVersion).append("").append(applVersion).toString());
            // Shows a floating notice for the length of the upgrade; hideMessage below removes it
            // once the steps finish.
            FloatingMessageDialog.showMessage(new StringBuffer(String.valueOf(Messages.getString("ApplicationProperties.UpdatingUserPropertiesFrom"))).append(userVersion).append(".").append(userBuild).append(Messages.getString("ApplicationProperties.To")).append(1).append(".").append(6).toString());

            // Stale copies of bundled syntax files in the working directory are removed on every
            // upgrade, whichever versions are involved.
            checkForSyntaxFileUpdates();

            boolean saveUserSettings = false;

            // Version/Build specific changes go here.
            if (userFullVersion < 1002)
            {
                saveUserSettings = upgradeTo1_2();
            }

            // Set after upgradeTo1_2, which removes the old version keys.
            userProperties.put("ValsarenVersion",    Integer.toString(1));
            userProperties.put("ValsarenSubversion", Integer.toString(6));
            userProperties.put("ValsarenBuild", Integer.toString(1));

            if (userFullVersion < 1004)
            {
                // Every upgrade step shown returns true, so whichever one runs last sets the flag
                // that triggers the save below.
                saveUserSettings = upgradeTo1_4();
            }

            if (userFullVersion < 1005)
            {
                saveUserSettings = upgradeTo1_5();
            }

            if (userFullVersion < 1006)
            {
                saveUserSettings = upgradeTo1_6();
            }

            // Remove the SQL backup file
            if (userFullVersion>=1004)
            {
                // Applies only to users who were already at 1.4 or later before this upgrade; the
                // file is looked for in the property directory.
                File backupFile = new File(new StringBuffer(propertyDirectory).append("ValsarenSql.properties.old_1_3.bak").toString());
                if (backupFile.exists()) backupFile.delete();
            }

            // The save writes the new version keys together with any changes made by the steps
            // above.
            if (saveUserSettings) saveUserProperties();
            FloatingMessageDialog.hideMessage();
        }
    }

    /**
     * Removes user copies of bundled syntax files from the syntax folder under the working
     * directory when they lack a version line or the bundled copy is newer, so the application
     * falls back to the current bundled file.
     */
    private static void checkForSyntaxFileUpdates()
    {
        // Each entry is a file name checked both in the working directory's syntax folder and as a
        // resource next to DataSourceContainer.
        String[] syntaxFileToCheck       = {"oracle.syntax",""};
        for(int loop=0;loop<syntaxFileToCheck.length;loop++)
        {
            try
            {
                // The user copy is looked for under workingDirectory/syntax/<name>.
                File userSyntaxFile = new File(new StringBuffer(getWorkingDirectory()).append("syntax").append(System.getProperty("file.separator")).append(syntaxFileToCheck[loop]).toString());
                if (userSyntaxFile.exists())
                {
                    // A return of 0 means no version line was found in the user copy.
                    int userVersionNumber = getVersionNumberFromSyntaxFile(new LineNumberReader(new FileReader(userSyntaxFile)));
                    // An unversioned user copy is treated as outdated and deleted without reading
                    // the bundled one.
                    if (userVersionNumber==0)
                    {
                        userSyntaxFile.delete();
                    }
                    else
                    {
                        // The bundled copy is read from the classpath; if it is missing,
                        // getResource returns null and the resulting exception is ignored by the
                        // catch, leaving the user file in place.
                        InputStream syntaxFileStream = DataSourceContainer.class.getResource(new StringBuffer("/com/valsaren/components/").append(syntaxFileToCheck[loop]).toString()).openStream();
                        LineNumberReader syntaxFile = new LineNumberReader(new InputStreamReader(syntaxFileStream));
                        int syntaxVersionNumber = getVersionNumberFromSyntaxFile(syntaxFile);
                        // Only a strictly newer bundled version deletes the user copy; equal
                        // versions keep it.
                        if (syntaxVersionNumber>userVersionNumber)
                        {
                            userSyntaxFile.delete();
                        }
                    }
                }
            }
            catch(Exception error){}
        }
    }

    /**
     * Reads lines until the first that starts with version=, ignoring case, and returns the number
     * after it, or 0 when no such line exists; the reader is closed before returning.
     */
    protected static int getVersionNumberFromSyntaxFile(LineNumberReader file)
         throws IOException
    {
        int version = 0;
        String line = file.readLine();
        while (version==0 && line != null)
        {
            // The lowered copy is only used for the test, so "Version=3" also matches.
            if (line.toLowerCase().startsWith("version="))
            {
                // Offset 8 is the length of "version=", so "version=12" yields "12"; non-numeric
                // text throws NumberFormatException to the caller.
                String versionNo = line.substring(8);
                version = Integer.parseInt(versionNo);
                break;
            }
            else
            {
                line = file.readLine();
            }
        }
        // Closing here means callers must not reuse the reader afterwards.
        file.close();
        return version;
    }

    /**
     * Upgrade the user properties to v1.2
     * @return boolean - if the user's properties have been changed
     */
    private static boolean upgradeTo1_2()
    {
        // Drops the old version keys; checkIfUserUpgradeRequired writes the new ones right after
        // this step.
        userProperties.remove("ValsarenVersion");
        userProperties.remove("ValsarenSubVersion");
        userProperties.remove("ValsarenBuild");
        try
        {
            // If Logins is missing or not a number the parse throws, the loop is skipped, and the
            // step still reports a change.
            int numberOfLogins = Integer.parseInt(getUserProperty("Logins"));
            for(int numberLoop=1; numberLoop<=numberOfLogins; numberLoop++)
            {
                // Every existing login is given connection number 1 and an empty group, and its
                // Class and Visualiser keys are dropped.
                userProperties.put(new StringBuffer("Login_").append(numberLoop).append("_Connection_Number").toString(), "1");
                userProperties.put(new StringBuffer("Login_").append(numberLoop).append("_Group").toString(), "");
                userProperties.remove(new StringBuffer("Login_").append(numberLoop).append("_Class").toString());
                userProperties.remove(new StringBuffer("Login_").append(numberLoop).append("_Visualiser").toString());
            }
            return true;
        }catch (Exception noUserLogins){}
        return true;
    }

    /**
     * Converts old SQL.properties file into new format
     * @return boolean - if the user's properties have been changed
     */
    private static boolean upgradeTo1_4()
    {
        // Rewrites the SQL history file so each statement type is numbered from 1 with no gaps and
        // carries min, max and count keys.
        try
        {
            // backup user sql.properties file
            Utilities.copyFile(SqlPropertyManager.sProperties,new File(new StringBuffer(homeDirectory).append("ValsarenSql.properties.old_1_3.bak").toString()));
        }catch(IOException copyError){displayErrorDialog(copyError);}

        // A failed backup copy has already shown a dialog above; the conversion still goes ahead.
        try
        {
            int     newNumber = 0;
            Object  statementObj  = null;
            String  statementT    = null;
            Object  date      = null;
            String  dateT      = null;
            Object  user      = null;
            String  userT      = null;
            Object  connection  = null;
            String  connectionT    = null;
            int     statementMin;
            int     statementMax;
            // The old file is read into its own set and the new entries are collected separately,
            // so the file on disk is replaced only at the end.
            Properties oldSQLProperties = new Properties();
            InputStream sqlStream = new FileInputStream(SqlPropertyManager.sProperties);
            oldSQLProperties.load(sqlStream);
            sqlStream.close();
            Properties newSQLProperties = new Properties();

                // One pass per statement type listed in Constants.SQL_STMT_PROPERTY_TYPE.
                for(int typeLoop=0;  typeLoop<Constants.SQL_STMT_PROPERTY_TYPE.length;  typeLoop++)
                {
                    // One is added to the stored max so the exclusive loop bound below still
                    // reaches the old max: old max 5 gives statementMax 6.
                    statementMax =  1 + Integer.parseInt(oldSQLProperties.getProperty(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_statement_max").toString(),"0"));
                    // A missing or zero max gives 1, and the min is forced to 1 so the loop below
                    // reads nothing for that type.
                    if (statementMax==1)
                    {
                        statementMin = 1;
                    }else
                    {
                        // With old min 3 and max 5 the loop reads entries 3, 4 and 5.
                        statementMin = Integer.parseInt(oldSQLProperties.getProperty(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_statement_min").toString(),"0"));
                    }
                    newNumber = 0;
                    // Old entries are renumbered from 1 in order, so old entries 3, 4, 5 with 4
                    // empty become new entries 1 and 2.
                    for(int statementLoop=statementMin; statementLoop<statementMax; statementLoop++)
                    {
                        // Statement, date, user and connection keys share the old index, so all
                        // four move together.
                        statementObj = oldSQLProperties.get(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_").append(statementLoop).toString());
                        statementT   = (String)statementObj;
                        date     = oldSQLProperties.get(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_date_").append(statementLoop).toString());
                        dateT     = (String)date; // may be null
                        user     = oldSQLProperties.get(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_user_").append(statementLoop).toString());
                        userT     = (String)user; // may be null
                        connection = oldSQLProperties.get(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_connection_").append(statementLoop).toString());
                        connectionT = (String)connection; // may be null

                        // Null or empty statements are dropped and do not consume a new number.
                        if (statementT!=null && statementT.length()>0)
                        {
                            newNumber++;
                            // WRITE THE NEW ENTRIES ....
                            newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_").append(newNumber).toString(),statementT);
                            newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_date_").append(newNumber).toString(),dateT);
                            newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_user_").append(newNumber).toString(),userT);
                            newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_connection_").append(newNumber).toString(),connectionT);
                        }
                    }
                    // After conversion the min is 1 and the max and count both equal the number of
                    // statements kept.
                    newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_statement_min").toString(),Integer.toString(1));
                    newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_statement_max").toString(),Integer.toString(newNumber));
                    newSQLProperties.put(new StringBuffer("sql_").append(Constants.SQL_STMT_PROPERTY_TYPE[typeLoop]).append("_statement_count").toString(),Integer.toString(newNumber));
                }

                // Replace OLD sql.properties with the NEW sql.properties (statement_[n],
                //date_[n], user_[n], connection_[n], statement_min, statement_max, statement_count)
                FileOutputStream fOut = new FileOutputStream(SqlPropertyManager.sProperties);
                // The stored file holds only the converted entries; any other keys in the old file
                // are not copied.
                newSQLProperties.store(fOut, null);
                fOut.close();
                // Reloads through SqlPropertyManager so the in-memory SQL history matches the file
                // just written.
                loadSqlProperties(true);

                // Removes the debug dump file that dumpToFile appends to, if present.
                File dumpFile = new File("c:\\ol_dump.txt");
                if (dumpFile.exists()) dumpFile.delete();
        }
        catch (Exception error)
        {
            // Failures here are only printed; the step still reports a change.
            error.printStackTrace();
        }
        return true;
    }


    /**
     * Moves the property files from the home directory into the .valsaren property directory,
     * splits login keys out of the user file, renames many user keys to dotted names, seeds editor
     * aliases, and merges the recent-file lists into one.
     */
    private static boolean upgradeTo1_5()
    {
        try
        {
            Properties   oldProperties = null;
            Properties   newProperties = null;
            InputStream inStream;
            OutputStream outStream;
            // Save the update information
            saveUserProperties();

            File newFile;
            // Create property directory

            File propDir = new File(propertyDirectory);
            // The property directory must exist before files are copied or renamed into it.
            if (!propDir.exists()) propDir.mkdir();

            // Login Properties
            File oldFile = new File(new StringBuffer(homeDirectory).append("ValsarenLogin.properties").toString());
            // Each old file is first copied into the property directory under its old name, then
            // renamed to its new name there; File.renameTo reports failure only through its return
            // value, which is not checked.
            if (oldFile.exists())
            {
                newFile = new File(new StringBuffer(propertyDirectory).append("Login.properties").toString());
                Utilities.copyFile(oldFile,new File(new StringBuffer(propertyDirectory).append("ValsarenLogin.properties").append("").toString()));

                oldFile.renameTo(newFile);
            }

            // SQL Properties
            oldFile = new File(new StringBuffer(homeDirectory).append("ValsarenSql.properties").toString());
            if (oldFile.exists())
            {
                newFile = new File(new StringBuffer(propertyDirectory).append("Sql.properties").toString());
                Utilities.copyFile(oldFile,new File(new StringBuffer(propertyDirectory).append("ValsarenSql.properties").append("").toString()));
                oldFile.renameTo(newFile);
            }

            // Default Properties
            oldFile = new File(new StringBuffer(homeDirectory).append("ValsarenDefault.properties").toString());
            if (oldFile.exists())
            {
                newFile = new File(new StringBuffer(propertyDirectory).append("Default.properties").toString());
                Utilities.copyFile(oldFile,new File(new StringBuffer(propertyDirectory).append("ValsarenDefault.properties").append("").toString()));
                oldFile.renameTo(newFile);
            }

            // User Property File
            oldFile = new File(new StringBuffer(homeDirectory).append("ValsarenUser.properties").toString());
            // The user file is the one that gets rewritten: login keys go to UserLogin.properties
            // and the rest stays, with renamed keys, in User.properties.
            if (oldFile.exists())
            {
                newFile = new File(new StringBuffer(propertyDirectory).append("User.properties").toString());
                File newLoginFile = new File(new StringBuffer(propertyDirectory).append("UserLogin.properties").toString());

                // The untouched copy under the old name keeps the pre-upgrade content in the
                // property directory.
                Utilities.copyFile(oldFile,new File(new StringBuffer(propertyDirectory).append("ValsarenUser.properties").append("").toString()));

                // The file read here already holds the saves made at the start of this method and
                // by the earlier upgrade steps.
                inStream = new FileInputStream(oldFile);
                oldProperties = new Properties();
                oldProperties.load(inStream);
                inStream.close();
                newProperties = new Properties();
                String currentKey;
                int    propStart;
                int    nextUnderscore;
                // Each branch removes the old key and, for renames, puts its value under the new
                // key in the same set.
                for (Enumeration keys = oldProperties.keys();keys.hasMoreElements();)
                {
                    currentKey = (String) keys.nextElement();

                    // Login entries move to the login properties with their separating underscores turned into dots
                    if (currentKey.equals("Logins") || (currentKey.startsWith("Login_") && !(currentKey.startsWith("Login_Connection") || currentKey.startsWith("Login_Selected")) ))
                    {
                        // Searching from index 6 skips "Login_" and finds the underscore after the
                        // login number: "Login_3_User" becomes "Login_3.User"; "Logins" has no
                        // such underscore and keeps its name.
                        nextUnderscore = currentKey.indexOf('_',6);
                        String newKey = nextUnderscore==-1?currentKey:new StringBuffer(currentKey.substring(0,nextUnderscore)).append(".").append(currentKey.substring(nextUnderscore+1)).toString();
                        // A second pass splits property entries: "Login_3.Property_2_Name" becomes
                        // "Login_3.Property_2.Name"; the "Property_Count" key is left as it is.
                        propStart = newKey.indexOf("Property_");
                        if (propStart!=-1 && newKey.indexOf("Property_Count")==-1)
                        {
                            nextUnderscore = newKey.indexOf('_',propStart+9);
                            newKey = nextUnderscore==-1?newKey:new StringBuffer(newKey.substring(0,nextUnderscore)).append(".").append(newKey.substring(nextUnderscore+1)).toString();
                        }
                        // Login keys leave the user set and go only to the new login set.
                        newProperties.put(newKey,oldProperties.get(currentKey));
                        oldProperties.remove(currentKey);
                    }
                    // Remove Divider Locations
                    else if (currentKey.endsWith("_divider_location"))
                    {
                        // Saved divider positions are discarded rather than renamed.
                        oldProperties.remove(currentKey);
                    }

                    else if (currentKey.equals("file_modify_database_commit_count"))
                    {
                        // This and the branches below move the value to a new key by putting the
                        // result of remove, so the old key disappears in the same step.
                        oldProperties.put("file_modify.database_commit_count", oldProperties.remove("file_modify_database_commit_count"));
                    }

                    else if (currentKey.endsWith("_Sort_Column"))
                    {
                        // replaceAll rewrites the suffix in place, so "x_Sort_Column" becomes
                        // "x.Sort_Column".
                        oldProperties.put(currentKey.replaceAll("_Sort_Column",".Sort_Column"), oldProperties.remove(currentKey));
                    }
                    else if (currentKey.endsWith("_Sort_Ascending"))
                    {
                        oldProperties.put(currentKey.replaceAll("_Sort_Ascending",".Sort_Ascending"), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.startsWith("Login_Selected_"))
                    {
                        oldProperties.put(currentKey.replaceAll("Login_Selected_","Login_Selected."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.indexOf("_dialog_")!=-1)
                    {
                        oldProperties.put(currentKey.replaceAll("_dialog_","_dialog."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.startsWith("code_editor_"))
                    {
                        oldProperties.put(currentKey.replaceAll("code_editor_","code_editor."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.equals("default_execute_in_background"))
                    {
                        oldProperties.put("sql_editor.default_execute_in_background", oldProperties.remove("default_execute_in_background"));
                    }

                    else if (currentKey.equals("default_syntax_extension"))
                    {
                        oldProperties.put("sql_editor.default_syntax_extension", oldProperties.remove("default_syntax_extension"));
                    }

                    else if (currentKey.startsWith("auto_completion_"))
                    {
                        oldProperties.put(currentKey.replaceAll("auto_completion_","auto_completion."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.equals("dbms_output_enable"))
                    {
                        oldProperties.put("sql_editor.other_output_enable", oldProperties.remove("dbms_output_enable"));
                    }

                    else if (currentKey.equals("max_sql_history"))
                    {
                        oldProperties.put("sql_history.max_records", oldProperties.remove("max_sql_history"));
                    }

                    else if (currentKey.equals("prompt_to_save_new_editor"))
                    {
                        oldProperties.put("sql_editor.prompt_to_save_new_editor", oldProperties.remove("prompt_to_save_new_editor"));
                    }

                    else if (currentKey.equals("look_and_feel"))
                    {
                        oldProperties.put("application.look_and_feel", oldProperties.remove("look_and_feel"));
                    }

                    else if (currentKey.equals("look_and_feel_jar"))
                    {
                        oldProperties.put("application.look_and_feel_jar", oldProperties.remove("look_and_feel_jar"));
                    }

                    else if (currentKey.equals("use_system_look_and_feel"))
                    {
                        oldProperties.put("application.use_system_look_and_feel", oldProperties.remove("use_system_look_and_feel"));
                    }

                    else if (currentKey.equals("use_auto_completion"))
                    {
                        oldProperties.put("application.use_auto_completion", oldProperties.remove("use_auto_completion"));
                    }

                    else if (currentKey.equals("mark_null_columns_with_line"))
                    {
                        oldProperties.put("application.mark_null_columns_with_line", oldProperties.remove("mark_null_columns_with_line"));
                    }

                    else if (currentKey.equals("print_font_size"))
                    {
                        oldProperties.put("application.print_font_size", oldProperties.remove("print_font_size"));
                    }

                    else if (currentKey.equals("remind_me_of_versions_after"))
                    {
                        oldProperties.put("application.remind_me_of_versions_after", oldProperties.remove("remind_me_of_versions_after"));
                    }

                    else if (currentKey.equals("show_splash_screen"))
                    {
                        oldProperties.put("application.show_splash_screen", oldProperties.remove("show_splash_screen"));
                    }

                    else if (currentKey.equals("tab_size"))
                    {
                        oldProperties.put("application.tab_size", oldProperties.remove("tab_size"));
                    }

                    else if (currentKey.equals("use_tabs"))
                    {
                        oldProperties.put("application.use_tabs", oldProperties.remove("use_tabs"));
                    }

                    else if (currentKey.startsWith("filter_tab_"))
                    {
                        oldProperties.put(currentKey.replaceAll("filter_tab_","filter_tab."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.startsWith("find_in_file."))
                    {
                        oldProperties.put(currentKey.replaceAll("find_in_file.","find_in_files."), oldProperties.remove(currentKey));
                    }

                    else if (currentKey.equals("last_open_directory"))
                    {
                        oldProperties.put("application.last_open_directory", oldProperties.remove("last_open_directory"));
                    }

                    else if (currentKey.equals("last_save_directory"))
                    {
                        oldProperties.put("application.last_save_directory", oldProperties.remove("last_save_directory"));
                    }
                }

                InputStream                   newProps        = LoginDialog.class.getResource("ValsarenLogin.properties").openStream();
                new Properties().load(newProps);
                newProps.close();

                String portNumber;
                String serverName;
                String databaseName;
                // Loops over the logins counted in the new login set; index t ends one past the
                // count, which the removal loop below relies on.
                int     countLogins = Integer.parseInt(newProperties.getProperty("Logins", "0"));
                int     i = countLogins;
                int     t;
                for(t=1;t<=countLogins;t++)
                {
                    // Re-encrypt the password
                    String user    = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".User").toString());
                    String oldPassword = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Password").toString());
                    String display = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Display").toString());
                    // Each password is decrypted with the user name and the display text, or the
                    // user name again when the display is empty, then encrypted again with the
                    // user name and an empty second argument.
                    String newPassword = AvailableConnection.encryptPassword(AvailableConnection.decryptPassword(oldPassword,user,display==null||display.length()==0?user:display),user,"");
                    newProperties.setProperty(new StringBuffer("Login_").append(t).append(".Password").toString(),newPassword);

                    // Connection type 2 - build the display from its connection properties
                    if ("2".equals(newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Connection_Number").toString())))
                    {
                        String prop1Name = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Property_1.Name").toString());
                        String prop2Name = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Property_2.Name").toString());
                        String prop1Value = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Property_1.Value").toString());
                        String prop2Value = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Property_2.Value").toString());
                        String prop3Value = newProperties.getProperty(new StringBuffer("Login_").append(t).append(".Property_3.Value").toString());

                        // Each value is taken from whichever of properties 1 and 2 has the
                        // matching name, else from property 3: with Property_1 ServerName and
                        // Property_2 PortNumber, the database name comes from property 3.
                        portNumber = "PortNumber".equals(prop1Name)?prop1Value:("PortNumber".equals(prop2Name)?prop2Value:prop3Value);
                        serverName = "ServerName".equals(prop1Name)?prop1Value:("ServerName".equals(prop2Name)?prop2Value:prop3Value);
                        databaseName = "DatabaseName".equals(prop1Name)?prop1Value:("DatabaseName".equals(prop2Name)?prop2Value:prop3Value);

                        // update display field
                        newProperties.setProperty(new StringBuffer("Login_").append(t).append(".Display").toString(),
                            new StringBuffer(String.valueOf(databaseName)).append("@").append(serverName).append(":").append(portNumber).toString());
                    }
                }

                // The two arrays are read in step by index, so each must hold the same number of
                // entries, 14 here.
                String[] aliasNames  = {""                ,""                  ,""            ,""                  ,""                                              ,""                          ,""                          ,""                       ,""      ,""    ,""     ,""   ,""                       ,""};

                String[] aliasValues = {"SELECT yy\nFROM xx","SELECT yy\nFROM xx\nWHERE zz","BEGIN\n  \nEND","DECLARE\nBEGIN\n  \nEND;","CURSOR c1 IS SELECT xx\n             FROM yy\n             WHERE zz","INSERT INTO xx\n(yy)\nVALUES(zz);","UPDATE xx\nSET yy\nWHERE zz","DELETE FROM xx\nWHERE yy","SELECT","FROM","WHERE","AND","CREATE PROCEDURE xx(yy)","CREATE FUNCTION xx(yy)"};
                // Writes name_1..name_14 and value_1..value_14 into the user set; loadAliases
                // decides how many to read through application.editor_aliases.count.
                for (int cnt=0; cnt<aliasNames.length; cnt++)
                {
                    oldProperties.setProperty(new StringBuffer("application.editor_aliases.name_").append(cnt+1).toString(),aliasNames[cnt]);
                    oldProperties.setProperty(new StringBuffer("application.editor_aliases.value_").append(cnt+1).toString(),aliasValues[cnt]);
                }

                // Remove rest of ValsarenLogin entries
                while (newProperties.getProperty(new StringBuffer("Login_").append(t).append(".User").toString())!=null)
                {
                    // Clears login entries numbered past the stored count, starting at count+1 and
                    // stopping at the first number with no User key.
                    removeLoginEntry(newProperties,t);
                    t++;
                }
                // The login set is written to UserLogin.properties in the property directory,
                // which upgradeTo1_6 reads next.
                outStream = new FileOutputStream(newLoginFile);
                newProperties.store(outStream, "Valsaren User Login Properties");
                outStream.close();

                // The rewritten user set is written back into the old file before that file is
                // renamed to User.properties.
                outStream = new FileOutputStream(oldFile);
                oldProperties.store(outStream, "Valsaren User Properties");
                outStream.close();
                oldFile.renameTo(newFile);
                // From here on the file field and the in-memory set refer to the moved file and
                // its rewritten contents.
                uProperties    = newFile;
                userProperties = oldProperties;

                // Reloads without the upgrade check, since this method already runs inside it, and
                // refreshes tab size, flags and aliases from the new file.
                loadUserProperties(false);
            }

        }
        catch (IOException error){displayErrorDialog(error);}

        try
        {
            // Merges the old file_multi_1..9 and file_single_1..9 lists into one list numbered
            // from 1, multi entries first.
            int lNumber = 1;
            String fileName;
            // multi list
            for(int loop=1;loop<=9;loop++)
            {
                // Each numbered key and the reverse key named after its file are removed, whether
                // or not the file is added to the new list.
                String key =  new StringBuffer("file_multi_").append(loop).toString();
                fileName = (String)userProperties.get(key);
                if (fileName!=null)
                {
                    userProperties.remove(key);
                    userProperties.remove(new StringBuffer("file_multi_").append(fileName).toString());

                    // The reverse key file.<name> shows whether the file is already listed, so a
                    // file in both old lists appears once: multi_1=a, single_1=a, single_2=b gives
                    // file.1=a and file.2=b.
                    if (userProperties.get(new StringBuffer("file.").append(fileName).toString())==null)
                    {
                        // Each file gets both directions of the mapping that addFileName and
                        // addFileMenuItems use: file.N holds the name and file.<name> holds
                        // "file.N".
                        userProperties.put(new StringBuffer("file.").append(lNumber).toString(), fileName);
                        userProperties.put(new StringBuffer("file.").append(fileName).toString(), new StringBuffer("file.").append(lNumber++).toString());
                    }
                }
            }
            // single list
            for(int loop=1;loop<=9;loop++)
            {
                String key =  new StringBuffer("file_single_").append(loop).toString();
                fileName = (String)userProperties.get(key);
                if (fileName!=null)
                {
                    userProperties.remove(key);
                    userProperties.remove(new StringBuffer("file_single_").append(fileName).toString());

                    if (userProperties.get(new StringBuffer("file.").append(fileName).toString())==null)
                    {
                        userProperties.put(new StringBuffer("file.").append(lNumber).toString(), fileName);
                        userProperties.put(new StringBuffer("file.").append(fileName).toString(), new StringBuffer("file.").append(lNumber++).toString());
                    }
                }
            }
        }
        catch(Exception error){displayErrorDialog(error);}
        return true;
    }

    /**
     * Gives every stored login a UniqueId and removes the saved load/save dialog height from the
     * user file.
     */
    private static boolean upgradeTo1_6()
    {
        try
        {
            InputStream inStream;
            FileOutputStream fout;
            Properties loginProperties = new Properties();
            File uLoginFile = new File(new StringBuffer(propertyDirectory).append("UserLogin.properties").toString());
            inStream = new FileInputStream(uLoginFile);
            loginProperties.load(inStream);
            inStream.close();
            int i = 1;
            String propertyField = null;
            // A missing Logins key means zero logins, so only the global UniqueId below is
            // written.
            int countLogins = Integer.parseInt(loginProperties.getProperty("Logins", "0"));
            for (i = 1; i <= countLogins; i++)
            {
                propertyField = new StringBuffer("Login_").append(i).append(".").append("UniqueId").toString();
                // Each login's id is its position: logins 1 to 3 get ids 1, 2 and 3.
                loginProperties.setProperty(propertyField, Integer.toString(i));
            }

            // The loop leaves i one past the last login, so three logins store 4 here, and zero
            // logins store 1.
            loginProperties.setProperty("UniqueId", Integer.toString(i));

            fout = new FileOutputStream(uLoginFile);
            loginProperties.store(fout, "Valsaren User Login Properties");
            fout.close();

            // Remove the stored load/save dialog height
            File uProperty = new File(new StringBuffer(propertyDirectory).append("User.properties").toString());
            // Loading into the existing userProperties adds the file's entries to what is already
            // in memory before the key is removed and the set is saved.
            inStream = new FileInputStream(uProperty);
            userProperties.load(inStream);
            inStream.close();
            userProperties.remove("load_save_dialog.height");
            fout = new FileOutputStream(uProperty);
            userProperties.store(fout, "Valsaren User Properties");
            fout.close();
            // A missing login or user file throws; the exception is printed and the step still
            // returns true, with the dialog height key left in place.
            return true;
        }
        catch (Exception error){error.printStackTrace();}
        return true;
    }

    /**
     * Removes every key of one login in a dotted-key login set, including its numbered connection
     * properties.
     */
    protected static void removeLoginEntry(Properties props, int loginNumber)
    {
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("User").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Password").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Group").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Connection_Number").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Auto_Login").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Display").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Schema_User").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Background_Color").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Foreground_Color").toString());
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Last_Login").toString());

        // Remove any listed Connection Properties List
        String propertyName;
        // Connection properties are numbered from 1; removal stops at the first number without a
        // Name key, so entries after a gap stay.
        int propertyCount = 1;
        props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Property_Count").toString());
        while ( (propertyName = props.getProperty(new StringBuffer("Login_").append(loginNumber).append(".").append("Property_").append(propertyCount).append(".").append("Name").toString()))!=null)
        {
            props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Property_").append(propertyCount).append(".").append("Name").toString());
            props.remove(new StringBuffer("Login_").append(loginNumber).append(".").append("Property_").append(propertyCount).append(".").append("Value").toString());
            propertyCount++;
        }
    }



    /*
     * DEFAULT PROPERTIES
     */

    /**
     * Load Default Properties
     * If the <b>Default.properties</b> file in the working directory
     * does not exist, the bundled defaults are used.
     */
    public static void loadDefaultProperties()
    {
        // Only one source is read: a Default.properties in the working directory replaces the
        // bundled default.properties rather than adding to it.
        logger.debug("Start loading Default Properties");
        InputStream inputStream = null;
        File defaultFile = null;
        try
        {
            // The working directory is the one the process was started in, taken from user.dir.
            defaultFile = new File(new StringBuffer(workingDirectory).append("Default.properties").toString());
            if (defaultFile.exists())
                inputStream = new FileInputStream(defaultFile);
            else
                inputStream = ApplicationProperties.class.getResource("default.properties").openStream();
            // A failure is shown through the error dialog, leaving defaultProperties empty, so
            // defaulted lookups then return null.
            defaultProperties.load(inputStream);
            logger.info("Loading Default User properties");
            inputStream.close();
        }
        catch (Exception error)
        {
            displayErrorDialog(error);
        }

        logger.debug("Finish loading Default Properties");
    }


    /*
     * SQL PROPERTIES
     */

    /**
     * Load SQL Properties
     */
    public static void loadSqlProperties(boolean refreshComplete)
    {
        // All SQL history storage lives in SqlPropertyManager; this and the methods below only
        // forward to it.
        SqlPropertyManager.loadSqlProperties(refreshComplete);
    }

    /**
     * Save SQL Properties
     */
    public static void saveSqlProperties(boolean refreshComplete)
    {
        SqlPropertyManager.saveSqlProperties(refreshComplete);
    }


    /*
     * User Properties API
     */

    /**
     * Backup user properties into backupUserProperties.
     */
    public static void backupUserProperties()
    {
        // Taking a backup switches on two behaviours until revertUserProperties clears it: getters
        // reload a file changed on disk, and setUserProperty saves after every change.
        logger.info("Backing up User Properties");
        if (userFileLastModified < uProperties.lastModified())  // If file has been modified, reload property file
        {
            loadUserProperties();
        }
        // The copy is entry by entry into a new set, so later changes to userProperties do not
        // reach the backup.
        backupUserProperties = new Properties();
        String key;
        for (Enumeration keys = userProperties.propertyNames() ;keys.hasMoreElements() ;)
        {
            key = (String) keys.nextElement();
            backupUserProperties.put(key, userProperties.get(key));
        }
    }

    /**
     * Set user properties to backupUserProperties values.
     */
    public static void revertUserProperties()
    {
        // revertUserProperties must only follow backupUserProperties, because it reads the backup
        // set and then clears it.
        logger.info("Reverting to backed up User Properties");
        if (userFileLastModified >= uProperties.lastModified())   // file has not been modified [or not read]
        {
            // If the file has not changed since it was last read or written, the in-memory values
            // are replaced by the backup copy.
            userProperties = new Properties();
            String key;
            for (Enumeration keys = backupUserProperties.propertyNames(); keys.hasMoreElements();)
            {
                key = (String) keys.nextElement();
                userProperties.put(key, backupUserProperties.get(key));
            }
        }else
        {
            // If the file changed on disk, its contents are reloaded instead of the backup.
            loadUserProperties();
        }
        // Clearing the backup turns off the automatic reload in the getters and the automatic save
        // in setUserProperty.
        backupUserProperties = null;
    }

    /**
     * Add an SQL statement to appropriate property list
     * @param dbVisualiser     the database visualiser
     * @param propertyType     the type of property save file this is (e.g. Editor, SQL Property, query, script)
     * @param sqlStatement     the sql statement used
     */
    public static int addSqlStatement(DatabaseVisualiser dbVisualiser, int  propertyType, String sqlStatement)
    {
        // Returns whatever SqlPropertyManager returns for the stored statement.
        return SqlPropertyManager.addSqlStatement(dbVisualiser, propertyType, sqlStatement);
    }

    /**
     * Remove the SQL Statement
     * @param uniqueSqlId      the unique SQL ID of the statement to be removed.
     * @param propertyType     the type of property save file this is (e.g. Editor, SQL Property, query, script)
     */
    public static void removeSqlStatement(int uniqueSqlId, int propertyType)
    {
        SqlPropertyManager.removeSqlStatement(uniqueSqlId, propertyType);
    }

    /**
     * Get the SQL history statements
     */
    public static Object[][] getSqlHistoryStatements(int propertyType)
    {
        return SqlPropertyManager.getSqlHistoryStatements(propertyType);

    }


    /**
     * Save user properties to the user property file
     */
    public static void saveUserProperties()
    {
        // Writes the whole in-memory set over the user file.
        logger.debug("Start Saving User Properties");
        try
        {
            FileOutputStream fOut = new FileOutputStream(uProperties);
            userProperties.store(fOut, "Valsaren User Properties");
            fOut.close();
            // Recording the new time stops the reload checks from treating this process's own
            // write as an outside change.
            userFileLastModified = uProperties.lastModified();
            // Keeps the cached flag in line with the value just saved.
            markNullColumnsWithLine = userProperties.getProperty("application.mark_null_columns_with_line","YES").equalsIgnoreCase("YES");
        }
        catch (Exception error)
        {
            // Save failures show the fixed could-not-save message instead of the exception text;
            // the exception itself is still logged.
            displayErrorDialog(error, Messages.getString("ApplicationProperties.CouldNotSaveUserProperties"));
        }
        logger.debug("Finish Saving User Properties");
    }

    /**
     * Add a file name to the user properties list of file names
     */
    public static void addFileName(String file)
    {
        // Get Last File on List [will be last file in list]
        String previousFileName = userProperties.getProperty("file.19");

        // existing position of filename on list
        String filePosition     = userProperties.getProperty(new StringBuffer("file.").append(file).toString());
        // Recent files are kept as pairs: file.N holds a file name, and file.<name> holds its slot
        // "file.N", with slots 1 (newest) to 19.
        int start = filePosition==null?-1:filePosition.length() - 1;
        int value = -1; // value of number filename is positioned at.
        if (filePosition!=null)
        {
            // Walks back over the trailing digits of the slot: for "file.7" start stops on the
            // '.', then moves forward to the '7'.
            while (start >= 0 && filePosition.charAt(start) >= '0' && filePosition.charAt(start) <= '9')
                start--;
            start++;
            // For "file.7" value becomes 7 and filePosition.substring(0, start) is "file.", reused
            // below to build slot keys.
            value = Integer.parseInt(filePosition.substring(start));
        }

        // New file on list .. all file positions must be moved down one.
        if (filePosition==null)
        {
            // remove last file on list
            if (previousFileName!=null)
            {
            // A new file pushes the oldest one out: the name in slot 19 and its reverse key are
            // removed.
            userProperties.remove("file.19");
            userProperties.remove(new StringBuffer("file.").append(previousFileName).toString());
            }

            // shift file list names/positions
            String prevFilePosition;
            // Shifts from the highest slot down, so a slot is emptied before the one below moves
            // into it: file.1=a, file.2=b become file.2=a, file.3=b.
            for(int loop=18; loop>=1; loop--)
            {
                prevFilePosition = new StringBuffer("file.").append(loop).toString();
                filePosition     = (String)userProperties.get(prevFilePosition);
                // The slot and its reverse key are removed first, so an empty slot leaves nothing
                // behind after the shift.
                userProperties.remove(prevFilePosition);
                userProperties.remove(new StringBuffer("file.").append(filePosition).toString());
                if (filePosition!=null)
                {
                    prevFilePosition = new StringBuffer("file.").append(loop+1).toString();
                    userProperties.setProperty(prevFilePosition, filePosition);
                    userProperties.setProperty(new StringBuffer("file.").append(filePosition).toString(), prevFilePosition);
                }
            }
        }
        else // Existing file on list .. file positions above existing file pos must be moved down one
        {
            // remove existing file pos
            value = value - 1;
            // An already listed file leaves its own slot; with a at file.3 this removes file.3 and
            // file.a, and value is now 2.
            userProperties.remove(filePosition);
            userProperties.remove(new StringBuffer("file.").append(file).toString());

            // shift file list names/positions
            String prevFilePosition;
            // Only slots above the old position move down by one into the gap: file.2 goes to
            // file.3, then file.1 to file.2; lower slots stay where they are.
            for(int loop=value; loop>=1; loop--)
            {
                prevFilePosition = new StringBuffer(filePosition.substring(0, start)).append(loop).toString();
                previousFileName = (String)userProperties.get(prevFilePosition);
                userProperties.remove(prevFilePosition);
                userProperties.remove(new StringBuffer("file.").append(previousFileName).toString());
                if (previousFileName!=null)
                {
                    prevFilePosition = new StringBuffer(filePosition.substring(0, start)).append(loop+1).toString();
                    userProperties.setProperty(prevFilePosition, previousFileName);
                    userProperties.setProperty(new StringBuffer("file.").append(previousFileName).toString(), prevFilePosition);
                }
            }
        }

        // insert into lowest (1=highest order).
        String filePos = "file.1";
        // Whichever branch ran, the file ends up in slot 1 with its reverse key pointing at
        // "file.1".
        userProperties.setProperty(filePos, file);
        userProperties.setProperty(new StringBuffer("file.").append(file).toString(), filePos);
    }

    /**
     * Add the recently used files to the menu
     */
    public static void addFileMenuItems(JMenu menu)
    {
        // The menu is rebuilt from scratch on each call, in slot order 1 to 19, with empty slots
        // skipped.
        menu.removeAll();
        String fileName = null;
        for(int loop = 1; loop<=19; loop++)
        {
            fileName = (String)userProperties.get(new StringBuffer("file.").append(loop).toString());
            // The slot number is passed with the name to the reopen action.
            if (fileName!=null) menu.add(new ReopenFileMenuAction(loop, fileName));
        }
    }


    public static void saveAndExit()
    {
        // The application only exits when the editor group manager exists and its closeAll returns
        // true; otherwise nothing is saved and the method returns.
        if (EditorOutputGroupManager.managerInstance!=null && EditorOutputGroupManager.managerInstance.closeAll())
        {
            // The window state is saved before the user properties are written and the process
            // exits.
            getMainFrame().saveWindowState();
                saveUserProperties();

            ApplicationProperties.getMainFrame().setVisible(false);
            // Exits the JVM with status 0 right after hiding the frame.
            System.exit(0);
        }
    }


    /**
     * Get the value of a user property with the specified key in this property list.
     * Method returns <code>null</code> if the property is not found.
     * @param key      the name of the property
     * @return         the value in this property list with the specified key value.
     */
    public static String getUserProperty(String key)
    {
        // The reload only happens while a backup is held and the file is newer on disk; otherwise
        // the in-memory value is returned.
        if (backupUserProperties!=null && userFileLastModified < uProperties.lastModified())
        {
            loadUserProperties();
        }
        return userProperties.getProperty(key);
    }

    /**
     * Get the value of a user property with the specified key in this property list.
     * @param key      the name of the property
     * @param defaultValue The value to be returned if the property doesn't exist.
     * @return         the value in this property list with the specified key value.
     */
    public static String getUserProperty(String key, String defaultValue)
    {
        if (backupUserProperties!=null && userFileLastModified < uProperties.lastModified())
        {
            loadUserProperties();
        }
        return userProperties.getProperty(key, defaultValue);
    }

    /**
     * Get the value of a user property with the specified key in this property list.
     * If the key is not found in this property list, the system's default property list
     * is then checked. Method returns <code>null</code> if the property is
     * not found.
     * @param key      the name of the property
     * @return         the value in this property list with the specified key value.
     */
    public static String getDefaultedUserProperty(String key)
    {
        // Unlike getUserProperty, a missing user value falls through to the defaults, and null
        // comes back only when neither set has the key.
        if (backupUserProperties!=null && userFileLastModified < uProperties.lastModified())
        {
            loadUserProperties();
        }
        String valueBack = userProperties.getProperty(key);
        // An empty user value counts as present and is returned rather than the default.
        return valueBack==null?defaultProperties.getProperty(key):valueBack;
    }

    /**
     * Set a user property; values equal to the default are removed
     *
     */
    public static void setUserProperty(String key, String value)
    {
        // Keeps the user file small: a null or empty value removes the key, and a value equal to
        // the default, ignoring case, also removes it so the default applies.
        String defaultValue = null;
        if (backupUserProperties!=null && userFileLastModified < uProperties.lastModified()) loadUserProperties();


        // A removed key makes getDefaultedUserProperty return the default again.
        if (value==null || value.length()==0)
        {
            userProperties.remove(key);
        }
        else
        {
            defaultValue = defaultProperties.getProperty(key);
            // With default tab_size 4, setting "4" removes the user entry instead of storing it.
            if (defaultValue!=null && defaultValue.equalsIgnoreCase(value))
            {
                userProperties.remove(key);
            }else
            {
                userProperties.setProperty(key, value);
            }
        }

        // Saving here only happens while a backup is held and automatic saving is on; otherwise
        // the change stays in memory until saveUserProperties runs.
        if (backupUserProperties!=null && savingUserProperties) saveUserProperties();
    }

    /**
     * Remove a user property
     */
    public static void removeUserProperty(String key)
    {
        // Unlike setUserProperty, this reloads a changed file and saves whether or not a backup is
        // held.
        if (userFileLastModified < uProperties.lastModified()) loadUserProperties();
        userProperties.remove(key);

        // Saving depends only on the flag set by setSavingUserProperties.
        if (savingUserProperties) saveUserProperties();
    }

    /**
     * Set whether User Properties is save automatically when values are set.
     */
    public static void setSavingUserProperties(boolean isSaving)
    {
        // Affects the automatic saves in setUserProperty and removeUserProperty only; an explicit
        // saveUserProperties call still writes.
        savingUserProperties = isSaving;
    }

    /**
     * Add Versioning to properties object
     */
    public static void addVersionProperties(Properties props)
    {
        // These three keys encode 1.6 build 1, which checkIfUserUpgradeRequired reads as 1006, the
        // level that needs no upgrade.
        props.setProperty("ValsarenVersion",    Integer.toString(1));
        props.setProperty("ValsarenSubversion", Integer.toString(6));
        props.setProperty("ValsarenBuild", Integer.toString(1));
    }

    public static void setProcessHandler(ProcessPanel handler)
    {
        processHandler = handler;
    }

    /**
     * The value is read from application.tab_size in loadUserProperties and stays 0 until then.
     */
    public static int getTabSize()
    {
        return editorTabSize;
    }

    public static boolean getUseTabs()
    {
        // Use of tabs is on only when the user or default value is YES, in any letter case.
        return getDefaultedUserProperty("application.use_tabs").equalsIgnoreCase("YES");
    }

    /**
     * Returns the spaces needed to reach the next tab stop from column cursor.
     */
    public static String getTabAsSpaces(int cursor)
    {
        int ts = getTabSize();
        // A tab size of 0, the value before loading, is treated as 2 so the modulo below cannot
        // divide by zero.
        if (ts==0) ts = 2;
        // With tab size 4 and cursor 6 this takes 4-(6%4) = 2 spaces; a cursor already on a tab
        // stop gets a full tab of 4.
        return "                                                                                                                                                                                                ".substring(0,ts-(cursor%ts));
    }

    public static void registerLastException(Exception newException)
    {
        lastException = newException;
    }



/**
 * Error Dialog
*/
public static class ErrorDialog extends StandardDialog
{
    /**
     * Shows the error text read-only with an optional icon and a button that copies the text.
     */
    protected TextArea errorDisplay = new TextArea();
    protected ImageIcon icon = null;
    protected String message = null;

    /**
     * Building the dialog is enough to show it, because setupJBs ends by making it visible.
     */
    public ErrorDialog(String errorMessage)
    {
        // The main frame set earlier becomes the owner; before setMainFrame it is null.
        super(1, ApplicationProperties.getMainFrame(), true);
        message = errorMessage;
        setupJBs();
    }

    /**
     * Set up the dialog components and show it
     */
    public void setupJBs()
    {
        setTitle(Messages.getString("ApplicationProperties.Error"));
        mainPanel.setLayout(new GridBagLayout());


        // The text sits in column 1, between the icon in column 0 and the copy toolbar in column
        // 2, and fills its cell in both directions.
        mainPanel.add(errorDisplay, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));
        errorDisplay.setText(message);
        errorDisplay.setEditable(false);
        errorDisplay.setOpaque(false);

        // A missing icon is only printed, and the dialog is shown without it.
        try{icon = SwingUtils.getImage("error.gif");}catch(Exception error){error.printStackTrace();}

        if (icon!=null)
        {
            JLabel iconLabel = new JLabel();
            iconLabel.setIcon(icon);
            mainPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
        }

        // Unlike the error icon, this icon load is outside any try, so a failure there propagates
        // out of the constructor.
        ToolButton copy = new ToolButton(Messages.getString("ApplicationProperties.CopyErrorText"), SwingUtils.getImage("copy.gif"));
        copy.addActionListener
          (
              new ActionListener()
              { public void actionPerformed(ActionEvent e)
                { errorDisplay.selectAll();
                    // The whole error text is selected and copied to the system clipboard in one
                    // click.
                    errorDisplay.copy();
                }
              }
          );

          JToolBar toolPanel = new JToolBar();
          toolPanel.setFloatable(false);
          toolPanel.add(copy);
          mainPanel.add(toolPanel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));


        // The size comes from the panels' preferred sizes plus fixed padding, and the dialog is
        // centred on the screen.
        Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
        int width             = mainPanel.getPreferredSize().width + 30;
        int height            = mainPanel.getPreferredSize().height + buttonPanel.getPreferredSize().height + 50;
        setBounds((screenSize.width-width)/2, (screenSize.height-height)/2, width, height);
        // The OK button is the default, so Enter closes the dialog; the text area is taken out of
        // focus so the button keeps it.
        getRootPane().setDefaultButton(okButton);
        errorDisplay.setFocusable(false);
        setVisible(true);
        okButton.requestFocusInWindow();
    }
}

    /**
     * Display Error Message Dailog
     * @param error the exception
     */
    public static void displayErrorDialog(Exception error)
    {
        // Shows the exception's own text, because no message is given.
        displayErrorDialog(error, null);
    }

    /**
     * Display Error Message Dailog
     * @param error the exception
     * @param errorMessage the message to show instead of the exception text
     */
    public static void displayErrorDialog(Exception error, String errorMessage)
    {
        // error may be null only when errorMessage is given; otherwise error.toString() below
        // throws NullPointerException.
        logger.info(error==null?errorMessage:error);
        // Writes the stack trace to the debug dump file, which only happens when the DebugValsaren
        // system property is set.
        if (error!=null) dumpToFile(error, null);
        // A given message is preferred over the exception text in the dialog, the red flash and
        // the tooltip.
        new ErrorDialog(errorMessage!=null?errorMessage:error.toString());
        // Runs after the dialog is created, so the red flash of the main message field follows the
        // dialog.
        displayMessageFlash(errorMessage!=null?errorMessage:error.toString(), Color.RED);

        // The tooltip keeps the error text visible on the status field after the flash.
        if ((errorMessage!=null || error!=null) && messageField!=null)
        {
            messageField.setToolTipText(errorMessage!=null?errorMessage:error.toString());
        }

        if (error!=null)
        {
            // The exception is also kept as lastException through registerLastException.
            error.printStackTrace();
            registerLastException(error);
        }
    }

    /**
     * Dump exception to file [if DebugValsaren is set as a system property]
     */
    public static void dumpToFile(Exception error, String errorMessage)
    {
        try
        {
            // Only active when the JVM was started with the DebugValsaren system property set;
            // otherwise nothing is written.
            if (System.getProperty("DebugValsaren")!=null)
            {
                // Appends to a fixed file path, the same one upgradeTo1_4 deletes; any write
                // failure is ignored.
                FileOutputStream errorFile = new FileOutputStream("c:\\ol_dump.txt",true);
                if (error!=null)       error.printStackTrace(new PrintStream(errorFile));
                if (errorMessage!=null)   errorFile.write(new StringBuffer(errorMessage).append("\n").toString().getBytes());

                errorFile.close();
            }
        }catch(Exception errorLogging){}
    }



    /**
     * Display a message in the main field after a short delay
     * @param delayedMessage the message
     */
    public static void displayDelayedMessage(String delayedMessage)
    {
        // The message is handed to a one-shot timer and shown about 250 ms later on the Swing
        // event thread.
        DelayedMessageTimerListener delayedMessageTimer = new DelayedMessageTimerListener(delayedMessage);
        Timer timer = new Timer(250, delayedMessageTimer);
        timer.setCoalesce(false);
        timer.setRepeats(false);
        // The listener is given its timer so it can work with that timer when it fires.
        delayedMessageTimer.setTimer(timer);
        timer.start();
    }

    /**
     * Set main field message
     * @param message the message
     */
    public static void displayMessage(String message)
    {
        // Clears small fields 1 to 3 before showing the main message; small field 4 is left as it
        // is.
        displaySmallMessage1("");
        displaySmallMessage2("");
        displaySmallMessage3("");

        // Does nothing until setMessageField has supplied the label.
        if (messageField!=null)
        {
            messageField.setText(message);
            messageField.setToolTipText(message);
            paintNow(messageField);

        }
    }

    /**
     * Set cursor size message
     * @param message the message
     */
    public static void displayCursorSizeMessage(String message)
    {
        // Only shown when the main frame's current main tab is index 0.
        if (mainFrame!=null && mainFrame.getCurrentMainTab()==0)
        {
            displaySmallMessage1(message);
        }
    }

    /**
     * Repaints the label's area at once from a zero-delay one-shot timer, with its parent's
     * background set to the initial colour.
     */
    public static void paintNow(JLabel jLabel)
    {
        // Because the colour equals initialMessageColor, BlinkField schedules no second timer to
        // restore it.
        BlinkField flashBlink = new BlinkField(jLabel, initialMessageColor);
        Timer timer = new Timer(0, flashBlink);
        timer.setInitialDelay(0);
        timer.setCoalesce(false);
        timer.setRepeats(false);
        flashBlink.setTimer(timer);
        timer.start();
    }

    /**
     * Set first small field message
     * @param message the message
     */
    public static void displaySmallMessage1(String message)
    {
        // Does nothing until setSmallMessageField1 has supplied the label; the other small-field
        // methods follow the same rule.
        if (smallMessageField1!=null)
        {
            smallMessageField1.setText(message);
            paintNow(smallMessageField1);
        }
    }


    /**
     * Set second small field message
     * @param message the message
     */
    public static void displaySmallMessage2(String message)
    {
        if (smallMessageField2!=null)
        {
            smallMessageField2.setText(message);
            paintNow(smallMessageField2);
        }
    }


    /**
     * Set third small field message
     * @param message the message
     */
    public static void displaySmallMessage3(String message)
    {
        if (smallMessageField3!=null)
        {
            smallMessageField3.setText(message);
            paintNow(smallMessageField3);
        }
    }


    /**
     * Set fourth small field message
     * @param message the message
     */
    public static void displaySmallMessage4(String message)
    {
        if (smallMessageField4!=null)
        {
            smallMessageField4.setText(message);
            paintNow(smallMessageField4);
        }
    }


/**
 * Flashes the background of a message field
*/
protected static class BlinkField implements ActionListener
{
    protected JLabel field   = null;
    protected Timer    timer;
    protected Color blinkColor = null;

    /**
     * Starts a flash: a zero-delay one-shot timer paints the field's parent in blinkColor, and a
     * second one restores the initial colour a second later.
     */
    public static void Blink(JLabel field, Color blinkColor)
    {
        BlinkField flashBlink = new BlinkField(field, blinkColor);
        Timer timer = new Timer(0, flashBlink);
        timer.setInitialDelay(0);
        timer.setCoalesce(false);
        timer.setRepeats(false);
        flashBlink.setTimer(timer);
        timer.start();
    }

    public BlinkField(JLabel field, Color blinkColor)
    {
        this.field = field;
        this.blinkColor = blinkColor;
    }

    /**
     * Each timer event handles one colour change and then schedules the restoring change if one is
     * still due.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The colour goes on the label's parent container, so the field must already be added to
        // one.
        field.getParent().setBackground(blinkColor);
        Dimension dim = (Dimension)field.getSize();
        // Paints synchronously so the colour shows even if the event thread is busy right
        // afterwards.
        field.paintImmediately(0,0,dim.width, dim.height);
        // setTimer must have been called before the timer fires, because the timer is stopped
        // through this field.
        timer.removeActionListener(this);
        timer.stop();
        // Restore the initial colour after a second
        if(!initialMessageColor.equals(blinkColor))
        {
            // Restoring with the initial colour creates a BlinkField whose colour equals the
            // initial one, so that second event schedules nothing further.
            BlinkField flashBlink = new BlinkField(field, initialMessageColor);
            Timer blinkTimer = new Timer(0, flashBlink);
            // The restoring timer waits 1000 ms, which is how long the flash colour stays.
            blinkTimer.setInitialDelay(1000);
            blinkTimer.setCoalesce(false);
            blinkTimer.setRepeats(false);
            flashBlink.setTimer(blinkTimer);
            blinkTimer.start();
        }
        // The reference is dropped after use, so each BlinkField handles a single timer event.
        timer = null;
    }

    public void setTimer(Timer setTimer)
    {
        this.timer = setTimer;
    }
}
    /**
     * Display message with a flash
     * @param message the message
     */
    public static void displayMessageFlash(String message)
    {
        // Without a colour the flash is yellow; errors use red through displayErrorDialog.
        displayMessageFlash(message, java.awt.Color.yellow);
    }

    /**
     * Display message with a flash
     * @param message the message
     */
    public static void displayMessageFlash(String message, Color blinkColor)
    {
        // Nothing happens until setMessageField has been called, not even the time stamp.
        if (messageField!=null)
        {
            messageField.setText(message);
            messageField.setToolTipText(message);
            // Small field 3 shows the time of the flashed message.
            displaySmallMessage3(DateTime.getCurrentTime());
            BlinkField.Blink(messageField, blinkColor);
        }
    }


    /**
     * Set main message field
     * @param jLabel the field
     */
    public static void setMessageField(JLabel jLabel)
    {
        // Until this is set, every main-field message and flash is silently skipped.
        messageField = jLabel;
    }

    /**
     * Set first small message field
     * @param jLabel the field
     */
    public static void setSmallMessageField1(JLabel jLabel)
    {
        smallMessageField1 = jLabel;
    }

    /**
     * Set second small message field
     * @param jLabel the field
     */
    public static void setSmallMessageField2(JLabel jLabel)
    {
        smallMessageField2 = jLabel;
    }

    /**
     * Set third small message field
     * @param jLabel the field
     */
    public static void setSmallMessageField3(JLabel jLabel)
    {
        smallMessageField3 = jLabel;
    }

    /**
     * Set fourth small message field
     * @param jLabel the field
     */
    public static void setSmallMessageField4(JLabel jLabel)
    {
        smallMessageField4 = jLabel;
    }


    /**
     * Get the working directory
     */
    public static String getWorkingDirectory()
    {
        // The value ends with the file separator, so file names can be appended directly.
        return workingDirectory;
    }

    /**
     * Add a process to the process handler, if it exists
     */
    public static void addProcess(RunnableTask process)
    {
        // Processes added before setProcessHandler are dropped.
        if (processHandler!=null) processHandler.addProcess(process);
    }

    /**
     * Get the last open directory
     */
    public static String getLastOpenDirectory()
    {
        // Defaults to the home directory, which ends with the file separator.
        return userProperties.getProperty(DIRECTORY_LastOpen, homeDirectory);
    }

    /**
     * Set the last opened directory
     */
    public static void setLastOpenDirectory(String dir)
    {
        // Unlike setUserProperty, this writes only to memory, with no default comparison and no
        // automatic save.
        userProperties.setProperty(DIRECTORY_LastOpen, dir);
    }

    /**
     * Get the last save directory
     */
    public static String getLastSaveDirectory()
    {
        // Defaults to the home directory, like the last open directory.
        return userProperties.getProperty(DIRECTORY_LastSave, homeDirectory);
    }

    /**
     * Set the last save directory
     */
    public static void setLastSaveDirectory(String dir)
    {
        // Kept in memory until the user properties are next saved.
        userProperties.setProperty(DIRECTORY_LastSave, dir);
    }

  /**
   * This is a special PrintWriter class used to
   * write a stack trace to a string.  The usage is:
   * <pre>
   * StringPrintWriter w = new StringPrintWriter();
   * exception.printStackTrace(w); // exception is a Throwable instance
   * String trace = w.getString();
   * </pre>
   */
  static class StringPrintWriter extends PrintWriter
  {
    /**
     * Constructor
     */
    public StringPrintWriter() { super(new StringWriter()); }
    /**
     * Get the String
     */
    public String getString()
    {
      // Flushing first makes sure any buffered text has reached the StringWriter before it is
      // read.
      flush();
      return ((StringWriter)out).toString();
    }


  }


  /*
   * MEMORY LEAK DEBUGGING
   */

  /**
      * Add a Cursor to the internal list
      */
    public static void addCursor(DatabaseCursor toAdd)
    {
        // The stack trace of the registering call is stored against the cursor, so cursors that
        // are never removed can be traced to where they were created.
        StringPrintWriter s = new StringPrintWriter();
        new Exception().printStackTrace(s);

        // Registering the same cursor again replaces its stored trace.
        cursorList.put(toAdd, s.getString());
    }

    /**
      * Remove a Cursor from the internal list
      */
    public static void removeCursor(DatabaseCursor toRemove)
    {
        // Cursors should be removed here once done with, otherwise they stay listed in every dump.
        cursorList.remove(toRemove);
    }

    /**
     * Write all registered cursors into the given file */
    public static void dumplAllLists(String filename)
    {
        // Overwrites the named file with a header followed by each registered cursor's SQL and its
        // registration trace.
        try
        {
            FileOutputStream dumpFile = new FileOutputStream(filename,false);

            Enumeration allDBCursors = cursorList.keys();
            DatabaseCursor dbCursor = null;
            String trace = null;

            dumpFile.write(" == CURSOR == \n".getBytes());
            while (allDBCursors.hasMoreElements())
            {
                dbCursor = (DatabaseCursor)allDBCursors.nextElement();
                trace = (String)cursorList.get(dbCursor);
                dumpFile.write("".getBytes());
                // The SQL comes from each cursor's getSQL at dump time, not at registration.
                dumpFile.write(dbCursor.getSQL().getBytes());
                dumpFile.write("".getBytes());
                dumpFile.write(trace.getBytes());
            }

            dumpFile.close();
        }catch(Exception error){
            displayErrorDialog(error);
        }
    }


    /**
     * Retrieve an object dependant on a class from a supplied HashMap, searching breadth first
     * through all superclasses and interfaces of the class.  If no match is found try java.lang.Object,
     * else return null.
     *
     * @param toCheck A HashMap containing the keys of fully qualified class names, e.g. "java.lang.Integer", and with values of
     * any object type.
     *
     * @param objClass A class which is searched for in the HashMap
     *
     * @return The first object found in the <code>toCheck</code> map, or null if there are no matching classes found
     */
    public static Object getClassObject(HashMap toCheck, Class objClass)
    {
        // Searches breadth first: the interfaces of each class are checked before its superclass,
        // then their own supertypes are queued.
        List inspect = new LinkedList();
        HashSet visited = new HashSet();

        inspect.add(objClass);
        visited.add(objClass);

        // The list grows while it is walked, so the loop keeps going until every queued type has
        // been expanded.
        for (int t = 0; t < inspect.size(); t++)
        {
            Class currentClass = (Class) inspect.get(t);

            List toSearch = new LinkedList();
            Class[] interfaces = currentClass.getInterfaces();

            for (int k = 0; k < interfaces.length; k++)
                toSearch.add(interfaces[k]);

            // Interfaces and Object have no superclass, so the walk ends once they are reached.
            Class superClass = (Class) currentClass.getSuperclass();
            if (superClass != null)
                toSearch.add(superClass);

            for (int i = 0; i < toSearch.size(); i++)
            {
                Class nextClass = (Class) toSearch.get(i);

                // A match is returned at once, so the closest supertype in breadth-first order
                // wins.
                if (toCheck.containsKey(nextClass.getName()))
                    return toCheck.get(nextClass.getName());

                // The visited set keeps a type reached by several paths, such as a shared
                // interface, from being expanded twice.
                if (!visited.contains(nextClass))
                {
                    inspect.add(nextClass);
                    visited.add(nextClass);
                }
            }
        }
        // Finally default to Object
        Class oClass = Object.class;
        // Covers inputs such as interfaces, whose walk never reaches Object, and maps with no
        // matching type.
        return toCheck.get(oClass.getName());
    }


    /**
     * Converts a number of milliseconds to a string made of hours, minutes, seconds
     * and milliseconds; leading parts that are zero are not printed.
     *
     * @param millis The number of milliseconds to convert
     * @return A String of the format defined above.
     */
    public static String millisToString(long millis)
    {
        // Splits the value into hours, minutes, seconds and milliseconds, and prints only the
        // parts from the first non-zero one downwards.
        long diff1;
        long diff2;
        long diff3;
        long diff4;

        long MS_IN_THOUSAND = 1000L;
        long MS_IN_SEC = MS_IN_THOUSAND;
        long MS_IN_MIN = MS_IN_SEC * 60L;
        long MS_IN_HOUR = MS_IN_MIN * 60L;

        // Each part subtracts the larger parts first: 3723004 ms gives 1 hour, 2 minutes, 3
        // seconds and 4 milliseconds.
        diff1 = (millis) / MS_IN_HOUR;
        diff2 = (millis - (diff1 * MS_IN_HOUR)) / MS_IN_MIN;
        diff3 = (millis - (diff1 * MS_IN_HOUR) - (diff2 * MS_IN_MIN)) / MS_IN_SEC;
        diff4 = (millis - (diff1 * MS_IN_HOUR) - (diff2 * MS_IN_MIN) - (diff3 * MS_IN_SEC));

        StringBuilder swap = new StringBuilder();

        // Minutes print when hours or minutes are non-zero, and seconds when any larger part or
        // the seconds are non-zero.
        boolean toPrintDiff1 = (diff1 != 0);
        boolean toPrintDiff2 = (toPrintDiff1 || diff2 != 0);
        boolean toPrintDiff3 = ((toPrintDiff2) || (diff3 != 0));

        if (toPrintDiff1)
            swap.append(diff1).append("");

        if (toPrintDiff2)
            swap.append(diff2).append("");

        if ((toPrintDiff3))
        {
            swap.append(diff3);

            // Milliseconds only follow the seconds when there are no hours or minutes and the
            // milliseconds are non-zero.
            if (!(toPrintDiff2) && diff4 != 0)
            {
                // Pads to three digits: 7 gets two zeros and 45 gets one, so 5007 ms prints
                // seconds 5, a dot, then "007".
                int diffLength = (diff4 < 100) ? ((diff4 < 10) ? 2 : 1) : 0;
                swap.append('.');

                if (diff4 < 100)
                    swap.append("00".substring(0, diffLength));

                swap.append(diff4);
            }
            swap.append("");
        }

        // Below one second only the milliseconds are printed, so 250 gives "250".
        if (!toPrintDiff3)
        {
            if ((toPrintDiff3))
                swap.append(' ');

            swap.append(diff4).append("");
        }
        return swap.toString();
   }







}
