package com.valsaren.components;

/**
 * One [association] section of SyntaxAssociations.properties: the syntax file used for editors of
 * a database connection type and a file extension.
 */
public class SyntaxAssociation {
	protected String databaseConnection;
	protected String fileName;
	protected String extension;

	public String getDatabaseConnection() {
		return databaseConnection;
	}

	public void setDatabaseConnection(String p_DatabaseConnection) {
		databaseConnection = p_DatabaseConnection;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String p_FileName) {
		fileName = p_FileName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String p_Extension) {
		extension = p_Extension;
	}
}
