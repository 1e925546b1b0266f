/*
 * Contract for a background task that reports a description, progress, error text and timing,
 * exposes running, cancelled and success state, supports cancellation, and can be given a database
 * cursor to work with.
 */
package com.valsaren.components;

import com.valsaren.components.database.DatabaseCursor;

//****************************************************
public interface RunnableTask
{
	public abstract String getThreadDescription();	
	public abstract void setThreadDescription(String p_Description);
	public abstract String getThreadProgressString();
	public abstract String getThreadErrorMessage();
	/**
	 * Elapsed time is reported as text but set as a long.
	 */
	public abstract String getThreadExecutionTime();
	public abstract void setThreadExecutionTime(long p_ExecutionTime);
	public abstract long getExecutionStartTime();
	public abstract void setExecutionStartTime(long p_ExecutionStartTime);
	public abstract long getExecutionEndTime();
	public abstract void setExecutionEndTime(long p_ExecutionEndTime);
	public abstract boolean isThreadRunning();
	public abstract boolean isCancelled();
	public abstract boolean finishedSuccessfully();
	public abstract void cancel();

	public abstract void setDatabaseCursor(DatabaseCursor p_Cursor);
}
