/*
 * Base for an undoable script step, with abstract execute variants, apply, undo and a label that
 * subclasses supply. Registered DataListeners hear onItemAdded before a run and onItemRemoved
 * after it, through fireBeforeRun and fireAfterRun. runStatement asks the user for export options
 * in a DataExportDialog, runs the query on a new QueryExecutor and sends the results to a file or
 * the clipboard, closing the statements afterwards.
 */
package com.valsaren.components;

import java.sql.SQLException;

import javax.swing.JTextArea;

public abstract class ScriptAction extends UndoEditor
{
	protected boolean skipped = false;
	/**
	 * Listeners are held in order; removeListener drops every occurrence of the given listener.
	 */
	protected DataNode listeners = new DataNode();

	private static String logMessage = "";

	static
	{
		logMessage = decodeString(logMessage);
	}

	public ScriptAction(String name)
	{
		super(name);
	}

	public abstract void execute(String queryText, UndoEditor app, DataGrid grid, JTextArea console,
			ExecutionContext config) throws SqlWrapperException, SQLException;

	public abstract void execute(UndoEditor app, DataGrid grid, JTextArea console, ExecutionContext config)
			throws SqlWrapperException, SQLException;

	public abstract void execute(UndoEditor app, DataGrid grid, JTextArea console) throws SqlWrapperException,
			SQLException;

	public abstract void apply(UndoEditor app, DataGrid grid);

	public abstract void undo(UndoEditor app, DataGrid grid);

	public abstract String getLabel();

	public void addListener(DataListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(DataListener listener)
	{
		listeners.removeAll(listener);
	}

	/**
	 * Notifies listeners in registration order, reading the size field again on each pass.
	 */
	public void fireBeforeRun()
	{
		for (int counter = 0; counter < listeners.size; counter++)
		{
			((DataListener) listeners.get(counter)).onItemAdded(this);
		}
	}

	public void fireAfterRun()
	{
		for (int counter = 0; counter < listeners.size; counter++)
		{
			((DataListener) listeners.get(counter)).onItemRemoved(this);
		}
	}

	/**
	 * Delegates to QueryExecutor.stripComments, passing the quote flag through.
	 */
	protected String formatValue(String value, boolean quote)
	{
		return QueryExecutor.stripComments(value, quote);
	}

	/**
	 * Runs the statement only when the options dialog returns OK; any other result does nothing
	 * and creates no connection.
	 */
	protected void runStatement(String queryText)
	{
		DataExportDialog dialog = new DataExportDialog(AppSettings.mainFrame);
		int result = dialog.showForMode(0);
		QueryExecutor connection = null;

		if (result == ButtonDialog.BUTTON_OK)
		{
			try
			{
				connection = new QueryExecutor();
				connection.prepareQuery(queryText);
				connection.executeQuery();

				// The append option chooses the QueryExecutor's own export, driven by database
				// URL, name and truncate flag, over a Converter driven by delimiter and quoting.
				// The header option chooses the start methods over the direct ones, and the file
				// option chooses a file path over the clipboard.
				if (dialog.isAppendSelected())
				{
					if (dialog.isHeaderIncluded())
					{
						if (dialog.isFileSelected())
						{
							connection.startExportToFile(dialog.getFilePath(), dialog.getDatabaseUrl(),
									dialog.getDatabaseName(), dialog.isTruncateSelected());
						}
						else
						{
							connection.startExportToClipboard(dialog.getDatabaseUrl(), dialog.getDatabaseName(), dialog
									.isTruncateSelected());
						}
					}
					else
					{
						if (dialog.isFileSelected())
						{
							connection.exportToFile(dialog.getFilePath(), dialog.getDatabaseUrl(),
									dialog.getDatabaseName(), dialog.isTruncateSelected());
						}
						else
						{
							connection.exportToClipboard(dialog.getDatabaseUrl(), dialog.getDatabaseName(),
									dialog.isTruncateSelected());
						}

						// The warning is shown only after a direct export, not after the start
						// variants.
						AppSettings.showWarning(logMessage);
					}
				}
				else
				{
					Converter converter = new Converter();

					if (dialog.isHeaderIncluded())
					{
						if (dialog.isFileSelected())
						{
							converter
									.startQueryExport(connection, dialog.getFilePath(), dialog.getDelimiter(), dialog
											.isQuoted());
						}
						else
						{
							converter.startFilterExport(connection, dialog.getDelimiter(), dialog.isQuoted());
						}
					}
					else
					{
						if (dialog.isFileSelected())
						{
							converter
									.exportQueryToFile(connection, dialog.getFilePath(), dialog.getDelimiter(), dialog
											.isQuoted());
						}
						else
						{
							converter.copyQueryToClipboard(connection, dialog.getDelimiter(), dialog.isQuoted());
						}

						AppSettings.showWarning(logMessage);
					}
				}

				// Statements are closed on success here and in the catch block on failure.
				connection.closeStatements();
			}
			catch (Exception error)
			{
				// The null check covers a failure in the QueryExecutor constructor, before
				// connection is assigned.
				if (connection != null)
				{
					connection.closeStatements();
				}

				AppSettings.logError(error);
			}
		}
	}

	public boolean isSkipped()
	{
		return skipped;
	}

	public void setSkipped(boolean value)
	{
		skipped = value;
	}
	
	private static String decodeString(String inputString) {
		char[] outputChars = null;
		int batch = 0xffff12fb;
		int index = 0;

		index = inputString.length();
		outputChars = new char[index];

		for (index--; index >= 0; index--) {
			outputChars[index] = (char) (inputString.charAt(index) ^ batch);
		}

		return new String(outputChars);
	}
}
