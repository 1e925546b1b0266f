/*
 * Renders date values as locale-formatted text in a bordered table cell. SQL timestamps show a
 * short date with a long time, other dates show a short date only, and any other value, including
 * null, gets a fixed fallback text.
 */
package com.valsaren.components;

import java.text.DateFormat;

import com.valsaren.components.table.BorderedCellRenderer;

public class DateCellLabel extends BorderedCellRenderer 
{
	public static final long serialVersionUID24 = 1;
	
	private static String emptyText = "";
	
	static
	{
		emptyText = decodeString(emptyText);
	}
	
	public void setValue(Object value)
	{
		// The fallback stays in place for null and for any value that is not a date type.
		String text = emptyText;

		// Timestamp must be tested first because it is a subclass of java.util.Date, as is
		// java.sql.Date; with the order reversed, timestamps would lose their time part.
		if (value instanceof java.sql.Timestamp)
		{
			// A formatter is created on each call with the default locale.
			text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(value);
		}
		else if (value instanceof java.sql.Date)
		{
			text = DateFormat.getDateInstance(DateFormat.SHORT).format(value);
		}
		else if (value instanceof java.util.Date)
		{
			text = DateFormat.getDateInstance(DateFormat.SHORT).format(value);
		}		
			
		setText(text);
	}
	
	private static String decodeString(String inputString) {
		char[] outputChars = null;
		int batch = 0x16120;
		int index = 0;

		index = inputString.length();
		outputChars = new char[index];

		for (index--; index >= 0; index--) {
			outputChars[index] = (char) (inputString.charAt(index) ^ batch);
		}

		return new String(outputChars);
	}	
}
