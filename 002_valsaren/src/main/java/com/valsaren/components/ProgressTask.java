/*
 * Tracks one long-running operation's name, detail, running and success flags, error text and
 * timing, and reports state changes to ValueHandler listeners. begin stamps the start time.
 * complete, setSucceeded and setWarning stamp the end time once and notify listeners with event 1,
 * or with event 2 after close has marked the task paused; adding a listener sends event 3.
 * getHeader turns the elapsed time into text with formatDuration. The connection field holds a
 * QueryExecutor whose statements closeConnection closes.
 */
package com.valsaren.components;

import java.sql.Statement;

public class ProgressTask extends Thread implements ExecutionContext
{
	protected String name = null;
	protected String detail = null;
	protected boolean running = false;
	protected boolean succeeded = false;
	protected String error = null;
	protected String warning = null;
	protected long startTime = 0;
	protected long endTime = 0;

	protected QueryExecutor connection = null;
	protected boolean paused = false;
	protected DataNode listeners = new DataNode(5);

	private static String pauseMessage = "";
	private static String pauseState = "";
	private static String hoursSuffix = "";
	private static String minutesSuffix = "";
	private static String secondsSuffix = "";
	private static String millisSuffix = "";
	private static String runningLabel = "";
	private static String idleLabel = "";
	private static String separator = "";

	static
	{
		pauseMessage = decodeString(pauseMessage);
		pauseState = decodeString(pauseState);
		hoursSuffix = decodeString(hoursSuffix);
		minutesSuffix = decodeString(minutesSuffix);
		secondsSuffix = decodeString(secondsSuffix);
		millisSuffix = decodeString(millisSuffix);
		runningLabel = decodeString(runningLabel);
		idleLabel = decodeString(idleLabel);
		separator = decodeString(separator);
	}

	/**
	 * Copies state and timing but not the connection, the paused flag or the listeners.
	 */
	public ProgressTask(ProgressTask copy)
	{
		name = copy.name;
		detail = copy.detail;
		running = copy.running;
		succeeded = copy.succeeded;
		error = copy.error;
		warning = copy.warning;
		startTime = copy.getStartTime();
		endTime = copy.getEndTime();
	}

	/**
	 * Fills fields through the interface getters; startTime and endTime stay zero.
	 */
	public ProgressTask(ExecutionContext copy)
	{
		name = copy.getOutput();
		detail = copy.getSource();
		running = copy.isCancelled();
		succeeded = copy.isSuccess();
		error = copy.getWarning();
		warning = copy.getHeader();
	}

	public ProgressTask()
	{
	}

	/**
	 * Every registered listener, including the new one, receives event 3.
	 */
	public void addListener(ValueHandler listener)
	{
		listeners.add(listener);

		notifyListeners(3);
	}

	public void removeListener(ValueHandler listener)
	{
		listeners.removeAll(listener);
	}

	/**
	 * The count is read once before the loop and listeners are called in registration order.
	 */
	protected void notifyListeners(int event)
	{
		int count = listeners.size();

		for (int counter = 0; counter < count; counter++)
		{
			((ValueHandler) listeners.get(counter)).handleEvent(this, event);
		}
	}

	public QueryExecutor getCurrentRecord()
	{
		return connection;
	}

	/**
	 * Any exception from closing is swallowed, and the field is cleared in every case.
	 */
	public void closeConnection()
	{
		if (connection != null)
		{
			try
			{
				connection.closeStatements();
			}
			catch (Exception error)
			{ }
		}

		connection = null;
	}

	public void setCurrentRecord(QueryExecutor connection)
	{
		this.connection = connection;
	}

	public String getSource()
	{
		return detail;
	}

	public String getOutput()
	{
		return name;
	}

	/**
	 * An error text forces false whatever succeeded holds.
	 */
	public boolean isSuccess()
	{
		return (error == null) ? succeeded : false;
	}

	/**
	 * Once paused, this reports false even if running is still set.
	 */
	public boolean isCancelled()
	{
		return paused ? false : running;
	}

	public boolean isFinished()
	{
		return paused;
	}

	public String getWarning()
	{
		return error;
	}

	/**
	 * While endTime is 0 the time is measured up to now, so repeated calls grow until the task
	 * ends.
	 */
	public String getHeader()
	{
		return formatDuration(((endTime == 0) ? System.currentTimeMillis() : endTime) - startTime);
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	/**
	 * Row and update counts share the startTime and endTime fields, so they cannot hold values
	 * separate from the timing.
	 */
	public long getRowCount()
	{
		return startTime;
	}

	public long getUpdateCount()
	{
		return endTime;
	}

	public void setOutput(String output)
	{
		name = output;
	}

	public void setSource(String source)
	{
		detail = source;
	}

	/**
	 * Success can become true only while no error is recorded; false is always applied. The end
	 * time is stamped only on the first call that finds it unset.
	 */
	public void setSucceeded(boolean success)
	{
		if ((error == null) || !success)
		{
			succeeded = success;
		}

		if (endTime == 0)
		{
			endTime = System.currentTimeMillis();
		}

		notifyListeners(paused ? 2 : 1);
	}

	/**
	 * Clears running and stamps the end time if unset before listeners are told.
	 */
	public void setWarning(String theError)
	{
		error = theError;

		if (endTime == 0)
		{
			endTime = System.currentTimeMillis();
		}

		running = false;

		notifyListeners(paused ? 2 : 1);
	}

	/**
	 * With startTime at 0, getHeader formats the stored duration directly.
	 */
	public void setElapsedMillis(long duration)
	{
		endTime = duration;
		startTime = 0;
	}

	public void setRowCount(long rowCount)
	{
		startTime = rowCount;
	}

	public void setUpdateCount(long updateCount)
	{
		endTime = updateCount;
	}

	/**
	 * paused is set first, so both setSucceeded and setWarning notify listeners with event 2, and
	 * they do so twice in all.
	 */
	public void close()
	{
		paused = true;

		setSucceeded(false);
		setWarning(pauseMessage);
		setSource(pauseState);
	}

	/**
	 * Resetting endTime to 0 makes getHeader count live time again.
	 */
	public void begin()
	{
		running = true;
		startTime = System.currentTimeMillis();
		endTime = 0;
	}

	public void finish()
	{
		complete(true);
	}

	/**
	 * Does nothing once an error is recorded, so a failed task cannot later be marked complete.
	 */
	public void complete(boolean success)
	{
		if (error == null)
		{
			running = false;

			setSucceeded(success);
		}
	}

	/**
	 * Hours, minutes and seconds are each appended only when non-zero, and leftover milliseconds
	 * are dropped. For 3723500, the hour is 1 with 123500 left, the minutes are 2 with 3500 left
	 * and the seconds are 3.
	 */
	public String formatDuration(long elapsed)
	{
		StringBuffer buffer = new StringBuffer();

		if (elapsed > 999)
		{
			long value = (elapsed == 0) ? 0 : (elapsed / (60 * 60 * 1000));

			if (value > 0)
			{
				buffer.append(value + hoursSuffix);
				elapsed = elapsed - (value * 60 * 60 * 1000);
			}

			value = (elapsed == 0) ? 0 : (elapsed / (60 * 1000));

			if (value > 0)
			{
				buffer.append(value + minutesSuffix);
				elapsed = elapsed - (value * 60 * 1000);
			}

			value = (elapsed == 0) ? 0 : (elapsed / 1000);

			if (value > 0)
			{
				buffer.append(value + secondsSuffix);
			}
		}
		else
		{
			// Below one second the raw milliseconds are shown, for example 450 followed by the
			// millisecond suffix.
			buffer.append(elapsed + millisSuffix);
		}

		return buffer.toString();
	}

	public synchronized void start()
	{
		super.start();
	}

	public String toString()
	{
		return (running ? runningLabel : idleLabel) + detail + separator + name;
	}

	/**
	 * Always returns null.
	 */
	public Statement getStatement()
	{
		return null;
	}

	/**
	 * Walks from the last index down to 0, XOR-ing each character with a fixed int key and keeping
	 * the low 16 bits.
	 */
	private static String decodeString(String inputString)
	{
		char[] outputChars = null;
		int batch = 0x162c7;
		int index = 0;

		index = inputString.length();
		outputChars = new char[index];

		for (index--; index >= 0; index--)
		{
			outputChars[index] = (char) (inputString.charAt(index) ^ batch);
		}

		return new String(outputChars);
	}
}
