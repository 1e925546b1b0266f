/*
 * Keeps the program's shared state in static fields and methods: user settings read from and
 * written to a properties file, defaults loaded from a user file or a bundled resource, numbered
 * lists of recent items and menu entries, and the main window and status-bar labels used to show
 * messages and errors. The static block passes every text field through decodeText, sets up paths
 * and tables, then runs loadExtraProperties before loadSettings, which creates the settings file
 * when missing and calls checkVersion to upgrade older contents. Reads and writes go through
 * getSetting, getSettingOrDefault and setSetting, which reload from disk while a snapshot is
 * active and the file's modification time is newer than settingsFileTime. Recent items and menu
 * groups are kept as pairs of keys, one from a slot number to the item and one from the item back
 * to that slot's key. Errors go to the log, an appended error file, a TextPanel and the status
 * label shown in red.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.valsaren.DualTablePanel;
import com.valsaren.MainFrame;
import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.ToolAction;

public class AppSettings {


    // <editor-fold defaultstate="collapsed" desc="Encoded strings">
    protected static String appTitle = "";
    /**
     * Each text field in this block is replaced in the static block by decodeText applied to its
     * own initial value; they serve as property keys, key parts, log texts and title parts, so any
     * code reading one must run after that step.
     */
    protected static String appVersion = "";
    protected static String appVendor = "";
    protected static String helpUrl = "";
    protected static String supportContact = "";
    protected static String licenseText = "";
    private static String errorLogPath = "";
    private static String logSizeHead = "";
    private static String logSizeTail = "";
    private static String logEntryPrefix = "";
    private static String logEntrySep = "";
    private static String logMapHead = "";
    private static String debugLoadStart = "";
    private static String storeComment = "";
    private static String infoSaved = "";
    private static String infoLoadedPath = "";
    private static String countKey = "";
    private static String debugLoadEnd = "";
    private static String infoReadingSettings = "";
    private static String versionKey = "";
    private static String fallbackVersionKey = "";
    private static String majorKey = "";
    private static String msgOldVersion = "";
    private static String msgSeparator = "";
    private static String titlePrefix = "";
    private static String titleDefault = "";
    private static String titleSeparatorPrefix = "";
    private static String titleSuffix = "";
    private static String titleEnd = "";
    private static String msgUpgrade = "";
    private static String minorKey = "";
    private static String extraCountKey = "";
    private static String extraKeyPrefix = "";
    private static String extraKeySuffixA = "";
    private static String extraValueA = "";
    private static String extraKeySuffixB = "";
    private static String emptyValue = "";
    private static String extraKeySuffixC = "";
    private static String extraKeySuffixD = "";
    private static String debugFileStart = "";
    private static String fileSuffix = "";
    private static String resourcePath = "";
    private static String infoLoadedExtra = "";
    private static String debugFileEnd = "";
    private static String infoSnapshot = "";
    private static String infoRestore = "";
    private static String recentPrefix = "";
    private static String recentCountSuffix = "";
    private static String recentDefault = "";
    private static String recentSlotSuffix = "";
    private static String recentItemSuffix = "";
    private static String recentPathSuffix = "";
    private static String recentNameSuffix = "";
    private static String recentTimeSuffix = "";
    private static String recentExtraSuffixA = "";
    private static String recentExtraSuffixB = "";
    private static String recentLimitKey = "";
    private static String fieldSeparator = "";
    private static String fieldSeparatorB = "";
    private static String debugSaveStart = "";
    private static String storeComment2 = "";
    private static String saveErrorMessage = "";
    private static String debugSaveEnd = "";
    private static String groupPrefix = "";
    private static String groupDefaultSuffix = "";
    private static String groupCurrentSuffix = "";
    private static String indentChar = "";
    private static String modeKey = "";
    private static String modeValue = "";
    private static String defaultRoot = "";
    private static String homeProperty = "";
    private static String separatorProperty = "";
    private static String userHomeProperty = "";
    private static String primaryKeyName = "";
    private static String secondaryKeyName = "";
    private static String settingsFileName = "";
    private static String backupFileName = "";
    private static String recentGroupOne = "";
    private static String recentGroupTwo = "";
    private static String menuGroupOneKey = "";
    private static String menuGroupTwoKey = "";
    private static String menuLabelOne = "";
    private static String menuLabelTwo = "";
    // </editor-fold>

    public static final int VALUE_ONE = 0 + 1;
    public static final int VALUE_THREE = 0 + 3;
    public static final int VALUE_ZERO = 0;

    // Logger Instance
    private static Logger log;

    /**
     * Directory path ending in a separator: the value of the system property named by homeProperty
     * followed by the one named by separatorProperty; the settings file lives under it, and
     * getPrimaryValue and getSecondaryValue fall back to it.
     */
    protected static String appDataPath;
    
    /**
     * Null until setMainFrame is called; the cursor helpers ignore a null frame, but updateTitle
     * and saveAndExit use it without a null check.
     */
    protected static JFrame mainFrame;
    protected static Exception lastError;
    /**
     * The cursor methods only act when called from this thread and ignore calls from any other.
     */
    protected static Thread uiThread;
    protected static Random random;
    protected static Connection connection;
    /**
     * Recent item entries, kept apart from settings; saveSettings writes only settings, so changes
     * here are not written by it.
     */
    protected static Properties recentItems;
    protected static Properties settings;
    protected static Properties defaultSettings;
    /**
     * Non-null only between snapshotSettings and restoreSnapshot; while set, the getters and
     * setSetting reload the file when it is newer than settingsFileTime, and setSetting saves
     * after each change when autoSave is on.
     */
    protected static Properties settingsSnapshot;
    protected static String settingsRoot;
    protected static String userDataPath;
    protected static String primaryKey;
    protected static String secondaryKey;
    protected static File settingsFile;
    protected static File backupFile;
    /**
     * Modification time of settingsFile as of the last load or save; comparing it with
     * lastModified tells whether the file changed on disk since then.
     */
    protected static long settingsFileTime;
    protected static long backupFileTime;
    /**
     * When true, removeSetting saves after each removal and setSetting saves while a snapshot is
     * active.
     */
    protected static boolean autoSave;

    public static final int MENU_TYPE_ZERO = 0;
    public static final int MENU_TYPE_ONE = 0 + 1;

    /**
     * Group name parts indexed by the group argument of addRecentItem, removeRecentItem and
     * listRecentItems; with two entries only group 0 or 1 is valid, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static final String[] recentKeys;
    public static final int GROUP_ZERO = 0;
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    /**
     * Parallel to menuGroupLabels: entry i gives the key part for menu group i in moveToFront and
     * buildRecentMenu, and the label of its submenu.
     */
    protected static final String[] menuGroupKeys;
    protected static final String[] menuGroupLabels;
    /**
     * Parsed by loadSettings from the countKey setting or its default; getRecentLimit returns it
     * and getIndent also uses it as the indent width.
     */
    private static int maxRecentItems;
    /**
     * Indent string built by buildIndentCache and returned by getIndent for whole-width indents;
     * null until first needed.
     */
    protected static String indentCache;

    // Status bar labels
    protected static String title;
    protected static String subtitle;
    protected static boolean uiEnabled;
    /**
     * Each label is null until its setter is called, and every method writing to a label does
     * nothing while that label is null, so early messages are only logged.
     */
    protected static JLabel statusLabel;
    protected static JLabel progressLabel;
    protected static JLabel countLabel;
    protected static JLabel hintLabel;
    protected static JLabel infoLabel;
    /**
     * Background color that a newly made FocuslessPanel reports, taken once in the static block.
     */
    protected static Color defaultBackground;

    // Handler
    protected static DualTablePanel handler;

    // Action classes used for empty menu groups, resolved on first use
    static Class firstGroupActionClass;
    static Class secondGroupActionClass;
    static Class otherGroupActionClass;

    // Classes beside which TextPanel finds its icons, resolved on first use
    static Class cachedClassA;
    static Class cachedClassB;

    // Number of the last traced job
    protected static int traceCount;

    static {
        // Initialize AppSettings
        // <editor-fold defaultstate="collapsed" desc="Init encoded strings">
        com.valsaren.components.AppSettings.appTitle = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.appTitle);
        com.valsaren.components.AppSettings.appVersion = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.appVersion);
        com.valsaren.components.AppSettings.appVendor = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.appVendor);
        com.valsaren.components.AppSettings.helpUrl = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.helpUrl);
        com.valsaren.components.AppSettings.supportContact = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.supportContact);
        com.valsaren.components.AppSettings.licenseText = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.licenseText);
        com.valsaren.components.AppSettings.errorLogPath = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.errorLogPath);
        com.valsaren.components.AppSettings.logSizeHead = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.logSizeHead);
        com.valsaren.components.AppSettings.logSizeTail = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.logSizeTail);
        com.valsaren.components.AppSettings.logEntryPrefix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.logEntryPrefix);
        com.valsaren.components.AppSettings.logEntrySep = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.logEntrySep);
        com.valsaren.components.AppSettings.logMapHead = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.logMapHead);
        com.valsaren.components.AppSettings.debugLoadStart = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugLoadStart);
        com.valsaren.components.AppSettings.storeComment = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.storeComment);
        com.valsaren.components.AppSettings.infoSaved = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoSaved);
        com.valsaren.components.AppSettings.infoLoadedPath = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoLoadedPath);
        com.valsaren.components.AppSettings.countKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.countKey);
        com.valsaren.components.AppSettings.debugLoadEnd = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugLoadEnd);
        com.valsaren.components.AppSettings.infoReadingSettings = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoReadingSettings);
        com.valsaren.components.AppSettings.versionKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.versionKey);
        com.valsaren.components.AppSettings.fallbackVersionKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.fallbackVersionKey);
        com.valsaren.components.AppSettings.majorKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.majorKey);
        com.valsaren.components.AppSettings.msgOldVersion = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.msgOldVersion);
        com.valsaren.components.AppSettings.msgSeparator = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.msgSeparator);
        com.valsaren.components.AppSettings.msgUpgrade = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.msgUpgrade);
        com.valsaren.components.AppSettings.minorKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.minorKey);
        com.valsaren.components.AppSettings.extraCountKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraCountKey);
        com.valsaren.components.AppSettings.extraKeyPrefix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraKeyPrefix);
        com.valsaren.components.AppSettings.extraKeySuffixA = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraKeySuffixA);
        com.valsaren.components.AppSettings.extraValueA = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraValueA);
        com.valsaren.components.AppSettings.extraKeySuffixB = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraKeySuffixB);
        com.valsaren.components.AppSettings.emptyValue = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.emptyValue);
        com.valsaren.components.AppSettings.extraKeySuffixC = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraKeySuffixC);
        com.valsaren.components.AppSettings.extraKeySuffixD = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.extraKeySuffixD);
        com.valsaren.components.AppSettings.debugFileStart = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugFileStart);
        com.valsaren.components.AppSettings.fileSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.fileSuffix);
        com.valsaren.components.AppSettings.resourcePath = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.resourcePath);
        com.valsaren.components.AppSettings.infoLoadedExtra = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoLoadedExtra);
        com.valsaren.components.AppSettings.debugFileEnd = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugFileEnd);
        com.valsaren.components.AppSettings.infoSnapshot = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoSnapshot);
        com.valsaren.components.AppSettings.infoRestore = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.infoRestore);
        com.valsaren.components.AppSettings.recentPrefix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentPrefix);
        com.valsaren.components.AppSettings.recentCountSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentCountSuffix);
        com.valsaren.components.AppSettings.recentDefault = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentDefault);
        com.valsaren.components.AppSettings.recentSlotSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentSlotSuffix);
        com.valsaren.components.AppSettings.recentItemSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentItemSuffix);
        com.valsaren.components.AppSettings.recentPathSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentPathSuffix);
        com.valsaren.components.AppSettings.recentNameSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentNameSuffix);
        com.valsaren.components.AppSettings.recentTimeSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentTimeSuffix);
        com.valsaren.components.AppSettings.recentExtraSuffixA = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentExtraSuffixA);
        com.valsaren.components.AppSettings.recentExtraSuffixB = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentExtraSuffixB);
        com.valsaren.components.AppSettings.recentLimitKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentLimitKey);
        com.valsaren.components.AppSettings.fieldSeparator = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.fieldSeparator);
        com.valsaren.components.AppSettings.fieldSeparatorB = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.fieldSeparatorB);
        com.valsaren.components.AppSettings.debugSaveStart = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugSaveStart);
        com.valsaren.components.AppSettings.storeComment2 = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.storeComment2);
        com.valsaren.components.AppSettings.saveErrorMessage = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.saveErrorMessage);
        com.valsaren.components.AppSettings.debugSaveEnd = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.debugSaveEnd);
        com.valsaren.components.AppSettings.groupPrefix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.groupPrefix);
        com.valsaren.components.AppSettings.groupDefaultSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.groupDefaultSuffix);
        com.valsaren.components.AppSettings.groupCurrentSuffix = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.groupCurrentSuffix);
        com.valsaren.components.AppSettings.indentChar = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.indentChar);
        com.valsaren.components.AppSettings.modeKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.modeKey);
        com.valsaren.components.AppSettings.modeValue = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.modeValue);
        com.valsaren.components.AppSettings.defaultRoot = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.defaultRoot);
        com.valsaren.components.AppSettings.homeProperty = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.homeProperty);
        com.valsaren.components.AppSettings.separatorProperty = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.separatorProperty);
        com.valsaren.components.AppSettings.userHomeProperty = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.userHomeProperty);
        com.valsaren.components.AppSettings.primaryKeyName = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.primaryKeyName);
        com.valsaren.components.AppSettings.secondaryKeyName = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.secondaryKeyName);
        com.valsaren.components.AppSettings.settingsFileName = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.settingsFileName);
        com.valsaren.components.AppSettings.backupFileName = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.backupFileName);
        com.valsaren.components.AppSettings.recentGroupOne = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentGroupOne);
        com.valsaren.components.AppSettings.recentGroupTwo = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.recentGroupTwo);
        com.valsaren.components.AppSettings.menuGroupOneKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.menuGroupOneKey);
        com.valsaren.components.AppSettings.menuGroupTwoKey = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.menuGroupTwoKey);
        com.valsaren.components.AppSettings.menuLabelOne = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.menuLabelOne);
        com.valsaren.components.AppSettings.menuLabelTwo = com.valsaren.components.AppSettings.decodeText(com.valsaren.components.AppSettings.menuLabelTwo);
        // </editor-fold>

        log = Logger.getLogger(com.valsaren.components.AppSettings.class);
        mainFrame = null;
        lastError = null;
        // Captured during class initialization, so the cursor methods compare against whichever
        // thread first touched AppSettings, which need not be the Swing event thread.
        uiThread = Thread.currentThread();
        random = new Random();
        connection = null;
        recentItems = new Properties();
        settings = new Properties();
        defaultSettings = new Properties();
        settingsSnapshot =  null;
        settingsRoot = defaultRoot;
        // Each system property is looked up once here, so later changes to these properties do not
        // move the settings file.
        appDataPath = System.getProperty(homeProperty) + System.getProperty(separatorProperty);
        userDataPath = System.getProperty(userHomeProperty) + System.getProperty(separatorProperty);
        primaryKey = primaryKeyName;
        secondaryKey = secondaryKeyName;
        // Both files are fixed here from appDataPath; loadSettings, saveSettings and every
        // staleness check use settingsFile.
        settingsFile = new File(appDataPath + settingsFileName);
        backupFile = new File(appDataPath + backupFileName);
        // -1 marks never loaded, so the first staleness check finds the file newer even when
        // lastModified returns 0 for a missing file.
        settingsFileTime = -1;
        backupFileTime = -1;
        autoSave = true;

        // The two loads that follow must keep this order: loadSettings fills maxRecentItems
        // through getSettingOrDefault, which falls back to the defaultSettings that
        // loadExtraProperties fills.
        maxRecentItems  = VALUE_ZERO;

        // Load default values
        com.valsaren.components.AppSettings.loadExtraProperties();

        // Load settings
        com.valsaren.components.AppSettings.loadSettings();

        // These arrays are filled after the loads, which do not read them.
        recentKeys = new String[]{recentGroupOne, recentGroupTwo};
        menuGroupKeys = new String[]{menuGroupOneKey, menuGroupTwoKey};
        menuGroupLabels = new String[]{menuLabelOne, menuLabelTwo};
        indentCache = null;

        // Title and subtitle start as non-null strings because updateTitle calls equalsIgnoreCase
        // on them.
        title = emptyValue;
        subtitle = emptyValue;
        uiEnabled = true;

        statusLabel = null;
        progressLabel = null;
        countLabel = null;
        hintLabel = null;
        infoLabel = null;
        defaultBackground = new FocuslessPanel().getBackground();
        handler = null;
    }

    /**
     * Get Logger Instance
     */
    static Logger getLog() {
        return log;
    }

    /**
     * Get next number in series of random numbers
     */
    public static float nextRandomFloat() {
        return random.nextFloat();
    }

    /**
     * Must be called before using getMainFrame()
     */
    public static void setMainFrame(JFrame mainForm) {
        com.valsaren.components.AppSettings.mainFrame = mainForm;
    }

    /**
     * Returns the main window of the program
     * @return JFrame
     */
    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Set the cursor for the current window to 'Waiting'
     * Typically used when a long running procedure begins in order
     * to communicate to the user that the application is occupied
     * and unresponsive.
     */
    public static void setWaitCursor(Window activeWindow) {
        // Does nothing for a null window or when the caller is not uiThread.
        if (activeWindow != null) {
            if (Thread.currentThread() == uiThread) {
                activeWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
        }
    }

    /**
     * Set the cursor to 'Waiting'. Must be called after setMainFrame()
     * @see #setWaitCursor(Window)
     */
    public static void setWaitCursorOnMainFrame() {
        // Does nothing until setMainFrame has been called, because setWaitCursor ignores a null
        // window.
        com.valsaren.components.AppSettings.setWaitCursor(getMainFrame());
    }

    /**
     * Set the cursor for the current window to 'Default'
     */
    public static void resetCursor(Window activeWindow) {
        // Same thread and null checks as setWaitCursor, so a reset from another thread is ignored
        // too.
        if (activeWindow != null) {
            if (Thread.currentThread() == uiThread) {
                activeWindow.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Set the cursor to 'Default'. Must be called after setMainFrame()
     * @see #resetCursor(Window)
     */
    public static void resetCursorOnMainFrame() {
        com.valsaren.components.AppSettings.resetCursor(getMainFrame());
    }

    public static void setConnection(Connection conn) {
        com.valsaren.components.AppSettings.connection = conn;
    }

    /**
     * Removes all carriage return characters from the string.
     */
    public static String stripCarriageReturns(String tmp) {
        // Copies every character except '\r' into a buffer sized to the input; e.g. "a\r\nb"
        // becomes "a\nb". A null argument throws NullPointerException.
        int i,chr;
        StringBuffer sb = new StringBuffer(tmp.length());
        int tlen = tmp.length();
        for(i = 0; i < tlen; i++) {
            chr = tmp.charAt(i);
            if(chr != '\r') {sb.append((char)chr);}
        }
        return sb.toString();
    }

    /**
     * Logs the size and all entries of the table. The entries are copied
     * to an array before they are logged.
     */
    public static void logTable(Hashtable map) {
        // Entries are numbered from 0 in the order entrySet().toArray() returns them, which for a
        // Hashtable is not insertion order.
        log.info(logSizeHead + map.size() + logSizeTail);
        Object[] result = map.entrySet().toArray();
        for(int i=0; i < result.length; i++) {
            log.info(logEntryPrefix + i + logEntrySep + result[i]);
        }
    }

    /**
     * Logs the size and all entries of the map. The entries are copied
     * to an array before they are logged.
     */
    public static void logMap(HashMap map) {
        // Same output as logTable, with logMapHead as the heading, for a HashMap.
        log.info(logMapHead + map.size() + logSizeTail);
        Object[] result = map.entrySet().toArray();
        for(int i=0; i < result.length; i++) {
            log.info(logEntryPrefix + i + logEntrySep + result[i]);
        }
    }

    /** 
     * Remove all entries with names (keys) starting with a certain string.
     *
     * @param prefix Delete all settings with names starting with this prefix.
     */
    protected static void removeKeysWithPrefix(String prefix) {
        // A null or empty prefix returns at once; an empty one would otherwise match every key,
        // since every string starts with the empty string.
        if(prefix == null || prefix.length() <= 0) return;

        // Matching keys are collected into a Vector and removed only after the enumeration ends,
        // so the table is not changed while it is being walked.
        Enumeration enumeration = settings.keys();
        String tmp;
        Vector vx = new Vector();
        while(enumeration.hasMoreElements()) {
            tmp = (String)enumeration.nextElement();
            if(tmp.startsWith(prefix)) {
                vx.add(tmp);
            }
        }

        int size = vx.size();
        for(int i=0; i < size; i++) {
            settings.remove(vx.elementAt(i));
        }

    } // end removeKeysWithPrefix

    /**
     * Load user settings (and autogenerate config file, if necessary).
     */
    public static void loadSettings() {

        log.debug(debugLoadStart);

        // When the file is missing it is first created holding only the version keys from
        // setDefaults, then read back like an existing file, so both paths end in the same load
        // and checkVersion.
        try {

            // Generate config file with default settings if missing
            if(!settingsFile.exists()) {

                // Save default settings
                com.valsaren.components.AppSettings.setDefaults(settings);

                // Write settings
                FileOutputStream fos = new FileOutputStream(settingsFile);
                settings.store(fos, storeComment);
                fos.close();

                log.info(infoSaved);

            } // end if 

            // Load settings
            FileInputStream fis = new FileInputStream(settingsFile);
            // Properties.load adds to and overwrites the entries already in settings; keys present
            // in memory but absent from the file are kept.
            settings.load(fis);
            fis.close();
            // Recording the time right after the load lets getSetting and the others detect a
            // later outside write by comparing with lastModified.
            settingsFileTime = settingsFile.lastModified();

            log.info(infoLoadedPath + settingsFile.getAbsolutePath());

            // If countKey is set neither in the file nor in defaultSettings, parseInt receives
            // null and throws NumberFormatException; the catch below reports it and checkVersion
            // is then skipped.
            maxRecentItems = Integer.parseInt(com.valsaren.components.AppSettings.getSettingOrDefault(countKey));

            // Upgrade settings, if necessary
            com.valsaren.components.AppSettings.checkVersion();

        } catch (Exception ioe) { 
            // Every failure in this method, from file access to parsing, is reported through
            // logError and leaves settings as far as the load got.
            com.valsaren.components.AppSettings.logError(ioe); 
        }

        log.debug(debugLoadEnd);

    } // end loadSettings

    /**
     * Upgrades settings written by versions older than 1.3.
     */
    protected static void checkVersion() {

        log.info(infoReadingSettings);

        float oldVersion = 0.0F;
        float newVersion = 0.0F;
        int t;

        // The version number comes from versionKey, or from fallbackVersionKey when the first is
        // absent; if both are absent parseInt(null) throws NumberFormatException, which reaches
        // the catch in loadSettings.
        String tmp = com.valsaren.components.AppSettings.getSetting(versionKey);
        if(tmp == null) tmp = com.valsaren.components.AppSettings.getSetting(fallbackVersionKey);
        t = Integer.parseInt(tmp);

        tmp = com.valsaren.components.AppSettings.getSetting(majorKey);
        if(tmp == null) tmp = com.valsaren.components.AppSettings.getSetting(majorKey);

        // Major Version
        newVersion = (float)Integer.parseInt(tmp) + ((t == VALUE_ZERO ? VALUE_ZERO : (t / 10.0F)));

        // The computed version is major plus version/10, a zero version adding nothing: major 1
        // and version 2 give 1.2, below 1.3 and so upgraded; major 1 and version 1 give 1.1, which
        // also runs the below-1.2 block.
        oldVersion = newVersion;
        newVersion = 1.3F;

        if(oldVersion < newVersion) {

            log.info(msgOldVersion + oldVersion + msgSeparator + newVersion);

            // The splash shows the old and new numbers while the upgrade runs and is hidden once
            // the new version keys are written.
            SplashScreen.showSplash( msgUpgrade+oldVersion+msgSeparator+newVersion );

            // Only the below-1.2 upgrade sets this; an upgrade from 1.2 changes the version keys
            // in memory without saving them here.
            boolean isSaveRequired = false;

            /**
             * Execute if upgrading from versions below 1.2
             */
            if(oldVersion < 1.2) {

                // Remove old compatibility
                settings.remove(majorKey);
                settings.remove(fallbackVersionKey);

                // Remove old compatibility
                settings.remove(minorKey);

                /**
                 * Convert old separators to new separators
                 */
                try {
                    // extraCountKey gives how many numbered entries exist; for each number from 1
                    // up, suffix A is set to extraValueA, suffix B to emptyValue, and suffixes C
                    // and D are removed. Any failure, such as a missing count, is swallowed and
                    // keeps the entries done so far.
                    int totalAddresses = Integer.parseInt(com.valsaren.components.AppSettings.getSetting(extraCountKey));
                    for(int i=1; i <= totalAddresses; i++) {
                        settings.put(extraKeyPrefix+i+extraKeySuffixA, extraValueA);
                        settings.put(extraKeyPrefix+i+extraKeySuffixB, emptyValue);
                        settings.remove(extraKeyPrefix+i+extraKeySuffixC);
                        settings.remove(extraKeyPrefix+i+extraKeySuffixD);
                    }
                } catch(Exception ex) { 
                }

                isSaveRequired = true;

            } // end if < 1.2

            // Set after the < 1.2 changes, which remove the old version keys
            settings.put(majorKey, Integer.toString(VALUE_ONE));
            // These puts run for every upgrade, so older settings end up with the same version
            // keys that setDefaults writes for a new file.
            settings.put(versionKey, Integer.toString(VALUE_THREE));
            settings.put(minorKey, Integer.toString(0));

            SplashScreen.hideSplash();

            // Explicitly save settings
            if(isSaveRequired) com.valsaren.components.AppSettings.saveSettings();

        } // end if < newVersion

    } // end checkVersion

    /**
     * Start background thread
     */
    static void startWorker() {
        // Starts a new ShutdownThread on each call; nothing here keeps a reference to it.
        ShutdownThread st = new ShutdownThread();
        st.start();
    }

    /**
     * Loads the default settings, from the file in the user's directory
     * if it exists, otherwise from the bundled resource.
     */
    public static void loadExtraProperties() {

        log.debug(debugFileStart);

        try {

            InputStream fis = null;

            // The user's copy at userDataPath plus fileSuffix is preferred over the resource
            // bundled with the classes.
            File saveFile = new File(userDataPath + fileSuffix);

            // Prefer the file in the user's directory
            if(saveFile.exists()) {

                fis = new FileInputStream(saveFile);

            } else {

                // If the resource is missing, getResource returns null and openStream throws
                // NullPointerException, which the catch below reports; defaultSettings then stays
                // as it was and getSettingOrDefault finds no fallbacks there.
                fis = AppSettings.class.getResource(resourcePath).openStream();

            } // end if

            // defaultSettings is filled only here and is not written back by saveSettings.
            defaultSettings.load(fis);

            log.info(infoLoadedExtra);

            fis.close();

        } catch (Exception ioe) { logError(ioe); }

        log.debug(debugFileEnd);

    } // end loadExtraProperties

    /**
     * Calls StartupHelper depending on the flag, only if isFileChanged() is true
     */
    public static void applyFeatureFlagChecked(boolean isChecked) {
        // StartupHelper is called only when its isFileChanged reports true; otherwise nothing
        // happens.
        if(StartupHelper.isFileChanged()) {
            if(isChecked) {
                StartupHelper.startLoad();
            } else {
                StartupHelper.load();
            }
        }
    }

    /**
     * Calls StartupHelper.startLoad() or load() depending on the flag
     */
    public static void applyFeatureFlag(boolean isChecked) {
        if(isChecked) {
            StartupHelper.startLoad();
        } else {
            StartupHelper.load();
        }
    }

    /**
     * Calls StartupHelper.startSave() or save() depending on the flag
     */
    public static void applyFeatureFlagInverted(boolean isChecked) {
        if(isChecked) {
            StartupHelper.startSave();
        } else {
            StartupHelper.save();
        }
    }
    
    /**
     * Copies the current settings into a snapshot, reloading them
     * first if the settings file changed since last loaded.
     */
    public static void snapshotSettings() {
        // A file changed on disk since the last load is read first, so the snapshot starts from
        // the file's current values.
        log.info(infoSnapshot);
        if(settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        // Each key and value is copied into a new Properties, so later puts and removes on
        // settings do not alter the snapshot; the value objects themselves are shared.
        settingsSnapshot = new Properties();
        Enumeration enumeration = settings.propertyNames();
        String key;
        while(enumeration.hasMoreElements()) {
            key = (String)enumeration.nextElement();
            settingsSnapshot.put(key, settings.get(key));
        }
    }

    /**
     * Restores settings from the snapshot.
     *
     * If settingsFile was changed since last loaded
     * then just reload
     */
    public static void restoreSnapshot() {
        log.info(infoRestore);
        // The snapshot is restored only when the file has not changed since the last load or save;
        // otherwise the file wins and is reloaded. snapshotSettings must have been called first,
        // since this branch reads settingsSnapshot.
        if(settingsFileTime >= settingsFile.lastModified()) {
            // A new Properties replaces settings, so keys added after the snapshot are dropped.
            settings = new Properties();
            Enumeration enumeration = settingsSnapshot.propertyNames();
            String key;
            while(enumeration.hasMoreElements()) {
                key = (String)enumeration.nextElement();
                settings.put(key, settingsSnapshot.get(key));
            }
        } else {
            // loadSettings merges the file into the current settings, so keys set after the
            // snapshot and absent from the file stay.
            loadSettings();
        }
        // Clearing the snapshot ends the reload-on-read and autosave behaviour of the getters and
        // setSetting.
        settingsSnapshot = null;
    }

    /**
     * Add an item to the list of recent items.
     *
     * @param group index of the recent item group
     * @return the new index, or -1 if the item was already in the list
     */
    public static int addRecentItem(int group, String item) {

        boolean exists = false;
        // Each group's entries live under keys built from recentPrefix, the group part and a
        // suffix: a count key holding the newest number, a slot key holding the oldest number
        // kept, per number an item, a time and two database values, and a reverse key from the
        // item text to its item key.
        String queryGroup = recentKeys[group];
    
        // StartupHelper.load runs first when isFileChanged reports true, and
        // StartupHelper.startSave runs after the changes below.
        com.valsaren.components.AppSettings.applyFeatureFlagChecked(false);

            // Get latest number
            int lastNum = Integer.parseInt(
                    recentItems.getProperty(recentPrefix+queryGroup+recentCountSuffix, recentDefault))
                    + 1;

            // lastNum is one past the stored newest number, so each add takes a fresh, higher
            // number; baseNum is the oldest number kept, read from the slot key unless this is
            // number 1.
            int topNum, baseNum = lastNum == 1 ? 1 : Integer.parseInt(
                        recentItems.getProperty(recentPrefix+queryGroup+recentSlotSuffix, recentDefault) );

                // The reverse key, item suffix plus item text, finds an earlier entry for the same
                // item; its value is that entry's item key.
                Object result = recentItems.get(recentPrefix+queryGroup+recentItemSuffix+item);

                if(result != null) {

                    // Remove old entries
                    recentItems.remove(result);
                    // These removals build keys from fixed character offsets of the old item key,
                    // characters 0 to 7 and from 4 onward, so they depend on the length of
                    // recentPrefix plus the group part.
                    recentItems.remove( ((String)result).substring(0, 7)+recentPathSuffix+
                            ((String)result).substring(4));
                    recentItems.remove( ((String)result).substring(0, 7)+recentNameSuffix+
                            ((String)result).substring(4));
                    recentItems.remove(item);

                    // When the removed entry held the oldest kept number, parsed from character 7
                    // onward, baseNum moves up to the next number still holding an item, stopping
                    // at lastNum; e.g. base 3 removed, 4 missing, 5 present gives base 5.
                    if(Integer.parseInt( ((String)result).substring(7) ) == baseNum)
                        while(baseNum < lastNum && recentItems.get(recentPrefix+queryGroup+recentItemSuffix+(++baseNum)) == null);

                    // The item is re-added below under lastNum, so a repeated item moves to the
                    // newest position and the method returns -1.
                    exists = true;

                }

                // Add new entries
                recentItems.put(recentPrefix+queryGroup+recentItemSuffix+lastNum, item);
                // Beside the item, each entry stores the current time in milliseconds and the URL
                // and schema QueryExecutor reports now, which listRecentItems shows later.
                recentItems.put(recentPrefix+queryGroup+recentTimeSuffix+lastNum, Long.toString(System.currentTimeMillis()));
                recentItems.put(recentPrefix+queryGroup+recentExtraSuffixA+lastNum, QueryExecutor.getDatabaseUrl());
                recentItems.put(recentPrefix+queryGroup+recentExtraSuffixB+lastNum, QueryExecutor.getDatabaseSchema());
                // The reverse entry maps the item text to its new item key, which the lookup above
                // finds on the next add of the same text.
                recentItems.put(recentPrefix+queryGroup+recentItemSuffix+item, recentPrefix+queryGroup+recentItemSuffix+lastNum);
                recentItems.put(recentPrefix+queryGroup+recentCountSuffix, Integer.toString(lastNum));

            // When the newest number exceeds the oldest by more than the recentLimitKey setting,
            // the oldest entry is dropped; e.g. limit 10, base 1, last 12: 11 > 10, so number 1 is
            // removed and base becomes 2. At most one entry is dropped per call.
            if( (lastNum - baseNum) > Integer.parseInt(
                        com.valsaren.components.AppSettings.getSettingOrDefault(recentLimitKey)) ) {

                    topNum = baseNum;

                    result = recentItems.get(recentPrefix+queryGroup+recentItemSuffix+topNum);

                    recentItems.remove(recentPrefix+queryGroup+recentItemSuffix+topNum);
                    recentItems.remove(recentPrefix+queryGroup+recentTimeSuffix+topNum);
                    recentItems.remove(recentPrefix+queryGroup+recentExtraSuffixA+topNum);
                    recentItems.remove(recentPrefix+queryGroup+recentExtraSuffixB+topNum);

                    // result now holds the dropped item's text, so this removes its reverse entry.
                    recentItems.remove(recentPrefix+queryGroup+recentItemSuffix+result);

                    baseNum++;

                }

                // Adjust from value
                recentItems.put(recentPrefix+queryGroup+recentSlotSuffix, Integer.toString(baseNum));

        com.valsaren.components.AppSettings.applyFeatureFlagInverted(true);

        return exists ? -1 : lastNum;

    } // end addRecentItem

    /**
     * Removes the recent item with the given index from a group.
     */
    public static void removeRecentItem(int absIndex, int group) 
    {
        String queryGroup = recentKeys[group];
        // -1 is what addRecentItem returns for an item that already existed, so it is ignored
        // here.
        if(absIndex != -1) {

            com.valsaren.components.AppSettings.applyFeatureFlagChecked(false);

            int lastNum = Integer.parseInt(
                    recentItems.getProperty(recentPrefix+queryGroup+recentCountSuffix, recentDefault));

            // Remove topmost item
            if(absIndex == lastNum) {

                // Removing the newest number deletes its item, time, both database values and
                // reverse entry, and lowers the count so the next add reuses that number.
                Object result = recentItems.getProperty(recentPrefix+queryGroup+recentItemSuffix+
                    (int)lastNum);

                // Remove old entries
                recentItems.remove(recentPrefix+queryGroup+recentItemSuffix+lastNum);
                recentItems.remove(recentPrefix+queryGroup+recentTimeSuffix+lastNum);
                recentItems.remove(recentPrefix+queryGroup+recentExtraSuffixA+lastNum);
                recentItems.remove(recentPrefix+queryGroup+recentExtraSuffixB+lastNum);
                recentItems.remove(recentPrefix+queryGroup+recentItemSuffix+result);

                // Decrease count
                recentItems.put(recentPrefix+queryGroup+recentCountSuffix, Integer.toString(lastNum-1));

            } else {

                // Any other number keeps its key with emptyValue as the item; its other entries
                // and reverse key stay, and listRecentItems still counts it because it only skips
                // missing items.
                recentItems.put(recentPrefix+queryGroup+recentItemSuffix+
                    absIndex, emptyValue);

            } // end if

            com.valsaren.components.AppSettings.applyFeatureFlagInverted(true);

        } // end if removeIndex

    } // end removeRecentItem

    /**
     * Lists the recent items of a group, newest first, each as the item
     * and a description made of its date and the two stored values.
     */
    public static Object[][] listRecentItems(int group)
    {
        int i, firstNum = VALUE_ZERO, lastNum = VALUE_ZERO, totalRecords = VALUE_ZERO;
        String queryGroup = recentKeys[group];

        com.valsaren.components.AppSettings.applyFeatureFlagChecked(false);

            // Get latest number
            lastNum = Integer.parseInt(
                    recentItems.getProperty(recentPrefix+queryGroup+recentCountSuffix, recentDefault));

            // firstNum is the oldest kept number from the slot key, or 1 when there is only one
            // number; numbers between it and lastNum can have gaps where items were removed.
            firstNum = lastNum == 1 ? 1 : Integer.parseInt(
                    recentItems.getProperty(recentPrefix+queryGroup+recentSlotSuffix, extraValueA));

            // The first pass only counts present items so the result can be sized exactly; the
            // second pass fills it in the same newest-first order.
            for(i=lastNum; i >= firstNum; i--) {

                if( recentItems.getProperty(recentPrefix+queryGroup+recentItemSuffix+i) != null) {

                    totalRecords++;

                }

            }

        // The array's runtime type is String[][], so only strings can be stored in it; both cells
        // below are strings.
        Object[][] ObjectArray = new String[totalRecords][2];

        if(totalRecords > VALUE_ZERO) {

                Object label, tmp, timestamp, tmp2;
                int index = VALUE_ZERO;

                for(i=lastNum; i >= firstNum; i--) {

                    label = recentItems.getProperty(recentPrefix+queryGroup+recentItemSuffix+i);

                    if(label != null) {

                        // Long.parseLong throws NumberFormatException when the time entry is
                        // missing, and nothing here catches it.
                        timestamp = new DateStamp(new Date(Long.parseLong( recentItems.getProperty(
                                recentPrefix+queryGroup+recentTimeSuffix+i))));

                        tmp = recentItems.getProperty(recentPrefix+queryGroup+recentExtraSuffixA+i);
                        tmp2 = recentItems.getProperty(recentPrefix+queryGroup+recentExtraSuffixB+i);

                        ObjectArray[index][VALUE_ZERO] = label;

                        // The second column reads date, fieldSeparator, stored URL,
                        // fieldSeparatorB, stored schema; missing database values print as
                        // emptyValue.
                        ObjectArray[index++][1] = new StringBuffer()
                                .append(timestamp==null ? new DateStamp() : timestamp)
                                .append(fieldSeparator)
                                .append(tmp==null ? emptyValue : tmp)
                                .append(fieldSeparatorB)
                                .append(tmp2==null ? emptyValue : tmp2)
                                .toString();

                    } // end if

                } // end for i

            } // end if

            return ObjectArray;

    } // end listRecentItems

    /**
     * Stores properties (application settings) to config file
     * and remembers the file's modification time.
     */
    public static void saveSettings() {

        log.debug(debugSaveStart);

        // Taking settingsFileTime from the file just written means the staleness checks in the
        // getters do not reload this method's own write.
        try {

            // Write settings
            FileOutputStream fos = new FileOutputStream(settingsFile);
            settings.store(fos, storeComment2);
            fos.close();

            // Update file modification date
            settingsFileTime = settingsFile.lastModified();

        } catch (Exception ioe) {
            // Failures are shown through reportError with saveErrorMessage, and settingsFileTime
            // is then left unchanged.
            com.valsaren.components.AppSettings.reportError(ioe, saveErrorMessage);
        }

        log.debug(debugSaveEnd);

    } // end saveSettings

    /**
     * Puts the given item at the top of a menu group and
     * moves the other items down by one.
     */
    public static void moveToFront(int group, String name) {

        // Get default value used to build menu array
        Object defaultValue = settings.getProperty(groupPrefix+menuGroupKeys[group]+
            groupDefaultSuffix);

        // Check for existing menu item
        Object value = settings.getProperty(groupPrefix+menuGroupKeys[group]+recentItemSuffix+
            name);

        // Position number
        int i, index = value == null ? -1 : ((String)value).length()-1, currentPosition = -1;
        // Key layout for menu group g: groupPrefix + g + recentItemSuffix + slot number holds a
        // name, and groupPrefix + g + recentItemSuffix + name holds the reverse value, that slot's
        // key.
        String key, item, newKey;

        // Get position number
        if(value != null) {
            // Scans back over the trailing digits of the reverse value to find the slot number;
            // e.g. a value ending in 4 gives currentPosition 4, and index is left on the first
            // digit so the prefix before it can build other slot keys.
            while(index >= 0 && '0' <= ((String)value).charAt(index)
                    && ((String)value).charAt(index) <= '9') {
                index--;
            }
            currentPosition = Integer.parseInt(((String)value).substring(++index));
        }

        // No current menu item
        if(value == null) {


            // Set previously added menu to new block
            if(defaultValue != null) {

                // For a name not yet in the menu, the entry under groupDefaultSuffix and its
                // reverse key are dropped first.
                settings.remove(groupPrefix+menuGroupKeys[group]+groupDefaultSuffix);
                settings.remove(groupPrefix+menuGroupKeys[group]+recentItemSuffix+defaultValue);

            }

            // Shift top to bottom
            for(i = 8; i >= (VALUE_ONE); i--) {

                    // Fetch value
                    key = groupPrefix+menuGroupKeys[group]+recentItemSuffix+i;
                    // Slots 8 down to 1 each move one number higher, 8 to 9 first and 1 to 2 last,
                    // freeing slot 1; going downward reads each slot before it is overwritten. An
                    // item already in slot 9 is overwritten by the one from slot 8.
                    item = (String)settings.get(key);

                    // Remove old
                    settings.remove(key);
                    settings.remove(groupPrefix+menuGroupKeys[group]+recentItemSuffix+item);

                    // Add new
                    if(item != null) {
                        newKey = groupPrefix+menuGroupKeys[group]+recentItemSuffix+(i+(VALUE_ONE));
                        settings.setProperty(newKey, item);
                        // Each moved item's reverse key is rewritten to point at its new slot key.
                        settings.setProperty(groupPrefix+menuGroupKeys[group]+recentItemSuffix+item, 
                                newKey);
                    }

            } // end for i

        } else {


            // Remove existing
            settings.remove(value);
            // For a name already in the menu, its slot and reverse entries are removed, then only
            // the slots above it shift, filling its old slot; e.g. from slot 4: 3 goes to 4, 2 to
            // 3, 1 to 2.
            settings.remove(groupPrefix+menuGroupKeys[group]+recentItemSuffix+name);

            // Shift top to bottom
            for(i = currentPosition-1; i >= (VALUE_ONE); i--) {

                    // Fetch value
                    key = ((String)value).substring(VALUE_ZERO, index)+i;
                    // Slot keys here are rebuilt from the old reverse value up to index, plus a
                    // number.
                    item = (String)settings.get(key);

                    // Remove old
                    settings.remove(key);
                    settings.remove(groupPrefix+menuGroupKeys[group]+recentItemSuffix+item);

                    // Add new
                    if(item != null) {
                        newKey = ((String)value).substring(VALUE_ZERO, index)+(i+(VALUE_ONE));
                        settings.setProperty(newKey, item);
                        settings.setProperty(groupPrefix+menuGroupKeys[group]+recentItemSuffix+item,
                            newKey);
                    }

            } // end for i

        } // end if

        // Set current menu item to top of stack
        settings.setProperty(groupPrefix+menuGroupKeys[group]+groupCurrentSuffix, name);
        // The name is then stored under groupCurrentSuffix, and its reverse entry is built with
        // '_' rather than recentItemSuffix.
        settings.setProperty(groupPrefix+menuGroupKeys[group]+'_'+name,
            groupPrefix+menuGroupKeys[group]+groupCurrentSuffix);

    } // end moveToFront

    /**
     * Rebuilds the menu: one submenu per entry of menuGroupKeys, holding a ToolAction for each
     * filled slot 1 to 9 in slot order, or a single registry action when the group has no items.
     */
    public static void buildRecentMenu(JMenu menu) 
    {
        // Existing entries are removed first, so repeated calls do not pile up submenus.
        menu.removeAll(); Class actionType;

        for(int i=0; i < menuGroupKeys.length; i++) {

            // Create group
            JMenu group = new JMenu(menuGroupLabels[i]);

            // Bool flag
            boolean added = false;

            // Add items
            for(int x=1; x <= 9; x++) {

                // Get next num
                String value = (String)settings.get(groupPrefix+menuGroupKeys[i]+recentItemSuffix+x);

                // Append keys
                if(value != null) {group.add(new ToolAction(i, x, value)); added=true;}

            } // end for x

            // The class for an empty group is resolved once per group and cached in its field,
            // with a ClassNotFoundException rethrown as NoClassDefFoundError; with two menu groups
            // only the first two branches are reached.
            if(!added) {
                if(i == GROUP_ZERO) {
                    actionType = firstGroupActionClass;
                    if(actionType == null) {
                        try {
                            actionType = Class.forName("");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        firstGroupActionClass = actionType;
                    }
                } else if(i == GROUP_ONE) {
                    actionType = secondGroupActionClass;
                    if(actionType == null) {
                        try {
                            actionType = Class.forName("");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        secondGroupActionClass = actionType;
                    }
                } else {
                    actionType = otherGroupActionClass;
                    if(actionType == null) {
                        try {
                            actionType = Class.forName("");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        otherGroupActionClass = actionType;
                    }
                }
                // ActionRegistry.getInstance receives the resolved class and returns the action
                // added to the empty group.
                group.add(ActionRegistry.getInstance(actionType));
            }

            // Add group
            menu.add(group);

        } // end for i

    } // end buildRecentMenu

    public static void saveAndExit() {
        // Nothing happens unless QueryTabActions.current exists and closeAllTabs returns true;
        // otherwise the program keeps running and settings are not saved here.
        if(QueryTabActions.current != null) {
            if(QueryTabActions.current.closeAllTabs()) {

                // Explicitly save settings
                com.valsaren.components.AppSettings.saveSettings();

                // Needs setMainFrame to have been called, since the frame is used without a null
                // check.
                AppSettings.getMainFrame().setVisible(false);
                System.exit(0);

            }
        }
    }

    public static String getSetting(String key) {
        // The file is reloaded only while a snapshot is active and the file is newer than
        // settingsFileTime; a missing key returns null, with no lookup in defaultSettings.
        if(settingsSnapshot != null && settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        return settings.getProperty(key);
    }

    /**
     * Same reload rule as getSetting, with the caller's default used instead of defaultSettings.
     */
    public static String getSettingWithDefault(String key, String defaultValue) {
        if(settingsSnapshot != null && settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        return settings.getProperty(key, defaultValue);
    }

    public static String getSettingOrDefault(String key) {
        if(settingsSnapshot != null && settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        String result = settings.getProperty(key);
        // A value in settings wins; otherwise defaultSettings is consulted, and null comes back
        // when neither has the key.
        return result == null ? defaultSettings.getProperty(key) : result;
    }

    public static void setSetting(String key, String value) {
        if(settingsSnapshot != null && settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        // Null or empty removes the key, and so does a value equal to the default ignoring case,
        // so getSettingOrDefault then returns the default's own spelling: with default "Yes",
        // setSetting(k, "yes") stores nothing.
        if(value == null || value.length() == 0) {
            settings.remove(key);
        } else {
            Object defaultProperty = defaultSettings.getProperty(key);
            if(defaultProperty != null && ((String)defaultProperty).equalsIgnoreCase(value)) {
                settings.remove(key);
            } else {
                settings.setProperty(key, value);
            }
        }
        // Saves only while a snapshot is active and autoSave is on; outside a snapshot the change
        // stays in memory until saveSettings runs.
        if(settingsSnapshot != null && autoSave) com.valsaren.components.AppSettings.saveSettings();
    }

    public static void removeSetting(String key) {
        // Unlike the getters, this reloads whenever the file is newer, snapshot or not, and then
        // saves whenever autoSave is on.
        if(settingsFileTime < settingsFile.lastModified()) {
            loadSettings();
        }
        settings.remove(key);
        if(autoSave) com.valsaren.components.AppSettings.saveSettings();
    }

    public static boolean isAutoSave() {return autoSave;}

    public static void setAutoSave(boolean isAutoSave) {autoSave = isAutoSave;}

    /**
     * Fills the given Properties in place; loadSettings passes settings itself when the file is
     * missing, before storing it.
     */
    public static void setDefaults(Properties settings)
    {
        // Save default settings
        settings.setProperty(majorKey, Integer.toString(VALUE_ONE));
        settings.setProperty(versionKey, Integer.toString(VALUE_THREE));
        settings.setProperty(minorKey, Integer.toString(0));
    }

    /**
     * Repeats indentChar indentLength times; a length of 0 gives a cache with no characters.
     */
    public static void buildIndentCache(int indentLength) {
        int i;
        StringBuffer sb = new StringBuffer(indentLength);
        for(i = 0; i < indentLength; i++)
            sb.append(indentChar);
        indentCache = sb.toString();
    }

    public static void setHandler(DualTablePanel obj) {
        handler = obj;
    }

    public static int getRecentLimit() {
        return maxRecentItems;
    }

    /**
     * Compares getSettingOrDefault(modeKey) with modeValue ignoring case; if the key has neither a
     * value nor a default, equalsIgnoreCase is called on null and throws NullPointerException.
     */
    public static boolean isPrimaryMode() {
        return com.valsaren.components.AppSettings.getSettingOrDefault(modeKey).equalsIgnoreCase(
                modeValue);
    }

    /**
     * The indent width is getRecentLimit(), with 0 replaced by 2 and the cache rebuilt at that
     * width; delta is width minus indent mod width. E.g. width 4, indent 6: 6 mod 4 = 2, delta 2,
     * two spaces; indent 8: mod 0, delta 4 equals the width, so indentCache is returned.
     */
    public static String getIndent(int indent) {
        int actual_indent = getRecentLimit();
        if(actual_indent == 0) {actual_indent = 2;buildIndentCache(2);}
        // For a nonzero width the cache is built only while still null, so it keeps the width it
        // was first built with.
        if(indentCache == null) buildIndentCache(actual_indent);
        int delta = (actual_indent - (indent - (indent / actual_indent) * actual_indent));
        String str = null;
        if(delta != -1) {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < delta; i++)
                sb.append(' ');
            str = new String(sb);
        }
        return (delta == -1 || delta == actual_indent) ? indentCache : str;
    }

    /**
     * Lowercases everything, then uppercases the first character and each one after a space or
     * underscore; e.g. "HELLO_WORLD foo" becomes "Hello_World Foo", separators kept.
     */
    public static String toTitleCase(String allCapital) {
        char[] chars = allCapital.toLowerCase().toCharArray();
        for(int i = 0; i < chars.length; i++) {
            if(i == 0 || (chars[i-1] == ' ' ||
                chars[i-1] == '_'))
                    chars[i] = Character.toUpperCase(chars[
                        i]);
        }
        return new String(chars, VALUE_ZERO, chars.length);
    }

    public static String getTitle() {
        return title;
    }

    /**
     * Until setMainFrame has run, the value is stored but not shown until updateTitle runs.
     */
    public static void setTitle(String value) {
        title = value;
        if(getMainFrame() != null) updateTitle();
    }

    public static String getSubtitle() {
        return subtitle;
    }

    public static void setSubtitle(String value) {
        subtitle = value;
        if(getMainFrame() != null) updateTitle();
    }

    // Shows the session's database and schema in the main frame's title
    public static void updateTitle() {
        // The text placed in the title depends on hasDisplayColumn of the active ConfigPanel
        // session: title when true, subtitle otherwise.
        if (ConfigPanel.getActiveSession().hasDisplayColumn()) {
            // Built as titlePrefix, the URL, then titleDefault if the text equals the URL ignoring
            // case or else titleSeparatorPrefix + text + titleSuffix, then titleEnd and the
            // schema, or the URL again when the schema is null.
            mainFrame.setTitle(new StringBuffer(titlePrefix).append(QueryExecutor.getDatabaseUrl())
                    .append(getTitle().equalsIgnoreCase(QueryExecutor.getDatabaseUrl()) ?
                            titleDefault : new StringBuffer(titleSeparatorPrefix).append(getTitle()).append(titleSuffix).toString())
                    .append(titleEnd).append(QueryExecutor.getDatabaseSchema() == null ? QueryExecutor.getDatabaseUrl() : QueryExecutor.getDatabaseSchema())
                    .toString());
        } else {
            mainFrame.setTitle(new StringBuffer(titlePrefix).append(QueryExecutor.getDatabaseUrl())
                    .append(getSubtitle().equalsIgnoreCase(QueryExecutor.getDatabaseUrl()) ? titleDefault : new StringBuffer(titleSeparatorPrefix).append(getSubtitle()).append(titleSuffix).toString())
                    .append(titleEnd).append(QueryExecutor.getDatabaseSchema() == null ? QueryExecutor.getDatabaseUrl() : QueryExecutor.getDatabaseSchema())
                    .toString());
        }
    }

    public static boolean isUiEnabled() {
        return uiEnabled;
    }

    public static void setUiEnabled(boolean isEnabled) {
        uiEnabled = isEnabled;
    }

    public static void setLastError(Exception e) {
        lastError = e;
    }

    public static Exception getLastError() {
        return lastError;
    }

    /**
     * With no message, reportError falls back to the exception's toString() for the displayed
     * text.
     */
    public static void logError(Exception exception) {
        reportError(exception, null);
    }

    public static void reportError(Exception currentEx, String message) {
        // At least one of currentEx and message must be non-null, because the displayed text falls
        // back to currentEx.toString() when message is null.
        log.info(currentEx == null ? message : currentEx);

        if(currentEx != null) {
            // Only exceptions go to the error file here; the message is not written to it.
            appendErrorLog(currentEx, null);
        }

        // A TextPanel is constructed with the same text; nothing here keeps a reference to it.
        new TextPanel(message == null 
	    ? currentEx.toString() : message);

        com.valsaren.components.AppSettings.showColoredStatus(message == null 
	    ? currentEx.toString() : message, Color.RED);

        if((message != null || currentEx != null) && statusLabel != null) 
	    statusLabel.setToolTipText(message != null ? message : currentEx.toString());

        // The stack trace also goes to standard error, and the exception becomes what getLastError
        // returns.
        if(currentEx != null) {
            currentEx.printStackTrace();
            setLastError(currentEx);
        }
    }
    
    public static void appendErrorLog(Exception currentEx, String message) {
        try
        {
            // Opens errorLogPath in append mode on each call; any exception while writing is
            // caught and ignored, so none leaves this method.
            FileOutputStream fout = new FileOutputStream(errorLogPath, true);
            if(currentEx != null) currentEx.printStackTrace(new PrintStream(fout));
            // The message, when given, is followed by fieldSeparator and written using the
            // platform's default charset.
            if(message != null) fout.write(new StringBuffer()
                    .append(message)
                    .append(fieldSeparator)
                    .toString().getBytes());
            fout.close();
        } 
        catch(Exception e) {}
    }

    public static void showMessage(String message)
    {
        // Clears the progress, count and hint labels before setting the status text, so old values
        // there do not sit beside the new message.
        setProgressText(emptyValue);
        setCountText(emptyValue);
        setHintText(emptyValue);
        if(statusLabel != null) {
            statusLabel.setText(message); 
            statusLabel.setToolTipText(message);
            startLabelFade(statusLabel);
        }
    }

    public static void showMessageIfIdle(String message)
    {
        // Updates the progress label only while the frame's current main tab is 0; the frame given
        // to setMainFrame must be a MainFrame here, or the cast throws ClassCastException.
        if(mainFrame != null 
                && ((MainFrame)mainFrame).getCurrentMainTab() == 0)
            setProgressText(message);
    }

    public static void startLabelFade(JLabel label)
    {
        // A one-shot Swing Timer with no delay drives a ColorFlasher given the label, its current
        // background and the timer itself; the timer fires on the Swing event thread.
        ColorFlasher flashr = new ColorFlasher(label, label.getBackground());
        Timer timer = new Timer(0, flashr);
        timer.setInitialDelay(0);
        timer.setCoalesce(false);
        timer.setRepeats(false);
        flashr.setTimer(timer);
        timer.start();
    }

    public static void setProgressText(String message)
    {
        if(progressLabel != null) {
            progressLabel.setText(message); 
            startLabelFade(progressLabel);
        }
    }

    public static void setCountText(String message)
    {
        if(countLabel != null) {
            countLabel.setText(message);
            startLabelFade(countLabel);
        }
    }

    public static void setHintText(String message)
    {
        if(hintLabel != null) {
            hintLabel.setText(message);
            startLabelFade(hintLabel);
        }
    }

    public static void setInfoText(String message)
    {
        if(infoLabel != null) {
            infoLabel.setText(message);
            startLabelFade(infoLabel);
        }
    }

    public static void showWarning(String message)
    {
        showColoredStatus(message, Color.YELLOW);
    }

    public static void showColoredStatus(String message, Color color)
    {
        if(statusLabel != null) {
            statusLabel.setText(message);
            statusLabel.setToolTipText(message);
            // Each colored status also stamps the hint label with DateStamp.currentTime() and
            // starts its fade, then passes the status label and color to ColorFlasher.flash.
            com.valsaren.components.AppSettings.setHintText(DateStamp.currentTime());
            ColorFlasher.flash(statusLabel, color);
        }
    }

    public static void setStatusLabel(JLabel label)
    {
        statusLabel = label;
    }

    public static void setProgressLabel(JLabel label)
    {
        progressLabel = label;
    }

    public static void setCountLabel(JLabel label)
    {
        countLabel = label;
    }

    public static void setHintLabel(JLabel label)
    {
        hintLabel = label;
    }

    public static void setInfoLabel(JLabel label)
    {
        infoLabel = label;
    }
    public static String getUserDataPath() {return userDataPath;}
    /**
     * The schema the session works in: the one of the user it logged in as.
     */
    public static String getSchemaName() {return QueryExecutor.getDatabaseUrl();}
    /**
     * Logs the start of a job and returns its number, for endTrace.
     */
    public static synchronized int beginTrace(int level, String text) {log.debug(++traceCount + " " + text); return traceCount;}
    /**
     * level is not used; the id returned by the synchronized beginTrace is logged with " end" so
     * the start and end lines can be matched in the debug log.
     */
    public static void endTrace(int traceId, int level) {log.debug(traceId + " end");}
    /**
     * Does nothing until setHandler has registered a DualTablePanel.
     */
    public static void notifyHandler(ExecutionContext extendedContext) {if(handler != null) {handler.prependRow(extendedContext);
    }}
    /**
     * Falls back to appDataPath when the key is unset.
     */
    public static String getPrimaryValue() {return settings.getProperty(primaryKey, appDataPath);}
    /**
     * Changes settings in memory only, with nothing saved until saveSettings runs; a null value
     * throws NullPointerException from Properties.setProperty.
     */
    public static void setPrimaryValue(String currentValue) {settings.setProperty(primaryKey, currentValue);}
    public static String getSecondaryValue() {return settings.getProperty(secondaryKey, appDataPath);}
    public static void setSecondaryValue(String currentValue) {settings.setProperty(secondaryKey, currentValue);}
    /**
     * XORs every character with the same fixed constant and keeps the length, so applying it twice
     * gives the input back; the static block runs it once over each text field.
     */
    private static String decodeText(String encoded) { int len = encoded.length(); char[] output = new char[len]; for(int i = 0; i < len; i++) { output[i] = (char)(encoded.charAt(i) ^ 0x4D60); } return new String(output); }

}
