package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.components.database.BrowserManager;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.text.CodeViewSyntaxDefinition;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.AvailableConnection;
import com.valsaren.utils.SectionProperties;
import com.valsaren.utils.Utilities;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * This class contains the username and connection details of a specific
 * datasource and a datasource object. The DataSourceContainer class is the
 * equivalent to a Connection object.
 */

public class DataSourceContainer {
	
	/**
	 * Keyed by lowercased extension "#" connection type, e.g. "sql#oracle".
	 */
	protected static HashMap associations = new HashMap();
	/**
	 * Keyed by syntax file name, with "default" holding the empty definition.
	 */
	protected static HashMap associationFiles = new HashMap();
	
	/**
	 * Starts at 1, so no constructed container keeps the field default of 0.
	 */
	protected static long sequence = 1;
	
	/**
	 * Class Name of the PooledDataSource.
	 */
	protected String pooledDataSourceClassName = null;

	/**
	 * Class Name of the Datasource. This obtains the Datasource Object
	 */
	protected String dataSourceClassName = null;

	/**
	 * File that formats the text generation.
	 */
	protected String formatterFileName = null;

	/**
	 * Class name of the database visualiser, instantiated by
	 * createNewVisualiser. If not present no visualiser is created.
	 */
	protected String visualiserClassName;

	/**
	 * Class Name of the Database Driver.
	 */
	protected String driverClassName;

	/**
	 * The user name to connection to the datastore.
	 */
	protected String userName = null;

	/**
	 * The password to connection to the datastore.
	 */
	protected String password = null;
	
	/**
	 * Additional parameters to be passed to the connection
	 */
	protected String connectionString = null;
	
	/**
	 * A displayable name, this is used to display to the user
	 */
	protected String displayName = null;

	/**
	 * Defines a schema or notional user name to be used when displaying or retrieving data from the database.
	 */
	protected String alternateDisplayUser = null;

	/**
	 * View within the available connections tree.
	 */
	protected int connectionNumber;

	/**
	 * Connection type used to look up the syntax associations.
	 */
	protected String highlightFile;

	/**
	 * Color of database window text.
	 */
	protected Color foregroundColor = Color.BLACK;

	/**
	 * Color of database window background.
	 */
	protected Color backgroundColor = Color.WHITE;
	
	/**
	 * Set once in the constructor; equals compares only this value.
	 */
	protected long identifier = 0;
	
	/**
	 * Objects that currently own this datasource.
	 */
	HashMap owners = new HashMap();
	
	/**
	 * If true, then there are restrictions on accessing specifc data.
	 */
	protected boolean restrictedAccess = false;
	
	public String compatabilityVersion = null;

	public float compatabilityVersionNumber = 0;
	
	/**
	 * This is the actual Datasource object that has been materialised.
	 */
	protected DataSource dataSource;

	/**
	 * The connection obtained from the datasource.
	 */
	protected Connection connection = null;
	
	/**
	 * The available connection to which this DatasourceContainer belongs.
	 */
	protected AvailableConnection availableConnection;

	/**
	 * Class objects looked up by name on first use and shared by all instances.
	 */
	static Class stringClassCache;
	static Class containerClassCache;
	static Class identificationClassCache;
	static Class managerClassCache;
	
	static {
		// Static initialisers run in textual order, so this block must stay below the declarations
		// of associations and associationFiles. If it moved above them, their initialisers would
		// run afterwards and replace the loaded maps with empty ones.
		loadAllSyntax();
	}
	public static Vector dataSourceNames = new Vector();

	public DataSourceContainer() {
		// Each new container takes the next sequence number and is added to dataSourceNames.
		identifier = sequence++;
		dataSourceNames.add(this);
	}
	
	/**
	 * Returns the connection opened from the datasource.
	 */
	public Connection getPooledConnection() throws SQLException {
		// Returns the single connection held by this container, not a new pooled one. It is null
		// until setDataSource succeeds.
		return connection;
	}

	/**
	 * Creates a new connection from the datasource
	 * This is used if the current connection has been terminated / closed.
	 */
	public void reconnect() throws SQLException {
		// Reuses the same datasource and replaces the current connection with a new one.
		setDataSource(dataSource);	
	}

	/**
	 * Set a JDBC datasource on this DatasourceContainer
	 */
	public void setDataSource(DataSource p_DataSource) throws SQLException {
		this.dataSource = p_DataSource;
		// The previous connection is closed before a new one is requested. Close errors are
		// ignored so that a connection already broken does not block reconnecting.
		if (connection != null) { try { connection.close(); } catch (java.sql.SQLException e ) {}}	
		
		try {
			//	Ask the MySQL datasource to convert zero dates to null, looked up reflectively
			if (p_DataSource.getClass().getName().equals("com.mysql.jdbc.jdbc2.optional.MysqlDataSource")) {
				try {
					Class crunch = Class.forName("com.mysql.jdbc.ConnectionPropertiesImpl");
					Object[] parameter = new Object[1];
					Class[] clazz = null;
					Class[] param = new Class[1];
					Class scl = stringClassCache;
					if (scl == null) {
						try { scl = Class.forName("java.lang.String"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
						stringClassCache = scl;
					}
					param[0] = scl;
					clazz = param;
					parameter[0] = "convertToNull";
					Method crunchMethod = crunch.getDeclaredMethod("setZeroDateTimeBehavior",clazz);
					crunchMethod.invoke(p_DataSource,parameter);
				} catch (Exception e) { }
			}
			// If this throws, connection still refers to the previous connection, which is now
			// closed.
			connection = p_DataSource.getConnection();
			// Auto-commit is off, so work done through this connection must be committed or rolled
			// back by the caller.
			connection.setAutoCommit(false);
		} catch (SQLException sqle) {
			// The busy cursor is restored before rethrowing so the interface is not left waiting.
			ApplicationProperties.setApplicationNotBusyCursor();
			throw(sqle);
		}
	}

	/**
	 * Set the class name of the pooled datasource.
	 */
	public void setPooledDataSourceClassName(String p_PooledDataSourceClassName) {
		this.pooledDataSourceClassName = p_PooledDataSourceClassName;	
	}

	/**
	 * Returns the class name of the datasource.
	 * 
	 * @return the DataSource class name
	 */
	public String getDataSourceClassName() {
		return dataSourceClassName;	
	}

	/**
	 * Set the class name of the datasource.
	 */
	public void setDataSourceClassName(String p_DataSourceClassName) {
		this.dataSourceClassName = p_DataSourceClassName;	
	}

	public void setFormatterFileName(String p_FormatterFileName) {
		formatterFileName = p_FormatterFileName;
	}

	/**
	 * Set the class name of the database visualiser.
	 */
	public void setVisualiserClassName(String p_VisualiserClassName) {
		this.visualiserClassName = p_VisualiserClassName;
	}

	public String getDriverClassName() { return driverClassName; }
	public void setDriverClassName(String p_DriverClassName) {
		driverClassName = p_DriverClassName;
	}
	public void setUserName(String p_UserName) { this.userName = p_UserName; }
	public void setPassword(String p_Password) { this.password = p_Password;}
	/**
	 * Returns the user name of this data source.
	 * 
	 * @return The user name
	 */
	public String getUserName() { return userName; }
	public String getConnectionString() { return connectionString; }
	public void setDisplayName(String p_DisplayName) { this.displayName = p_DisplayName; }
	public String getDisplayName() { return displayName; }
	public void setConnectionNumber(int p_ConnectionNumber) { this.connectionNumber = p_ConnectionNumber; }
	public void setHighlightFile(String p_HighlightFile) {
		highlightFile = p_HighlightFile;
	}
	public String getHighlightFile() { return highlightFile; }
	public Color getForegroundColor() { return foregroundColor; }
	public void setForegroundColor(Color p_ForegroundColor) { this.foregroundColor = p_ForegroundColor; }
	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color p_BackgroundColor) { this.backgroundColor = p_BackgroundColor; }

	/**
	 * This will create a new Database visualiser, initialise it and assign it
	 * to the browser manager and the identification.
	 * 
	 * @param p_VisualiserIdentification
	 *            The description of the visualiser
	 */
	public DatabaseVisualiser createNewVisualiser(
			VisualiserIdentification p_VisualiserIdentification,
			BrowserManager p_BrowserManager) {
		DatabaseVisualiser visualiser = null;
		// Without a class name no visualiser is created and null is returned.
		if (visualiserClassName != null)
			try {
				Class visualiserClass = Class.forName(visualiserClassName);
				Class[] typesOfParameters = new Class[3];
				Class scl = containerClassCache;
				if (scl == null) {
					try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
					containerClassCache = scl;
				}
				typesOfParameters[0] = scl;
				scl = identificationClassCache;
				if (scl == null) {
					try { scl = Class.forName("com.valsaren.components.database.VisualiserIdentification"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
					identificationClassCache = scl;
				}
				typesOfParameters[1] = scl;
				scl = managerClassCache;
				if (scl == null) {
					try { scl = Class.forName("com.valsaren.components.database.BrowserManager"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
					managerClassCache = scl;
				}
				typesOfParameters[2] = scl;
				// The visualiser class needs a public constructor taking exactly
				// (DataSourceContainer, VisualiserIdentification, BrowserManager).
				Constructor visualiserConstructor = visualiserClass
						.getConstructor(typesOfParameters);
				Object[] parameters = new Object[3];
				parameters[0] = this;
				parameters[1] = p_VisualiserIdentification;
				parameters[2] = p_BrowserManager;
				visualiser = (DatabaseVisualiser) visualiserConstructor
						.newInstance(parameters);
				// Initialised before being handed to the manager and identification. If any of
				// these later calls throws, the dialog is shown but the constructed visualiser is
				// still returned.
				visualiser.initialise();
				p_BrowserManager.setVisualiser(visualiser);
				p_VisualiserIdentification.setVisualiser(visualiser);
				visualiser.setDataSource(this);
			} catch (ClassNotFoundException e) {
				ApplicationProperties.displayErrorDialog(
					e,
					Messages.getString("DataSourceContainer.CouldNotFindClass")
							+ visualiserClassName
							+ Messages.getString(
									"DataSourceContainer.ToInstantiate")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IllegalAccessException e) {
				ApplicationProperties.displayErrorDialog(
					e,
					Messages.getString("DataSourceContainer.CouldNotAccessClass")
							+ visualiserClassName
							+ Messages.getString(
									"DataSourceContainer.ToInstantiate")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (InstantiationException e) {
				ApplicationProperties.displayErrorDialog(
					e,
					Messages.getString("DataSourceContainer.CouldNoInstantiateClass")
							+ visualiserClassName + "."); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				ApplicationProperties.displayErrorDialog(
					e,
					Messages.getString("DataSourceContainer.CouldNotLoadInitOrAccessClass")
							+ visualiserClassName + "."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		return visualiser;
	}

	/**
	 * Fetches the default "schema" to be used when working with this
	 * connection. If a string is set, it returns the set string, if not set,
	 * then the connection username is returned.
	 * 
	 * @return The username that will be used when dealing with this connection.
	 */
	public String getDefaultSchema() {
		// A blank name falls back to the user name. A non-blank name is returned untrimmed, so "
		// HR " stays " HR ".
		if (alternateDisplayUser == null
				|| alternateDisplayUser.trim().length() == 0) {
			return userName;
		} else {
			return alternateDisplayUser;
		}
	}

	/**
	 * Fetches the default "schema" to be used when working with this
	 * connection. If a string is set, it returns the set string, if not set,
	 * then the default catalog is used.
	 * 
	 * @return The default catalog or alternative schema name that will be used
	 *         when dealing with this connection.
	 */
	public String getDefaultCatalog(Connection connection) throws SQLException {
		if (alternateDisplayUser == null
				|| alternateDisplayUser.trim().length() == 0) {
			// This uses the connection passed in, which hides the field of the same name.
			return connection.getCatalog();
		} else {
			return alternateDisplayUser;
		}
	}

	public String getDataSourceName() {
		// A null user or display name appears as "null" in the text.
		return userName + Messages.getString("DataSourceContainer.On") + //$NON-NLS-1$
		displayName;
	}

	public String toString() {
		String s = "";
		if (availableConnection != null) {
			Array dataSources = availableConnection.getDataSources();
			if (dataSources.length() > 1) {
				// The position is shown 1-based and only when the available connection holds more
				// than one datasource, e.g. the third of three gives " (3)".
				s = " (" + (dataSources.getPosition(this) + 1) + ")";
			}
		}
		return getDataSourceName() + s;
	}

	public void setAlternateDisplayUser(String p_Name) {
		alternateDisplayUser = p_Name;
	}
	
	/**
	 * Scans the SQL, tracking literals and comments, and hands every other
	 * position to the parser extension. When a replacement map is given the
	 * scanned text is copied into the returned string.
	 */
	public static String parseSql(SqlParserInterface extension, DatabaseVisualiser visualiser, String sql, Vector keyBindCollection, HashMap binds) {
		// Uses the syntax of the default extension for the visualiser's data source; that data
		// source's highlight file must be set.
		CodeViewSyntaxDefinition dsa = getSyntaxHighlighter(visualiser);
		
		String quickStart = dsa.getLineCommentsString();
		String multilineStart = dsa.getMultilineCommentStart();
		String multilineStop = dsa.getMultilineCommentStop();
		boolean ignoreCase = !dsa.isCaseSensitive();
		
		
		char[] chars = sql.toCharArray();
		boolean insideQuotes = false;
		boolean inComment = false;
		char quoting = (char)0;

		// The buffer is only filled in this method when binds is given, so no capacity is reserved
		// otherwise.
		StringBuffer sb = new StringBuffer((binds == null) ? 0 : (chars.length+500));
	
		char ch;
	
		int bindLoop = 0;
		// Scanning ends early once the extension sets exit.
		for (bindLoop=0; (!extension.exit && bindLoop<chars.length); bindLoop++) {
			ch = chars[bindLoop];
			
			//	If we are doing variable substition copy to the buffer
			if (binds != null) { sb.append(ch); }
			
			//	Outside a comment a quote opens a literal, or closes the literal opened by the same quote character
			if (!inComment && (ch == (char)'\'' || ch == (char)'\"')
					&& (!insideQuotes || ch == quoting && (bindLoop == 0 || chars[bindLoop - 1] != (char)'\\'))) {
				insideQuotes = !insideQuotes;
				quoting = ch;
			//	If we are not in a comment and a line comment starts, skip to the end of the line
			} else if (!inComment && bindLoop < (chars.length - quickStart.length()) && ((ignoreCase) ? (new String(chars,bindLoop,quickStart.length())).equalsIgnoreCase(quickStart) : (new String(chars,bindLoop,quickStart.length())).equals(quickStart))) {
				while (true) {
					bindLoop++;
					// Stops on the line end and leaves the index on it. The line end is copied
					// below and then skipped by the loop increment, so it never reaches the
					// extension.
					if (bindLoop >= chars.length || chars[bindLoop] == (char)'\r' || chars[bindLoop] == (char)'\n') { break; }
					if (binds != null) { sb.append(chars[bindLoop]); }
				}
				//	Copy the line end, the loop increment steps over it
				if (bindLoop < chars.length && (binds != null)) { sb.append(chars[bindLoop]); }
			} else if (!inComment && bindLoop < (chars.length - multilineStart.length()) && ((ignoreCase) ? (new String(chars,bindLoop,multilineStart.length())).equalsIgnoreCase(multilineStart) : (new String(chars,bindLoop,multilineStart.length())).equals(multilineStart))) {
				inComment = true;
				// Steps one extra character, so a two-character marker is consumed whole.
				// Characters inside the comment still reach the extension, with inComment true.
				bindLoop++;
				if (binds != null) { sb.append(chars[bindLoop]); }
			} else if (inComment && bindLoop < (chars.length - multilineStop.length()) && ((ignoreCase) ? (new String(chars,bindLoop,multilineStop.length())).equalsIgnoreCase(multilineStop) : (new String(chars,bindLoop,multilineStop.length())).equals(multilineStop))) {
				inComment = false;
				bindLoop++;
				if (binds != null) { sb.append(chars[bindLoop]); }
			} else {
				// The extension returns the index of the last character it consumed. The loop
				// increment then moves past it, so returning bindLoop unchanged consumes exactly
				// one character.
				bindLoop = extension.process(keyBindCollection, binds, chars, sb, inComment, insideQuotes, bindLoop);
			}
		}
		
		return sb.toString();
	}
	
	public static void loadAllSyntax() {
		
		// Both maps are replaced, which also drops every cached syntax definition, so definitions
		// are read again from the files on next use.
		associations = new HashMap();
		associationFiles = new HashMap();
		
		try {
			LineNumberReader reader = null;
			
			File files = new File(ApplicationProperties.getWorkingDirectory() + "syntax" + System.getProperty("file.separator") + "SyntaxAssociations.properties");
			File oracleSyntax = new File(ApplicationProperties.getWorkingDirectory() + "syntax" + System.getProperty("file.separator") + "oracle.syntax");
			File mysqlSyntax = new File(ApplicationProperties.getWorkingDirectory() + "syntax" + System.getProperty("file.separator") + "mysql.syntax");

			//	Check for the existence of the syntax directory
			File filesDirectory = new File(files.getParent());
			// Bundled copies are written only when the syntax directory already exists. Only
			// missing files are restored, so existing files are left as they are.
			if (filesDirectory.exists()) {

				//	If the syntax files do not exist then copy them from the classes
				if (!filesDirectory.exists()) { filesDirectory.mkdirs(); }
				if (!files.exists()) {
					Class scl = containerClassCache;
					if (scl == null) {
						try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
						containerClassCache = scl;
					}
					Utilities.copyFile(scl.getResource("/com/valsaren/components/SyntaxAssociations.properties").openStream(), files);
				}
				if (!oracleSyntax.exists()) {
					Class scl = containerClassCache;
					if (scl == null) {
						try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
						containerClassCache = scl;
					}
					Utilities.copyFile(scl.getResource("/com/valsaren/components/oracle.syntax").openStream(), oracleSyntax);
				}
				if (!mysqlSyntax.exists()) {
					Class scl = containerClassCache;
					if (scl == null) {
						try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
						containerClassCache = scl;
					}
					Utilities.copyFile(scl.getResource("/com/valsaren/components/mysql.syntax").openStream(), mysqlSyntax);
				}
			}
				
			//	Actually read the syntax associations from file or from the class files
			if (files.exists()) {
				reader = new LineNumberReader(new FileReader(files));	
				try { loadAllSyntax(reader); } finally { reader.close(); }
			} else {
				Class scl = containerClassCache;
				if (scl == null) {
					try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
					containerClassCache = scl;
				}
				reader = new LineNumberReader(new InputStreamReader(scl.getResource("/com/valsaren/components/SyntaxAssociations.properties").openStream()));	
				try { loadAllSyntax(reader); } finally { reader.close(); }
			}
		
		} catch (FileNotFoundException e1) { e1.printStackTrace(); } catch (IOException f) { }
	}

	public static SyntaxAssociation getAssociation(String connectionType, String fileExtension) {
		// Both parts are lowercased, e.g. ("Oracle", "SQL") looks up "sql#oracle". A null argument
		// throws NullPointerException.
		return (SyntaxAssociation)associations.get(fileExtension.toLowerCase() + "#" + connectionType.toLowerCase());
	}

	public static CodeViewSyntaxDefinition getAssociatedSyntax(String fileName) {
		return (CodeViewSyntaxDefinition)associationFiles.get(fileName);
	}

	public static void addAssociatedSyntax(String fileName, CodeViewSyntaxDefinition defs) {
		associationFiles.put(fileName, defs);
	}

	/**
	 * Fetch all association records from the reader into the association map.
	 * The key for the map is [extension "#" connectionType], the value is the
	 * SyntaxAssociation naming the file in the syntax directory.
	 */
	protected static void loadAllSyntax(LineNumberReader reader) {
		try {
			
			//	Load the association file
			SectionProperties properties = new SectionProperties(2);
			properties.load(reader);
			//	Fetch all association sections
			Array scaList = properties.getSectionsByName("association");
			// An association is accepted only when its database_connection matches one of these
			// types, ignoring case.
			Array connectionTypes = LoginDialog.getConnectionTypes();
			
			SyntaxAssociation scaNew = null;
			// Each association section is checked separately. One with a missing value or unknown
			// connection type is reported and skipped, and loading continues with the next.
			for (int sca = 0; sca < scaList.length(); sca++) {
				
				//	Define the association
				scaNew = new SyntaxAssociation();
				HashMap recordAttributes = ((PropertySection)scaList.getElement(sca)).getParameters();
				Iterator attNames = recordAttributes.keySet().iterator();
				// Keys other than the three below are ignored.
				while (attNames.hasNext()) {
					String key = (String)attNames.next();
					String value = (String)recordAttributes.get(key);
					//	Fetch the connection
					if (key.equalsIgnoreCase("database_connection")) { scaNew.setDatabaseConnection(value); }
					
					//	Fetch the file name
					else if (key.equalsIgnoreCase("file")) { scaNew.setFileName(value); }
		
					//	Fetch the extension
					else if (key.equalsIgnoreCase("file_extension")) { scaNew.setExtension(value); }
					
				}
				
				//	Check the association has an extension, a file and a connection type
				if (scaNew.getExtension() == null || scaNew.getExtension().length() == 0) {
					ApplicationProperties.displayErrorDialog(null, Messages.getString("DataSourceContainer.SystaxParsingError_ErrorAtLine") + reader.getLineNumber() + Messages.getString("DataSourceContainer.PreviousAssociationDidNotDefineAnExtension"));
				} else if (scaNew.getFileName() == null || scaNew.getFileName().length() == 0) {
					ApplicationProperties.displayErrorDialog(null, Messages.getString("DataSourceContainer.SystaxParsingError_ErrorAtLine") + reader.getLineNumber() + Messages.getString("DataSourceContainer.PreviousAssociationDidNotDefineAFileName"));
				} else if (scaNew.getDatabaseConnection() == null || scaNew.getDatabaseConnection().length() == 0) {
					ApplicationProperties.displayErrorDialog(null, Messages.getString("DataSourceContainer.SystaxParsingError_ErrorAtLine") + reader.getLineNumber() + Messages.getString("DataSourceContainer.PreviousAssociationDidNotDefineAFileName"));
				} else {
					boolean found = false;
					for (int type = 0; !found && type < connectionTypes.length(); type++) {
						found = ((String)connectionTypes.getElement(type)).equalsIgnoreCase(scaNew.getDatabaseConnection());
					}
					if (!found) {
						ApplicationProperties.displayErrorDialog(null, Messages.getString("DataSourceContainer.SystaxParsingError_ErrorAtLine") + reader.getLineNumber() + Messages.getString("DataSourceContainer.PreviousAssociationIsAssociatedToAnInvalidDatabaseConnectionType"));
					} else {
						String key = scaNew.getExtension().toLowerCase() + "#" + scaNew.getDatabaseConnection().toLowerCase();
						// A later section with the same extension and connection type replaces an
						// earlier one.
						associations.remove(key);
						associations.put(key, scaNew);
					}
				}
			}
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}	

	/**
	 * This method loads a expected syntax definition for a CodeEditorPane.
	 * The Editor Panes look at extension of file being edited; without one the
	 * default syntax extension is used.
	 * If the file is not associated to a syntax then a defaulted one is
	 * returned (which is empty)
	 * 
	 * @param p_CodeEditorPane
	 *            The editor pane whose file selects the syntax.
	 * @return The syntax definition.
	 */
	public static CodeViewSyntaxDefinition getSyntaxHighlighter(
			CodeEditorPane p_CodeEditorPane) {
		CodeViewSyntaxDefinition returnValue = null;
		String extension = p_CodeEditorPane.getFileName();
		// Takes the text after the last dot, e.g. "report.v1.sql" gives "sql". A null name or one
		// without a dot uses the default syntax extension.
		if (extension != null && extension.lastIndexOf('.') != -1) {
			extension = extension.substring(extension.lastIndexOf('.') + 1);
		} else {
			extension = ApplicationProperties.getDefaultedUserProperty("sql_editor.default_syntax_extension");
		}

		returnValue = getSyntaxHighlighter(p_CodeEditorPane
				.getVisualiser(), extension);
		return returnValue;
	}

	/**
	 * This method loads the syntax definition of the default syntax extension
	 * for a visualiser.
	 * If no syntax is associated then a defaulted one is
	 * returned (which is empty)
	 * 
	 * @param p_DatabaseVisualiser
	 *            The visualiser whose data source selects the syntax.
	 * @return The syntax definition.
	 */
	public static CodeViewSyntaxDefinition getSyntaxHighlighter(
			DatabaseVisualiser p_DatabaseVisualiser) {
		CodeViewSyntaxDefinition returnValue = getSyntaxHighlighter(p_DatabaseVisualiser, ApplicationProperties.getDefaultedUserProperty("sql_editor.default_syntax_extension"));
		return returnValue;
	}

	/**
	 * This method loads a syntax definition
	 * 
	 * @param p_DatabaseVisualiser
	 *            The visualiser whose data source selects the syntax.
	 * @param p_Extension
	 *            The file extension.
	 * @return The syntax definition.
	 */
	public static CodeViewSyntaxDefinition getSyntaxHighlighter(
			DatabaseVisualiser p_DatabaseVisualiser,
			String p_Extension) {
		CodeViewSyntaxDefinition returnValue = null;

		// Obtain the connection type of the data source
		String connectionType = p_DatabaseVisualiser
				.getDataSource().getHighlightFile();

		SyntaxAssociation association = getAssociation(connectionType, p_Extension);
		
		//	If no association found, return an empty definition as the highlighter
		if (association == null) {
			// All unassociated lookups share one empty definition stored under "default".
			returnValue = getAssociatedSyntax("default");
			if (returnValue == null) {
				returnValue = new CodeViewSyntaxDefinition();
				addAssociatedSyntax("default",returnValue);
			}
		} else {
			// Definitions are cached by file name, so associations that share a file share one
			// definition instance.
			returnValue = getAssociatedSyntax(association.getFileName());
			if (returnValue == null) {
				returnValue = new CodeViewSyntaxDefinition();
				// The definition is cached even when loading fails partway, because loadSyntax
				// handles its own errors. The same instance is returned until loadAllSyntax clears
				// the cache.
				loadSyntax(returnValue, association.getFileName());
				addAssociatedSyntax(association.getFileName(),returnValue);
			}
		}
		return returnValue;
	}

	protected static void loadSyntax(CodeViewSyntaxDefinition v_Definition, String v_FileName) {
		InputStream inputOracle = null;
		LineNumberReader reader = null;

		// First try to load the Syntax file from the filesystem
		try {
			File oracle = new File(ApplicationProperties.getWorkingDirectory() + "syntax" + System.getProperty("file.separator") + v_FileName);

			// If the file does not exist in the filesystem then load from the Classes
			if (oracle.exists()) {
				// A file in the syntax directory takes precedence over the copy bundled with the
				// classes.
				reader = new LineNumberReader(new FileReader(oracle));
			} else {
				Class scl = containerClassCache;
				if (scl == null) {
					try { scl = Class.forName("com.valsaren.components.DataSourceContainer"); } catch (ClassNotFoundException clnfe) { throw new NoClassDefFoundError(clnfe.getMessage()); }
					containerClassCache = scl;
				}
				// If neither the file nor the resource exists, the resulting exception is printed
				// and the definition is left unloaded.
				inputOracle = scl
						.getResource(
								"/com/valsaren/components/" + v_FileName)
						.openStream();
				reader = new LineNumberReader(new InputStreamReader(inputOracle));
			}
			
			//	Load the properties file
			SectionProperties properties = new SectionProperties(2);
			properties.load(reader);
			
			//	Load basic database specific definitions
			v_Definition.loadSyntax(properties.getSectionByName("SYNTAX"));

			//	Act on key words
			v_Definition.loadKeyWords(properties.getSectionsByName("KEYWORDS"));

			//	Apply all operators and styles
			v_Definition.loadOperators(properties.getSectionsByName("OPERATORS"));

			//	Bracket color
			v_Definition.getBracketToLeftAttribute().setBracketHighlighter(true);
			v_Definition.getBracketToRightAttribute().setBracketHighlighter(true);

			//	Auto case the default attribute so that it becomes word specific
			if (v_Definition.isAutoCase()) {
				v_Definition.getDefaultAttributes().enableAutoCase(true);
			}
			
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			try {
				if (reader != null) { reader.close(); } else if (inputOracle != null) { inputOracle.close(); }
			} catch (IOException ioe) { }
		}
	}

	public void setConnection(AvailableConnection p_Connection) {
		availableConnection = p_Connection;
	}
	
	/**
	 * Removes the specified object from the list of owners (any
	 * Object) of this connection, these are maintained so that the connection can be closed when 
	 * not required.
	 * 
	 * @param p_Object
	 *            Object that is removed as an owner
	 */
	public void removeSourceOwner(Object p_Object) {
		// The size check runs even when p_Object was not an owner. So calling this on a container
		// with no owners also detaches it from its available connection.
		owners.remove(p_Object);
		if (owners.size() == 0 && availableConnection != null)
			availableConnection.removeDataSource(this);
	}

	/**
	 * Adds the specified object to the list of owners (any
	 * Object) of this connection. When the last owner is removed the
	 * datasource is removed from its available connection.
	 * 
	 * @param p_Object
	 *            Object that is added as an owner
	 */
	public void addSourceOwner(Object p_Object) {
		// Keyed by the owner itself, so adding the same owner twice counts once and a single
		// remove clears it.
		owners.put(p_Object, p_Object);
	}

	/**
	 * Returns the connection that this datasource belongs to.
	 * 
	 * @return The connection to which this datasource is bound.
	 */
	public AvailableConnection getAvailableConnection() {
		return availableConnection;
	}
	
	/**
	 * @return Returns the formatterFileName.
	 */
	public String getFormatterFileName() {
		return formatterFileName;
	}
	
	/**
	 * Two containers are equal only when they carry the same identifier, whatever their other
	 * settings.
	 */
	public boolean equals(Object object) {
		if (object instanceof DataSourceContainer) {
			return ((DataSourceContainer)object).identifier == identifier;
		} else {
			return false;
		}
	}
	
	public void setTitleMonitorTabbedPane(ClosableTabbedPane monitor) {
		// Without an available connection this does nothing.
		if (availableConnection != null) { availableConnection.setTitleMonitorTabbedPane(monitor); }
	}

	public void setRestrictedAccess(boolean b) {
		restrictedAccess = b;
	}
	public boolean isRestrictedAccess() {
		return restrictedAccess;
	}

}
