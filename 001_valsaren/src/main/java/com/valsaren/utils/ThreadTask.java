package com.valsaren.utils;

import com.valsaren.Messages;
import com.valsaren.components.RunnableTask;
import com.valsaren.components.database.DatabaseCursor;

import java.sql.Statement;

/**
 * Encapsulates details about a running Thread.
 */
public class ThreadTask extends Thread implements RunnableTask
{
	/** What are we doing? */
	protected String		threadDescription			= null;
	
	/** Display string of current progress */
	protected String		threadProgressString	= null;

	/** Is the Thread running? */
	protected boolean		threadIsRunning				= false;

	/** Did things go according to plan? */
	protected boolean		threadFinishedSuccessfully	= false;
	
	/** Save details about any error */
	protected String		threadErrorMessage			= null;

	protected String		threadExecutionTime			= null;	
	protected long			threadStartTime					= 0;
	protected long			threadEndTime						= 0;
	protected DatabaseCursor cursor = null;
	protected boolean		cancelled					= false;
    
	/** Observers */
	protected Array threadListeners = new Array(5);

	
	/**
	 * Create a new ThreadTask using the details of the
	 * monitor passed in
	 * 
	 * @param copyDetails		This ThreadTask will be inited from this monitor
	 */
	public ThreadTask(ThreadTask copyDetails)
	{
		// Copies status and times only. The cursor, the cancelled flag and the listeners are not
		// copied, and the copy starts with its own empty listener list.
		this.threadDescription			= copyDetails.threadDescription;
		this.threadProgressString		= copyDetails.threadProgressString;
		this.threadIsRunning			= copyDetails.threadIsRunning;
		this.threadFinishedSuccessfully	= copyDetails.threadFinishedSuccessfully;
		this.threadErrorMessage			= copyDetails.threadErrorMessage;
		this.threadExecutionTime		= copyDetails.threadExecutionTime;
		this.threadStartTime			= copyDetails.getThreadStartTime();
		this.threadEndTime				= copyDetails.getThreadEndTime();
	}
	
	public ThreadTask(RunnableTask copyDetails)
	{
		this.threadDescription			= copyDetails.getThreadDescription();
		this.threadProgressString		= copyDetails.getThreadProgressString();
		this.threadIsRunning			= copyDetails.isThreadRunning();
		this.threadFinishedSuccessfully	= copyDetails.finishedSuccessfully();
		this.threadErrorMessage			= copyDetails.getThreadErrorMessage();
		this.threadExecutionTime		= copyDetails.getThreadExecutionTime();
		this.threadStartTime			= copyDetails.getExecutionStartTime();
		this.threadEndTime				= copyDetails.getExecutionEndTime();
	}

	/**
	 * Create a new blank ThreadTask
	 */
	public ThreadTask()
	{
		// Do nothing
	}

	/**
	 * Someone wants updates
	 */
	public void addThreadListener(ThreadTaskListener l)
	{
		threadListeners.addElement(l);
		// Every listener, not only the new one, is notified with change type 3.
		NotifyThreadListeners(3);
	}
	
	/**
	 * Tell the watching components about the new state
	 */
	protected void NotifyThreadListeners(int p_ChangeType)
	{
		// Length is read once before the loop.
		int len = threadListeners.length();
		for (int i=0; i < len; i++)
		{
			((ThreadTaskListener)threadListeners.getElement(i)).threadChanged(this, p_ChangeType);
		}
	}	

	/**
	 * Return the reference to the DatabaseCursor of this task
	 */
	public DatabaseCursor getDatabaseCursor()
	{
		return cursor;
	}
	
	public void closeDatabaseCursor()
	{
		if (cursor != null)
		{
			// Close failures are ignored and the field is cleared anyway, so a second call does
			// nothing.
			try { cursor.close(); } catch (Exception e) { }
		}
		cursor = null;
	}
	
	/**
	 * Set the reference to the DatabaseCursor of this task
	 */
	public void setDatabaseCursor(DatabaseCursor cursor)
	{
		this.cursor = cursor;
	}
	
	/**
	 * Describe how far we have got
	 */
	public String getThreadProgressString()
	{
		return threadProgressString;
	}
	
	/**
	 * Explain what we are doing
	 */
	public String getThreadDescription()
	{
		return threadDescription;
	}	

	/**
	 * Determine whether things went OK.
	 */
	public boolean finishedSuccessfully()
	{
		// If we had a problem then we didn't finish successfully
		return (threadErrorMessage == null) ? threadFinishedSuccessfully : false;		
	}	
	
	/**
	 * Determine whether things have completed
	 * @return	True if still running
	 */
	public boolean isThreadRunning()
	{
		// A cancelled task reports not running even if threadIsRunning is still true.
		return cancelled ? false : threadIsRunning;
	}	
	
	/**
	 * Determine whether the thread has been cancelled
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	 * Determine whether things have completed
	 * @return	Null if everything is OK, or an error message
	 */
	public String getThreadErrorMessage()
	{
		return threadErrorMessage;
	}	

	/**
	 * Get the time taken to execute the task
	 *
	 * @return		The amount of time (string) it took to run
	 */
	public String getThreadExecutionTime()
	{
		// An end time of 0 means still running, so the elapsed time so far is shown. E.g. start
		// 1000, end 0, now 4500 gives 3500 ms.
		long endTime = (threadEndTime == 0) ? System.currentTimeMillis() : threadEndTime;
		return ApplicationProperties.millisToString(endTime - threadStartTime);		
	}

	/**
	 * Get the time when the Thread was started
	 * 
	 * @return		A time in millis when the thread started
	 */
	public long getThreadStartTime()
	{
		return threadStartTime;
	}

	/**
	 * Get the time when the Thread finished
	 *
	 * @return		A time in millis when we finished executing
	 */
	public long getThreadEndTime()
	{
		return threadEndTime;
	}

	public long getExecutionStartTime()
	{
		return threadStartTime;
	}

	public long getExecutionEndTime()
	{
		return threadEndTime;
	}


	//==============
	//= Accessors
	//==============
	public void setThreadDescription(String description)
	{
		threadDescription = description;
	}

	public void setThreadProgressString(String progress)
	{
		threadProgressString = progress;
	}	
	
	public void setFinishedSuccessfully(boolean true_or_false)
	{
		// Once an error message exists, success can no longer be set to true, while false always
		// applies. The end time is stamped only the first time.
		if (threadErrorMessage == null || !true_or_false)
		{
			this.threadFinishedSuccessfully = true_or_false;
		}
		if (threadEndTime == 0)
		{
			this.threadEndTime = System.currentTimeMillis();
		}
		// Change type 2 when cancelled, otherwise 1.
		NotifyThreadListeners((cancelled ? 2 : 1));
	}

	public void setThreadErrorMessage(String errorMessage)
	{
		this.threadErrorMessage = errorMessage;
		if (threadEndTime == 0)
		{
			this.threadEndTime = System.currentTimeMillis();
		}
		this.threadIsRunning = false;
		NotifyThreadListeners((cancelled ? 2 : 1));
	}
	
	/**
	 * Stores a duration as the end time with start 0, so end minus start equals it. E.g. 2500
	 * gives end 2500, start 0, shown as 2500 ms.
	 */
	public void setThreadExecutionTime(long time)
	{
		this.threadEndTime = time;
		this.threadStartTime = 0;
	}	

	public void setExecutionStartTime(long time)
	{
		this.threadStartTime = time;
	}	

	public void setExecutionEndTime(long time)
	{
		this.threadEndTime = time;
	}	

	/**
	 * cancelled is set first so both notifications below carry change type 2. Listeners are told
	 * twice, and the end time is stamped by the first call. The progress string is set after both
	 * notifications, so listeners still see the old one.
	 */
	public void cancel()
	{
		cancelled = true;
		setFinishedSuccessfully(false);
		setThreadErrorMessage(Messages.getString("ThreadTask.CancelledByUser")); //$NON-NLS-1$
		setThreadProgressString(Messages.getString("ThreadTask.Cancelled")); //$NON-NLS-1$
	}
	
	/** 
	 * The thread has started to run 
	 */	
	public void threadIsStarting()
	{
		// Resetting the end time makes the elapsed time count live again. An earlier error message
		// or cancel is not cleared.
		this.threadIsRunning = true;
		this.threadStartTime = System.currentTimeMillis();
		this.threadEndTime = 0;
	}

	
	/**
	 * The thread has finished.
	 * It may have completed successfully or completed unsuccessfully	 
	 */	
	public void threadIsEnding()
	{
		threadIsEnding(true);
	}
	/**
	 * When an error is already recorded, this does nothing and sends no notification.
	 * setThreadErrorMessage has already cleared the running flag.
	 */
	public void threadIsEnding(boolean completedSuccessfully)
	{
		// If we have an error message then we know that things are bad
		if (threadErrorMessage == null)
		{
			this.threadIsRunning = false;
			setFinishedSuccessfully(completedSuccessfully);
		}
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Thread#start()
	 */
	public synchronized void start()
	{
		super.start();
	}
	
	/**
	 * Return the running state, progress and description of the thread
	 */
	public String toString()
	{
		return (threadIsRunning ? Messages.getString("ThreadTask.Active") : Messages.getString("ThreadTask.Inactive")) + threadProgressString + " " + threadDescription; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Get the SQL Statement for which this ThreadTask was created.
	 * 
	 * @return The SQL Statement if there is one, otherwise null
	 */
	public Statement getSqlStatement()
	{
		return null;
	}
	

}
