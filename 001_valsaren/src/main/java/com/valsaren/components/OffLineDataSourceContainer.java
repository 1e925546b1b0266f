/*
 * Stands for a data source while working offline. It keeps only a connection number and name, uses
 * them to look up highlight and formatter files through the login manager, and hands out
 * OfflineDatabaseVisualisers. Any attempt to get or set a real connection or DataSource throws a
 * RuntimeException with a localized message.
 */
package com.valsaren.components;

import com.valsaren.Messages;
import com.valsaren.components.database.BrowserManager;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.OfflineDatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.AvailableConnection;

import java.awt.Color;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class OffLineDataSourceContainer extends DataSourceContainer {
    public String unsupportFunctionalityForWorkingOffline = Messages.getString("OffLineDataSourceContainer.UnsupportedFunctionalityForWorkingOffline");  //$NON-NLS-1$
    protected String connectionName;

	public OffLineDataSourceContainer(int connectionNumber, String connectionName) {
		this.connectionNumber = connectionNumber;
		this.connectionName = connectionName;
		// Every construction records this instance as the last offline data source, including the
		// copy made in createNewVisualiser.
		LoginDialog.setLastOfflineDataSource(this);
	}

	public Color getBackgroundColor() {
		return Color.WHITE;
	}

	public Color getForegroundColor() {
		return Color.BLACK;
	}

	public DatabaseVisualiser createNewVisualiser(VisualiserIdentification visualiserIdentification, BrowserManager browserManager) {
		// Each visualiser gets a new container with the same number and name, and that copy
		// becomes the last offline data source.
		return new OfflineDatabaseVisualiser(new OffLineDataSourceContainer(connectionNumber, connectionName), visualiserIdentification, browserManager);
	}

	/**
	 * Not supported when working offline.
	 */
	public Connection getPooledConnection() throws SQLException {
		// A RuntimeException rather than the declared SQLException, so callers that catch only
		// SQLException won't catch it.
		throw new RuntimeException(unsupportFunctionalityForWorkingOffline);
	}

	public void setConnection(AvailableConnection availableConnection) {
		throw new RuntimeException(unsupportFunctionalityForWorkingOffline);
	}

	public void setDataSource(DataSource dataSource) {
		throw new RuntimeException(unsupportFunctionalityForWorkingOffline);
	}

	public String toString() {
		// Localized prefix, connection name, then a localized suffix.
		return new StringBuffer(String.valueOf(Messages.getString("OffLineDataSourceContainer.WorkOffline"))).append(connectionName).append(Messages.getString("OffLineDataSourceContainer.2")).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getHighlightFile() {
		return LoginDialog.loginManager.getHighlightFile(connectionNumber);
	}

	public String getFormatterFileName() {
		return LoginDialog.loginManager.getFormatterFileName(connectionNumber);
	}

}
