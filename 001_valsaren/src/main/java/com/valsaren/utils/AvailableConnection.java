package com.valsaren.utils;

import com.valsaren.Messages;
import com.valsaren.components.ClosableTabbedPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.LoginDialog;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.sql.DataSource;

/**
 * The details of a connection that the user is allowed to choose. This means that it needs to have a
 * display name and a connection-number (allowing them to be linked back to a full item in the General part
 * of the properties definition)
 */
public class AvailableConnection {
    protected String group;
    protected String userName;
    protected String loginSchemaUser;
    protected Color foregroundColor;
    protected int orderSequence;
    protected int connectionNumber;
    protected int uniqueId;
    protected Date lastLogin;
    protected Color backgroundColor;
    protected String password;
    protected String displayName;
    protected boolean autoLogin;
    protected Array dataSources = null;
    protected LoginManager loginManager;
    protected Array propertyNames = new Array();
    protected Array propertyValues = new Array();
    protected ClosableTabbedPane monitorTabbedPanel = null;

    /**
     * Set the group property
     * 
     * @param group The new group value
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Set the user name property
     * 
     * @param loginUser The new loginUser value
     */
    public void setUserName(String loginUser) {
        this.userName = loginUser;
    }

    /**
     * Set the uniqueId property
     * 
     * @param uniqueId The new uniqueId value
     */
    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Set the login schema user part of the connection
     * 
     * @param loginSchemaUser The new loginSchemaUser value
     */
    public void setLoginSchemaUser(String loginSchemaUser) {
        this.loginSchemaUser = loginSchemaUser;
    }

    /**
     * Set the foreground colour property
     * 
     * @param foreground The new foreground value
     */
    public void setForegroundColor(Color foreground) {
        this.foregroundColor = foreground;
    }

    /**
     * Set the backgound colour property
     * 
     * @param background The new background value
     */
    public void setBackgroundColor(Color background) {
        this.backgroundColor = background;
    }

    /**
     * Set the lastLogin property
     * 
     * @param lastLogin The new lastLogin value
     */
    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * Set the connectionNumber property
     * 
     * @param connectionNum The new connectionNumber value
     */
    public void setConnectionNumber(String connectionNum) {
        connectionNumber = Integer.parseInt(connectionNum);
    }

    /**
     * Set the order sequence property
     * 
     * @param orderSequence The new orderSequence value
     */
    public void setOrderSequence(int orderSequence) {
        this.orderSequence = orderSequence;
    }

    /**
     * Add a new property name and value.
     * 
     * @param name the name of the property
     * @param value the value of the property
     */
    public void addProperty(String name,
                            String value) {
        propertyNames.addElement(name);
        propertyValues.addElement(value);
    }

    /**
     * Get a property name, at a specified position
     * 
     * @param position The position of the name within the array
     * @return The name of the required property
     */
    public String getPropertyName(int position) {
        return (String)propertyNames.getElement(position);
    }

    /**
     * Get a property value, at a specified position
     * 
     * @param position The position of the value within the array
     * @return The value of the required property
     */
    public String getPropertyValue(int position) {
        return (String)propertyValues.getElement(position);
    }

    /**
     * Set the value of a property in the table
     * 
     * @param position The index into the table where the item is kept
     * @param value the new value of the property
     */
    public void setPropertyValue(int position,
                                 String value) {
        propertyValues.setElement(position, value);
    }

    /**
     * Get the group property for this entry. This can be null.
     * 
     * @return The group value
     */
    public String getGroup() {
        return group;
    }

    /**
     * Get the user name for this entry. This can be null.
     * 
     * @return The user name value
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Get the unique id for this entry. This is a number which can be used when saving back the changed details
     * to the properties files. It is used to identify which specific one the changes are for
     * 
     * @return The uniqueId value
     */
    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * Get the login schema user value for this entry. this can be null
     * 
     * @return The loginSchemaUser value
     */
    public String getLoginSchemaUser() {
        return loginSchemaUser;
    }

    /**
     * Get the foreground colour property of this object.
     * 
     * @return The foregroundColor value
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Get the order sequence property of this object.
     * 
     * @return The orderSequence value
     */
    public int getOrderSequence() {
        return orderSequence;
    }

    /**
     * Get the connection number property of this object.
     * 
     * @return The connectionNumber value
     */
    public int getConnectionNumber() {
        return connectionNumber;
    }

    /**
     * Get the lastLogin attribute of the AvailableConnection object
     * 
     * @return The lastLogin value
     */
    public Date getLastLogin() {
        return lastLogin;
    }

    /**
     * Read the password from this connection definition and decrypt it so that you can pass this value to the
     * database connection.
     * 
     * @return The decrypted password
     */
    public String getDecryptedPassword() {
        return decryptPassword(password, userName, "");
    }

    /**
     * Encrypt the given plain text password and store it as the password of this connection.
     *
     * @param password the plain text password
     */
    public void setUnecryptedPassword(String password) {
        this.password = encryptPassword(password, userName, "");
    }

    /**
     * Retrieve the background colour that will make this item stand out to the user.
     * 
     * @return The backgroundColor value
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Set the display name of the connection.
     * 
     * @param displayName The new displayName value
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Get the display-name of the connection.
     * 
     * @return The displayName value
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Retrieve the number of properties within the property names and values arrays.
     * 
     * @return the number of properties
     */
    public int getPropertyCount() {
        return propertyValues.length();
    }

    /**
     * Get a connected datasource container. This method is responsible for retrieving the details from the whole
     * table. It creates a datasource of the configured class, sets the user, the given password and the stored
     * properties on it and returns a DataSourceContainer which is better for general use than the bare datasource.
     * 
     * @param userPassword the password to connect with
     * @return the DataSourceContainer for the connection
     * @exception Exception if the datasource or driver cannot be set up
     */
    public DataSourceContainer getNewConnectionDataSourceContainer(String userPassword) throws Exception {
        DataSourceContainer container = new DataSourceContainer();

        FloatingMessageDialog.showMessage(Messages.getString("AvailableConnection.ConnectingAs_") + this.userName + Messages.getString("AvailableConnection._On_") + this.displayName);

        String driverClass = loginManager.getDriverClassName(connectionNumber);
        String visualisationClass = loginManager.getVisualiserClassName(connectionNumber);
        String poolingDataSourceClass = loginManager.getPooledDataSourceClassName(connectionNumber);
        String dataSourceClassName = loginManager.getDataSourceClassName(connectionNumber);
        String formatterFileName = loginManager.getFormatterFileName(connectionNumber);

        container.setDriverClassName(driverClass);
        container.setVisualiserClassName(visualisationClass);
        container.setPooledDataSourceClassName(poolingDataSourceClass);
        container.setDataSourceClassName(dataSourceClassName);
        container.setFormatterFileName(formatterFileName);

        //create a connection and a container for it
        Class dataSourceClass;
        DataSource realDataSource;

        String highlightFile = loginManager.getHighlightFile(connectionNumber);

        if ((driverClass == null) || (driverClass.length() == 0) || (visualisationClass == null) || (visualisationClass.length() == 0) || (poolingDataSourceClass == null) || (poolingDataSourceClass.length() == 0) || (dataSourceClassName == null) || (dataSourceClassName.length() == 0)) {
            ApplicationProperties.displayErrorDialog(null, Messages.getString("AvailableConnection.TheConnectionDefinitionFileHasBeenCorrupted"));
        } else {
            try {
                dataSourceClass = Class.forName(dataSourceClassName);
                realDataSource = (DataSource)dataSourceClass.newInstance();

                //force this driver to load
                Class.forName(driverClass);

                Method setMethod = null;
                Object[] parameters = new Object[1];
                Class[] parameterClasses = null;

                parameterClasses = new Class[1];
                parameterClasses[0] = java.lang.String.class;
                parameters[0] = this.userName;
                setMethod = dataSourceClass.getMethod("setUser", parameterClasses);
                setMethod.invoke(realDataSource, parameters);

                parameters[0] = userPassword;
                setMethod = dataSourceClass.getMethod("setPassword", parameterClasses);
                setMethod.invoke(realDataSource, parameters);

                String propertyName;

                for (int anIndex = 0; anIndex < propertyNames.length(); anIndex++) {
                    //set up the parameter classes
                    propertyName = (String)propertyNames.getElement(anIndex);

                    if (propertyName.equalsIgnoreCase("PORTNUMBER")) {
                        parameterClasses = new Class[1];
                        parameterClasses[0] = int.class;
                        parameters[0] = new Integer((String)propertyValues.getElement(anIndex));
                    } else {
                        parameterClasses = new Class[1];
                        parameterClasses[0] = java.lang.String.class;
                        parameters[0] = (String)propertyValues.getElement(anIndex);
                    }

                    setMethod = dataSourceClass.getMethod("set" + propertyName, parameterClasses);

                    //invoke the method with the parameters
                    setMethod.invoke(realDataSource, parameters);
                }

                //if there are any overriding extras, deal with them
                String connectionUrlExtras = loginManager.getConnectionUrlExtras(connectionNumber);

                if ((connectionUrlExtras != null) && (connectionUrlExtras.length() > 0)) {
                    //get the current connection url
                    Method getUrl = dataSourceClass.getMethod("getURL", null);
                    String currentUrl = (String)getUrl.invoke(realDataSource);

                    if ((currentUrl != null) && (currentUrl.length() > 0)) {
                        //add on the extra items
                        parameters[0] = currentUrl + "?" + connectionUrlExtras;

                        Method setUrl = dataSourceClass.getMethod("setURL", new Class[] {java.lang.String.class});
                        setUrl.invoke(realDataSource, parameters);
                    }
                }

                container.setDataSource(realDataSource);
                container.setUserName(this.userName);
                container.setPassword(userPassword);
                container.setDisplayName(this.displayName);
                container.setConnectionNumber(connectionNumber);
                container.setHighlightFile(highlightFile);
                container.setBackgroundColor(backgroundColor);
                container.setForegroundColor(foregroundColor);
                container.setAlternateDisplayUser(loginSchemaUser);

                FloatingMessageDialog.hideMessage();
            } catch (Exception driverException) {
                //if anything goes wrong then we need to kill the floating message before we throw anything
                //back up the stack
                FloatingMessageDialog.hideMessage();

                Exception throwException = driverException;

                if ((driverException.getMessage() != null) && (driverException.getMessage().length() >= 6) && (driverException.getMessage().substring(0, 6).equalsIgnoreCase("oracle"))) {
                    throwException = new Exception(Messages.getString("AvailableConnection.UnableToFindOracleDrivers"));
                } else if ((driverException.getMessage() != null) && (container != null) && (driverException.getMessage().equals(container.getDriverClassName()))) {
                    throwException = new Exception(Messages.getString("AvailableConnection.UnableToFindDatabaseDrivers"));
                }

                throw throwException;
            }
        }

        if (dataSources == null) {
            dataSources = new Array();
        }

        container.setConnection(this);
        addDataSource(container);

        return container;
    }

    /**
     * if something about this object has changed then we need to let the persistant store know about it
     *
     */
    public void save() {
        if (loginManager != null) {
            loginManager.setUserLoginProperty(orderSequence, "Background_Color", Long.toString(backgroundColor.getRed() * 65536 + backgroundColor.getGreen() * 256 + backgroundColor.getBlue()));
            loginManager.setUserLoginProperty(orderSequence, "Foreground_Color", Long.toString(foregroundColor.getRed() * 65536 + foregroundColor.getGreen() * 256 + foregroundColor.getBlue()));
            loginManager.setUserLoginProperty(orderSequence, "Group", group);
            loginManager.setUserLoginProperty(orderSequence, "User", userName);
            loginManager.setUserLoginProperty(orderSequence, "UniqueId", Integer.toString(uniqueId));
            // With "ask for password" set no password is kept; a new login then has none at all.
            if (password != null && !loginManager.getAskForPassword()) loginManager.setUserLoginProperty(orderSequence, "Password", password);
            loginManager.setUserLoginProperty(orderSequence, "Schema_User", loginSchemaUser == null ? "" : loginSchemaUser);
            loginManager.setUserLoginProperty(orderSequence, "Display", displayName);
            loginManager.setUserLoginProperty(orderSequence, "Connection_Number", Integer.toString(connectionNumber));
            loginManager.setUserLoginProperty(orderSequence, "Last_Login", lastLogin == null ? "" : Long.toString(lastLogin.getTime()));
            loginManager.setUserLoginProperty(orderSequence, "Auto_Login", Boolean.toString(autoLogin));

            // remove any extraneous properties that are no longer needed
            int extraProperties = Integer.parseInt(loginManager.getUserLoginProperty(orderSequence, "Property_Count", "0")) - propertyNames.length();

            if (extraProperties > 0) {
                for (int anIndex = 0; anIndex < extraProperties; anIndex++) {
                    loginManager.removeUserLoginProperty(orderSequence, ("Property_") + (propertyNames.length() + 1 + anIndex), "Name");
                    loginManager.removeUserLoginProperty(orderSequence, ("Property_") + (propertyNames.length() + 1 + anIndex), "Value");
                }
            }

            for (int anIndex = 1; anIndex <= propertyNames.length(); anIndex++) {
                loginManager.setUserLoginProperty(orderSequence, ("Property_") + anIndex, "Name", (String)propertyNames.getElement(anIndex - 1));
                loginManager.setUserLoginProperty(orderSequence, ("Property_") + anIndex, "Value", (String)propertyValues.getElement(anIndex - 1));
            }

            // do this last
            loginManager.setUserLoginProperty(orderSequence, "Property_Count", Integer.toString(propertyNames.length()));

            //save the entire set.
            loginManager.saveUserLoginProperties();
        } else {
            ApplicationProperties.displayErrorDialog(null, Messages.getString("AvailableConnection.CanNotFindLoginManagerToSaveLoginDetails"));
        }
    }

    /**
     * Converts a char array of binary data to a Hex string. The string returned will be twice as long as the
     * input array.
     * 
     * @param p_Data the char[] containing the data to be converted to hex digits in a string
     * @return A Hex string representation of the characters passed in
     */
    public static String charsToHexString(char[] p_Data) {
        char[] hexDigits =
        {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
        };

        StringBuffer buf = new StringBuffer(p_Data.length * 2);

        for (int anIndex = 0; anIndex < p_Data.length; anIndex++) {
            buf.append(hexDigits[(p_Data[anIndex] & 0xF0) >> 4] + "" + hexDigits[p_Data[anIndex] & 0x0F]);
        }

        return buf.toString();
    }

    /**
     * Converts a Hex string into a char array containing the equivilant data. The array will be half the length
     * of the input string.
     * 
     * @param p_Data the Hex string
     * @return a char[] containing the original data
     */
    public static char[] hexStringToChars(String p_Data) {
        char[] buf = new char[p_Data.length() >> 1];

        int anIndex = 0;
        int index = 0;

        while (anIndex < p_Data.length()) {
            buf[index] = (char)((((p_Data.charAt(anIndex) <= '9') ? (p_Data.charAt(anIndex) - '0') : (p_Data.charAt(anIndex) - 'A' + 10)) << 4) + ((p_Data.charAt(anIndex + 1) <= '9') ? (p_Data.charAt(anIndex + 1) - '0') : (p_Data.charAt(anIndex + 1) - 'A' + 10)));

            anIndex += 2;
            index++;
        }

        return buf;
    }

    /**
     * This function is used to encrypt a password by passing in the password, and 2 values for the key
     * (typically username and a key which is sent with the password). It uses four techiniques for encoding the
     * key, but has only 1 for decoding the key. The four techniques are : 1) a byte wide addition to each char
     * based upon the char in the password and a nominal amount, 2) a byte wide subtraction from each char based
     * upon the char in the password and a nominal amount, 3) a key wraparound for the xor masking and 4) A
     * reflection and shuffling of data within the result to ensure that the order of the data bits is greatly
     * changed.
     * 
     * @param p_StringToEncrypt The plain text to be encrypted
     * @param p_Key1 The username of the person involved with this password
     * @param p_Key2 a tertiary key to help improve the encryption (possibly the key sent with the password)
     * @return A hex-string of the encrypted data
     */
    public static String encryptPassword(
        String p_StringToEncrypt,
        String p_Key1,
        String p_Key2) {
        // Every caller passes "" as the second key, which has no character to take, so the user
        // name stands in for it.
        if (p_Key2.length() == 0) {
            p_Key2 = p_Key1;
        }

        char[] buf = new char[33];

        buf[0] = (char)(p_Key1.charAt(0) + p_StringToEncrypt.length());

        for (int anIndex = 1; anIndex < buf.length; anIndex++) {
            if (anIndex <= p_StringToEncrypt.length()) {
                buf[anIndex] = p_StringToEncrypt.charAt(anIndex - 1);
            } else {
                buf[anIndex] = '\0';
            }
        }

        // first pass
        int index = 0;
        int index1 = 0;
        int result;

        while (index < buf.length) {
            // subtract a dynamically changing value from the password character, based upon the
            // current and the key values.
            result = buf[index] - (p_Key2.charAt(index1) - index);

            if (result < 0) {
                result += 256;
            }

            buf[index] = (char)result;

            if (index1 == (p_Key2.length() - 1)) {
                index1 = -1;
            }

            index++;
            index1++;
        }

        // second pass
        index = 0;
        index1 = 0;
        result = 0;

        while (index < buf.length) {
            // add a dynamically changing value to the password character, based upon the
            // current and the key values.
            result = buf[index] + (p_Key1.charAt(index1) + (index1 << 2));

            if (result > 255) {
                result -= 256;
            }

            buf[index] = (char)result;

            if (index1 == (p_Key1.length() - 1)) {
                index1 = -1;
            }

            index++;
            index1++;
        }

        // third pass
        index = 0;
        index1 = 0;

        while (index < buf.length) {
            // xor against the key
            int exorKey = p_Key1.charAt(index1);
            int data = buf[index];

            buf[index] = (char)(data ^ exorKey);

            if (index1 == (p_Key1.length() - 1)) {
                index1 = -1;
            }

            index++;
            index1++;
        }

        // fourth pass, reverse the order of the characters, and then shuffle the array a little
        char[] buf1 = new char[buf.length];

        // reverse the order
        int index2 = 0;
        int index3 = buf.length - 1;

        while (index3 >= 0) {
            buf1[index2] = buf[index3];
            index3 -= 2;
            index2++;
        }

        // then append the odd positions
        index3 = 1;

        while (index3 < buf.length) {
            buf1[index2] = buf[index3];
            index3 += 2;
            index2++;
        }

        // compact the binary data using zip compression . . . if that is considered suitable here
        byte[] buf2 = new byte[buf1.length];

        for (int anIndex = 0; anIndex < buf2.length; anIndex++) {
            buf2[anIndex] = (byte)buf1[anIndex];
        }

        Deflater deflater = new Deflater();

        deflater.setInput(buf2);
        deflater.finish();

        byte[] buf3 = new byte[255];
        int deflatedLength = deflater.deflate(buf3);

        deflater.end();

        // convert back to the char[]
        char[] buf4 = new char[deflatedLength];

        for (int anIndex = 0; anIndex < deflatedLength; anIndex++) {
            buf4[anIndex] = (char)buf3[anIndex];
        }

        return charsToHexString(buf4);
    }

    /**
     * This function is used to decrypt a password by passing in the password, and 2 values for the key
     * (typically username and a key which is sent with the password). It uses four techiniques for encoding the
     * key, but has only 1 for decoding the key. The four techniques are : 1) a byte wide addition to each char
     * based upon the char in the password and a nominal amount, 2) a byte wide subtraction from each char based
     * upon the char in the password and a nominal amount, 3) a key wraparound for the xor masking and 4) A
     * reflection and shuffling of data within the result to ensure that the order of the data bits is greatly
     * changed.
     * 
     * @param p_EncryptedString the string containing the encrypted data
     * @param p_Key1 The username of the person involved with this password
     * @param p_Key2 a tertiary key to help improve the decryption (possibly the key sent with the password)
     * @return The original password string as read in from the encrypted data
     */
    public static String decryptPassword(
        String p_EncryptedString,
        String p_Key1,
        String p_Key2) {
        try {
            // The same stand-in for an empty second key as in encryptPassword.
            if (p_Key2.length() == 0) {
                p_Key2 = p_Key1;
            }

            char[] buf4 = hexStringToChars(p_EncryptedString);

            // decompress the binary data using inflate
            byte[] buf3 = new byte[buf4.length];

            for (int anIndex = 0; anIndex < buf4.length; anIndex++) {
                buf3[anIndex] = (byte)buf4[anIndex];
            }

            Inflater inflater = new Inflater();

            inflater.setInput(buf3);

            // this needs to know how long the data is . . .
            byte[] buf2 = new byte[33];

            inflater.inflate(buf2);
            inflater.end();

            // convert back to the original char array
            char[] buf1 = new char[33];

            for (int anIndex = 0; anIndex < buf1.length; anIndex++) {
                buf1[anIndex] = (char)buf2[anIndex];
            }

            char[] buf = new char[buf1.length];

            // reverse the order
            int index = 0;
            int index2 = buf1.length - 1;

            while (index2 >= 0) {
                buf[index2] = buf1[index];
                index2 -= 2;
                index++;
            }

            // then restore the odd positions
            index2 = 1;

            while (index2 < buf1.length) {
                buf[index2] = buf1[index];
                index2 += 2;
                index++;
            }

            // third pass
            int index1 = 0;
            index = 0;

            while (index1 < buf.length) {
                // xor against the key
                int exorKey = p_Key1.charAt(index);
                int data = buf[index1];

                buf[index1] = (char)(data ^ exorKey);

                if (index == (p_Key1.length() - 1)) {
                    index = -1;
                }

                index1++;
                index++;
            }

            // second pass
            index1 = 0;
            index = 0;
            int result = 0;

            while (index1 < buf.length) {
                // subtract a dynamically changing value from the password character, based upon the
                // current and the key values.
                result = buf[index1] - (p_Key1.charAt(index) + (index << 2));

                if (result < 0) {
                    result += 256;
                }

                buf[index1] = (char)result;

                if (index == (p_Key1.length() - 1)) {
                    index = -1;
                }

                index1++;
                index++;
            }

            // first pass
            index1 = 0;
            index = 0;
            result = 0;

            while (index1 < buf.length) {
                // add a dynamically changing value to the password character, based upon the
                // current and the key values.
                result = (buf[index1] + (p_Key2.charAt(index) - index1)) & 0x00FF;

                if (result > 255) {
                    result -= 256;
                }

                buf[index1] = (char)result;

                if (index == (p_Key2.length() - 1)) {
                    index = -1;
                }

                index1++;
                index++;
            }

            String returnString = new String(buf, 1, buf[0] - p_Key1.charAt(0));

            return returnString;
        } catch (Exception anError) {
            ApplicationProperties.displayErrorDialog(anError, Messages.getString("AvailableConnection.InvalidPasswordPleaseReenter"));

            return null;
        }
    }

    /**
     * Set the login manager property
     *
     */
    public void setLoginManager(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Read the details of this connection from the login manager.
     *
     * @param orderSequence the position of the connection in the login properties
     */
    public void load(int orderSequence) {
        this.backgroundColor = Color.decode(loginManager.getUserLoginProperty(orderSequence,
                                                                              "Background_Color",
                                                                              ""));
        this.foregroundColor = Color.decode(loginManager.getUserLoginProperty(orderSequence,
                                                                              "Foreground_Color",
                                                                              "0"));
        this.group = loginManager.getUserLoginProperty(orderSequence, "Group", "");
        this.userName = loginManager.getUserLoginProperty(orderSequence, "User");
        this.password = loginManager.getUserLoginProperty(orderSequence, "Password");
        this.loginSchemaUser = loginManager.getUserLoginProperty(orderSequence, "Schema_User", "");
        this.displayName = loginManager.getUserLoginProperty(orderSequence, "Display", "");
        this.autoLogin = (loginManager.getUserLoginProperty(orderSequence, "Auto_Login", "FALSE").equalsIgnoreCase("TRUE"));

        this.uniqueId = Integer.parseInt(loginManager.getUserLoginProperty(orderSequence, "UniqueId"));
        this.connectionNumber = Integer.parseInt(loginManager.getUserLoginProperty(orderSequence, "Connection_Number"));

        String lastLogin = loginManager.getUserLoginProperty(orderSequence, "Last_Login");

        this.lastLogin = (lastLogin == null) || (lastLogin.length() == 0) ? null : new Date(Long.parseLong(lastLogin));
        this.orderSequence = orderSequence;

        int propertyCount = Integer.parseInt(loginManager.getUserLoginProperty(orderSequence, "Property_Count", "0"));

        for (int anIndex = 1; anIndex <= propertyCount; anIndex++) {
            // add this property
            addProperty(loginManager.getUserLoginProperty(orderSequence, ("Property_") + anIndex, "Name", ""), loginManager.getUserLoginProperty(orderSequence, ("Property_") + anIndex, "Value", ""));
        }
    }

    /**
     * Override the default toSring method so that this object renders itself as the correct string.
     *
     * @return a string describing this connection.
     */
    public String toString() {
        return userName + Messages.getString("AvailableConnection._On_") + displayName + (((loginSchemaUser == null) || (loginSchemaUser.length() == 0)) ? "" : (" (" + loginSchemaUser + ")"));
    }

    /**
     * Return the array of DataSourceContainers that represent the currently active set of connections. These
     * containers can be added and/or removed by the user.
     *
     * @return an Array of DataSourceContainer objects.
     */
    public Array getDataSources() {
        return dataSources;
    }

    /**
     * Remove an active connection from the list. This will update the tab titles if a monitor tabbed
     * panel exists.
     *
     * @param dataSource The DataSourceContainer to be removed from the list
     */
    public void removeDataSource(DataSourceContainer dataSource) {
        dataSources.removeElement(dataSource);

        if (monitorTabbedPanel != null) {
            monitorTabbedPanel.updateTabTitles(this);
        }
    }

    /**
     * Get the password from this connection. However, if the user has checked the 'ask for password' then they
     * will be prompted and this will be returned instead.
     *
     * @return the forced value for the password.
     */
    public String getForcedDecryptedPassword() {
        if (loginManager.getAskForPassword()) {
            return LoginDialog.promptForPassword(ApplicationProperties.getMainFrame());
        } else {
            return getDecryptedPassword();
        }
    }

    /**
     * Set the ClosableTabbedPanel that represents the active connections
     *
     * @param tabbedPanel the TabbedPane that represents the current connections
     */
    public void setTitleMonitorTabbedPane(ClosableTabbedPane tabbedPanel) {
        this.monitorTabbedPanel = tabbedPanel;
    }

    /**
     * Add a connnection to the set of connections that are currently active, and then make sure that the tab
     * titles are updated
     *
     * @param dataSource the DataSourceContainer to be added to the list
     */
    public void addDataSource(DataSourceContainer dataSource) {
        dataSources.addElement(dataSource);

        if (monitorTabbedPanel != null) {
            monitorTabbedPanel.updateTabTitles(this);
        }
    }

    /**
     * Get the autoLogin property
     *
     * @return true if the connection auto logs in, false otherwise
     */
    public boolean getAutoLogin() {
        return autoLogin;
    }

    /**
     * Set the autoLogin property, but only if it has changed. When it changes, the login manager is told
     * about it.
     *
     * @param autoLogin the new autoLogin value
     */
    public void setAutoLogin(boolean autoLogin) {
        if (this.autoLogin != autoLogin) {
            this.autoLogin = autoLogin;
            loginManager.addToAutoLoginChangeList(this);
        }
    }
}
