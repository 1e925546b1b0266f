/*
 * Renders a Date cell as a two-digit day, a name from monthNames and the year, joined by hyphens.
 * A null value clears the text.
 */
package com.valsaren.components;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.valsaren.components.table.BorderedCellRenderer;

public class DateCellRenderer extends BorderedCellRenderer {

    public static final long serialVersionUID = 1L;
    
    protected String[] monthNames = {"", "", "", "", "", "", 
                                             "", "", "", "", "", ""};
    public void setValue(Object value) {
        String str = "";
        if (value != null) {
            Date date = (Date)value;
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            int day = cal.get(Calendar.DATE);
            int month = cal.get(Calendar.MONTH)+1;
            int year = cal.get(Calendar.YEAR);
            // Calendar months run 0 to 11, so adding one and then subtracting one indexes
            // monthNames directly. Day 5 gives "05", while 12 stays "12".
            str = (day < 10? ("0"+day): (""+day))+"-"+monthNames[month-1]+"-"+year;
        }
        setText(str);
    }
}
