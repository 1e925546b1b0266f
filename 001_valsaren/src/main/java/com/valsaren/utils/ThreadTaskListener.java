package com.valsaren.utils;

/**
 * Anyone interested in hearing about a ThreadTask's changing status
 * can implement this method.
 * 
 */
public interface ThreadTaskListener
{
	/**
	 * Called when there has been a change to the progress of the 
	 * ThreadTask
	 * 
	 * @param monitor		The thread whose status has changed
	 */
	public abstract void threadChanged(ThreadTask monitor, int threadChangeType);
}
