package com.valsaren.components;

import java.sql.Statement;

/**
 * Holds the state of a statement execution.
 */
public interface ExecutionContext
{
    /**
     * Returns the output of the execution.
     */
    public String getOutput();
    
    
    /**
     * Sets the output of the execution.
     */
    public void setOutput(String txt);
    
    
    /**
     * Returns the source of the execution.
     */
    public String getSource();
    
    
    /**
     * Sets the source of the execution.
     */
    public void setSource(String txt);
    
    
    /**
     * Returns the warning message of the execution.
     */
    public String getWarning();
    
    
    /**
     * Sets the warning message of the execution.
     */
    public void setWarning(String txt);
    
    
    /**
     * Returns the header of the execution.
     */
    public String getHeader();
    
    
    /**
     * Sets the elapsed time of the execution in milliseconds.
     */
    public void setElapsedMillis(long millis);
    
    
    /**
     * Returns the row count.
     */
    public long getRowCount();
    
    
    /**
     * Sets the row count.
     */
    public void setRowCount(long cnt);
    
    
    /**
     * Returns the update count.
     */
    public long getUpdateCount();
    
    
    /**
     * Sets the update count.
     */
    public void setUpdateCount(long cnt);
    
    
    /**
     * Returns true if the execution is cancelled.
     */
    public boolean isCancelled();


    /**
     * Returns true if the execution is finished.
     */
    public boolean isFinished();


    /**
     * Returns true if the execution is successful.
     */
    public boolean isSuccess();


    /**
     * Returns the statement for this context or null for none.
     */
    public Statement getStatement();
    
    
    /**
     * Closes this context.
     */
    public void close();
    
    
    /**
     * Adds the specified listener.
     */
    public void addListener(ValueHandler listener);


    /**
     * Removes the specified listener.
     */
    public void removeListener(ValueHandler listener);


    /**
     * Returns the current record.
     */
    public QueryExecutor getCurrentRecord();
    
    
    /**
     * Sets the current record.
     */
    public void setCurrentRecord(QueryExecutor rec);
}
