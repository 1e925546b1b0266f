package com.valsaren.utils;

import com.valsaren.components.RunnableTask;
import com.valsaren.components.database.DatabaseCursor;

/**
 * A task that does no work. It only records its start and end times, always reports that it finished
 * successfully and throws no exceptions.
 */
public class DummyTask implements RunnableTask {
    protected String threadDescription = null;
    protected String threadProgress = null;
    protected String threadErrorMessage = null;
    protected long threadStartTime = 0;
    protected long threadEndTime = 0;

    /**
     * Gets this tasks' descriptions
     *
     * @return a String describing the task.
     */
    public String getThreadDescription() {
        return threadDescription;
    }

    /**
     * Get the threadProgressString property
     *
     * @return The threadProgressString value
     */
    public String getThreadProgressString() {
        return threadProgress;
    }

    /**
     * Set the threadProgressString property
     *
     * @param progressString The new threadProgressString value
     */
     public void setThreadProgressString(String progressString) {
        this.threadProgress = progressString;
    }

    /**
     * Set the description string, which allows us to change the string with extra infromation appended to it.
     *
     * @param description The new description value
     */
    public void setThreadDescription(String description) {
        this.threadDescription = description;
    }

    /**
     * Get the error message to display to the user if the thread does not finish okay.
     *
     * @return The threadErrorMessage value
     */
    public String getThreadErrorMessage() {
        return threadErrorMessage;
    }

    /**
     * Get the execution time as a string. If the end time has not been set yet, the current time is used.
     *
     * @return a String representing the execution time of the task in some convenient format.
     */
    public String getThreadExecutionTime() {
        long currentTime = 0;

        if (threadEndTime == 0) {
            currentTime = System.currentTimeMillis();
        } else {
            currentTime = threadEndTime;
        }

        return ApplicationProperties.millisToString(currentTime - threadStartTime);
    }

    /**
     * Set the time that this thread took to execute.
     *
     * @param millis The new threadExecutionTime value
     *
     */
    public void setThreadExecutionTime(long millis) {
        this.threadEndTime = millis;
        this.threadStartTime = 0;
    }

    /**
     * Get the running start time of this object
     *
     * @return executionStartTime.
     */
    public long getExecutionStartTime() {
        return threadStartTime;
    }

    /**
     * Set the start time of this object
     *
     * @param startTime The new executionStartTime value
     */
    public void setExecutionStartTime(long startTime) {
        this.threadStartTime = startTime;
    }

    /**
     * Get the running stop time of this object
     *
     * @return executionEndTime.
     */
    public long getExecutionEndTime() {
        return threadEndTime;
    }

    /**
     * Set the stop time of this object
     *
     * @param endTime The new executionEndTime value
     */
    public void setExecutionEndTime(long endTime) {
        this.threadEndTime = endTime;
    }

    /**
     * Tests is the TaskWithResult is currently executing. This should be set within the Task itself.
     *
     * @return true if the thread is running, false otherwise.
     */
    public boolean isThreadRunning() {
        return false;
    }

    /**
     * Test to see if this thread has been cancelled but not stopped
     *
     * @return true if the thread has been cancelled, false otherwise.
     */
    public boolean isCancelled() {
        return false;
    }

    /**
     * Tests to see if the thread finished normally
     *
     * @return true if the thread finished without exception, false otherwise
     */
    public boolean finishedSuccessfully() {
        return true;
    }

    /**
     * Cancel this task. This does nothing in this implementation
     *
     */
    public void cancel() {
        // do nothing
    }

    /**
     * Record the thread execution start time and clear the end time.
     *
     */
    public void threadIsStarting() {
        threadStartTime = System.currentTimeMillis();
        threadEndTime = 0;
    }

    /**
     * Record the thread execution end time.
     *
     */
    public void threadIsEnding() {
        threadIsEnding(true);
    }

    /**
     * Set the cursor that is currently being processed. This method does nothing.
     */
    public void setDatabaseCursor(DatabaseCursor cursor) {
    }

    /**
     * Record the thread execution end time. The boolean flag is ignored by this implementation.
     *
     * @param success set this to false if the thread has been cancelled or has failed.
     */
    public void threadIsEnding(boolean success) {
        threadEndTime = System.currentTimeMillis();
    }
}
