/*
 * Records edits to a table backed by fromTable as pending commands in changeCmds, then either
 * writes them to the database or undoes them in the row cache. Each insert, delete or update adds
 * a TableModelCommandExecuted. It holds the row index, which shifts as other rows are inserted or
 * removed, and for deletes and updates a copy of the earlier values. Saving checks not-null
 * columns, loads the key columns, runs the deletes and then the other commands as SQL with bound
 * values. A delete or update that does not touch exactly one row is rolled back, to a savepoint
 * when the visualiser supports them and otherwise in full.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Savepoint;

public class UpdatableSqlTableModel extends SqlTableModel
{
	/**
	 * Command codes kept in TableModelCommandExecuted.cmd; isRowAlreadyInChangeCmds treats 0 as
	 * matching any of them.
	 */
	protected static final int CMD_INSERT = 1;
	protected static final int CMD_DELETE = 2;
	protected static final int CMD_UPDATE = 3;

    public UpdatableSqlTableModel(
        VisualiserIdentification visualiserIdentification,
        DataTable parentTable,
        boolean blankOutTableBeforeRunning,
        boolean loadAllData)
    {
		super(visualiserIdentification, parentTable, blankOutTableBeforeRunning, loadAllData);
    }

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * With no selection (-1) the row goes to the top, otherwise just below the selection, so
	 * selItem 4 gives new row 5.
	 */
	public int addNewRowAfter(int selItem)
	{
		int newRow = selItem + 1;
		if (selItem == -1)
			newRow = 0;
		insertRow(newRow);
		return newRow;
	}

	public boolean isThereUnsavedChanges()
	{
		if (changeCmds.length() > 0)
			return true;
		return false;
	}

	public void revertChanges()
	{
		rollbackChanges();
	}

	public void saveDataChanges()
	{
		saveChanges();
	}

	public void deleteRowAt(int selItem)
	{
		deleteRow(selItem);
	}

	protected int getDateTimeEditWidthPadding()
	{
		return 30;
	}

	/**
	 * Returns the changeCmds index of the first command for the row with code cmd, or with any
	 * code when cmd is 0, and -1 when there is none.
	 */
	protected int isRowAlreadyInChangeCmds(int row, int cmd)
	{
		int result = -1;
		for (int i=0; result == -1 && i<changeCmds.length(); i++)
		{
			TableModelCommandExecuted changeCmd = (TableModelCommandExecuted)changeCmds.getElement(i);
			if (changeCmd.row == row && (cmd == 0 || changeCmd.cmd == cmd))
				result = i;
		}
		return result;
	}

	/**
	 * The cache is changed and every pending command shifted before the insert command is added,
	 * so older commands keep pointing at their rows and the new command keeps its own index.
	 */
	protected void insertRow(int row)
	{
		insertRowInCache(row);
		for (int i=0; i<changeCmds.length(); i++)
			((TableModelCommandExecuted)changeCmds.getElement(i)).rowInsertedAt(row);
		changeCmds.addElement(new TableModelCommandExecuted(CMD_INSERT, null, row));
		parentTable.setRowSelectionInterval(row, row);
	}

	protected void deleteRow(int row)
	{
		// Both lookups must run before the rowDeletedAt calls below, which set the matching
		// commands' row to -1.
		int insertedRecord = isRowAlreadyInChangeCmds(row, CMD_INSERT);
		int updatedRecord = isRowAlreadyInChangeCmds(row, CMD_UPDATE);
		// When the row has a pending update, its saved earlier values are used so that the
		// delete's WHERE clause matches the row as stored rather than the edited cache.
		Object[] deletedRow = updatedRecord == -1 ? (Object[])cachedRows.getElement(row) : ((TableModelCommandExecuted)changeCmds.getElement(updatedRecord)).data;
		deleteRowFromCache(row);
		for (int i=0; i<changeCmds.length(); i++)
			((TableModelCommandExecuted)changeCmds.getElement(i)).rowDeletedAt(row);
		// A row inserted in this session has no database row, so dropping its insert command is
		// enough; otherwise any pending update is replaced by a delete.
		if (insertedRecord == -1)
		{
			if (updatedRecord != -1)
				changeCmds.removeElement(updatedRecord);
			changeCmds.addElement(new TableModelCommandExecuted(CMD_DELETE, deletedRow, row));
		}
		else
			changeCmds.removeElement(insertedRecord);
	}

	/**
	 * The copy of the cached row made here becomes the baseline that saveChanges compares against
	 * and that rollback restores.
	 */
	protected void rowChanged(int row)
	{
		super.rowChanged(row);
		int existingRecord = isRowAlreadyInChangeCmds(row, 0);

		// If the row already has a change command of any kind there is nothing to do,
		// otherwise an update command is added for it.
		if (existingRecord == -1)
			changeCmds.addElement(new TableModelCommandExecuted(CMD_UPDATE, (Object[])cachedRows.getElement(row), row));
	}

	/**
	 * Undoes commands newest first, so each command's originalRow, recorded against the cache as
	 * it was then, matches the cache when it is undone.
	 */
	protected void rollbackChanges()
	{
		for (int i=changeCmds.length()-1; i >= 0; i--)
		{
			((TableModelCommandExecuted)changeCmds.getElement(i)).rollbackChanges();
		}
		changeCmds.removeAll();
		fireTableDataChanged();
	}

	protected void saveChanges()
	{
		if (changeCmds.length() > 0)
		{
			Array columnsToFill = new Array();
			// -1 means every insert and update passed; otherwise the value is one past the index
			// of the first failing command, hence the erroredRow-1 below.
			int erroredRow = notNullColumnsFilled(columnsToFill);

			if (erroredRow == -1)
			{
				loadPrimaryKeyColumns(fromTable);
				// first do the deletions
				for (int i=changeCmds.length()-1; i >= 0 && i < changeCmds.length(); i--)
				{
					// Walking backwards lets removeElement(i) drop a finished command without
					// skipping the next one; a command that throws stays in the list and remains
					// pending.
					try
					{
						if (((TableModelCommandExecuted)changeCmds.getElement(i)).cmd == CMD_DELETE)
						{
							((TableModelCommandExecuted)changeCmds.getElement(i)).saveChanges();
							changeCmds.removeElement(i);
						}
					}
					catch (Exception e)
					{
						ApplicationProperties.displayErrorDialog(e);
					}
				}

				// now update and insert the rows
				for (int i=changeCmds.length()-1; i >= 0 && i < changeCmds.length(); i--)
				{
					try
					{
						if (((TableModelCommandExecuted)changeCmds.getElement(i)).cmd != CMD_DELETE)
						{
							((TableModelCommandExecuted)changeCmds.getElement(i)).saveChanges();
							changeCmds.removeElement(i);
						}
					}
					catch (Exception e)
					{
						ApplicationProperties.displayErrorDialog(e);
					}
				}
			}
			else
			{
				int failedRow = ((TableModelCommandExecuted)changeCmds.getElement(erroredRow-1)).row;
				parentTable.setRowSelectionInterval(failedRow, failedRow);
				// The message names each missing column of the failing command, joined by ", ", so
				// two missing columns NAME and CODE give "NAME, CODE".
				StringBuffer output = new StringBuffer(Messages.getString("UpdatableSqlTableModel.TheRows_")); //$NON-NLS-1$
				for (int i=0; i<columnsToFill.length(); i++)
					output.append(new StringBuffer(String.valueOf(columnNames[((Integer)columnsToFill.getElement(i)).intValue()])).append(i == (columnsToFill.length()-1) ? "" : ", ").toString());  //$NON-NLS-1$ //$NON-NLS-2$
				output.append(Messages.getString("UpdatableSqlTableModel._AreNotAllowedToBeNull_PleaseEnterAValue")); //$NON-NLS-1$
				ApplicationProperties.displayErrorDialog(null, output.toString());
			}
		}

	}

	/**
	 * Stops at the first failing insert or update; columnsToFill then holds only that command's
	 * missing columns, because commands that pass add none.
	 */
	protected int notNullColumnsFilled(Array columnsToFill)
	{
		boolean result = true;
		int i = 0;
		for (; i<changeCmds.length() && result; i++)
		{
			TableModelCommandExecuted cmd = (TableModelCommandExecuted)changeCmds.getElement(i);
			if (cmd.cmd != CMD_DELETE)
				result = cmd.notNullColumnsFilled(cmd.row, columnsToFill);
		}
		return result ? -1 : i;
	}

	public boolean isEditable()
	{
		if (fromTable != null && fromTable.length() > 0)
			return true;
		return false;
	}

	/**
	 * One pending change: row is the row's current cache index and becomes -1 once the row is
	 * deleted, originalRow keeps the index at creation for rollback, and data copies the earlier
	 * values, staying null for inserts.
	 */
	protected class TableModelCommandExecuted
	{
		protected int cmd = 0; // 1 = Insert, 2 = Delete, 3 = Update
		protected int row = -1;
		protected int originalRow = -1;
		protected Object[] data = null;

		public TableModelCommandExecuted(int cmd, Object[] data, int row)
		{
			this.cmd = cmd;
			this.row = row;
			this.originalRow = row;
			if (data != null)
			{
				this.data = new Object[data.length];
				for (int i=0; i<data.length; i++)
					this.data[i] = data[i] == null ? null : copy(data[i]);
			}
		}

		/**
		 * Copies values into new objects so that later edits to the cached row cannot alter the
		 * saved snapshot; java.sql.Date is tested before java.util.Date and byte arrays are
		 * cloned.
		 */
		protected Object copy(Object object)
		{
			Object result = null;
			if (object instanceof String)
				result = new String((String)object);
			else if (object instanceof Date)
				result = new Date(((Date)object).getTime());
			else if (object instanceof java.util.Date)
				result = new java.util.Date(((java.util.Date)object).getTime());
			else if (object instanceof Integer)
				result = new Integer(((Integer)object).intValue());
			else if (object instanceof Long)
				result = new Long(((Long)object).longValue());
			else if (object instanceof java.lang.Boolean)
				result = new java.lang.Boolean(((java.lang.Boolean)object).booleanValue());
			else if (object instanceof java.sql.Time)
				result = new java.sql.Time(((java.sql.Time)object).getTime());
			else if (object instanceof java.sql.Timestamp)
				result = new java.sql.Timestamp(((java.sql.Timestamp)object).getTime());
			else if (object instanceof java.math.BigDecimal)
				result = new java.math.BigDecimal(((java.math.BigDecimal)object).toString());
			else if (object instanceof java.math.BigInteger)
				result = new java.math.BigInteger(((java.math.BigInteger)object).toString());
			else if (object instanceof byte[])
			{
				byte[] obj = (byte[])object;
				result = new byte[obj.length];
				System.arraycopy(obj, 0, result, 0, obj.length);
			}
			else // any other type is shared as is
				result = object;

			return result;
		}

		/**
		 * With row 5, deleting row 2 gives 4, deleting row 5 gives -1, and deleting row 7 leaves
		 * 5.
		 */
		public void rowDeletedAt(int row)
		{
			if (row < this.row)
				this.row--;
			else if (row == this.row)
				this.row = -1; // This row is irrelevant as it is being deleted
		}

		/**
		 * An insert at or above the row pushes it down: row 3 becomes 4 for an insert at 3 but
		 * stays 3 for an insert at 5.
		 */
		public void rowInsertedAt(int row)
		{
			if (row <= this.row)
				this.row++;
		}

		/**
		 * Restores the cache at originalRow: an insert is removed, a deleted row is put back with
		 * its saved values, and an updated row gets its saved values back.
		 */
		public void rollbackChanges()
		{
			if (cmd == CMD_INSERT)
				deleteRowFromCache(originalRow);
			else if (cmd == CMD_DELETE)
			{
				insertRowInCache(originalRow);
				cachedRows.updateElement(originalRow, data);
			}
			else if (cmd == CMD_UPDATE)
			{
				cachedRows.updateElement(originalRow, data);
			}
		}

		/**
		 * Checks every non-nullable column except one named ROWID and collects each null one, so
		 * all the missing columns are reported together.
		 */
		public boolean notNullColumnsFilled(int row, Array columnsToFill)
		{
			boolean result = true;
			for (int i=0; i<columnNullable.length; i++)
				if (false == "ROWID".equals(columnNames[i]))
					if (columnNullable[i] == false)
						if (((Object[])cachedRows.getElement(row))[i] == null)
						{
							columnsToFill.addElement(new Integer(i));
							result = false;
						}
			return result;
		}

		public void saveChanges() throws SQLException, SqlException
		{
	   		DatabaseVisualiser visualiser = visualiserIdentification.getVisualiser();
	   		DatabaseCursor cursor = new DatabaseCursor(visualiser);

			Object[] element = null;
			boolean supportSavepoints = visualiser.supportSavepoints();

			if (cmd == CMD_INSERT)
			{
				element = (Object[])cachedRows.getElement(row);
				StringBuffer buffer = new StringBuffer(new StringBuffer("INSERT INTO ").append(fromTable).append(" (").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				// Null values are left out of both the column list and VALUES, and setLength
				// strips the trailing ", "; columns A, B, C holding 1, null, "x" give INSERT INTO
				// T (A, C) VALUES(?, ?) with binds 1 and "x".
				for (int i=0; i<element.length; i++)
				{
					if (element[i] != null)
					{
						buffer.append(columnNames[i]);
						buffer.append(", "); //$NON-NLS-1$
					}
				}
				buffer.setLength(buffer.length()-2);
				buffer.append(") VALUES("); //$NON-NLS-1$
				for (int i=0; i<element.length; i++)
					if (element[i] != null)
						buffer.append("?, "); //$NON-NLS-1$
				buffer.setLength(buffer.length()-2);
				buffer.append(")"); //$NON-NLS-1$
				cursor.setSQL(buffer.toString());
				for (int i=0; i<element.length; i++)
					if (element[i] != null)
						cursor.setBind(element[i]);
				executeAndClose(cursor, visualiser, null);
			}
			else if (cmd == CMD_DELETE)
			{
				Savepoint savepoint = (supportSavepoints ? visualiser.createSavepoint("delete") : null );//$NON-NLS-1$
				StringBuffer buffer = new StringBuffer(new StringBuffer("DELETE FROM ").append(fromTable).append(" ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				addPrimaryKeyWhereClause(buffer);
				cursor.setSQL(buffer.toString());
				bindPrimaryKey(cursor);
				int execute = executeAndClose(cursor, visualiser, savepoint);

				// Anything other than exactly one affected row undoes the delete; without
				// savepoint support the error handler reverts the cached edits and the whole
				// connection is then rolled back.
				if (execute != 1)
				{
					if (savepoint != null)
						visualiser.rollback(savepoint);
		   			ShowSaveError(Messages.getString("UpdatableSqlTableModel.Delete"), supportSavepoints); //$NON-NLS-1$
		   			if (savepoint == null)
		   				visualiserIdentification.getVisualiser().rollback();
				}
				else
				{
					if (savepoint != null)
						visualiser.releaseSavepoint(savepoint);
				}
			}
			else if (cmd == CMD_UPDATE)
			{
				element = (Object[])cachedRows.getElement(row);
				Savepoint savepoint = (supportSavepoints ?  visualiser.createSavepoint("delete") : null); //$NON-NLS-1$
				StringBuffer buffer = new StringBuffer(new StringBuffer("UPDATE ").append(fromTable).append(" SET ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				// Only columns whose value differs from the snapshot, by equals or by null state,
				// go into SET, and with none nothing is executed; a new null is written as literal
				// NULL with no placeholder.
				int changeCount = 0;
				for (int j=0; j<element.length; j++)
				{
					if ((data[j] == null && element[j] != null) ||
						(data[j] != null && element[j] == null) ||
						(data[j] !=  null && element[j] != null && false == data[j].equals(element[j])))
					{
						buffer.append(columnNames[j]);
						buffer.append(element[j] == null ? " = NULL, " : " = ?, "); //$NON-NLS-1$ //$NON-NLS-2$
						changeCount++;
					}
				}

				if (changeCount > 0)
				{
					buffer.setLength(buffer.length()-2);
					addPrimaryKeyWhereClause(buffer);

					cursor.setSQL(buffer.toString());

					// The bind loop repeats the same comparison so values line up with the ?
					// placeholders, and the key binds come after because the WHERE clause follows
					// SET.
					for (int j=0; j<element.length; j++)
						if ((data[j] == null && element[j] != null) ||
							(data[j] != null && element[j] == null) ||
							(data[j] !=  null && element[j] != null && false == data[j].equals(element[j])))
							if (element[j] != null)
								cursor.setBind(element[j]);

					bindPrimaryKey(cursor);
					int execute = executeAndClose(cursor, visualiser, savepoint);

					if (execute != 1)
					{
						if (savepoint != null)
							visualiser.rollback(savepoint);
			   			ShowSaveError(Messages.getString("UpdatableSqlTableModel.Update"), supportSavepoints); //$NON-NLS-1$
			   			if (savepoint == null)
			   				visualiserIdentification.getVisualiser().rollback();
					}
					else
					{
						if (savepoint != null)
							visualiser.releaseSavepoint(savepoint);
					}
				}
			}
		}

		/**
		 * The cursor is always closed, and the savepoint is rolled back only when execute throws;
		 * callers compare the result to 1.
		 */
		private int executeAndClose(DatabaseCursor cursor, DatabaseVisualiser visualiser, Savepoint savepoint)
				throws SQLException, SqlException
		{
			boolean executed = false;
			try
			{
				int result = cursor.execute(false);
				executed = true;
				return result;
			}
			finally
			{
				cursor.close();
				if (executed == false && savepoint != null)
					visualiser.rollback(savepoint);
			}
		}

		/**
		 * Must make the same choice as addPrimaryKeyWhereClause: the psuedoColumn value when that
		 * column exists and has a saved value, otherwise each key column, skipping the nulls that
		 * the clause writes as IS NULL.
		 */
		protected void bindPrimaryKey(DatabaseCursor cursor)
				throws SQLException
		{
			if (psuedoColumn == -1 || data[psuedoColumn] == null)
			{
				for (int i=0; i<primaryKeyColumns.length; i++)
					if (data[primaryKeyColumns[i]] != null)
						cursor.setBind(data[primaryKeyColumns[i]]);
			}
			else
				cursor.setBind(data[psuedoColumn]);
		}

		/**
		 * Key columns ID = 7 and PART = null give " WHERE ID = ? AND PART IS NULL", since
		 * setLength removes the last " AND "; the values come from the saved snapshot, not from
		 * the edited row.
		 */
		protected void addPrimaryKeyWhereClause(StringBuffer buffer)
		{
			buffer.append(" WHERE "); //$NON-NLS-1$
			if (psuedoColumn == -1 || data[psuedoColumn] == null)
			{
				for (int i=0; i<primaryKeyColumns.length; i++)
				{
					buffer.append(columnNames[primaryKeyColumns[i]]);
					buffer.append(data[primaryKeyColumns[i]] == null ? " IS NULL AND " : " = ? AND "); //$NON-NLS-1$ //$NON-NLS-2$
				}
				buffer.setLength(buffer.length()-5);
			}
			else
			{
				buffer.append(new StringBuffer(String.valueOf(columnNames[psuedoColumn])).append(" = ?").toString()); //$NON-NLS-1$
			}
		}

		/**
		 * Shows the row number counted from 1; without savepoints it also undoes all pending cache
		 * edits through the outer rollbackChanges.
		 */
		protected void ShowSaveError(String operation, boolean supportSavepoints)
		{
			ApplicationProperties.displayErrorDialog(null, new StringBuffer(String.valueOf(Messages.getString("UpdatableSqlTableModel.ErrorWhileTryingTo"))).append(operation).append(Messages.getString("UpdatableSqlTableModel.Row")).append(row+1).append(Messages.getString("UpdatableSqlTableModel._CountNotFindKeyColumnsThatWouldUniquelyIdentifyTheRow")).append(supportSavepoints ? "" : Messages.getString("UpdatableSqlTableModel._AllChangesRolledBack")).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (supportSavepoints == false)
				UpdatableSqlTableModel.this.rollbackChanges();
		}
	}
}
