package com.valsaren;

import com.valsaren.components.LoginDialog;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.AvailableConnection;

import java.sql.Connection;
import java.sql.DriverManager;

/** The sample MariaDB database that scripts/mariadb.sh creates on localhost (as .ci/run does). */
public class SampleDatabase {
	public static final String NAME = System.getenv().getOrDefault("VALSAREN_DB", "valsaren");
	public static final String USER = System.getenv().getOrDefault("VALSAREN_DB_USER", "valsaren");
	public static final String PASSWORD = System.getenv().getOrDefault("VALSAREN_DB_PASSWORD", "valsaren");

	/** A new connection of the MySQL login type, opened as the login dialog opens one. */
	public static VisualiserIdentification connect() throws Exception {
		AvailableConnection connection = new AvailableConnection();
		connection.setLoginManager(LoginDialog.getLoginManager());
		connection.setUserName(USER);
		connection.setDisplayName(NAME);
		connection.setConnectionNumber("1");
		connection.addProperty("ServerName", "localhost");
		connection.addProperty("PortNumber", "3306");
		connection.addProperty("DatabaseName", NAME);
		connection.setUnecryptedPassword(PASSWORD);
		return VisualiserIdentification.newVisualisation(connection);
	}

	/** A plain JDBC connection, to set up and check data apart from the program. */
	public static Connection jdbc() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/" + NAME, USER, PASSWORD);
	}
}
