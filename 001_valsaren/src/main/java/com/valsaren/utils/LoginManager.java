package com.valsaren.utils;

import com.valsaren.Constants;
import com.valsaren.Messages;
import com.valsaren.actions.ActionArchive;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.FloatingMessageDialog;
import com.valsaren.components.OffLineDataSourceContainer;
import com.valsaren.components.database.BrowserManager;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.CellColor;
import com.valsaren.components.table.SingleObjectTableModelObjectAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class LoginManager implements SingleObjectTableModelObjectAccess {

	static Class newConnectionActionClass;

	static Class changeConnectionActionClass;
	public static boolean DEFAULT_addOfflineAction = false;

	protected Array availableConnections = null;

	protected Properties loginProperties = new Properties();

	protected Properties userLoginProperties = new Properties();

	static Class loginDialogClass;

	protected File userLoginPropertiesFile = new File(ApplicationProperties.propertyDirectory + "UserLogin.properties");

	/**
	 * Zero until the first successful read or write of the user file.
	 */
	protected long userLoginLastModified = 0;

	/**
	 * HashMap <AvailableConnection, AvailableConnection> of connections which need to be saved
	 */
	protected HashMap autoLoginChangeList = new HashMap();

	public LoginManager() {
		loadLoginProperties();
		loadUserLoginProperties();
	}

	/**
	 * Load the login properties from Login.properties, or from the bundled ValsarenLogin.properties if that file does not exist
	 */
	protected void loadLoginProperties() {
		try {
			File loginPropertiesFile = new File(ApplicationProperties.propertyDirectory + "Login.properties");
			// The file in the property directory replaces the bundled defaults completely; the two
			// are never merged.
			if (!loginPropertiesFile.exists()) {
				Class c = loginDialogClass;
				if (c == null) {
					try {
						// Looked up by name once and cached in the static field. A missing class
						// is rethrown as NoClassDefFoundError, an Error, which the catch of
						// Exception below does not intercept.
						loginDialogClass = c = Class.forName("com.valsaren.components.LoginDialog");

					} catch (ClassNotFoundException x) {
						throw new NoClassDefFoundError(x.getMessage());
					}
				}

				// getResource returns null if the bundled file is absent; the resulting exception
				// reaches the error dialog below.
				InputStream inputStream = loginDialogClass.getResource("ValsarenLogin.properties").openStream();
				loginProperties.load(inputStream);
				inputStream.close();
			} else {
				FileInputStream fileInputStream = new FileInputStream(loginPropertiesFile);
				try {
					loginProperties.load(fileInputStream);
				} finally {
					fileInputStream.close();
				}
			}
		} catch (Exception xcp) {
			ApplicationProperties.displayErrorDialog(xcp, Messages.getString("LoginManager.CouldNotLocate_") +"Login.properties"+ Messages.getString("LoginManager._InTheDirectory") + ApplicationProperties.propertyDirectory + "'");
		}
	}

	protected void loadUserLoginPropertiesIfChanged() {
		// Reloads only when the file is newer than the last read or write made here.
		// File.lastModified() returns 0 for a missing file, which never triggers a reload.
		if (userLoginPropertiesFile.lastModified() > userLoginLastModified) {
			FloatingMessageDialog.showMessage(Messages.getString("LoginManager.ReloadingUpdatedLoginDetails"));
			loadUserLoginProperties();
			FloatingMessageDialog.hideMessage();
		}
	}

	/**
	 * Load the user login properties from UserLogin.properties
	 */
	protected void loadUserLoginProperties() {
		// Maps each data source name to the connection that owned it before the reload, so open
		// data sources can be carried over to the connection objects that loadAvailableConnections
		// builds from the file.
		HashMap ownerBackup = new HashMap();

		try {
			if (!userLoginPropertiesFile.exists()) {
				// Creates an empty file on first use so the read below does not fail.
				new File(ApplicationProperties.propertyDirectory).mkdirs();
				userLoginPropertiesFile.createNewFile();
			}
			if (availableConnections != null) {
				for (int i = 0; i < availableConnections.length(); i++) {
					AvailableConnection ai = (AvailableConnection) availableConnections.getElement(i);
					if (ai.dataSources != null && ai.dataSources.length() > 0) {
						for (int j = 0; j < ai.dataSources.length(); j++) {
							DataSourceContainer dsc = (DataSourceContainer) ai.dataSources.getElement(j);
							ownerBackup.put(dsc.getDataSourceName(), ai);
						}
					}
				}
			}
			FileInputStream userInputStream = new FileInputStream(userLoginPropertiesFile);
			try {
				userLoginProperties.load(userInputStream);
				// Updated only after a successful load, so a failed read leaves the old time in place.
				userLoginLastModified = userLoginPropertiesFile.lastModified();
			} finally {
				userInputStream.close();
			}
		} catch (Exception xcp) {
			ApplicationProperties.displayErrorDialog(xcp, Messages.getString("LoginManager.CouldNotLocate_")+"UserLogin.properties"+ Messages.getString("LoginManager._InTheDirectory") + ApplicationProperties.propertyDirectory + "'");
		}

		// Runs even when reading the file failed; the rebuilt list then comes from whatever
		// userLoginProperties already held.
		loadAvailableConnections();
		if (ownerBackup.size() > 0) {
			HashMap newDs = new HashMap();
			for (int i = 0; i < availableConnections.length(); i++) {
				AvailableConnection ai = (AvailableConnection) availableConnections.getElement(i);
				newDs.put(ai.toString(), ai);
			}
			Iterator iter = ownerBackup.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();

				// A data source is matched to a new connection when its name equals that
				// connection's toString(). With no match the old connection object is appended
				// again, which also raises the in-memory Logins count.
				AvailableConnection ai = (AvailableConnection) newDs.get(key);
				if (ai == null) {
					ai = (AvailableConnection) ownerBackup.get(key);
					addAvailableConnection(ai);
				} else {
					// The matched new connection takes over the old data source array, and each
					// data source is pointed back at it so none keeps a reference to the discarded
					// object.
					ai.dataSources = ((AvailableConnection) ownerBackup.get(key)).dataSources;
					for (int i = 0; i < ai.dataSources.length(); i++) {
						DataSourceContainer dsc = (DataSourceContainer) ai.dataSources.getElement(i);
						dsc.setConnection(ai);
					}
				}
			}
		}

	}

	/**
	 * Create a new visualiser for the connection given by <code>nc</code>, which may be a <code>DataSourceContainer</code> or an <code>AvailableConnection</code>. The owner is removed from the data source of the old visualiser and added to the data source of the new one.
	 * 
	 * @param owner the owner to register with the data source of the new visualiser
	 * @param visualiser the old visualiser identification, may be null
	 * @param nc the connection to connect to
	 */
	public static VisualiserIdentification changeConnection(Object owner, VisualiserIdentification visualiser, Object nc) throws Exception {
		// nc must be a DataSourceContainer or an AvailableConnection; for any other value newConn
		// stays null and createNewVisualiser fails.
		DataSourceContainer newConn = null;
		if (nc instanceof DataSourceContainer) {
			newConn = (DataSourceContainer) nc;
		} else if (nc instanceof AvailableConnection) {
			String password =  ((AvailableConnection) nc).getForcedDecryptedPassword();
			newConn = ((AvailableConnection) nc).getNewConnectionDataSourceContainer(password);
		}

		if (visualiser != null) {
			// The owner is detached from the old data source before the new visualiser exists, so
			// it stays detached if creation throws.
			visualiser.getVisualiser().getDataSource().removeSourceOwner(owner);
		}
		VisualiserIdentification newVisualiser = new VisualiserIdentification(null);
		DatabaseVisualiser createVisualiser = newConn.createNewVisualiser(newVisualiser, new BrowserManager());
		newVisualiser.setVisualiser(createVisualiser);
		// When no visualiser is created the owner is not registered anywhere, and the returned
		// identification holds a null visualiser.
		if (createVisualiser != null) {
			newVisualiser.getVisualiser().getDataSource().addSourceOwner(owner);
		}
		return newVisualiser;
	}

	public void addAvailableConnection(AvailableConnection ai) {
		availableConnections.addElement(ai);
		// orderSequence is the new length, so it is 1-based and names the Login_<n> slot for this
		// connection. The Logins count changes only in memory until the properties are saved.
		ai.setOrderSequence(availableConnections.length());
		ai.setLoginManager(this);
		setUserLoginProperty("Logins", Integer.toString(availableConnections.length()));
	}

	public void loadAvailableConnections() {
		availableConnections = new Array();
		// Connections are stored in slots 1 to Logins; a non-numeric count throws
		// NumberFormatException.
		int count = Integer.parseInt(getUserLoginProperty("Logins", "0"));
		for (int i = 1; i <= count; i++) {
			AvailableConnection ai = new AvailableConnection();
			ai.setLoginManager(this);
			ai.load(i);
			availableConnections.addElement(ai);
		}
	}

	public void removeAvailableConnection(AvailableConnection ai) {
		int orderSequence = ai.getOrderSequence();
		// Slots are 1-based, as in the Login_<n> keys, and every slot above the removed one moves
		// down by one. Example: with 4 connections and orderSequence 2, slot 2 is cleared, then
		// slot 3 moves to 2 and slot 4 moves to 3.
		for (int i = 1; i <= availableConnections.length(); i++) {
			if (i == orderSequence) {
				// Clearing this slot first matters: a move only writes keys that exist in the
				// source slot, so any key left here would survive beside the moved ones.
				removeUserLoginLines(i);
			}
			// Each move also deletes the keys of slot i, so slot i is empty by the time slot i + 1
			// moves into it.
			if (i > orderSequence) {
				replaceUserLoginProperty(i, "User", i - 1);
				replaceUserLoginProperty(i, "Password", i - 1);
				replaceUserLoginProperty(i, "Group", i - 1);
				replaceUserLoginProperty(i, "Connection_Number", i - 1);
				replaceUserLoginProperty(i, "Display", i - 1);
				replaceUserLoginProperty(i, "Schema_User", i - 1);
				replaceUserLoginProperty(i, "Background_Color", i - 1);
				replaceUserLoginProperty(i, "Foreground_Color", i - 1);
				replaceUserLoginProperty(i, "Last_Login", i - 1);
				replaceUserLoginProperty(i, "Auto_Login", i - 1);
				replaceUserLoginProperty(i, "UniqueId", i - 1);
				// Read before Property_Count is moved, as after the move this slot returns the
				// default of 0 and the Property_n lines would be left behind.
				int count = Integer.parseInt(getUserLoginProperty(i, "Property_Count", "0"));
				replaceUserLoginProperty(i, "Property_Count", i - 1);
				for (int j = 1; j <= count; j++) {
					replaceUserLoginProperty(i, "Property_" + j, "Name", i - 1);
					replaceUserLoginProperty(i, "Property_" + j, "Value", i - 1);
				}
				// Element i - 1 of the 0-based array is the connection stored in slot i; this
				// relies on the array being in orderSequence order.
				AvailableConnection ai2 = (AvailableConnection) availableConnections.getElement(i - 1);
				ai2.setOrderSequence(i - 1);
			}
		}
		// Clears the highest slot, which is left over once every later slot has shifted down.
		removeUserLoginLines(availableConnections.length());
		availableConnections.removeElement(ai);
		setUserLoginProperty("Logins", Integer.toString(availableConnections.length()));
		// Unlike addAvailableConnection, removal writes the file at once.
		saveUserLoginProperties();
	}

	/**
	 * Set a property value in the <code>userLoginProperties</code>
	 * 
	 * @param name name of the property
	 * @param value value of the property
	 */
	protected void setUserLoginProperty(String name, String value) {
		userLoginProperties.setProperty(name, value);
	}

	/**
	 * Set a property value in the <code>userLoginProperties</code>
	 * 
	 * @param subGroup the availableConnection item to set the property value for
	 * @param name name of the property
	 * @param value value of the property
	 */
	protected void setUserLoginProperty(int subGroup, String name, String value) {
		userLoginProperties.setProperty("Login_" + subGroup + "." + name, value);
	}

	/**
	 * An empty or null name gives the key Login_<n>.<pref>, otherwise Login_<n>.<pref>.<name>.
	 * Example: subGroup 3, pref "Property_2", name "Name" gives Login_3.Property_2.Name.
	 */
	public void setUserLoginProperty(int subGroup, String pref, String name, String value) {
		setUserLoginProperty(subGroup, (name == null || name.length() == 0 ? pref : pref + "." + name), value);
	}

	/**
	 * Save the user login properties to the properties file
	 */
	protected void saveUserLoginProperties() {
		try {
			OutputStream os = new FileOutputStream(userLoginPropertiesFile);
			try {
				userLoginProperties.store(os, "Valsaren User Login Properties");
			} finally {
				os.close();
			}
			// Records the time of this write so loadUserLoginPropertiesIfChanged does not treat
			// the application's own save as an outside change.
			userLoginLastModified = userLoginPropertiesFile.lastModified();
		} catch (Exception xcp) {
			ApplicationProperties.displayErrorDialog(xcp);
		}
	}

	/**
	 * Get a property value from the <code>userLoginProperties</code>
	 * 
	 * @param name name of the property
	 * @param defaultValue default value to return if the property name is not found
	 */
	protected String getUserLoginProperty(String name, String defaultValue) {
		return userLoginProperties.getProperty(name, defaultValue);
	}

	/**
	 * Get a property value from the <code>userLoginProperties</code>
	 * 
	 * @param subGroup the availableConnection item to get the property value for
	 * @param name name of the property
	 */
	protected String getUserLoginProperty(int subGroup, String name) {
		return userLoginProperties.getProperty("Login_" + subGroup + "." + name);
	}

	/**
	 * Get a property value from the <code>userLoginProperties</code>
	 * 
	 * @param subGroup the availableConnection item to get the property value for
	 * @param name name of the property
	 * @param defaultValue default value to return if the property name is not found
	 */
	protected String getUserLoginProperty(int subGroup, String name, String defaultValue) {
		return userLoginProperties.getProperty("Login_" + subGroup + "." + name, defaultValue);
	}

	public String getUserLoginProperty(int subGroup, String pref, String name, String defaultValue) {
		return getUserLoginProperty(subGroup, (name == null || name.length() == 0 ? pref : pref + "." + name), defaultValue);
	}

	/**
	 * Remove a property from the <code>userLoginProperties</code>
	 * 
	 * @param subGroup the availableConnection item to remove the property value for
	 * @param name name of the property
	 */
	protected void removeUserLoginProperty(int subGroup, String name) {
		userLoginProperties.remove("Login_" + subGroup + "." + name);
	}

	protected void removeUserLoginProperty(int subGroup, String pref, String name) {
		removeUserLoginProperty(subGroup, (name == null || name.length() == 0 ? pref : pref + "." + name));
	}

	/**
	 * Remove all properties which relate to an availableConnections element.
	 */
	protected void removeUserLoginLines(int subGroup) {
		removeUserLoginProperty(subGroup, "User");
		removeUserLoginProperty(subGroup, "Password");
		removeUserLoginProperty(subGroup, "Group");
		removeUserLoginProperty(subGroup, "Connection_Number");
		removeUserLoginProperty(subGroup, "Display");
		removeUserLoginProperty(subGroup, "Schema_User");
		removeUserLoginProperty(subGroup, "Background_Color");
		removeUserLoginProperty(subGroup, "Foreground_Color");
		removeUserLoginProperty(subGroup, "Last_Login");
		removeUserLoginProperty(subGroup, "Auto_Login");
		removeUserLoginProperty(subGroup, "UniqueId");
		// Read before Property_Count itself is removed, as the Property_n lines can only be found
		// through it.
		int count = Integer.parseInt(getUserLoginProperty(subGroup, "Property_Count", "0"));
		removeUserLoginProperty(subGroup, "Property_Count");
		for (int j = 1; j <= count; j++) {
			removeUserLoginProperty(subGroup, "Property_" + j, "Name");
			removeUserLoginProperty(subGroup, "Property_" + j, "Value");
		}
	}

	public void removeUserLoginLineLike(String name) {
		// Matches by suffix on every key, including global keys such as Logins and the
		// Login_Selected entries; removing through the key-set iterator removes the property
		// itself.
		Iterator iter = userLoginProperties.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (key.endsWith(name))
				iter.remove();
		}
	}

	protected void replaceUserLoginProperty(int subGroup, String pref, String name, int to) {
		replaceUserLoginProperty(subGroup, (name == null || name.length() == 0 ? pref : pref + "." + name), to);
	}

	protected void replaceUserLoginProperty(int subGroup, String name, int to) {
		// A missing value leaves the target slot untouched, but the source key is removed either
		// way.
		String value = getUserLoginProperty(subGroup, name);
		removeUserLoginProperty(subGroup, name);
		if (value != null)
			setUserLoginProperty(to, name, value);
	}

	public Array getAvailableConnections() {
		// A reload replaces availableConnections with a new Array, so an array returned earlier
		// keeps the old connection objects.
		loadUserLoginPropertiesIfChanged();

		if (availableConnections == null)
			loadAvailableConnections();
		return availableConnections;
	}

	/**
	 * Get all connection types and users which can be used to connect to as an array for a tree combo box.
	 * <p>
	 * This is a wrapper method for getAvailableConnectionsAsTreeComboArray(boolean, boolean, boolean, boolean)
	 * 
	 * @param showExistingDataSources if true, then this will show the data sources already used by this user
	 * @param addConnectionDialogAction if true, then this will add the "new connection" action
	 * @param addChangeConnectionDialogAction if true, then this will add the "change connection" action
	 */
	public Array getAvailableConnectionsAsTreeComboArray(boolean showExistingDataSources, boolean addConnectionDialogAction, boolean addChangeConnectionDialogAction) {
		return getAvailableConnectionsAsTreeComboArray(showExistingDataSources, addConnectionDialogAction, addChangeConnectionDialogAction, DEFAULT_addOfflineAction);
	}

	/**
	 * Get all connection types and users which can be used to connect to as an array for a tree combo box.
	 * 
	 * @param showExistingDataSources if true, then this will show the data sources already used by this user
	 * @param addConnectionDialogAction if true, then this will add the "new connection" action
	 * @param addChangeConnectionDialogAction if true, then this will add the "change connection" action
	 * @param addOfflineAction if true, then this will add an off-line data source for each connection type
	 */
	public Array getAvailableConnectionsAsTreeComboArray(boolean showExistingDataSources, boolean addConnectionDialogAction, boolean addChangeConnectionDialogAction, boolean addOfflineAction) {
		Array retArr = new Array();

		loadUserLoginPropertiesIfChanged();

		if (availableConnections == null)
			loadAvailableConnections();
		// Existing data sources come first in the list, restricted-access ones left out, sorted
		// among themselves.
		if (showExistingDataSources) {
			for (int i = 0; i < availableConnections.length(); i++) {
				Array dataSources = ((AvailableConnection) availableConnections.getElement(i)).getDataSources();
				if (dataSources != null) {
					for (int j = 0; j < dataSources.length(); j++) {
						if (!((DataSourceContainer) dataSources.getElement(j)).isRestrictedAccess()) {
							retArr.addElement(dataSources.getElement(j));
						}
					}
				}
			}
			if (retArr.length() > 0)
				retArr.quickSort();
		}

		// One node per connection number, labelled with the category name followed by "..". The
		// keys live in a HashMap, so category nodes come in no fixed order.
		HashMap groupHash = new HashMap();
		for (int i = 0; i < availableConnections.length(); i++) {
			AvailableConnection g = (AvailableConnection) availableConnections.getElement(i);
			Integer nr = new Integer(g.getConnectionNumber());
			if (groupHash.get(nr) == null)
				groupHash.put(nr, new GroupArray(getConnectionCategoryName(nr.intValue()) + ".."));
		}
		Array groupArr = new GroupArray(Messages.getString("LoginManager.ConnectionTo_"));
		// With exactly one category, a single "connection to" node holds everything instead. With
		// no connections groupHash is empty, so no group node is added at all.
		if (groupHash.size() != 1) {
			Iterator iter = groupHash.keySet().iterator();
			while (iter.hasNext()) {
				retArr.addElement(groupHash.get(iter.next()));
			}
		} else
			retArr.addElement(groupArr);
		HashMap groupMap = new HashMap();
		Array addLater = new Array();
		for (int i = 0; i < availableConnections.length(); i++) {
			AvailableConnection g = (AvailableConnection) availableConnections.getElement(i);
			// Connections with a null or empty group are held back and appended after the named
			// groups, sorted.
			if (g.getGroup() == null || g.getGroup().length() <= 0)
				addLater.addElement(g);
			else {
				// Named groups are keyed by name alone, so each group node is created once and
				// placed under the category of the first connection carrying that name.
				GroupArray ra = (GroupArray) groupMap.get(g.getGroup());
				if (ra == null) {
					ra = new GroupArray(g.getGroup());
					ra.addElement(g);
					groupMap.put(g.getGroup(), ra);
					if (groupHash.size() == 1)
						groupArr.addElement(ra);
					else
						((GroupArray) groupHash.get(new Integer(g.getConnectionNumber()))).addElement(ra);

				} else
					ra.addElement(g);
			}
		}
		// Category nodes and the group nodes inside them are sorted only when there are several
		// categories.
		if (groupHash.size() > 1) {
			Iterator iter = groupHash.keySet().iterator();
			while (iter.hasNext()) {
				GroupArray ra = (GroupArray) groupHash.get(iter.next());
				ra.quickSort();
				for (int j = 0; j < ra.length(); j++)
					if (ra.getElement(j) instanceof Array)
						((Array) ra.getElement(j)).quickSort();
			}
		}
		addLater.quickSort();
		for (int i = 0; i < addLater.length(); i++) {
			AvailableConnection g = (AvailableConnection) addLater.getElement(i);
			if (groupHash.size() == 1)
				groupArr.addElement(g);
			else
				((GroupArray) groupHash.get(new Integer(g.getConnectionNumber()))).addElement(g);
		}
		// Actions and off-line entries are always appended after all connection nodes.
		if (addConnectionDialogAction) {
			Class c = newConnectionActionClass;
			if (c == null) {
				try {
					newConnectionActionClass = c = Class.forName("com.valsaren.actions.NewConnectionAction");

				} catch (ClassNotFoundException x) {
					throw new NoClassDefFoundError(x.getMessage());
				}
			}

			retArr.addElement(ActionArchive.getAction(c));
		}
		if (addChangeConnectionDialogAction) {
			Class c = changeConnectionActionClass;
			if (c == null) {
				try {
					changeConnectionActionClass = c = Class.forName("com.valsaren.actions.ChangeConnectionAction");

				} catch (ClassNotFoundException x) {
					throw new NoClassDefFoundError(x.getMessage());
				}
			}

			retArr.addElement(ActionArchive.getAction(c));
		}
		if (addOfflineAction) {
			Array arr = getConnectionTypes();
			for (int i = 0; i < arr.length(); i++) {
				// i + 1 gives the 1-based category number used by the Login_Connect_To_<n> keys.
				retArr.addElement(new OffLineDataSourceContainer(i + 1, (String) arr.getElement(i)));
			}
		}
		return retArr;
	}

	/**
	 * Get all connection names from the properties file
	 */
	public Array getConnectionTypes() {
		Array retArr = new Array();
		String nr = (String) loginProperties.get("Login_Connect_To_Types");
		// A missing Login_Connect_To_Types gives an empty list; a missing name key adds a null
		// element.
		int count = nr == null ? 0 : Integer.parseInt(nr);
		for (int i = 1; i <= count; i++) {
			retArr.addElement(loginProperties.get("Login_Connect_To_" + i + "_Name"));
		}
		return retArr;
	}

	/**
	 * Set whether this must ask for password when logging in or not
	 */
	public void setAskForPassword(boolean askForPassword) {
		loginProperties.setProperty("Ask_For_Password", askForPassword ? "Yes" : "No");
	}

	public int getNextUniqueId() {
		// Returns the current value and stores the next one, starting at 1. Example: a stored 7
		// returns 7 and leaves 8. The increment stays in memory until the properties are saved.
		int uID = Integer.parseInt(userLoginProperties.getProperty("UniqueId", "1"));
		setNextUniqueId(uID + 1);
		return uID;
	}

	public void setNextUniqueId(int uID) {
		userLoginProperties.setProperty("UniqueId", Integer.toString((uID)));
	}

	public String getConnectionUrlExtras(int connectionNumber) {
		return loginProperties.getProperty("Connection_URL_Extras_" + connectionNumber);
	}

	public String getDriverClassName(int connectionNumber) {
		return loginProperties.getProperty("Connection_JDBC_Driver_" + connectionNumber);
	}

	public String getFormatterFileName(int connectionNumber) {
		return loginProperties.getProperty("Connection_Format_File_" + connectionNumber);
	}

	public String getVisualiserClassName(int connectionNumber) {
		return loginProperties.getProperty("Connection_Visualiser_" + connectionNumber);
	}

	public String getPooledDataSourceClassName(int connectionNumber) {
		return loginProperties.getProperty("Connection_Pooled_Data_Source_" + connectionNumber);
	}

	public String getDataSourceClassName(int connectionNumber) {
		return loginProperties.getProperty("Connection_Data_Source_" + connectionNumber);
	}

	public String getHighlightFile(int connectionNumber) {
		return loginProperties.getProperty("Connection_Highlight_File_" + connectionNumber);
	}

	public DataSourceContainer getNewConnectionDataSourceContainer(AvailableConnection ii, String password) throws Exception {
		return ii.getNewConnectionDataSourceContainer(password);
	}

	/**
	 * Get the number of connection categories
	 */
	public int getNumberOfConnectionCategories() {
		// No default here: a missing key makes parseInt throw NumberFormatException.
		return Integer.parseInt(loginProperties.getProperty("Login_Connect_To_Types"));
	}

	/**
	 * Get the number of connection types defined for the specified connection category
	 * 
	 * @param connectionNumber the number of the connection category
	 */
	public int getNumberOfTypesForConnectionCategory(int connectionNumber) {
		// Same key as getNumberOfConnectionTypes, but without its default of 0, so a missing key
		// throws.
		return Integer.parseInt(loginProperties.getProperty("L" + connectionNumber + "_" + "Connections"));
	}

	/**
	 * Get the name of the connection category specified
	 * 
	 * @param connectionNumber the number of the connection category
	 */
	public String getConnectionCategoryName(int connectionNumber) {
		return loginProperties.getProperty("Login_Connect_To_" + connectionNumber + "_Name");
	}

	/**
	 * Get the name of the connection type specified
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 */
	public String getConnectionTypeName(int categoryNumber, int connectionNumber) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "Connection_" + connectionNumber + "_Name");
	}

	/**
	 * Get the default connection category to use when displaying the login window
	 */
	public String getDefaultConnectionCategory() {
		return loginProperties.getProperty("Login_Default_Connect_To", "1");
	}

	/**
	 * Get the default connection type to use when displaying the login window
	 */
	public String getDefaultConnectionType(int categoryNumber) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "Login_Default_Connection", "1");
	}

	/**
	 * Get the number of connections allowed in the specified connection category
	 * 
	 * @param categoryNumber the number of the connection category
	 */
	public int getNumberOfConnectionTypes(int categoryNumber) {
		return Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "Connections", "0"));
	}

	/**
	 * Get the number of login parameters for connecting to the specified connection type and category
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 */
	public int getConnectionTypeLoginParameterCount(int categoryNumber, int connectionNumber) {
		return Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_No_Of_Login_Parameters", "0"));
	}

	/**
	 * Return whether this should prompt for a password when logging in
	 */
	public boolean getAskForPassword() {
		// Only "yes" in any case counts as true; a missing key means false.
		return "yes".equalsIgnoreCase(loginProperties.getProperty("Ask_For_Password", "No"));
	}

	/**
	 * Return whether this should display all connection types when logging in
	 */
	public boolean showCategoryConnectionTypes(int categoryNumber) {
		// Defaults to showing; any value other than "true" in any case hides them.
		return loginProperties.getProperty("L" + categoryNumber + "_" + "Login_Show_Connection_Types", "TRUE").equalsIgnoreCase("TRUE");
	}

	/**
	 * Get the specified login parameter name
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public String getConnectionTypeParameterName(int categoryNumber, int connectionNumber, int nr) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr);
	}

	/**
	 * Get the specified login parameter type
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public String getConnectionTypeParameterType(int categoryNumber, int connectionNumber, int nr) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Type");
	}

	/**
	 * Get the specified login parameter default
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public String getConnectionTypeParameterDefault(int categoryNumber, int connectionNumber, int nr) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Default");
	}

	/**
	 * Get the specified login parameter width
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public int getConnectionTypeParameterWidth(int categoryNumber, int connectionNumber, int nr) {
		return Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Width", "115"));
	}

	/**
	 * Get the specified login parameter height
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public int getConnectionTypeParameterHeight(int categoryNumber, int connectionNumber, int nr, int defaultVal) {
		return Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Height", defaultVal + ""));
	}

	/**
	 * Get the mandatory attribute for the specified login parameter
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public boolean getConnectionTypeParameterMandatory(int categoryNumber, int connectionNumber, int nr) {
		// Only the first character is tested, so "Y", "yes" and "Yes" all count as mandatory. The
		// key must exist and be non-empty, or this throws.
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Mandatory").substring(0, 1).equalsIgnoreCase("Y");
	}

	/**
	 * Get the property name for the specified login parameter
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param nr the login parameter to get
	 */
	public String getConnectionTypeParameterProperty(int categoryNumber, int connectionNumber, int nr) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Login_Parameter" + nr + "_Property");
	}

	/**
	 * Get the number of JDBC parts in the JDBC connection string
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 */
	public int getConnectionTypeNumberOfJDBCParts(int categoryNumber, int connectionNumber) {
		return Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_JDBC_Display_Parts", "0"));
	}

	/**
	 * Get the name of the specified part in the JDBC connection string
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param part the part number to get
	 */
	public String getConnectionTypeJDBCPartName(int categoryNumber, int connectionNumber, int part) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_JDBC_Display_Part" + part);
	}

	/**
	 * Get the type of the specified part in the JDBC connection string
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 * @param part the part number to get
	 */
	public String getConnectionTypeJDBCPartType(int categoryNumber, int connectionNumber, int part) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_JDBC_Display_Part" + part + "_Type");
	}

	/**
	 * Get the JDBC Driver name for the specified JDBC connection string
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 */
	public String getConnectionTypeJDBCPartDriverType(int categoryNumber, int connectionNumber) {
		return loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_JDBC_Driver_Type");
	}

	/**
	 * Get the connection number which the specified connection type points to
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param connectionNumber the number of the connection type
	 */
	public String getConnectionTypeConnectionNumber(int categoryNumber, int connectionNumber) {
		return (String) loginProperties.getProperty("L" + categoryNumber + "_" + "C" + connectionNumber + "_Connection_Number", "1");
	}

	/**
	 * Find the number of the connection type in the specified connection category whose JDBC driver type matches the one given
	 * 
	 * @param categoryNumber the number of the connection category
	 * @param location the JDBC driver type to look for
	 */
	public int findConnectionSubTypeNumber(int categoryNumber, String location) {
		// A missing Connections key throws NumberFormatException, and every type up to the match
		// needs a driver type or equals is called on null. Returns -1 when none matches.
		int totalConnections = Integer.parseInt(loginProperties.getProperty("L" + categoryNumber + "_" + "Connections"));

		for (int i = 1; i <= totalConnections; i++) {
			if (getConnectionTypeJDBCPartDriverType(categoryNumber, i).equals(location))
				return i;
		}
		return -1;
	}

	public void setSelectedGroupFilter(String value) {
		// Stored as a global key, not in a numbered Login_<n> slot.
		setUserLoginProperty("Login_Selected.Group_Filter", value);
	}

	public String getSelectedGroupFilter() {
		return (String) userLoginProperties.getProperty("Login_Selected.Group_Filter");
	}

	public void setSelectedConnectionFilter(String value) {
		setUserLoginProperty("Login_Selected.Connection_Filter", value);
	}

	public String getSelectedConnectionFilter() {
		return (String) userLoginProperties.getProperty("Login_Selected.Connection_Filter");
	}

	public void setSelectedConnectionType(String value) {
		setUserLoginProperty("Login_Selected.Connection_Type", value);
	}

	public String getSelectedConnectionType() {
		return (String) userLoginProperties.getProperty("Login_Selected.Connection_Type");
	}

	public void save() {
		saveUserLoginProperties();
	}

	public Class getColumnClass(int col) {
		return Constants.LOGIN_COLUMN_CLASS_NAMES[col];
	}

	public int getColumnCount() {
		return Constants.LOGIN_COLUMN_NAMES.length;
	}

	public String getColumnName(int col) {
		return Constants.LOGIN_COLUMN_NAMES[col];
	}

	public int getRowCount() {
		return availableConnections == null ? 0 : availableConnections.length();
	}

	public Object getValueAt(int row, int col) {
		Object retVal = null;
		// Rows past the end give null; columns above 8 return the connection object itself.
		if (row < availableConnections.length()) {
			AvailableConnection conn = (AvailableConnection) availableConnections.getElement(row);
			if (col == 0) {
				retVal = conn.getGroup();
			} else if (col == 1) {
				retVal = conn.getUserName();
			} else if (col == 2) {
				retVal = conn.getLoginSchemaUser();
			} else if (col == 3) {
				retVal = conn.getDisplayName();
			} else if (col == 4) {
				retVal = conn.getLastLogin();
			} else if (col == 5) {
				retVal = new CellColor(conn.getBackgroundColor(), conn.getForegroundColor());
			} else if (col == 6) {
				retVal = getConnectionCategoryName(conn.getConnectionNumber());
			} else if (col == 7) {
				retVal = new Boolean(conn.getAutoLogin());
			} else if (col == 8) {
				retVal = Integer.toString(conn.getUniqueId());
			} else {
				retVal = conn;
			}
		}
		return retVal;
	}

	public void setValueAt(Object value, int row, int col) {
		// Only column 7, the auto-login flag, is written back, and value must be a Boolean.
		// Nothing is saved here.
		if (col == 7) {
			AvailableConnection conn = (AvailableConnection) availableConnections.getElement(row);
			conn.setAutoLogin(((Boolean) value).booleanValue());
		}
	}

	public void addToAutoLoginChangeList(AvailableConnection conn) {
		// Used as a set: a connection added twice is saved once.
		autoLoginChangeList.put(conn, conn);
	}

	public void saveAutoLoginChanges() {
		Iterator iter = autoLoginChangeList.keySet().iterator();
		while (iter.hasNext()) {
			AvailableConnection conn = (AvailableConnection) iter.next();
			conn.save();
		}
	}

	/**
	 * Appends to and returns the caller's array rather than a new one.
	 */
	public Array getAutoLoginConnections(Array existingConns) {
		for (int i = 0; i < availableConnections.length(); i++) {
			if (((AvailableConnection) availableConnections.getElement(i)).autoLogin) {
				existingConns.addElement((AvailableConnection) availableConnections.getElement(i));
			}
		}
		return existingConns;
	}

}
