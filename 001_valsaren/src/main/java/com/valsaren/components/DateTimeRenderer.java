/*
 * Table cell renderer that turns a date value into text chosen by type: 3 short date and long time
 * plus a six-digit milliseconds suffix, 2 short date and long time, 0 and 1 short date only. Null
 * is passed on as null, and any runtime failure while formatting, such as a value that is not a
 * date, shows as ERROR!.
 */
package com.valsaren.components;

import com.valsaren.components.table.StandardDefaultTableCellRenderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateTimeRenderer extends StandardDefaultTableCellRenderer
{
    protected int type;

    public DateTimeRenderer(int type)
    {
    	this.type = type;
    }

    public void setValue(Object value)
    {
    	String str = "";
    	
    	try
    	{
    		if(value == null) 
    		{
    			str = null;
    		}
    		else if(type == 3) 
    		{    			
	            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
	            		((SimpleDateFormat)
	            		DateFormat.getDateTimeInstance(DateFormat.SHORT,
	            		   DateFormat.LONG)).toPattern() + ".SSSSSS");	            
	            str = simpleDateFormat.format(value);            
    		} 
    		else if(type == 2) 
    		{
	            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
	            		DateFormat.LONG);
	            str = df.format(value);
    		}
    		else if(type == 1) 
    		{
	            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	            str = df.format(value);
    		}
    		else if(type == 0) 
    		{
	            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	            str = df.format(value);
    		}
        }
        catch (RuntimeException re)
        {
            str = "ERROR!";
        }
        // Any type other than 0 to 3 leaves the empty string set at the start.
        super.setValue(str);
    }
}
