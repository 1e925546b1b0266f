/*
 * Runs a modal login dialog where the user either reopens a saved database connection from a table
 * or enters a new one in a form whose extra fields are described in a local settings file. Both
 * paths fill the shared extraProperties and then call connect. connect creates the configured
 * pooled data source by reflection, calls its setters, passes it to QueryExecutor and creates the
 * session handler. Saved connections live in the application settings as numbered key groups, with
 * passwords written by encryptValue and read back by decryptValue using the same two keys. Most
 * state is static, so it outlives one dialog instance and is read by showDialog and
 * openPoolDataSource after the dialog closes; showDialog returns the confirmed flag once the modal
 * dialog built by the constructor is hidden.
 */
package com.valsaren.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.sql.ConnectionPoolDataSource;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Modal login dialog for database connections.
 * <p>
 * Shows a table of the saved connections and an input form that is built
 * from the field definitions of the selected server and schema profile.
 * Each field is rendered as a label + text control whose properties
 * (label, type, width, height) are read from the local settings file.
 * On a successful connection the dialog stores the connection settings.
 */
public class ConfigPanel extends JDialog implements MouseListener, ColumnDataSource {

    public final static long VERSION = 3;
    /**
     * Column index of the connection number in each table row. refreshConnectionList puts that
     * number in the eighth slot (index 7) of every row, and mouseClicked and deleteConnection read
     * it back with getValueAt to find the numbered settings keys of the chosen connection. The
     * same value is passed as the data model's column count.
     */
    protected static final int TYPE_CODE = 7;
    protected FocuslessPanel buttonPanel = new FocuslessPanel();
    /**
     * These instance initializers run when a ConfigPanel is constructed, which is after the static
     * block below has replaced the label strings at class initialization, so buttons and labels
     * get the decoded text.
     */
    protected JButton connectButton = new JButton(ConfigPanel.connectLabel);
    protected JButton removeButton = new JButton(ConfigPanel.dialogCaption);

    protected JComboBox serverCombo = new JComboBox();
    protected JLabel serverLabel = new javax.swing.JLabel(ConfigPanel.serverLabelText, SwingConstants.RIGHT);
    protected JComboBox schemaCombo = new JComboBox();
    protected JComboBox categoryCombo = new JComboBox();
    protected JComboBox connectionCombo = new JComboBox();
    protected JLabel schemaLabel = new javax.swing.JLabel(ConfigPanel.schemaLabelText, SwingConstants.RIGHT);
    protected JLabel hostLabel = new javax.swing.JLabel(ConfigPanel.hostLabelText);
    protected JLabel nameLabel = new javax.swing.JLabel(ConfigPanel.nameLabelText);
    protected JLabel userLabel = new javax.swing.JLabel(ConfigPanel.userLabelText);
    protected FocuslessPanel formPanel = new FocuslessPanel();
    /**
     * Parallel arrays sized to fieldCount by buildFieldInputs; slot i-1 holds the input and label
     * of configured field i. validateAndConnect reads the inputs by the same i-1 rule, both for
     * required checks and for building the composite name.
     */
    protected JTextComponent[] fieldInputs;

    protected JLabel[] fieldLabels;
    protected JPasswordField passwordField = new JPasswordField();
    protected JLabel passwordLabel = new javax.swing.JLabel(ConfigPanel.passwordLabelText, SwingConstants.RIGHT);
    protected TextInput userField = new TextInput();

    protected JLabel urlLabel = new javax.swing.JLabel(ConfigPanel.urlLabelText, SwingConstants.RIGHT);
    protected FocuslessPanel mainPanel = new FocuslessPanel();
    protected FocuslessPanel tablePanel = new FocuslessPanel();
    protected FocuslessPanel southPanel = new FocuslessPanel();
    protected DataGrid resultTable = new DataGrid(null, null, 0);
    protected ScrollPanel tableToolbar = new ScrollPanel();
    protected JButton importButton = new JButton(ConfigPanel.importLabel);
    protected JButton exportButton = new JButton(ConfigPanel.exportLabel);
    protected TextInput noteField = new TextInput();
    protected TextInput remarkField = new TextInput();
    protected JCheckBox rememberPasswordBox = new JCheckBox(ConfigPanel.rememberLabel);
    protected JTextField fgColorField = new JTextField();
    protected JTextField bgColorField = new JTextField();
    /**
     * One shared Dimension object is passed as the preferred size of the user, note and remark
     * inputs and of the password field.
     */
    protected Dimension fieldSize = new Dimension(115, 20);
    /**
     * Static profile store, loaded by buildUi from the local settings file or a bundled resource.
     * It holds the server, schema and field definitions and the per-category class names read by
     * connect. The remember-password flag is written here as well, while saved connections go
     * through AppSettings.
     */
    protected static Properties settings = new Properties();
    protected com.valsaren.components.table.RowFilterTableModel tableModel = null;
    protected JFrame owner = null;
    protected static Connection connection = null;
    /**
     * Outcome read by showDialog and isConfirmed. It is set true by a successful mouseClicked,
     * validateAndConnect or openPoolDataSource, and false by cancel or by the third caught failure
     * in validateAndConnect. Because it is static, it keeps its value across dialog instances.
     */
    protected static boolean confirmed = false;
    /**
     * Static count of exceptions caught in validateAndConnect; nothing here resets it, so it
     * counts across all calls and dialogs.
     */
    protected static int failedAttempts = 0;
    /**
     * Server and schema indices are 1-based like the settings keys; combo positions are these
     * values minus one, so a stored server 2 selects combo item 1.
     */
    protected static int currentServerIndex = 0;
    protected static int serverCount = 0;
    protected static int schemaCount = 0;
    protected static int currentSchemaIndex = 0;
    /**
     * Number of dynamic fields of the current server and schema, read in buildUi; it sizes
     * fieldInputs and bounds the loops in buildFieldInputs and validateAndConnect.
     */
    protected static int fieldCount = 0;
    /**
     * Filled by connect from the profile keyed by the category. driverClassName is the class
     * instantiated and cast to ConnectionPoolDataSource; dataSourceClassName is the class whose
     * declared setters are invoked; driverName is a class that is only loaded; handlerClassName is
     * the handler built by createSession. openPoolDataSource reuses the first two.
     */
    protected static String driverClassName = null;
    protected static String dataSourceClassName = null;
    protected static String handlerClassName = null;
    protected static String driverName = null;
    protected static Object dataSource = null;
    protected static ConnectionPoolDataSource poolDataSource = null;
    /**
     * Name/value pairs turned into extra setter calls on the pooled data source. mouseClicked and
     * validateAndConnect replace it with a new Properties before calling connect, and
     * openPoolDataSource reads it again.
     */
    protected static java.util.Properties extraProperties = new java.util.Properties();
    protected static String lastError = null;
    /**
     * Handler created by the last successful connect; the static getter below exposes it.
     */
    protected static AbstractDBVisualiser activeSession = null;
    protected static final int MODE_CREATE = 0;
    protected static final int MODE_EDIT = 6;
    /**
     * Class objects filled on first use by the methods below and reused on later calls.
     */
    static Class sessionRequestClass;
    static Class stringClass;
    static Class unusedClass;
    static Class iconOwnerClass;
    static Class objectClass;
    static Class resourceClass;

    // ── Encoded string constants ───────────────────────────────────────
    // Decoded once at class load by decodeString().

    private static String errorPrefixClass = "";

    private static String errorSuffixClass = "";

    private static String errorPrefixAccess = "";

    private static String errorPrefixInstantiate = "";

    private static String errorSuffixInstantiate = "";

    private static String errorPrefixGeneric = "";

    private static String decodeFailedMessage = "";

    /**
     * Each saved connection is a group of application-setting keys made of settingKeyPrefix, the
     * connection number and a suffix; connection 3's user is under settingKeyPrefix + 3 +
     * settingKeySuffixUser. Numbers run from 1 to the count stored under settingKeyConnCount.
     */
    private static String settingKeyPrefix = "";

    private static String settingKeySuffixUser = "";

    private static String settingKeySuffixDb = "";

    private static String settingKeySuffixHost = "";

    private static String settingKeySuffixPassword = "";

    private static String settingKeySuffixSalt = "";

    private static String defaultIndex = "";

    private static String settingKeySuffixColor1 = "";

    private static String defaultColor1 = "";

    private static String settingKeySuffixColor2 = "";

    private static String defaultColor2 = "";

    private static String rememberKey = "";

    private static String rememberOn = "";

    private static String rememberOff = "";

    private static String settingKeySuffixTime = "";

    private static String settingKeySuffixCount = "";

    private static String settingKeySuffixProp = "";

    private static String suffixIndexEnd = "";

    private static String suffixValue = "";

    private static String msgNullPointer = "";

    private static String methodSetUser = "";

    private static String methodSetPassword = "";

    private static String propertyTypeInt = "";

    private static String methodSetPrefix = "";

    private static String settingKeyDriverName = "";

    private static String settingKeyHandler = "";

    private static String settingKeyDataSource = "";

    private static String settingKeyDbClass = "";

    private static String settingKeyDbName = "";

    private static String msgMissingFields = "";

    private static String defaultName = "";

    private static String storedDefaultName = "";

    private static String settingKeySelectedConn = "";

    private static String settingKeySelectedCategory = "";

    private static String settingKeySelectedServer = "";

    private static String msgPrefixCheck = "";

    private static String msgPrefixError = "";

    private static String msgDriverNotFound = "";

    private static String uiKeyColor1 = "";

    private static String uiKeyColor2 = "";

    private static String uiKeyColor3 = "";

    private static String uiKeyColor4 = "";

    private static String uiKeyColor5 = "";

    private static String uiKeyColor6 = "";

    private static String uiKeyButton = "";

    private static String iconPath = "";

    private static String dialogTitle = "";

    private static String dialogCaption = "";

    private static String connectLabel = "";

    private static String serverLabelText = "";

    private static String schemaLabelText = "";

    private static String hostLabelText = "";

    private static String nameLabelText = "";

    private static String userLabelText = "";

    private static String passwordLabelText = "";

    private static String urlLabelText = "";

    private static String importLabel = "";

    private static String exportLabel = "";

    private static String rememberLabel = "";

    private static String panelKeyMain = "";

    private static String panelKeySouth = "";

    private static String iconResource = "";

    private static String msgLoadFailed = "";

    private static String msgLoadFailedSuffix = "";

    private static String settingKeyServerCount = "";

    private static String settingKeySchemaCount = "";

    private static String msgNumberFormat = "";

    private static String settingKeyServerName = "";

    /**
     * Profile keys in the local settings nest the server and schema numbers:
     * settingKeyServerPrefix + server + settingKeyFieldPrefix + schema. Field data then adds
     * settingKeyFieldItem + field number and an optional suffix; name parts add
     * settingKeyPartPrefix + part number.
     */
    private static String settingKeyServerPrefix = "";

    private static String settingKeySchemaPrefix = "";

    private static String settingKeyServerIndex = "";

    private static String settingKeySchemaIndex = "";

    private static String settingKeyFieldPrefix = "";

    private static String settingKeyFieldCount = "";

    private static String panelKeyTable = "";

    private static String firstChoice = "";

    private static String settingKeyConnCount = "";

    private static String columnCategory = "";

    private static String columnUser = "";

    private static String columnHost = "";

    private static String columnDb = "";

    private static String columnColors = "";

    private static String columnTime = "";

    private static String columnIndex = "";

    private static String settingKeySuffixCategory = "";

    private static String tableTitle = "";

    private static String settingKeySuffixLayout = "";

    private static String defaultLayout = "";

    private static String settingKeyFieldItem = "";

    private static String settingKeySuffixType = "";

    private static String settingKeySuffixValue = "";

    private static String settingKeySuffixWidth = "";

    private static String defaultWidth = "";

    private static String settingKeySuffixHeight = "";

    private static String defaultHeight = "";

    private static String msgFieldLoadFailed = "";

    private static String tipNote = "";

    private static String labelRemark = "";

    private static String tipRemark = "";

    private static String msgEnterUser = "";

    private static String dialogErrorTitle = "";

    private static String msgEnterPassword = "";

    private static String settingKeySuffixRequired = "";

    private static String requiredFlag = "";

    private static String msgRequiredPrefix = "";

    private static String msgRequiredSuffix = "";

    private static String settingKeySuffixName = "";

    private static String settingKeyFieldTotal = "";

    private static String settingKeyPartPrefix = "";

    private static String literalPartType = "";

    private static String settingKeySuffixExtra = "";

    private static String extraKeyName = "";

    private static String toolbarAddLabel = "";

    private static String toolbarDeleteLabel = "";

    private static String toolbarEditLabel = "";
    static {
        // Each constant is passed through decodeString once during class initialization, before
        // any instance exists; the instance initializers above and every method that reads these
        // fields depend on that order.
        errorPrefixClass = decodeString(errorPrefixClass);
        errorSuffixClass = decodeString(errorSuffixClass);
        errorPrefixAccess = decodeString(errorPrefixAccess);
        errorPrefixInstantiate = decodeString(errorPrefixInstantiate);
        errorSuffixInstantiate = decodeString(errorSuffixInstantiate);
        errorPrefixGeneric = decodeString(errorPrefixGeneric);
        decodeFailedMessage = decodeString(decodeFailedMessage);
        settingKeyPrefix = decodeString(settingKeyPrefix);
        settingKeySuffixUser = decodeString(settingKeySuffixUser);
        settingKeySuffixDb = decodeString(settingKeySuffixDb);
        settingKeySuffixHost = decodeString(settingKeySuffixHost);
        settingKeySuffixPassword = decodeString(settingKeySuffixPassword);
        settingKeySuffixSalt = decodeString(settingKeySuffixSalt);
        defaultIndex = decodeString(defaultIndex);
        settingKeySuffixColor1 = decodeString(settingKeySuffixColor1);
        defaultColor1 = decodeString(defaultColor1);
        settingKeySuffixColor2 = decodeString(settingKeySuffixColor2);
        defaultColor2 = decodeString(defaultColor2);
        rememberKey = decodeString(rememberKey);
        rememberOn = decodeString(rememberOn);
        rememberOff = decodeString(rememberOff);
        settingKeySuffixTime = decodeString(settingKeySuffixTime);
        settingKeySuffixCount = decodeString(settingKeySuffixCount);
        settingKeySuffixProp = decodeString(settingKeySuffixProp);
        suffixIndexEnd = decodeString(suffixIndexEnd);
        suffixValue = decodeString(suffixValue);
        msgNullPointer = decodeString(msgNullPointer);
        methodSetUser = decodeString(methodSetUser);
        methodSetPassword = decodeString(methodSetPassword);
        propertyTypeInt = decodeString(propertyTypeInt);
        methodSetPrefix = decodeString(methodSetPrefix);
        settingKeyDriverName = decodeString(settingKeyDriverName);
        settingKeyHandler = decodeString(settingKeyHandler);
        settingKeyDataSource = decodeString(settingKeyDataSource);
        settingKeyDbClass = decodeString(settingKeyDbClass);
        settingKeyDbName = decodeString(settingKeyDbName);
        msgMissingFields = decodeString(msgMissingFields);
        defaultName = decodeString(defaultName);
        storedDefaultName = decodeString(storedDefaultName);
        settingKeySelectedConn = decodeString(settingKeySelectedConn);
        settingKeySelectedCategory = decodeString(settingKeySelectedCategory);
        settingKeySelectedServer = decodeString(settingKeySelectedServer);
        msgPrefixCheck = decodeString(msgPrefixCheck);
        msgPrefixError = decodeString(msgPrefixError);
        msgDriverNotFound = decodeString(msgDriverNotFound);
        uiKeyColor1 = decodeString(uiKeyColor1);
        uiKeyColor2 = decodeString(uiKeyColor2);
        uiKeyColor3 = decodeString(uiKeyColor3);
        uiKeyColor4 = decodeString(uiKeyColor4);
        uiKeyColor5 = decodeString(uiKeyColor5);
        uiKeyColor6 = decodeString(uiKeyColor6);
        uiKeyButton = decodeString(uiKeyButton);
        iconPath = decodeString(iconPath);
        dialogTitle = decodeString(dialogTitle);
        dialogCaption = decodeString(dialogCaption);
        connectLabel = decodeString(connectLabel);
        serverLabelText = decodeString(serverLabelText);
        schemaLabelText = decodeString(schemaLabelText);
        hostLabelText = decodeString(hostLabelText);
        nameLabelText = decodeString(nameLabelText);
        userLabelText = decodeString(userLabelText);
        passwordLabelText = decodeString(passwordLabelText);
        urlLabelText = decodeString(urlLabelText);
        importLabel = decodeString(importLabel);
        exportLabel = decodeString(exportLabel);
        rememberLabel = decodeString(rememberLabel);
        panelKeyMain = decodeString(panelKeyMain);
        panelKeySouth = decodeString(panelKeySouth);
        iconResource = decodeString(iconResource);
        msgLoadFailed = decodeString(msgLoadFailed);
        msgLoadFailedSuffix = decodeString(msgLoadFailedSuffix);
        settingKeyServerCount = decodeString(settingKeyServerCount);
        settingKeySchemaCount = decodeString(settingKeySchemaCount);
        msgNumberFormat = decodeString(msgNumberFormat);
        settingKeyServerName = decodeString(settingKeyServerName);
        settingKeyServerPrefix = decodeString(settingKeyServerPrefix);
        settingKeySchemaPrefix = decodeString(settingKeySchemaPrefix);
        settingKeyServerIndex = decodeString(settingKeyServerIndex);
        settingKeySchemaIndex = decodeString(settingKeySchemaIndex);
        settingKeyFieldPrefix = decodeString(settingKeyFieldPrefix);
        settingKeyFieldCount = decodeString(settingKeyFieldCount);
        panelKeyTable = decodeString(panelKeyTable);
        firstChoice = decodeString(firstChoice);
        settingKeyConnCount = decodeString(settingKeyConnCount);
        columnCategory = decodeString(columnCategory);
        columnUser = decodeString(columnUser);
        columnHost = decodeString(columnHost);
        columnDb = decodeString(columnDb);
        columnColors = decodeString(columnColors);
        columnTime = decodeString(columnTime);
        columnIndex = decodeString(columnIndex);
        settingKeySuffixCategory = decodeString(settingKeySuffixCategory);
        tableTitle = decodeString(tableTitle);
        settingKeySuffixLayout = decodeString(settingKeySuffixLayout);
        defaultLayout = decodeString(defaultLayout);
        settingKeyFieldItem = decodeString(settingKeyFieldItem);
        settingKeySuffixType = decodeString(settingKeySuffixType);
        settingKeySuffixValue = decodeString(settingKeySuffixValue);
        settingKeySuffixWidth = decodeString(settingKeySuffixWidth);
        defaultWidth = decodeString(defaultWidth);
        settingKeySuffixHeight = decodeString(settingKeySuffixHeight);
        defaultHeight = decodeString(defaultHeight);
        msgFieldLoadFailed = decodeString(msgFieldLoadFailed);
        tipNote = decodeString(tipNote);
        labelRemark = decodeString(labelRemark);
        tipRemark = decodeString(tipRemark);
        msgEnterUser = decodeString(msgEnterUser);
        dialogErrorTitle = decodeString(dialogErrorTitle);
        msgEnterPassword = decodeString(msgEnterPassword);
        settingKeySuffixRequired = decodeString(settingKeySuffixRequired);
        requiredFlag = decodeString(requiredFlag);
        msgRequiredPrefix = decodeString(msgRequiredPrefix);
        msgRequiredSuffix = decodeString(msgRequiredSuffix);
        settingKeySuffixName = decodeString(settingKeySuffixName);
        settingKeyFieldTotal = decodeString(settingKeyFieldTotal);
        settingKeyPartPrefix = decodeString(settingKeyPartPrefix);
        literalPartType = decodeString(literalPartType);
        settingKeySuffixExtra = decodeString(settingKeySuffixExtra);
        extraKeyName = decodeString(extraKeyName);
        toolbarAddLabel = decodeString(toolbarAddLabel);
        toolbarDeleteLabel = decodeString(toolbarDeleteLabel);
        toolbarEditLabel = decodeString(toolbarEditLabel);
    }

    // ── Profile field helpers ──────────────────────────────────────────

    /**
     * Removes the target key from the local settings, then stores the value
     * of the source key under the target key if there is one.
     */
    protected void storeProperty(String targetKey, String sourceKey)
    {
        // The value is read and written through AppSettings, while the removal acts on the static
        // local settings; when the source yields null nothing is written back. deleteConnection
        // uses this to move each entry of a connection down one number.
        String value = AppSettings.getSetting(sourceKey);
        settings.remove(targetKey);
        if (value != null)
            AppSettings.setSetting(targetKey, value);
    }

    // ── Session handler dispatch ───────────────────────────────────────


    /**
     * Returns the active session handler (may be null if none has been created).
     */
    public static AbstractDBVisualiser getActiveSession()
    {
        return activeSession;
    }

    /**
     * Instantiates the session handler specified by the current profile's
     * {@code handlerClassName} property through its one-argument constructor
     * and hands the new handler to the given controller.
     *
     * @param mainApp the controller passed to the handler's constructor
     * @return the newly created handler, or {@code null} on failure
     */
    public static AbstractDBVisualiser createSession(SelectionController mainApp)
    {
        // Stays null when no handler class name is set or when any step below throws; each failure
        // is reported through AppSettings with the class name, so callers only see the null.
        AbstractDBVisualiser result = null;

        if (handlerClassName != null)
        {
            try
            {
                // The handler class needs a public constructor with exactly one parameter of the
                // cached type below. getConstructor finds only public constructors, and a missing
                // one raises NoSuchMethodException, which reaches the generic catch.
                Class handlerClass = Class.forName(handlerClassName);
                Class paramType = sessionRequestClass;
                if (paramType == null)
                {
                    try
                    {
                        paramType = Class.forName("");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    sessionRequestClass = paramType;
                }
                Class[] ctorParams = new Class[] { paramType };
                Object[] ctorArgs = new Object[] { mainApp };
                Constructor ctor = handlerClass.getConstructor(ctorParams);
                result = (AbstractDBVisualiser) ctor.newInstance(ctorArgs);
                // The controller is linked to the handler only after construction succeeded, so a
                // failed constructor leaves the controller untouched.
                mainApp.setDataModel(result);
            }
            catch (ClassNotFoundException e)
            {
                // Each reflection failure gets its own message prefix; all of them put the class
                // name in the middle.
                AppSettings.reportError(e, errorPrefixClass + handlerClassName + errorSuffixClass);
            }
            catch (IllegalAccessException e)
            {
                AppSettings.reportError(e, errorPrefixAccess + handlerClassName + errorSuffixClass);
            }
            catch (InstantiationException e)
            {
                AppSettings.reportError(e, errorPrefixInstantiate + handlerClassName + errorSuffixInstantiate);
            }
            catch (Exception e)
            {
                // Also receives NoSuchMethodException, the InvocationTargetException wrapping a
                // constructor failure, and a ClassCastException when the class is not an
                // AbstractDBVisualiser.
                AppSettings.reportError(e, errorPrefixGeneric + handlerClassName + errorSuffixInstantiate);
            }
        }
        return result;
    }



    // ── Hex string conversion ──────────────────────────────────────────

    /**
     * Converts a character array to a hexadecimal string representation
     * (low byte of each character).
     */
    public static String toHex(char[] data)
    {
        // Each character yields exactly two digits, from bits 7..4 and 3..0; higher bits are
        // dropped, so a character 0xFFA5 gives "A5" and a 3-character input gives a 6-character
        // string.
        char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        StringBuffer sb = new StringBuffer(data.length * 2);
        // All the work sits in the for-update clause: two appends per character, then the index
        // step; the loop body is empty.
        for (int i = 0; i < data.length; sb.append(hexChars[(data[i] & 0xf0) >> 4]), sb.append(hexChars[data[i] & 0xf]), i++);
        return sb.toString();
    }

    /**
     * Converts an upper-case hexadecimal string back to a character array.
     */
    public static char[] fromHex(String hex)
    {
        // Reads pairs of digits: characters up to '9' (57) lose 48, all others lose 65 and gain
        // 10, so "3F" becomes 3 * 16 + 15 = 63. Only upper-case letters map to 10..15, and an odd
        // length makes charAt throw on the last pair.
        char[] result = new char[hex.length() >> 1];
        for (int i = 0, j = 0; i < hex.length(); j++)
        {
            result[j] = (char) (((hex.charAt(i) <= 57 ? hex.charAt(i) - 48 : hex.charAt(i) - 65 + 10) << 4) + (hex.charAt(i + 1) <= 57 ? hex.charAt(i + 1) - 48 : hex.charAt(i + 1) - 65 + 10));
            i += 2;
        }
        return result;
    }

    /**
     * Scrambles a value with the two keys (offset, shift and XOR passes plus
     * a reordering), deflates the result and returns it hex-encoded.
     *
     * @param plaintext  the string to encode
     * @param keyA       primary key (first key)
     * @param keyB       secondary key (second key)
     * @return hex-encoded scrambled string
     */
    public static String encryptValue(String plaintext, String keyA, String keyB)
    {
        // A fixed block of 33 characters: slot 0 holds a length header and slots 1..32 the text,
        // padded with zeros. Text beyond 32 characters is not placed in the block.
        char[] buffer = new char[32 + 1];
        // The header adds the text length to keyA's first character, and decryptValue subtracts
        // that character again to learn how many characters to return. With keyA starting 'u'
        // (117) and a 5-character text the header is 122.
        buffer[0] = (char) (keyA.charAt(0) + plaintext.length());

        // Example: "abc" fills slots 1..3 and slots 4..32 become 0.
        for (int i = 1; i < buffer.length; i++)
        {
            if (i <= plaintext.length())
                buffer[i] = plaintext.charAt(i - 1);
            else
                buffer[i] = 0;
        }

        // The first pass subtracts keyB's character minus the slot index, cycling through keyB;
        // posB wraps to 0 after keyB's last character by being set to -1 just before the
        // increment. For a 0 slot at i = 1 with key char 'a' (97): 0 - (97 - 1) = -96, plus 256
        // gives 160.
        int posB = 0;
        for (int i = 0; i < buffer.length; i++)
        {
            int value = buffer[i] - (keyB.charAt(posB) - i);
            if (value < 0)
                value += 256;
            buffer[i] = (char) value;

            if (posB == keyB.length() - 1)
                posB = -1;

            posB++;
        }

        // The second pass adds keyA's character plus four times its position within keyA,
        // subtracting 256 above 255; with a 3-character keyA the added offsets repeat every three
        // slots.
        int posA = 0;
        for (int i = 0; i < buffer.length; i++)
        {
            int value = buffer[i] + (keyA.charAt(posA) + (posA * 4));
            if (value > 255)
                value -= 256;
            buffer[i] = (char) value;

            if (posA == keyA.length() - 1)
                posA = -1;

            posA++;
        }

        // The third pass XORs each slot with keyA's characters in turn, cycling through keyA the
        // same way.
        int posC = 0;
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] ^= keyA.charAt(posC);
            if (posC == keyA.length() - 1)
                posC = -1;

            posC++;
        }

        // Reorder: even positions from the end first, then odd positions from the start
        char[] reversed = new char[buffer.length];
        // Writes the even-indexed slots from the last one downward, then the odd ones upward: for
        // 5 slots the order is 4, 2, 0, 1, 3. With 33 slots that is 17 even entries, then 16 odd
        // ones.
        int srcIdx = buffer.length - 1;
        int dstIdx = 0;

        while (srcIdx >= 0)
        {
            reversed[dstIdx++] = buffer[srcIdx];
            srcIdx -= 2;
        }

        srcIdx = 1;
        while (srcIdx < buffer.length)
        {
            reversed[dstIdx++] = buffer[srcIdx];
            srcIdx += 2;
        }

        buffer = reversed;
        // Narrowing to byte keeps only the low 8 bits of each slot.
        byte[] byteBuffer = new byte[buffer.length];
        for (int i = 0; i < byteBuffer.length; i++)
            byteBuffer[i] = (byte) buffer[i];

        // The 33 bytes are compressed in a single call into a 255-byte array; compressedLen is the
        // number of bytes produced.
        Deflater deflater = new Deflater();
        deflater.setInput(byteBuffer);
        deflater.finish();

        byte[] compressed = new byte[255];
        int compressedLen = deflater.deflate(compressed);
        deflater.end();

        // Bytes above 127 are negative and sign-extend to chars such as 0xFF80, but toHex reads
        // only the low 8 bits, so each byte still yields two digits ("80").
        char[] result = new char[compressedLen];
        for (int i = 0; i < compressedLen; i++)
            result[i] = (char) compressed[i];

        return toHex(result);
    }

    /**
     * Decodes a hex-encoded, compressed string produced by {@link #encryptValue}.
     *
     * @param hex        the encoded string
     * @param keyA       primary key (first key)
     * @param keyB       secondary key (second key)
     * @return the plain text, or {@code null} on failure
     */
    public static String decryptValue(String hex, String keyA, String keyB)
    {
        try
        {
            // Each digit pair becomes one compressed byte again; malformed or odd-length hex
            // throws here, and the catch below handles it.
            char[] data = fromHex(hex);
            byte[] byteBuffer = new byte[data.length];
            for (int i = 0; i < data.length; i++)
                byteBuffer[i] = (byte) data[i];

            // Inflates into a 33-byte array, matching the block of header plus 32 text slots that
            // encryptValue compressed.
            Inflater inflater = new Inflater();
            inflater.setInput(byteBuffer);

            byte[] tempBuf = new byte[32 + 1];
            inflater.inflate(tempBuf);
            inflater.end();

            char[] buffer = new char[32 + 1];
            for (int i = 0; i < buffer.length; i++)
                buffer[i] = (char) tempBuf[i];

            // Undo the reordering: even positions back from the end, then odd positions
            char[] reversed = new char[buffer.length];
            // Reverses the reordering of encryptValue by walking the same target positions: for 5
            // slots the incoming values go to positions 4, 2, 0, then 1, 3.
            int srcIdx = 0;
            int dstIdx = buffer.length - 1;

            while (dstIdx >= 0)
            {
                reversed[dstIdx] = buffer[srcIdx++];
                dstIdx -= 2;
            }

            dstIdx = 1;
            while (dstIdx < buffer.length)
            {
                reversed[dstIdx] = buffer[srcIdx++];
                dstIdx += 2;
            }

            buffer = reversed;

            // The passes are undone in reverse order, so the XOR that was applied last when
            // encoding comes first here.
            int posC = 0;
            for (int i = 0; i < buffer.length; i++)
            {
                buffer[i] ^= keyA.charAt(posC);
                if (posC == keyA.length() - 1)
                    posC = -1;

                posC++;
            }

            // Subtracts the same keyA offset that encoding added, adding 256 when the result drops
            // below 0.
            int posA = 0;
            for (int i = 0; i < buffer.length; i++)
            {
                int value = buffer[i] - (keyA.charAt(posA) + (posA * 4));
                if (value < 0)
                    value += 256;
                buffer[i] = (char) value;

                if (posA == keyA.length() - 1)
                    posA = -1;

                posA++;
            }

            // Adds back keyB's character minus the slot index and keeps the low 8 bits with the
            // mask, reversing the first encoding pass.
            int posB = 0;
            for (int i = 0; i < buffer.length; i++)
            {
                int value = (buffer[i] + (keyB.charAt(posB) - i)) & 0xff;
                if (value > 255)
                    value -= 256;
                buffer[i] = (char) value;

                if (posB == keyB.length() - 1)
                    posB = -1;

                posB++;
            }

            // The header slot minus keyA's first character is the text length, and the text starts
            // at slot 1. A header of 122 with keyA starting 'u' (117) returns 5 characters.
            return new String(buffer, 1, buffer[0] - keyA.charAt(0));
        }
        catch (Exception error)
        {
            // Any exception, such as a null key, bad hex or a length running past the block, is
            // reported and turned into a null result; mouseClicked treats null as no stored
            // password.
            AppSettings.reportError(error, decodeFailedMessage);
            return null;
        }
    }

    /**
     * Shows the password dialog and returns the value it yields.
     */
    public String promptPassword()
    {
        PasswordDialog dlg = new PasswordDialog(this, this);
        return dlg.getPassword();
    }

    /**
     * Handles a double-click on a table row (or a call with {@code null}):
     * restores the saved connection parameters, prompts for the password if
     * necessary, applies the color scheme and attempts to connect.
     */
    public void mouseClicked(MouseEvent event)
    {
        // A null event comes from the edit command in setRowValue; single clicks are ignored.
        if (event == null || event.getClickCount() == 2)
        {
            // The row's connection number (column 7) selects this connection's group of settings
            // keys.
            String rowIndex = tableModel.getValueAt(resultTable.getSelectedRow(), TYPE_CODE).toString();
            // savedSalt holds the value stored under the Db suffix, which validateAndConnect fills
            // with the composite name. savedCategory holds the value under the Salt suffix, which
            // holds the profile category.
            String savedUser = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixUser);
            String savedSalt = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixDb);
            String savedHost = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixHost);
            String savedPassword = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixPassword);
            String savedCategory = AppSettings.getSettingWithDefault(settingKeyPrefix + rowIndex + settingKeySuffixSalt, defaultIndex);
            // The keys mirror validateAndConnect: keyA is the user and keyB the stored composite
            // name, or the user again when that name is empty. If either value changes, the stored
            // password no longer decodes.
            if (savedPassword != null)
                savedPassword = decryptValue(savedPassword, savedUser, savedSalt != null && savedSalt.length() != 0 ? savedSalt : savedUser);
            // Colors are stored as decimal RGB numbers, which Color.decode accepts; they go into
            // the UIManager before any password prompt is created.
            Color bgColor = Color.decode(AppSettings.getSettingWithDefault(settingKeyPrefix + rowIndex + settingKeySuffixColor1, defaultColor1));
            Color fgColor = Color.decode(AppSettings.getSettingWithDefault(settingKeyPrefix + rowIndex + settingKeySuffixColor2, defaultColor2));
            applyColors(bgColor);
            applyButtonColor(fgColor);

            // With the remember box ticked, stored passwords of all connections are removed and
            // the user is asked every time. Otherwise a prompt appears only when nothing could be
            // decoded, and its answer is stored encrypted with the same keys.
            if (rememberPasswordBox.isSelected())
            {
                removeSettingsKey(settingKeySuffixPassword);
                savedPassword = promptPassword();
            }
            else if (savedPassword == null)
            {
                savedPassword = promptPassword();
                if (savedPassword != null)
                    AppSettings.setSetting(settingKeyPrefix + rowIndex + settingKeySuffixPassword, encryptValue(savedPassword, savedUser, savedSalt != null && savedSalt.length() != 0 ? savedSalt : savedUser));
            }

            // The box state is kept in the local settings so buildUi can restore it next time.
            settings.setProperty(rememberKey, rememberPasswordBox.isSelected() ? rememberOn : rememberOff);
            // The last-use time in milliseconds feeds the time column of the table.
            AppSettings.setSetting(settingKeyPrefix + rowIndex + settingKeySuffixTime, System.currentTimeMillis() + "");
            try
            {
                if (savedPassword != null)
                {
                    // Rebuilds the extra properties from the numbered name/value pairs stored with
                    // this connection; a missing count falls back to the defaultColor2 constant.
                    int propCount = Integer.parseInt(AppSettings.getSettingWithDefault(settingKeyPrefix + rowIndex + settingKeySuffixCount, defaultColor2));
                    extraProperties = new Properties();
                    for (int i = 1; i <= propCount; i++)
                    {
                        String propKey = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixProp + i + suffixIndexEnd);
                        String propValue = AppSettings.getSetting(settingKeyPrefix + rowIndex + settingKeySuffixProp + i + suffixValue);
                        extraProperties.put(propKey, propValue);
                    }
                    // Settings are written before connecting, so the new time stamp and any newly
                    // stored password remain even if connect fails.
                    AppSettings.saveSettings();
                    // The stored category selects the driver and handler class keys inside
                    // connect; a null password skips the attempt and the dialog stays open.
                    if (connect(savedUser, savedPassword, savedHost, savedSalt, savedCategory, bgColor, fgColor))
                    {
                        confirmed = true;
                        setVisible(false);
                    }
                }
            }
            catch (NullPointerException e)
            {
                AppSettings.reportError(e, msgNullPointer);
            }
        }
    }

    /**
     * Recreates the pooled data source from the user, password and extra
     * properties currently known to {@code QueryExecutor} and hands it back
     * to {@code QueryExecutor}.
     */
    public static void openPoolDataSource()
    {
        try
        {
            // Unlike connect, this reads the user and password back from QueryExecutor and uses
            // the static class names, so it depends on an earlier connect having set them; it does
            // not touch the dialog.
            Class driverClass = Class.forName(driverClassName);
            Class poolClass = Class.forName(dataSourceClassName);
            // A fresh instance is created each time, so setter calls made on the previous data
            // source are not carried over.
            poolDataSource = (ConnectionPoolDataSource) driverClass.newInstance();
            Object[] ctorArgs = new Object[1];
            Class[] primitiveType = null;
            Class stringType = stringClass;
            if (stringType == null)
            {
                try
                {
                    stringType = Class.forName("");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                stringClass = stringType;
            }
            Class[] stringTypes = new Class[] { stringType };
            // connect stored the user with setDatabaseUrl and the password with setDatabaseUser,
            // so this pairing passes the user to methodSetUser and the password to
            // methodSetPassword.
            ctorArgs[0] = QueryExecutor.getDatabaseUrl();
            poolClass.getDeclaredMethod(methodSetUser, stringTypes).invoke(poolDataSource, ctorArgs);
            ctorArgs[0] = QueryExecutor.getDatabaseUser();
            poolClass.getDeclaredMethod(methodSetPassword, stringTypes).invoke(poolDataSource, ctorArgs);
            // Replays the same extra setter calls as connect from the static extraProperties.
            Enumeration propNames = extraProperties.keys();
            Object propValue = null;
            while (propNames.hasMoreElements())
            {
                String propName = (String) propNames.nextElement();
                // A property whose name matches propertyTypeInt, ignoring case, goes to a setter
                // with an int parameter, and its value must parse as an integer; every other
                // property goes to a String setter.
                if (propName.equalsIgnoreCase(propertyTypeInt))
                {
                    stringTypes = new Class[] { Integer.TYPE };
                    ctorArgs[0] = new Integer(extraProperties.getProperty(propName));
                }
                else
                {
                    Class propType = stringClass;
                    if (propType == null)
                    {
                        try
                        {
                            propType = Class.forName("");
                        }
                        catch (ClassNotFoundException e)
                        {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        stringClass = propType;
                    }
                    stringTypes = new Class[] { propType };
                    ctorArgs[0] = extraProperties.getProperty(propName);
                }
                // The setter name is methodSetPrefix followed by the property name as stored;
                // getDeclaredMethod matches case and finds only methods declared on that exact
                // class, not inherited ones.
                poolClass.getDeclaredMethod(methodSetPrefix + propName, stringTypes).invoke(poolDataSource, ctorArgs);
            }
            // confirmed is set only after every setter call has succeeded.
            QueryExecutor.setDataSource(poolDataSource);
            confirmed = true;
        }
        catch (Exception error)
        {
            // Errors are only logged, not shown, and confirmed keeps its previous value.
            AppSettings.logError(error);
        }
    }

    /**
     * Reads the driver, handler and data source classes configured for the
     * given profile index, configures the pooled data source and the session
     * handler, and stores the current selections.
     *
     * @return {@code true} when the connection was set up
     */
    protected boolean connect(String user, String password, String selectedHost, String selectedDb, String category, Color bgColor, Color fgColor)
    {
        boolean connected = false;
        // The category string is the suffix of these profile keys and is also parsed below as the
        // number passed to setQueryTimeout, so it must be numeric.
        driverName = settings.getProperty(settingKeyDriverName + category);
        handlerClassName = settings.getProperty(settingKeyHandler + category);
        driverClassName = settings.getProperty(settingKeyDataSource + category);
        dataSourceClassName = settings.getProperty(settingKeyDbClass + category);
        String catalogName = settings.getProperty(settingKeyDbName + category);
        // All four class names must be present and non-empty; otherwise an error without an
        // exception is reported and false is returned without touching QueryExecutor.
        if (driverName == null || driverName.length() == 0 || handlerClassName == null ||
                handlerClassName.length() == 0 || driverClassName == null || driverClassName.length() == 0 ||
                dataSourceClassName == null || dataSourceClassName.length() == 0)
        {
            AppSettings.reportError((Exception) null, msgMissingFields);
        }
        else
            try
            {
                Class driverClass = Class.forName(driverClassName);
                Class poolClass = Class.forName(dataSourceClassName);
                // The class named under the DataSource key is the one instantiated and cast, so it
                // must implement ConnectionPoolDataSource; the DbClass key names the class
                // searched for setters.
                poolDataSource = (ConnectionPoolDataSource) driverClass.newInstance();
                // The wait cursor is reset after the try block, on success and failure alike.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // driverName is only loaded here; an exception message equal to it is reported
                // below as a missing driver.
                Class.forName(driverName);
                Object[] ctorArgs = new Object[1];
                Class[] primitiveType = null;
                Class stringType = stringClass;
                if (stringType == null)
                {
                    try
                    {
                        stringType = Class.forName("");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    stringClass = stringType;
                }
                Class[] stringTypes = new Class[] { stringType };
                ctorArgs[0] = user;
                // Setters are found by name and parameter types with getDeclaredMethod on
                // poolClass, so they must be declared by that exact class.
                poolClass.getDeclaredMethod(methodSetUser, stringTypes).invoke(poolDataSource, ctorArgs);
                ctorArgs[0] = password;
                poolClass.getDeclaredMethod(methodSetPassword, stringTypes).invoke(poolDataSource, ctorArgs);
                Enumeration propNames = extraProperties.keys();
                Object propValue = null;
                while (propNames.hasMoreElements())
                {
                    String propName = (String) propNames.nextElement();
                    if (propName.equalsIgnoreCase(propertyTypeInt))
                    {
                        stringTypes = new Class[] { Integer.TYPE };
                        ctorArgs[0] = new Integer(extraProperties.getProperty(propName));
                    }
                    else
                    {
                        Class propType = stringClass;
                        if (propType == null)
                        {
                            try
                            {
                                propType = Class.forName("");
                            }
                            catch (ClassNotFoundException e)
                            {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            stringClass = propType;
                        }
                        stringTypes = new Class[] { propType };
                        ctorArgs[0] = extraProperties.getProperty(propName);
                    }
                    poolClass.getDeclaredMethod(methodSetPrefix + propName, stringTypes).invoke(poolDataSource, ctorArgs);
                }
                // The data source is handed over before the session values below are stored.
                QueryExecutor.setDataSource(poolDataSource);

                // The user is stored with setDatabaseUrl and the password with setDatabaseUser;
                // openPoolDataSource reads them back in that pairing.
                QueryExecutor.setDatabaseUrl(user);
                QueryExecutor.setDatabaseUser(password);
                QueryExecutor.setDatabaseSchema(selectedDb);
                // A non-numeric category throws NumberFormatException here, and the catch below
                // logs it.
                QueryExecutor.setQueryTimeout(Integer.parseInt(category));
                QueryExecutor.setCatalogName(catalogName);
                QueryExecutor.setBackgroundColor(bgColor);
                QueryExecutor.setForegroundColor(fgColor);
                // A fresh controller goes to createSession, which links it to the new handler; the
                // title is then chosen from the handler's abilities.
                activeSession = createSession(new SelectionController(true));
                // An editable handler gets the host in upper case, or the catalog name when the
                // host is blank, as subtitle and catalog. Otherwise a handler with a display
                // column gets the host, or the user, in upper case as title.
                if (activeSession.isEditable())
                {
                    AppSettings.setSubtitle(selectedHost != null && selectedHost.trim().length() != 0 ? selectedHost.toUpperCase() : QueryExecutor.getCatalogName());
                    activeSession.setCatalog2(selectedHost != null && selectedHost.trim().length() != 0 ? selectedHost.toUpperCase() : QueryExecutor.getCatalogName());
                }
                else if (activeSession.hasDisplayColumn())
                {
                    AppSettings.setTitle(selectedHost != null && selectedHost.trim().length() != 0 ? selectedHost.toUpperCase() : user.toUpperCase());
                }
                // The combo's default entry is saved as storedDefaultName, which
                // refreshConnectionList maps back to the defaultName entry.
                String selectedCategory = connectionCombo.getSelectedItem().toString();
                if (selectedCategory != null && defaultName.equals(selectedCategory))
                    selectedCategory = storedDefaultName;

                // The three filter selections are saved only after a successful setup, so buildUi
                // and refreshConnectionList can restore them next time.
                AppSettings.setSetting(settingKeySelectedConn, selectedCategory);
                AppSettings.setSetting(settingKeySelectedCategory, categoryCombo.getSelectedItem().toString());
                AppSettings.setSetting(settingKeySelectedServer, serverCombo.getSelectedItem().toString());
                AppSettings.saveSettings();
                connected = true;
            }
            catch (Exception error)
            {
                // Messages whose first six characters match msgPrefixCheck, ignoring case, get
                // msgPrefixError; a message equal to driverName gets msgDriverNotFound; all other
                // errors are only logged.
                if (error.getMessage() != null && error.getMessage().substring(0, 6).equalsIgnoreCase(msgPrefixCheck))
                    AppSettings.reportError(error, msgPrefixError);
                else if (error.getMessage() != null && error.getMessage().equals(driverName))
                    AppSettings.reportError(error, msgDriverNotFound);
                else
                    AppSettings.logError(error);
            }
        // Runs for both outcomes, including the missing-class-name branch that never set the wait
        // cursor.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return connected;
    }

    /**
     * The remaining MouseListener methods are required by the interface and do nothing; only
     * mouseClicked reacts.
     */
    public void mousePressed(MouseEvent event)
    {
    }

    public void mouseReleased(MouseEvent event)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    // ── UI color helpers ───────────────────────────────────────────────

    /**
     * Puts the given color into the UIManager under six UI keys.
     */
    public void applyColors(Color bgColor)
    {
        // UIManager defaults are read when components install their UI, so these colors affect
        // components created or updated after this call.
        UIManager.put(uiKeyColor1, bgColor);
        UIManager.put(uiKeyColor2, bgColor);
        UIManager.put(uiKeyColor3, bgColor);
        UIManager.put(uiKeyColor4, bgColor);
        UIManager.put(uiKeyColor5, bgColor);
        UIManager.put(uiKeyColor6, bgColor);
    }

    /**
     * Puts the given color into the UIManager under one further UI key.
     */
    public void applyButtonColor(Color fgColor)
    {
        // Receives the second stored color, kept apart from the six keys set by applyColors.
        UIManager.put(uiKeyButton, fgColor);
    }



    /**
     * Returns whether the user confirmed the dialog with a valid connection.
     */
    public boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Static entry point: constructs an off-screen parent frame and shows the
     * ConfigPanel modal dialog. Returns {@code true} when the user confirmed
     * a connection, {@code false} otherwise.
     *
     * @return whether a connection was successfully established
     */
    public static boolean showDialog()
    {
        // A parent frame is created for the modal dialog and given the icon and title; it is made
        // visible and then moved to (-100, -100) with zero size so it does not appear on screen.
        JFrame frame = null;
        frame = new JFrame();
        Toolkit kit = Toolkit.getDefaultToolkit();
        Class iconOwner = iconOwnerClass;
        if (iconOwner == null)
        {
            try
            {
                iconOwner = Class.forName("");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            iconOwnerClass = iconOwner;
        }
        frame.setIconImage(kit.createImage(iconOwner.getResource(iconPath)));
        frame.setTitle(dialogTitle);
        frame.setVisible(true);
        frame.setBounds(-100, -100, 0, 0);
        // The constructor calls setVisible(true) on a modal dialog, which blocks until the dialog
        // is hidden; only then is the frame disposed and the static result returned.
        new ConfigPanel(frame);
        frame.dispose();
        return confirmed;
    }

    /**
     * Creates the ConfigPanel dialog as a modal child of the supplied frame.
     *
     * @param frame the parent frame
     */
    public ConfigPanel(JFrame frame)
    {
        // The third argument makes the dialog modal, which lets showDialog wait on construction.
        super(frame, dialogCaption, true);
        // getParent is the frame given to super; buildUi sets the icon on it.
        owner = (JFrame) getParent();
        buildUi();
    }

    /**
     * Loads the local settings file, fills the server and schema lists,
     * lays out the table, the filter row, the form and the buttons, and
     * shows the dialog.
     */
    protected void buildUi()
    {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Class iconOwner = iconOwnerClass;
        if (iconOwner == null)
        {
            try
            {
                iconOwner = Class.forName("");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            iconOwnerClass = iconOwner;
        }
        // The same icon resource as in showDialog is set on the owner frame.
        owner.setIconImage(kit.createImage(iconOwner.getResource(iconPath)));
        resultTable.setPopupProvider(this);
        Class rendererType = objectClass;
        if (rendererType == null)
        {
            try
            {
                rendererType = Class.forName("");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
            objectClass = rendererType;
        }
        resultTable.setDefaultRenderer(rendererType, new com.valsaren.components.table.DefaultColorTableCellRenderer());
        // This BorderLayout is replaced by GridBagLayout further down; until then the main and
        // south panels sit in BorderLayout regions.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, panelKeyMain);
        getContentPane().add(southPanel, panelKeySouth);

        try
        {
            // A settings file in the user data directory takes precedence; without it, the bundled
            // resource of the same name is loaded from the classpath.
            File settingsFile = new File(AppSettings.getUserDataPath() + iconResource);
            if (!settingsFile.exists())
            {
                Class resourceOwner = resourceClass;
                if (resourceOwner == null)
                {
                    try
                    {
                        resourceOwner = Class.forName("");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    resourceClass = resourceOwner;
                }
                // The bundled copy is located through the cached class's getResource.
                InputStream in = resourceOwner.getResource(iconResource).openStream();
                settings.load(in);
                in.close();
            }
            else
            {
                FileInputStream inStream = new FileInputStream(settingsFile);
                try
                {
                    settings.load(inStream);
                }
                finally
                {
                    inStream.close();
                }
            }
        }
        catch (Exception error)
        {
            // Load failures are only reported; startup continues with whatever the settings hold,
            // and the count parsing below decides whether to exit.
            AppSettings.reportError(error, msgLoadFailed + AppSettings.getUserDataPath() + msgLoadFailedSuffix);
        }
        try
        {
            // Both counts are required: Integer.parseInt throws NumberFormatException for a null
            // or non-numeric value, and the application then exits with status 1.
            serverCount = Integer.parseInt(settings.getProperty(settingKeyServerCount));
            currentServerIndex = 1;
            schemaCount = Integer.parseInt(settings.getProperty(settingKeySchemaCount));
        }
        catch (NumberFormatException e)
        {
            AppSettings.reportError(e, msgNumberFormat);
            System.exit(1);
        }
        // Server names come from 1-based keys, so serverCount 3 reads keys 1 to 3 into combo items
        // 0 to 2.
        for (int i = 1; i <= serverCount; i++)
            serverCombo.addItem(settings.getProperty(settingKeyServerName + i + suffixIndexEnd));

        // The schema list is filled for server 1, because currentServerIndex was just set to 1,
        // using the global schemaCount.
        for (int i = 1; i <= schemaCount; i++)
            schemaCombo.addItem(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeySchemaPrefix + i + suffixIndexEnd));

        // The stored server index is 1-based and defaults to defaultIndex; the combo takes it
        // minus one.
        currentServerIndex = Integer.parseInt(settings.getProperty(settingKeyServerIndex, defaultIndex));
        serverCombo.setEditable(false);
        serverCombo.setSelectedIndex(currentServerIndex - 1);
        // The listener is attached after the initial selection, so that selection does not trigger
        // it.
        serverCombo.addActionListener(new ReloadComboListener(this));
        // A server saved by an earlier successful connection overrides the default, and the
        // 1-based index is recomputed from its combo position.
        String savedServer = AppSettings.getSetting(settingKeySelectedServer);
        if (savedServer != null)
        {
            serverCombo.setSelectedItem(savedServer);
            currentServerIndex = serverCombo.getSelectedIndex() + 1;
        }

        // The schema index is stored per server and, like the server index, is 1-based.
        currentSchemaIndex = Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeySchemaIndex, defaultIndex));
        schemaCombo.setEditable(false);
        schemaCombo.setSelectedIndex(currentSchemaIndex - 1);
        schemaCombo.addActionListener(new ReloadSettingsAction(this));
        // fieldCount has no default, so a missing key throws here.
        fieldCount = Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldCount));
        // mainPanel and southPanel are added again below with grid constraints; adding a component
        // removes it from its current parent first.
        getContentPane().setLayout(new GridBagLayout());
        mainPanel.setLayout(new BorderLayout());
        southPanel.setLayout(new GridBagLayout());
        connectButton.setPreferredSize(new Dimension(85, 25));
        connectButton.addActionListener(new PanelActionListener(this));
        removeButton.setPreferredSize(new Dimension(85, 25));
        removeButton.addActionListener(new RefreshListener(this));
        // Both buttons take the larger of the two preferred widths, which after the calls above is
        // 85 for each.
        removeButton.setPreferredSize(new Dimension(Math.max(removeButton.getPreferredSize().width, connectButton.getPreferredSize().width), removeButton.getPreferredSize().height));
        connectButton.setPreferredSize(new Dimension(Math.max(removeButton.getPreferredSize().width, connectButton.getPreferredSize().width), connectButton.getPreferredSize().height));
        urlLabel.setPreferredSize(new Dimension(urlLabel.getPreferredSize().width, 20));
        // Alignment 4 is SwingConstants.RIGHT and text position 2 is SwingConstants.LEFT, matching
        // the right-aligned labels created with SwingConstants.RIGHT.
        urlLabel.setHorizontalAlignment(4);
        urlLabel.setHorizontalTextPosition(2);
        urlLabel.setText(urlLabelText);
        userField.addFocusListener(new FocusSelectAllAdapter(this));
        userField.setPreferredSize(fieldSize);
        passwordLabel.setPreferredSize(new Dimension(passwordLabel.getPreferredSize().width, 20));
        passwordLabel.setHorizontalAlignment(4);
        passwordLabel.setHorizontalTextPosition(2);
        passwordLabel.setText(passwordLabelText);
        passwordField.setPreferredSize(fieldSize);
        passwordField.addFocusListener(new PasswordSelectAllOnFocus(this));
        formPanel.setLayout(new GridBagLayout());
        setSize(new Dimension(800, 400));
        // Anchors used here are 10 CENTER, 11 NORTH and 15 SOUTH; fill 1 is BOTH and 0 is NONE.
        // mainPanel takes all extra width and height in column 0.
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(southPanel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 1.0D, 11, 0, new Insets(0, 2, 0, 2), 0, 0));
        // The checkbox shares cell (1,0) with southPanel; southPanel is anchored to the top of
        // that cell and the checkbox to the bottom.
        getContentPane().add(rememberPasswordBox, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 15, 0, new Insets(0, 0, 0, 0), 0, 0));
        // The remember flag from the local settings defaults to rememberOff and is compared
        // ignoring case.
        if (settings.getProperty(rememberKey, rememberOff).equalsIgnoreCase(rememberOn))
            rememberPasswordBox.setSelected(true);
        else
            rememberPasswordBox.setSelected(false);
        // Anchor 18 is NORTHWEST and fill 3 is VERTICAL; the form spans rows 0 and 1 above the
        // buttons in row 2.
        southPanel.add(formPanel, new GridBagConstraints(0, 0, 1, 2, 1.0D, 1.0D, 18, 3, new Insets(0, 0, 0, 0), 0, 0));
        southPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(removeButton, null);
        buttonPanel.add(connectButton, null);
        // The fixed rows 0 to 3 go in first, so buildFieldInputs can append dynamic fields from
        // row 4.
        layoutFieldPanel();
        // mainPanel uses BorderLayout, so the toolbar and the filter row go into the regions named
        // by panelKeyMain and panelKeyTable.
        mainPanel.add(tableToolbar, panelKeyMain);
        mainPanel.add(tablePanel, panelKeyTable);
        tablePanel.setLayout(new GridBagLayout());
        tablePanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 0, 3, 0), 0, 0));
        tablePanel.add(hostLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 0, 3, 0), 0, 0));
        tablePanel.add(categoryCombo, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 0, 3, 5), 0, 0));
        tablePanel.add(nameLabel, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 0, 3, 0), 0, 0));
        tablePanel.add(connectionCombo, new GridBagConstraints(4, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 0, 3, 5), 0, 0));
        // firstChoice takes item 0 of this filter, and the sorted server names follow it.
        categoryCombo.addItem(firstChoice);
        // Server names are sorted for this filter only; serverCombo keeps the settings order.
        DataNode schemas = new DataNode(serverCount);
        for (int i = 1; i <= serverCount; i++)
            schemas.add(settings.getProperty(ConfigPanel.settingKeyServerName + i + ConfigPanel.suffixIndexEnd));

        schemas.sort();
        for (int i = 0; i < serverCount; i++)
            categoryCombo.addItem(schemas.get(i));

        // Restored before the listener is attached, so restoring does not trigger
        // ComboSelectionAction.
        String savedCategory = AppSettings.getSetting(settingKeySelectedCategory);
        if (savedCategory != null)
            categoryCombo.setSelectedItem(savedCategory);
        categoryCombo.addActionListener(new ComboSelectionAction(this));
        connectionCombo.addActionListener(new SelectionListener(this));

        Font boldLabel = userLabel.getFont();
        // Style 1 is Font.BOLD, and the label is also one point larger.
        userLabel.setFont(new Font(boldLabel.getName(), 1, boldLabel.getSize() + 1));
        tableToolbar.setContent(resultTable);
        // The two color fields show the chosen colors as their backgrounds, which
        // validateAndConnect reads and saves; they start black and white.
        fgColorField.setBackground(new Color(0, 0, 0));
        fgColorField.setPreferredSize(new Dimension(40, importButton.getPreferredSize().height));
        importButton.addActionListener(new ColorChooserAction(this));
        bgColorField.setBackground(new Color(255, 255, 255));
        bgColorField.setPreferredSize(new Dimension(40, exportButton.getPreferredSize().height));
        exportButton.addActionListener(new BackgroundColorAction(this));
        noteField.setPreferredSize(fieldSize);
        remarkField.setPreferredSize(fieldSize);
        userField.setPreferredSize(fieldSize);
        // Must come after layoutFieldPanel, because it appends rows below the fixed rows 0 to 3.
        buildFieldInputs();
        // Pressing Enter activates removeButton, whose listener is RefreshListener.
        getRootPane().setDefaultButton(removeButton);
        // The table model is set before the mouse listener is added, so tableModel exists whenever
        // mouseClicked runs.
        refreshConnectionList();
        resultTable.addMouseListener(this);
        // Centers the dialog at its preferred size plus 50 pixels each way: on a 1920x1080 screen
        // with a preferred size of 800x400 the bounds are 850x450 at (535, 315).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int preferredWidth = getPreferredSize().width + 50;
        int preferredHeight = getPreferredSize().height + 50;
        setBounds((screenSize.width - preferredWidth) / 2, (screenSize.height - preferredHeight) / 2, preferredWidth, preferredHeight);
        // setVisible on the modal dialog blocks here until the dialog is hidden.
        setVisible(true);
        SwingUtilities.invokeLater(new FocusRequestThread(this));
    }

    /**
     * Reloads all saved connections into the table and fills the
     * connection filter combo with their categories.
     */
    protected void refreshConnectionList()
    {
        // The saved-connection count must parse as an integer; connection numbers run from 1 to
        // this value.
        int total = Integer.parseInt(AppSettings.getSettingOrDefault(settingKeyConnCount));
        DataNode summaryList = new DataNode(20);
        // The first row of summaryList holds the eight column headings; each following row holds
        // one saved connection.
        DataNode summaryRow = new DataNode(8);
        summaryRow.add(columnCategory);
        summaryRow.add(columnUser);
        summaryRow.add(columnHost);
        summaryRow.add(columnDb);
        summaryRow.add(columnColors);
        summaryRow.add(columnTime);
        // The seventh heading reuses the server label text, matching the server name placed in
        // slot 6 of each row.
        summaryRow.add(serverLabelText);
        summaryRow.add(columnIndex);
        summaryList.add(summaryRow);
        // The filter combo is emptied and rebuilt from the categories found below.
        connectionCombo.removeAllItems();
        // Keys are upper-cased names, so categories that differ only in case appear once, spelled
        // as first seen: "Prod" followed by "PROD" lists only "Prod".
        HashMap seenCategories = new HashMap();
        DataNode categories = new DataNode();
        String connValue = null;

        for (int i = 1; i <= total; i++)
        {
            DataNode row = new DataNode(8);
            connValue = AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixCategory, defaultName);
            // Stored colors are decimal RGB numbers; Color.decode("16711680") gives pure red.
            Color color = Color.decode(AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixColor1, defaultColor1));
            Color foreground = Color.decode(AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixColor2, defaultColor2));
            com.valsaren.components.table.CellColor colors = new com.valsaren.components.table.CellColor(color, foreground);
            String timeStr = AppSettings.getSetting(settingKeyPrefix + i + settingKeySuffixTime);
            // Rows without a stored time get null in the time column.
            DateStamp timestamp = timeStr == null ? null : new DateStamp(new Date(Long.parseLong(timeStr)));
            Object objCategory = connValue;
            row.add(objCategory);
            row.add(AppSettings.getSetting(settingKeyPrefix + i + settingKeySuffixUser));
            row.add(AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixHost, defaultName));
            row.add(AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixDb, defaultName));
            row.add(colors);
            row.add(timestamp);
            // The server name is looked up in the local settings, using the value stored under
            // this connection's Salt suffix as the server number.
            row.add(settings.get(ConfigPanel.settingKeyServerName + AppSettings.getSetting(ConfigPanel.settingKeyPrefix + i + ConfigPanel.settingKeySuffixSalt) + ConfigPanel.suffixIndexEnd));
            // The connection number goes last (index 7), where TYPE_CODE reads it back.
            row.add(new Integer(i));
            summaryList.add(row);
            if (seenCategories.get(connValue.toUpperCase()) == null)
            {
                categories.add(connValue);
                seenCategories.put(connValue.toUpperCase(), connValue);
            }
        }

        // Categories are sorted and listed after firstChoice, so entry n of the sorted list is
        // combo item n + 1.
        categories.sort();
        connectionCombo.addItem(firstChoice);
        for (int i = 0; i < categories.size(); i++)
            connectionCombo.addItem(categories.get(i));

        String lastCategory = AppSettings.getSetting(settingKeySelectedConn);
        // When the last saved selection was the default entry, the item equal to defaultName is
        // selected; i + 1 skips firstChoice.
        if (storedDefaultName.equalsIgnoreCase(lastCategory))
        {
            for (int i = 0; i < categories.size(); i++)
                if (defaultName.equals(categories.get(i).toString()))
                    connectionCombo.setSelectedIndex(i + 1);
        }

        // The saved name is also applied directly; setSelectedItem on a non-editable combo takes
        // effect only for an item already in the list.
        if (lastCategory != null)
            connectionCombo.setSelectedItem(lastCategory);

        // Wraps the rows in a data model, a sorting model and a row filter model, in that order,
        // and installs the outermost one.
        com.valsaren.components.table.DataTableModel tableData = new com.valsaren.components.table.DataTableModel(resultTable, summaryList, true);
        // Passes TYPE_CODE (7) as the data model's column count, while each row carries eight
        // values.
        tableData.setColumnCount(TYPE_CODE);
        tableModel = new com.valsaren.components.table.RowFilterTableModel(new com.valsaren.components.table.SortingTableModel(tableData, tableTitle));
        resultTable.setModel(tableModel);
        tableModel.resizeColumns(2);
    }



    /**
     * Lays out the fixed rows of the form: server, optionally schema,
     * user and password.
     */
    protected void layoutFieldPanel()
    {
        formPanel.removeAll();
        // Label and combo get the same height, the larger of their preferred heights, so the row
        // lines up.
        int labelRowHeight = Math.max(serverLabel.getPreferredSize().height, serverCombo.getPreferredSize().height);
        serverLabel.setPreferredSize(new Dimension(serverLabel.getPreferredSize().width, labelRowHeight));
        serverCombo.setPreferredSize(new Dimension(serverCombo.getPreferredSize().width, labelRowHeight));
        // A missing layout key counts as the default layout. The default layout shows the schema
        // row and uses the smaller bottom insets, 6 and 3 instead of 11 and 8.
        boolean compressedLayout = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeySuffixLayout, defaultLayout).equalsIgnoreCase(defaultLayout);
        formPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(5, 2, compressedLayout ? 6 : 11, 0), 0, 0));
        formPanel.add(serverCombo, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 2, compressedLayout ? 3 : 8, 0), 0, 0));
        if (compressedLayout)
        {
            schemaLabel.setPreferredSize(new Dimension(schemaLabel.getPreferredSize().width, labelRowHeight = Math.max(schemaLabel.getPreferredSize().height, schemaCombo.getPreferredSize().height)));
            schemaCombo.setPreferredSize(new Dimension(schemaCombo.getPreferredSize().width, labelRowHeight));
            formPanel.add(schemaLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 2, 8, 0), 0, 0));
            formPanel.add(schemaCombo, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 2, 8, 0), 0, 0));
        }
        // Rows are server 0, schema 1 (default layout only), user 2 and password 3; anchor 13 is
        // EAST for labels and 17 is WEST for inputs.
        formPanel.add(urlLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 2, 0, 0), 0, 0));
        formPanel.add(userField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 0), 0, 0));
        formPanel.add(passwordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 2, 0, 0), 0, 0));
        formPanel.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 0), 0, 0));
    }

    /**
     * Creates the dynamic input fields and their labels, driven by the
     * current schema's field definitions. Also adds the color, note and
     * remark controls to the form panel and sizes the south panel.
     */
    protected void buildFieldInputs()
    {
        // Replaces both arrays on each call, using the static fieldCount of the current server and
        // schema.
        fieldInputs = new JTextComponent[fieldCount];
        fieldLabels = new JLabel[fieldCount];
        String fieldType = null;
        String fieldLabel;
        String fieldValue;
        try
        {
            for (int i = 1; i <= fieldCount; i++)
            {
                fieldLabel = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i);
                fieldType = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixType);
                fieldValue = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixValue);
                // Each field's type is a class name from the settings, created by its no-argument
                // constructor and cast to JTextComponent; a missing or unsuitable class throws and
                // ends the loop.
                fieldInputs[i - 1] = (JTextComponent) Class.forName(fieldType).newInstance();
                // Width defaults to defaultWidth, and height to the component's own preferred
                // height, turned into a string for the lookup.
                fieldInputs[i - 1].setPreferredSize(new Dimension(Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixWidth, defaultWidth)), Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixHeight, fieldInputs[i - 1].getPreferredSize().height + ""))));
                fieldInputs[i - 1].addFocusListener(new SourceSelectAllOnFocus(this));
                // The text is first set from the value key with defaultName as fallback, and set
                // again below when the key exists.
                fieldInputs[i - 1].setText(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixValue, defaultName));
                fieldLabels[i - 1] = new javax.swing.JLabel(fieldLabel, SwingConstants.RIGHT);
                fieldLabels[i - 1].setVerticalAlignment(SwingConstants.TOP);
                // The label is top-aligned and given the field's configured height, falling back
                // to defaultHeight.
                fieldLabels[i - 1].setPreferredSize(new Dimension(fieldLabels[i - 1].getPreferredSize().width, Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixHeight, defaultHeight))));
                if (fieldValue != null)
                    fieldInputs[i - 1].setText(fieldValue);
                // Field i goes to row 3 + i, directly below password row 3.
                formPanel.add(fieldLabels[i - 1], new GridBagConstraints(0, 3 + i, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 2, 0, 0), 0, 0));
                formPanel.add(fieldInputs[i - 1], new GridBagConstraints(1, 3 + i, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 2, 0, 0), 0, 0));
            }
        }
        catch (Exception error)
        {
            // An exception stops the loop, and inputs after the failing field stay null; the
            // message names the type that failed, or null if none was read.
            AppSettings.reportError(error, msgFieldLoadFailed + fieldType);
        }
        // Rows continue after the fields: with 2 fields the color buttons take rows 6 and 7, the
        // note row 8 and the remark row 9.
        int labelRow = fieldCount + 4;
        formPanel.add(exportButton, new GridBagConstraints(0, labelRow, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(8, 2, 2, 0), 0, 0));
        formPanel.add(bgColorField, new GridBagConstraints(1, labelRow++, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(8, 2, 3, 0), 0, 0));
        formPanel.add(importButton, new GridBagConstraints(0, labelRow, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(3, 2, 2, 0), 0, 0));
        formPanel.add(fgColorField, new GridBagConstraints(1, labelRow++, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 2, 3, 0), 0, 0));
        formPanel.add(new javax.swing.JLabel(columnCategory), new GridBagConstraints(0, labelRow, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(3, 2, 3, 0), 0, 0));
        formPanel.add(noteField, new GridBagConstraints(1, labelRow++, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 2, 3, 0), 0, 0));
        noteField.setToolTipText(tipNote);
        formPanel.add(new javax.swing.JLabel(labelRemark), new GridBagConstraints(0, labelRow, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(3, 2, 3, 0), 0, 0));
        formPanel.add(remarkField, new GridBagConstraints(1, labelRow++, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 2, 3, 0), 0, 0));
        remarkField.setToolTipText(tipRemark);
        formPanel.setVisible(true);
        formPanel.setVisible(true);
        // The south panel gets the wider of the form and button panels plus 10 pixels, and the
        // same size as its minimum so the grid does not shrink it.
        Dimension panelSize = new Dimension(Math.max(formPanel.getPreferredSize().width, buttonPanel.getPreferredSize().width) + 10, southPanel.getPreferredSize().height);
        southPanel.setSize(panelSize);
        southPanel.setMinimumSize(panelSize);
    }

    /**
     * Hides the dynamic field form panel and removes all child components.
     */
    protected void hideFieldPanel()
    {
        // The form stays empty until layoutFieldPanel and buildFieldInputs add their rows again.
        formPanel.setVisible(false);
        formPanel.removeAll();
    }

    /**
     * Core connection logic: validates the user, password and required
     * fields, collects the field values as extra properties, builds the
     * composite name, connects, stores the new connection in the settings
     * and closes the dialog on success.
     */
    protected void validateAndConnect()
    {
        // Checks run in order: user, password, then required fields. The first failure shows a
        // message, focuses that field and stops.
        if (userField.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(null, msgEnterUser, dialogErrorTitle, JOptionPane.ERROR_MESSAGE);
            userField.grabFocus();
        }
        else if (passwordField.getPassword().length == 0)
        {
            JOptionPane.showMessageDialog(null, msgEnterPassword, dialogErrorTitle, JOptionPane.ERROR_MESSAGE);
            passwordField.grabFocus();
        }
        else
        {
            boolean valid = true;

            // Validate mandatory dynamic fields
            for (int i = 1; valid && i <= fieldCount; i++)
            {
                // A field is required when the first character of its Required value equals
                // requiredFlag, ignoring case; the loop stops at the first empty required field.
                String requireFlag = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixRequired);
                if (requireFlag.substring(0, 1).equalsIgnoreCase(requiredFlag) && fieldInputs[i - 1].getText().length() == 0)
                {
                    valid = false;
                    JOptionPane.showMessageDialog(null, msgRequiredPrefix + settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i) + msgRequiredSuffix, dialogErrorTitle, JOptionPane.ERROR_MESSAGE);
                    fieldInputs[i - 1].grabFocus();
                }
            }
            if (valid)
                try
                {
                    // Collect extra properties
                    int extraCount = Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldCount, defaultColor2));
                    // The number of property fields is read with the defaultColor2 fallback;
                    // property i takes its name from field i's Name key and its value from input
                    // i-1.
                    extraProperties = new Properties();
                    for (int i = 1; i <= extraCount; i++)
                    {
                        String propName = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldItem + i + settingKeySuffixName);
                        String propValue = fieldInputs[i - 1].getText();
                        extraProperties.put(propName, propValue);
                    }

                    // Build the composite name from the configured parts
                    int partCount = Integer.parseInt(settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyFieldTotal, defaultColor2));
                    int partIndex = -1;
                    StringBuffer displayName = new StringBuffer(30);
                    for (int i = 1; i <= partCount; i++)
                    {
                        String partLiteral = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyPartPrefix + i);
                        String partType = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeyPartPrefix + i + settingKeySuffixType);
                        // A part is either literal text or a number n naming a field: n = 1 takes
                        // the user text, and n = 3 takes fieldInputs[1], the second dynamic field.
                        // Parts are joined in order into the composite name passed to connect.
                        partIndex = partType.equalsIgnoreCase(literalPartType) ? -1 : Integer.parseInt(partLiteral) - 1;
                        displayName.append(partIndex == -1 ? partLiteral : (partIndex == 0 ? userField.getText() : fieldInputs[partIndex - 1].getText()));
                    }
                    // The remark field gives the host value and the note field the category stored
                    // with the connection.
                    String selectedHost = remarkField.getText();
                    String selectedDb = noteField.getText();

                    // Attempt connection
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // A profile-level Extra value is put under extraKeyName after the field
                    // properties, so it replaces a field property of the same name.
                    String saltProp = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeySuffixExtra);
                    if (saltProp != null)
                        extraProperties.put(extraKeyName, saltProp);
                    // The profile's Salt value, defaulting to defaultIndex, is the category that
                    // picks the driver and handler keys in connect.
                    String categoryName = settings.getProperty(settingKeyServerPrefix + currentServerIndex + settingKeyFieldPrefix + currentSchemaIndex + settingKeySuffixSalt, defaultIndex);
                    if (connect(userField.getText(), new String(passwordField.getPassword()), selectedHost, displayName.toString(), categoryName, bgColorField.getBackground(), fgColorField.getBackground()))
                    {
                        // Save connection to profile
                        int connIndex = Integer.parseInt(AppSettings.getSettingOrDefault(settingKeyConnCount)) + 1;
                        // A new connection is always appended under the next number, even when an
                        // identical one exists.
                        AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixUser, userField.getText());
                        String plainPass = new String(passwordField.getPassword());
                        // The password is encrypted with the user as keyA and the composite name,
                        // or the user when that is empty, as keyB; mouseClicked decodes it with
                        // the same keys. With the remember box ticked, no password is stored and
                        // all stored ones are removed.
                        if (!rememberPasswordBox.isSelected())
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixPassword, encryptValue(plainPass, userField.getText(), displayName.length() == 0 ? userField.getText() : displayName.toString()));
                        else
                        {
                            removeSettingsKey(settingKeySuffixPassword);
                            plainPass = promptPassword();
                        }
                        if (plainPass != null)
                        {
                            // Properties are numbered from 1 in the Properties enumeration order,
                            // which is hash order rather than field order; mouseClicked reads them
                            // back by these numbers.
                            int saveIndex = 0;
                            Enumeration propNames = extraProperties.keys();
                            while (propNames.hasMoreElements())
                            {
                                String propName = (String) propNames.nextElement();
                                String propValue = extraProperties.getProperty(propName);
                                saveIndex++;
                                AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixProp + saveIndex + suffixIndexEnd, propName);
                                AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixProp + saveIndex + suffixValue, propValue);
                            }
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixCount, Integer.toString(saveIndex));
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixDb, displayName.toString());
                            // A host equal to the user, ignoring case, is not stored; an empty
                            // host or category is skipped too, and refreshConnectionList then
                            // shows defaultName for it.
                            if (userField.getText().equalsIgnoreCase(selectedHost))
                                selectedHost = null;
                            if (selectedHost != null && selectedHost.length() > 0)
                            {
                                AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixHost, selectedHost);
                            }
                            if (selectedDb != null && selectedDb.length() > 0)
                                AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixCategory, selectedDb);
                            // Colors are stored as decimal RGB: 255, 128, 0 becomes 255 * 65536 +
                            // 128 * 256 + 0 = 16744448, which Color.decode reads back. The first
                            // color field goes under Color1 and the second under Color2.
                            Color savedFgColor = bgColorField.getBackground();
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixColor1, (savedFgColor.getRed() * 65536 + (savedFgColor.getGreen() * 256) + savedFgColor.getBlue()) + "");
                            Color savedBgColor = fgColorField.getBackground();
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixColor2, (savedBgColor.getRed() * 65536 + (savedBgColor.getGreen() * 256) + savedBgColor.getBlue()) + "");
                            // The count is raised only after the entry's keys have been written.
                            AppSettings.setSetting(settingKeyConnCount, connIndex + "");
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixTime, System.currentTimeMillis() + "");
                            AppSettings.setSetting(settingKeyPrefix + connIndex + settingKeySuffixSalt, categoryName);
                            settings.setProperty(rememberKey, rememberPasswordBox.isSelected() ? rememberOn : rememberOff);
                            applyColors(savedFgColor);
                            applyButtonColor(savedBgColor);
                            AppSettings.saveSettings();
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            // Success hides the dialog, and showDialog then returns true.
                            confirmed = true;
                            setVisible(false);
                        }
                    }
                }
                catch (Exception error)
                {
                    // After three caught exceptions, counted across all calls, the dialog closes
                    // unconfirmed.
                    AppSettings.logError(error);
                    failedAttempts++;
                    if (failedAttempts >= 3)
                    {
                        confirmed = false;
                        setVisible(false);
                    }
                }
        }
    }

    /**
     * Closes the dialog without a connection.
     */
    protected void cancel()
    {
        // Hiding the modal dialog lets showDialog continue and return false.
        confirmed = false;
        setVisible(false);
    }

    // ── Table actions ──────────────────────────────────────────────────

    public Object[] getRowValues(SelectionTarget target)
    {
        // The three command labels offered for the table; setRowValue compares the chosen label
        // against the same strings.
        return (new String[]
        { toolbarAddLabel, toolbarDeleteLabel, toolbarEditLabel });
    }

    public boolean[] getRowFlags(SelectionTarget target)
    {
        // All three commands are enabled only while a row is selected; new boolean[3] is all
        // false.
        boolean[] flagsOn = new boolean[]
        { true, true, true };
        boolean[] flagsOff = new boolean[3];
        return resultTable.getSelectedRow() >= 0 ? flagsOn : flagsOff;
    }

    public void setRowValue(SelectionTarget target, String command)
    {
        // Edit reuses the double-click path through mouseClicked(null).
        if (command.equals(toolbarDeleteLabel))
            deleteConnection();
        else if (command.equals(toolbarEditLabel))
            mouseClicked(null);
        else if (command.equals(toolbarAddLabel))
            addConnection();
    }

    /**
     * Shows the {@link AccountEditDialog} and refreshes the saved
     * connections list when it returns 1.
     */
    protected void addConnection()
    {
        // Only a result of 1 reloads the table.
        AccountEditDialog dlg = new AccountEditDialog(this, this);
        if (dlg.readValue() == 1)
            refreshConnectionList();
    }

    /**
     * Removes the currently selected connection from the settings, moves
     * the following connections down by one and refreshes the list.
     */
    protected void deleteConnection()
    {
        // Later connections move down one number: with 4 saved and number 2 removed, 3 moves to 2
        // and 4 to 3, then the keys of 4 are cleared and the count becomes 3.
        int totalConns = Integer.parseInt(AppSettings.getSettingOrDefault(settingKeyConnCount));
        int removeIndex = Integer.parseInt(tableModel.getValueAt(resultTable.getSelectedRow(), TYPE_CODE).toString());
        for (int i = 1; i <= totalConns; i++)
        {
            // The target number is cleared first, so property pairs beyond the count of the moved
            // connection do not remain.
            if (i > removeIndex)
                deleteIndexedSettings(i - 1);
            if (i > removeIndex)
            {
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixUser, settingKeyPrefix + i + settingKeySuffixUser);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixPassword, settingKeyPrefix + i + settingKeySuffixPassword);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixCategory, settingKeyPrefix + i + settingKeySuffixCategory);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixSalt, settingKeyPrefix + i + settingKeySuffixSalt);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixDb, settingKeyPrefix + i + settingKeySuffixDb);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixHost, settingKeyPrefix + i + settingKeySuffixHost);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixColor1, settingKeyPrefix + i + settingKeySuffixColor1);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixColor2, settingKeyPrefix + i + settingKeySuffixColor2);
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixTime, settingKeyPrefix + i + settingKeySuffixTime);
                // The count is read before it is copied, so the loop copies exactly the source's
                // property pairs.
                int propCount = Integer.parseInt(AppSettings.getSettingWithDefault(settingKeyPrefix + i + settingKeySuffixCount, defaultColor2));
                storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixCount, settingKeyPrefix + i + settingKeySuffixCount);
                for (int j = 1; j <= propCount; j++)
                {
                    storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixProp + j + suffixIndexEnd, settingKeyPrefix + i + settingKeySuffixProp + j + suffixIndexEnd);
                    storeProperty(settingKeyPrefix + (i - 1) + settingKeySuffixProp + j + suffixValue, settingKeyPrefix + i + settingKeySuffixProp + j + suffixValue);
                }
            }
        }
        // The last number now duplicates the one below it, so its keys are cleared.
        deleteIndexedSettings(totalConns);
        AppSettings.setSetting(settingKeyConnCount, (totalConns - 1) + "");
        AppSettings.saveSettings();
        refreshConnectionList();
    }

    /**
     * Removes all indexed connection profile entries for the given index
     * from the application settings.
     */
    protected void deleteIndexedSettings(int index)
    {
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixUser);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixPassword);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixCategory);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixSalt);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixDb);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixHost);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixColor1);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixColor2);
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixTime);
        // The property count is read before its key is removed; without it, the loop would not
        // know how many pairs to clear.
        int propCount = Integer.parseInt(AppSettings.getSettingWithDefault(settingKeyPrefix + index + settingKeySuffixCount, defaultColor2));
        AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixCount);
        for (int i = 1; i <= propCount; i++)
        {
            AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixProp + i + suffixIndexEnd);
            AppSettings.removeSetting(settingKeyPrefix + index + settingKeySuffixProp + i + suffixValue);
        }
    }

    /**
     * Removes the given suffix key for all saved connection profiles.
     */
    protected void removeSettingsKey(String suffix)
    {
        // Called with the password suffix when the remember box is ticked, clearing the stored
        // password of every saved connection.
        int totalConns = Integer.parseInt(AppSettings.getSettingOrDefault(settingKeyConnCount));
        for (int i = 1; i <= totalConns; i++)
            AppSettings.removeSetting(settingKeyPrefix + i + suffix);
    }

    /**
     * Decodes an encoded string constant by XORing each character with a
     * fixed mask.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    private static String decodeString(String encoded)
    {
        // Each character is XORed with the mask and narrowed to char, so only the mask's low 16
        // bits matter, and applying the function twice returns the input.
        int length = encoded.length();
        char[] result = new char[length];
        for (int i = 0; i < length; i++)
            result[i] = (char) (encoded.charAt(i) ^ 0xffff2837);
        return new String(result);
    }
}
