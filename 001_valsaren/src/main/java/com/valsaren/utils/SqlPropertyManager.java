package com.valsaren.utils;

import com.valsaren.Constants;
import com.valsaren.components.DateTime;
import com.valsaren.components.OffLineDataSourceContainer;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.logging.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Manages the Sql properties that are saved on disk. Methods in this class load the Sql statement history
 * into the internal structures, and also handle the saving of properties to disk.
 *
 */
public class SqlPropertyManager 
{
    // Logging
	private static Logging logger = Logging.getLogger(SqlPropertyManager.class);

    /**
     * The lastmodified date when the Sql properties were loaded into memory
     */
    protected static long sqlFileLastModified = -1;

    /**
     * The Sql statement history property File
     */
    protected static Properties sqlProperties = new Properties();

    /**
     * A reverse lookup is held for speed when checking whether a new entry should be added
     */
    protected static Hashtable sqlReverseProperties = new Hashtable();

    /**
     * A reference to the Sql properties file.
     */
    protected static File sProperties = new File(ApplicationProperties.propertyDirectory + "Sql.properties");

    /**
     * Controls whether the Sql Property file is locked or not for thread safety.
     */
    static volatile boolean locked = false;
    
    /**
     * When true the Sql properties are neither loaded from nor saved to disk
     */
    public static boolean dontLoadSqlProperties = false;
    
    /**
     * Loads all properties from the Sql.properties file in the properties directory of {@link ApplicationProperties}.
     * If the properties file does not exist a new one will be created. The properties are loaded in a
     * background thread.
     */

    public static void loadSqlPropertiesAsThread()
    {
        Thread backgroundThread = new Thread()
        { 
            public void run() { SqlPropertyManager.loadSqlProperties(); } 
        };
        
        backgroundThread.start();
    }
    
    /**
     * Loads the Sql property file into memory and records its lastModified date
     */
    public static void loadSqlProperties()
    {
        if( !dontLoadSqlProperties )  
        {
            logger.debug( "Start loading Sql Properties" );
            
            // Waits until no other load, save or change check holds the static flag, then claims
            // it so this thread has the file to itself until the flag is cleared below.
            acquireLock();
    
            try
            {
                if (sProperties.exists() == false)
                {
                    // The fresh map drops keys from any earlier load; when the file already
                    // exists, load below adds to the current map instead, so in-memory keys absent
                    // from the file stay.
                    sqlProperties = new Properties(); // NOT ONLY handles a null (file empty)...but removes previous props.
                   
                    ApplicationProperties.addVersionProperties( sqlProperties );
                    new File( ApplicationProperties.propertyDirectory ).mkdirs();
                    FileOutputStream output = new FileOutputStream( sProperties );
                    sqlProperties.store( output, "SQL Statement File for Valsaren" );
                    output.close();
                    logger.info("Creating new Sql Property File");
                }
    
                // A newly created file is read back here, so both branches build the reverse
                // lookup the same way.
                FileInputStream fis = new FileInputStream( sProperties );
                try
                {
                    sqlProperties.load( fis );
                }
                finally
                {
                    fis.close();
                }
    
                // Now build up the reverse lookup
                sqlReverseProperties = new Hashtable();
    
                for( int typeIndex = 0 ; typeIndex < Constants.SQL_STMT_PROPERTY_TYPE.length ; typeIndex++ )
                {
                    // The stored maximum is the highest number in use; adding one makes it an
                    // exclusive bound, e.g. statement_max 12 gives maxNum 13 and indexes 1..12 at
                    // most.
                    int maxNum = Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(Constants.SQL_STMT_PROPERTY_TYPE[ typeIndex ]).append( "_statement_max" ).toString(), "0" )) + 1;
                    // maxNum 1 means no maximum is stored yet, so numbering starts at 1 rather
                    // than at the stored minimum.
                    int minNum = (maxNum == 1 ? 1 : Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(Constants.SQL_STMT_PROPERTY_TYPE[ typeIndex ]).append( "_statement_min" ).toString(), "0" )));
    
                    // Only the entries between the minimum and the maximum are indexed
                    for( int stmtNumber = minNum ; stmtNumber < maxNum ; stmtNumber++ )
                    {
                        String stmt = (String)sqlProperties.get(( new StringBuffer( "sql_" )).append(Constants.SQL_STMT_PROPERTY_TYPE[ typeIndex ]).append( "_" ).append( stmtNumber ).toString());
    
                        if( stmt != null )
                        {
                            // Maps statement text to its key. The loop runs upwards, so when the
                            // same text is stored twice the higher number wins.
                            sqlReverseProperties.put( stmt , ( new StringBuffer( "sql_" )).append(Constants.SQL_STMT_PROPERTY_TYPE[ typeIndex ]).append( "_" ).append( stmtNumber ).toString()  );
                        }
                    }
                }
                
                logger.info( "Loading Sql Property File @ " + sProperties.getAbsolutePath() );
                // Recorded only after a successful read, so fileHasChanged stays true after a
                // failed load.
                sqlFileLastModified = sProperties.lastModified();            
            }
            catch (Exception e)
            { 
                // The exception is not rethrown, so the lock flag below is still cleared.
                ApplicationProperties.displayErrorDialog( e ); 
            }
    
            // Release the lock
            locked = false;
            logger.debug( "Finish loading Sql Properties" );
        }
    }
    /**
     * Returns when the Sql property file is not being used by another thread
     */

    public static void whenNotLocked()
    {
        try
        {
            // Returns at once when unlocked. If the sleep is interrupted it shows the error and
            // returns without waiting any longer.
            while( locked) {  Thread.sleep( 30 ); }
        }
        catch (Exception e)
        {
            ApplicationProperties.displayErrorDialog( e );
        }
    }

    /**
     * Waits until the Sql property file is free and claims it for this thread
     */
    private static synchronized void acquireLock()
    {
        whenNotLocked();
        locked = true;
    }

    /**
     * Saves all of the properties to the Sql.properties file
     * <br><br>
     * The Sql property file is saved using a background thread
     */

    public static void saveSqlPropertiesAsThread()
    {
        Thread backgroundThread = new Thread()
        { 
            public void run() { SqlPropertyManager.saveSqlProperties(); } 
        };
        
        backgroundThread.start();
    }
    public static void saveSqlProperties()
    {    
        if( !dontLoadSqlProperties )
        {
            logger.debug( "Start Saving Sql Properties" );
    
            acquireLock();
    
            try
            {
                // Rewrites the whole file from the in-memory map. With a null comment, store
                // writes only its timestamp line as a header.
                FileOutputStream output = new FileOutputStream( sProperties );
                try
                {
                    sqlProperties.store( output, null );
                }
                finally
                {
                    output.close();
                }
                logger.info( "Saving Sql Properties" );
            }
            catch (Exception e) { e.printStackTrace(); }
    
            // Release the lock
            locked = false;
            logger.debug( "Finish Saving Sql Properties" );
        }
    }

    /**
     * Does the underlying Sql properties file equal that of the last one read
     * @return true if the Sql property file has changed, false otherwise
     */
	public static boolean fileHasChanged()
    {
        // The flag is taken only around the timestamp read so it cannot overlap a load or save.
        acquireLock();
        // Starts as -1 and File.lastModified returns 0 for a missing file, so this is true until
        // the first successful load.
        boolean result = sqlFileLastModified != sProperties.lastModified();
        locked = false;

        return result;
    }

    /**
     * Adds a Sql string to the internal properties map and saves it to disk.
     * @param visualiser The visualiser whose data source supplies the user name and connection name
     * @param statementType The type of statement: Select,Create,etc.
     * @param statement The Sql statement that is to be added
     * 
     * @return int the number of the new entry, or -1 if nothing was saved or an identical statement
     * was replaced
     */
    protected static int addSqlStatement( DatabaseVisualiser visualiser, int statementType, String statement)
    {
        // Nothing is stored when the Sql properties are switched off
        if( dontLoadSqlProperties) return -1;
        // If Offline then don't save
        if( visualiser.getDataSource() instanceof OffLineDataSourceContainer ) return -1;
        
        boolean replacedExisting = false;

        // Make a copy of the statement
        String statementText = new String( statement );

        // statementType indexes the type array directly; a value outside it throws
        // ArrayIndexOutOfBoundsException.
        String typeName = Constants.SQL_STMT_PROPERTY_TYPE[statementType];

        // Reloads synchronously so the numbers read next reflect another writer's changes to the
        // file.
        loadSqlPropertiesIfChanged(false);

        // Works out whether to increase the Maximum number of Lines and updates the associated number keys
        int maxNum  = Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append( typeName ).append( "_statement_max" ).toString(), "0" )) + 1;
        int minNum = (maxNum == 1 ? 1 : Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName ).append( "_statement_min" ).toString(), "0" ) ));

        // The count is kept separately from min and max because gaps can exist between them.
        int count = Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName ).append( "_statement_count" ).toString(), "0" ) );

        // If this Sql String has already been saved then remove the old entry
        String existingKey = (String)sqlReverseProperties.get( statementText );
        
        if( existingKey != null )
        {
            sqlProperties.remove( existingKey  );
            // The fixed offset 7 requires keys of the form "sql_" + two-character type + "_", e.g.
            // "sql_ab_12" becomes "sql_ab_date_12". Other type lengths build keys that do not
            // exist.
            sqlProperties.remove( (new StringBuffer( existingKey.substring( 0, 7 ) ) ).append( "date_" ).append( existingKey.substring( 7 )  ).toString()  );
            sqlProperties.remove( (new StringBuffer( existingKey.substring( 0, 7 ) ) ).append( "user_" ).append( existingKey.substring( 7 )  ).toString()  );
            sqlProperties.remove( (new StringBuffer( existingKey.substring( 0, 7 ) ) ).append( "connection_" ).append( existingKey.substring( 7 )  ).toString()  );
            sqlReverseProperties.remove( statementText );

            // If the key is the lowest number then advance the minimum until the next entry is hit
            if( Integer.parseInt( existingKey.substring( 7 ) ) == minNum )
            {
                while(minNum < maxNum && sqlProperties.get(( new StringBuffer( "sql_" )).append(typeName).append("_").append( ++minNum ).toString())==null);
            }

            // A replaced statement is moved to the new top number rather than added, so the count
            // drops here and rises again below, leaving it unchanged.
            replacedExisting = true;
            count--;
        }

        // Saves the property and updates the lookups
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_" ).append( maxNum ).toString(),  statementText );
        // Saves the date, user name and connection
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_date_" ).append( maxNum ).toString(), Long.toString( (new Date()).getTime() ) );
        // Properties rejects null values, so a data source without a user name or display name
        // makes these puts throw NullPointerException.
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_user_" ).append( maxNum ).toString(), visualiser.getDataSource().getUserName() );
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_connection_" ).append( maxNum ).toString(), visualiser.getDataSource().getDisplayName() );

        // Update the statement maximum
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_statement_max" ).toString() , Integer.toString(maxNum) );
        sqlReverseProperties.put( statementText,  ( new StringBuffer( "sql_" )).append(typeName).append( "_" ).append( maxNum ).toString() );
        count++;
        // The limit is read on every call and must parse as an int. Only one entry is trimmed per
        // addition, e.g. limit 100 and count 101 removes the entry at minNum and returns the count
        // to 100. A lowered limit therefore shrinks the history one addition at a time.
        if (count > Integer.parseInt( ApplicationProperties.getDefaultedUserProperty( "sql_history.max_records" )))
        {
            String oldestStatement =   (String)sqlProperties.get(( new StringBuffer( "sql_" )).append( typeName ).append( "_").append(minNum).toString() ) ;
            // If the slot at minNum is empty, nothing is trimmed and the count stays above the
            // limit.
            if( oldestStatement != null )
            {
                // The history is full so remove the lowest entry
                sqlProperties.remove(( new StringBuffer( "sql_" )).append( typeName ).append( "_").append(minNum).toString() );
                sqlProperties.remove(( new StringBuffer( "sql_" )).append( typeName ).append( "_").append( "date_" ).append( minNum ).toString()  );
                sqlProperties.remove(( new StringBuffer( "sql_" )).append( typeName ).append( "_").append( "user_" ).append( minNum ).toString()  );
                sqlProperties.remove(( new StringBuffer( "sql_" )).append( typeName ).append( "_").append( "connection_" ).append( minNum ).toString()  );
                sqlReverseProperties.remove( oldestStatement );
                minNum++;
                count--;
            }
        }

        // put the minimum back into file
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_statement_min" ).toString() , Integer.toString(minNum) );
        sqlProperties.put( ( new StringBuffer( "sql_" )).append(typeName).append( "_statement_count" ).toString() , Integer.toString( count ) );

        // Written in a background thread, so this method returns before the file is updated.
        saveSqlProperties(true);

        // A replaced statement still gets the new number but reports -1.
        return( replacedExisting ? -1 : maxNum );
    }

    /**
     * Remove an Sql Statement from the Sql statement database and reset the associated values including the minimum 
     * and maximum counters.
     *
     * @param index The Line number for the Sql statement to be removed
     * @param statementType The type of statements: Select,Create,etc.
     */

    public static void removeSqlStatement( int index, int statementType)
    {
        // Nothing is stored when the Sql properties are switched off
        if( dontLoadSqlProperties) return;
        // -1 is what addSqlStatement returns when nothing new was numbered, so passing that
        // through is a no-op.
        if (index==-1) return;
        
        // Gets the Sql Statement type from the constants class
        String propertyType = Constants.SQL_STMT_PROPERTY_TYPE[statementType];

        if( index != -1 )
        {
            // Make Sure the Sql Property File has not been altered
            loadSqlPropertiesIfChanged(false);

            // Check the Max Index and update the counters
            int parseInt = (Integer.parseInt( sqlProperties.getProperty( ( new StringBuffer( "sql_" )).append(propertyType).append( "_statement_max" ).toString(), "0" ) ) );

            // Only the top entry is really deleted, and the maximum falls by one even if the next
            // lower slot is empty. The minimum and count are left unchanged.
            if( index == parseInt )
            {
                // found the Max therefore remove
                String property = sqlProperties.getProperty(( new StringBuffer( "sql_" )).append( propertyType ).append( "_"  ).append( parseInt ).toString() ) ;
                sqlProperties.remove(( new StringBuffer( "sql_" )).append(  propertyType ).append( "_" ).append( parseInt ).toString()  );
                sqlProperties.remove( (new StringBuffer( "sql_" )).append(  propertyType ).append( "_date_" ).append( parseInt ).toString() );
                sqlProperties.remove( (new StringBuffer( "sql_" )).append(  propertyType ).append( "_user_" ).append( parseInt ).toString() );
                sqlProperties.remove( (new StringBuffer( "sql_" )).append(  propertyType ).append( "_connection_" ).append( parseInt ).toString() );
                // If no statement is stored at the maximum, property is null and there is no
                // reverse entry to remove.
                if( property != null ) sqlReverseProperties.remove( property );

                sqlProperties.put( ( new StringBuffer( "sql_" )).append(propertyType).append( "_statement_max" ).toString() , Integer.toString( parseInt - 1 ) );
            }
            else
            {
                // Lower entries are blanked, not removed. They still count as rows in the history,
                // and their date, user, connection and reverse-lookup entries remain.
                sqlProperties.put( ( new StringBuffer( "sql_")).append( propertyType ).append( "_" ).append( index ).toString(),  "" );
            }

            // save the properties to disk
            ApplicationProperties.saveSqlProperties(true);
        }
    }

    /**
     * Gets all of the Sql statements from the Sql Properties file
     * @param statementType The type of statements: Select,Create,etc.
     * @return the data required to populate the Sql History panel. The first column is for the Sql
     * the second value is for the time and date.
     */
    public static Object[][] getSqlHistoryStatements( int statementType )
    {
        // Gets the Sql Statement type from the constants class
        String typeName = Constants.SQL_STMT_PROPERTY_TYPE[statementType];

        // Make sure that the Sql History Property file has not been altered
        loadSqlPropertiesIfChanged(false);

        // No +1 here; the loops below treat the maximum as inclusive.
        int max = Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append( typeName ).append( "_statement_max" ).toString(), "0" )) ;
        int minNumber = (max == 1 ? 1 : Integer.parseInt( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName).append( "_statement_min" ).toString(), "1" )));
        int rowCount = 0;

        // First pass counts the rows so the result array has no empty slots; rows come out newest
        // first.
        for( int n =  max ; n >= minNumber ; n--  )
        {
	        if( sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName ).append( "_"  ).append( n ).toString()  ) != null )
	        {
	        	rowCount++;
	        }            
        }            
        // The runtime type is String[][], so storing anything but a String in results throws
        // ArrayStoreException.
        Object[][] results = new String  [ rowCount ][2];

        if( rowCount > 0 )
        {
            int row = 0; 

            for( int n =  max ; n >= minNumber ; n--  )
            {
                String statement = (String)sqlProperties.get(( new StringBuffer( "sql_" )).append(typeName ).append( "_"  ).append( n ).toString()  );

                if( statement != null )
                {
                    // Gets any Date, user name and connection if available
                    String dateText = sqlProperties.getProperty((new StringBuffer("sql_")).append(typeName).append("_date_").append(n).toString());
                    // A missing date shows as time 0 rather than failing.
                    DateTime time = (dateText == null ? new DateTime(new Date(0)): new DateTime(new Date(Long.parseLong(dateText))));
                    String userName = sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName ).append( "_user_"  ).append( n ).toString() );
                    String connectionName = sqlProperties.getProperty( (new StringBuffer( "sql_" )).append(typeName ).append( "_connection_"  ).append( n ).toString() );
    
                    results[ row ][0] = statement;
                    // Format is "<date>\n<user>@<connection>"; with no user or connection the
                    // second line is just "@".
                    results[ row++ ][1] = ( new StringBuffer()).append((time == null ? new DateTime(): time)).append("\n").append((userName == null ? "" : userName)).append("@").append((connectionName == null ? "" : connectionName)).toString();// concatenates the DateTime with the user and connection
                }
            }

            return results;
        }
        else return results;
    }
    
    /**
     * When p_AsThread is true this returns before the reload finishes, so reads straight after it
     * may see the old map.
     */
    public static void loadSqlPropertiesIfChanged(boolean p_AsThread )
    {
        if( fileHasChanged() )
        {
            if( p_AsThread )
                loadSqlPropertiesAsThread();
            else
                loadSqlProperties();    
        }    
    } 
    public static void loadSqlProperties(boolean p_AsThread )
    {
        {
            if( p_AsThread )
                loadSqlPropertiesAsThread();
            else
                loadSqlProperties();    
        }    
    } 
    public static void saveSqlProperties(boolean p_AsThread )
    {
        {
   
            if( p_AsThread )
                saveSqlPropertiesAsThread();
            else
                saveSqlProperties();    
        }    
    } 
}
