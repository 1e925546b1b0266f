/*
 * Holds a date, time or timestamp as six integer fields, with -1 meaning unset, and converts
 * between those fields and the text typed into the field. canCopy drives input: splitText breaks
 * the text into tokens, parseDate picks day, month and year by position and hands any trailing
 * tokens to parseTime for timestamps, and isValidDate checks the day against the month length.
 * Values also come in through setDate and go out as JDBC Date, Time or Timestamp objects or as a
 * DateStamp. The type set in the constructor or by setType decides which of these parts are used.
 * AppSettings.isUiEnabled() decides the day/month order in both parsing and formatting.
 */
package com.valsaren.components;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * This module is responsible for encapsulating a DATE, TIME or
 * TIMESTAMP database field for display.
 * </p>
 * The canCopy method checks the value to see if it is a valid date value.
 *
 * The text field used to enter a date or time
 *
 */
public class DateTimeField extends TextInput {
  public static final long SERIAL_VERSION = 1L;

  /**
   * Shared by all instances; parseDate looks up a month token by its lower-cased text, and a null
   * result is treated as "not a month name".
   */
  protected static final MonthNameMap monthIndexMap = new MonthNameMap();

  /**
   * Indexed by month - 1 in formatText, so month must be 1 to 12 whenever a date is formatted.
   */
  protected String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
  /**
   * Used only to build the "Invalid Day" message in isValidDate.
   */
  protected String[] longMonthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };

  // 0 indexed (ie., fab month is number 1).
  protected static int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
  /**
   * Chosen over daysInMonth when isLeapYear is true, so February allows day 29.
   */
  protected static int[] daysInMonthLeapYear = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

  /* fields of this object */
  protected int day = -1;
  protected int month = -1;
  protected int year = -1;
  protected int hour = -1;
  protected int minute = -1;
  protected int second = -1;

  /**
   * Values for type; any other value falls through to the timestamp path in getDateValue.
   */
  public static final int DATE = 0;
  public static final int TIME = 1;
  public static final int TIMESTAMP = 2;

  /* type is DATE, TIME, or TIMESTAMP */
  protected int type = TIMESTAMP;

  /**
   * The constructor used when object is created
   *
   * @param type DATE, TIME, or TIMESTAMP
   */
  public DateTimeField(int type) {
    super();
    this.type = type;
  }

  /**
   * The constructor used when object is created
   *
   */
  public DateTimeField() {
    super();
    type = TIMESTAMP;
  }

  /**
   * Return the date object
   *
   * @return DateStamp
   */
  public DateStamp getDateTimeValue() {
    // Null only when neither a day nor an hour is set; a missing half becomes zeros in the
    // returned DateStamp.
    if ( (day == -1)&&(hour == -1) ) {
      return null;
    }
    if (hour == -1) {
      // date only
      return new DateStamp(day, month, year, 0, 0, 0);
    }
    else {
      if (day == -1) {
        // time only
        return new DateStamp(0, 0, 0, hour, minute, second);
      }
      else {
        // timestamp
        return new DateStamp(day, month, year, hour, minute, second);
      }
    }
  }

  public java.sql.Date getDate () {
    // Builds a year-month-day string from the fields without zero padding and returns null unless
    // all three date fields are set.
    return (((year != -1)&&(month != -1)&&(day != -1)) ?
      java.sql.Date.valueOf(new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString()) : null);
  } 

  public java.sql.Time getTime() {
    return (((hour != -1)&&(minute != -1)&&(second != -1)) ?
      java.sql.Time.valueOf(new StringBuffer().append(hour).append(":").append(minute).append(":").append(second).toString()) : null);
  }

  public java.sql.Timestamp getTimestamp() {
    // Only the date fields are checked, so a timestamp needs a date while its time part comes from
    // hour, minute and second as stored.
    return (((year != -1)&&(month != -1)&&(day != -1)) ?
      java.sql.Timestamp.valueOf(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString()) : null);
  }

  public java.util.Date getDateValue() {
    // The JDBC subclass returned depends on type, so callers get a Date, Time or Timestamp from
    // one method.
    return ((type == DATE) ? getDate() : ((type == TIME) ? getTime() : getTimestamp()));
  }


  public void setDate(java.util.Date sqlDate) {
    if (sqlDate == null) {
      // A null date clears every field and empties the text, the same state canCopy produces for
      // empty input.
      year = month = day = hour = minute = second = -1;
      setText("");
    }
    else {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(sqlDate);
      if ((type == DATE)||(type == TIMESTAMP)) {
        day = cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so January becomes 1 here to match the 1-based month used
        // everywhere else.
        month = (cal.get(Calendar.MONTH) + 1);
        year = cal.get(Calendar.YEAR);
      }
      else {
        // Fields outside the type are reset to -1 so formatText and the getters ignore leftovers
        // from an earlier value.
        month = day = year = -1;
      }
      if ((type == TIME)||(type == TIMESTAMP)) {
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
      }
      else {
        hour = minute = second = -1;
      }
      setText(formatText());
    }
  }

  public DateStamp getDateTimeValueOrZero() {
    // Unlike getDateTimeValue, this never returns null; each unset field becomes 0.
    return new DateStamp(((day==-1) ? 0 : day), ((month==-1) ? 0 : month), ((year==-1) ? 0 : year), ((hour==-1) ? 0 : hour), ((minute==-1) ? 0 : minute), ((second==-1) ? 0 : second));
  }

  public boolean validateChange(String text, String replStr, int insertPos) {
    // Accepts every keystroke; checking is deferred to canCopy.
    return true;
  }

  /**
   * Refresh the text component from the stored date and time fields.
   */
  public void refreshText() {
    // Rewrites the display from the fields, so text that parsed as "25/12/2020" is shown again as
    // "25-Dec-2020".
    setTextIgnoringEditable(formatText());
  }

  protected String formatText () {
    String txt = new String("");

    // Day and month order follow isUiEnabled; e.g. day 5, month 3, year 987 gives "05-Mar-0987"
    // when enabled and "Mar-05-0987" otherwise, with the year padded to four digits.
    if (((type == DATE)||(type == TIMESTAMP))&&(year != -1)&&(month != -1)&&(day != -1))
    {
      if (AppSettings.isUiEnabled())
        txt = new StringBuffer().append((day < 10)?"0":"").append(day).append("-").append(shortMonthNames[month - 1]).append("-")
              .append((year < 10)?"000":(year < 100)?"00":(year < 1000)?"0":"").append(year).toString();
      else
        txt = new StringBuffer().append(shortMonthNames[month - 1]).append("-").append((day < 10)?"0":"").append(day).append("-")
              .append((year < 10)?"000":(year < 100)?"00":(year < 1000)?"0":"").append(year).toString();
    }

    // For a timestamp the time is appended after a space only when all three time fields are set;
    // each part is padded to two digits, e.g. "09:05:00".
    if ((type == TIME)||((type == TIMESTAMP)&&(hour != -1)&&(minute != -1)&&(second != -1)))
    {
      txt = new StringBuffer().append(txt).append((type == TIMESTAMP)?" ":"")
            .append((hour < 10 ? "0" : "")).append(hour).append(":")
            .append((minute < 10 ? "0" : "")).append(minute).append(":")
            .append((second < 10 ? "0" : "")).append(second).toString();
    }

    return txt;
  }

  public String[] splitText() {
    String[] fTmp;
    Vector<String> v = new Vector<String>();

    // split the text into seperate fields at letter/digit boundaries,
    // spaces and separators.
    int lastPos = 0;
    // Trimming ensures the last byte is never a space, which is why the space-skipping loop below
    // can read buffer[i + 1].
    byte buffer[] = getText().trim().getBytes();

    for (int i=0;i<buffer.length;i++)
    {
      if (i > 0) {
        boolean prevNum = Character.isDigit((char) buffer[i-1]);
        boolean currNum = Character.isDigit((char) buffer[i]);
        boolean prevAlpha = Character.isLetter((char) buffer[i-1]);
        boolean currAlpha = Character.isLetter((char) buffer[i]);

        // A switch between digits and letters ends a token without consuming a character, so "1st"
        // becomes "1" and "st".
        if ( (currAlpha && prevNum)||(currNum && prevAlpha) ) {
          v.add(new String(buffer, lastPos, (i - lastPos)));
          lastPos = i;
        }
        else
          if (buffer[i] == ' ') {
            v.add(new String(buffer, lastPos, (i - lastPos)));
            // Spaces and the separators ':', '/', '\\' and '-' end a token and are dropped; e.g.
            // "25-Dec-2020 14:05:00" yields 25, Dec, 2020, 14, 05, 00.
            lastPos = i + 1;

            // skip repeated white space...
            while (buffer[i + 1] == ' ') i++;
          }
          else
            if ( (buffer[i] == ':')||(buffer[i] == '/')||(buffer[i] == '\\')||(buffer[i] == '-') ) {
              v.add(new String(buffer, lastPos, (i - lastPos)));
              lastPos = i + 1;
            }
      }
      else
      if ( (buffer[i] == ':')||(buffer[i] == '/')||(buffer[i] == '\\')||(buffer[i] == '-') ) {
        // A separator in the first position adds an empty leading token.
        v.add(new String(buffer, lastPos, (i - lastPos)));
        lastPos = i + 1;
      }
    }
    // Adds the final token, which has no separator after it.
    if (lastPos < buffer.length)
      v.add(new String(buffer, lastPos, (buffer.length - lastPos)));

    fTmp = new String[v.size()];
    for (int j=0;j<fTmp.length;j++) {
      fTmp[j] = (String)v.elementAt(j);
    }
    return fTmp;
  }

  /**
   * Break the text into discreet fields and perform the
   * necessary validation tests.
   *
   * If the date is invalid, alert the user
   */
  public boolean canCopy()
  {
    boolean valid = true;
    int iTmp = 0;
    String[] fTmp;

    // Empty text is valid and clears every field.
    if (getText().length() == 0) {
      year = month = day = hour = minute = second = -1;
      valid = true;
    }
    else
    {
      // A time needs at least hour and minute tokens and a date at least three tokens; fewer fails
      // at once.
      fTmp = splitText();

      // date: 1=day, 2 = month, 3 = year
      // time: 1=hour, 2=min, 3 = sec
      if ( ((type == TIME)&&(fTmp.length < 2))||((type != TIME)&&(fTmp.length < 3))) {
        valid = false;
      }
      else
      {
        if ((type == DATE)||(type == TIMESTAMP))
        {
          // the day and month positions depend on the first field
          // and the display order; the year is always third.
          int monthPos;
          // A leading month name such as "Dec 25 2020" puts the day at index 1 and the month at
          // index 0 whatever the setting.
          if (xorDecode(fTmp[0]) == false) {
            // first field is not numeric: month name followed by the day
            iTmp = 1;
            monthPos = 0;
          }
          else {
            // With a numeric first token, the enabled setting reads day-month-year and the other
            // reads month-day-year, matching formatText's two layouts.
            iTmp = (AppSettings.isUiEnabled() ? 0 : 1);
            monthPos = (AppSettings.isUiEnabled() ? 1 : 0);
          }

          // The year index is always 2; parseDate shifts it when a day suffix such as "th" takes a
          // slot.
          if (!parseDate(fTmp, iTmp, monthPos, 2)) valid = false;
        }
        else {
          if (!parseTime (fTmp, 0)) valid = false;
        }
      }
    }

    if (valid == false) {
      // On failure the fields keep whatever parseDate or parseTime last stored, and the text is
      // left as typed but shown in red.
      Toolkit.getDefaultToolkit().beep();
      setForeground(java.awt.Color.red);
    }
    else
    {
      setForeground(Color.black);
      // Only a successful parse rewrites the text into the standard layout.
      refreshText();
    }

    return valid;
   }

   protected boolean parseTime (String[] fTmp, int firstElem) {
     boolean ret = false;
     boolean isMin = false;
     boolean isEmpty = false;

     // isMin is true only when a numeric token exists after the minute, i.e. seconds were given.
     isMin = ((fTmp.length > firstElem + 2) && (xorDecode(fTmp[firstElem + 2])) ? true : false);
     // After the next line, isEmpty always equals !isMin, so seconds default to 0 whenever they
     // are absent.
     isEmpty = ((firstElem + 2) == fTmp.length?true:false);
     // no numeric seconds field given
     if (!isMin) isEmpty = true;

     // The "pm" marker is looked for right after the seconds if they are present, otherwise right
     // after the minute.
     if ( (isMin && (fTmp.length > firstElem + 3) && (fTmp[firstElem + 3].equalsIgnoreCase("pm")))
		||(isMin == false && (fTmp.length > firstElem + 2) && (fTmp[firstElem + 2].equalsIgnoreCase("pm"))) ) {
       // PM time...
      if ( (xorDecode(fTmp[firstElem])) && (xorDecode(fTmp[firstElem + 1])) &&
		   ( (isEmpty) || (xorDecode(fTmp[firstElem + 2])) ) ) {
        int x = Integer.parseInt(fTmp[firstElem]);
        int y = Integer.parseInt(fTmp[firstElem + 1]);
        int z = (isEmpty ? 0 : Integer.parseInt(fTmp[firstElem + 2]));
        if (x >= 13 || y >= 60 || z >= 60)
          AppSettings.showMessage("Invalid time component ("+fTmp[firstElem]+":"+fTmp[firstElem + 1]+":"+fTmp[firstElem + 2]+")");
        else {
          // convert time to 24 hour time.
          if (x == 12) x = 0;
          // 12 pm stays 12 and 1 pm becomes 13; hours of 13 or more are rejected before this step.
          x += 12;
          hour = x;
          minute = y;
          second = z;
          ret = true;
        }
      }
      else
        AppSettings.showMessage("Time is not numeric ("+fTmp[firstElem]+":"+fTmp[firstElem + 1]+":"+fTmp[firstElem + 2]+")");
     }
     else {
      // AM time...
      if ( (xorDecode(fTmp[firstElem])) && (xorDecode(fTmp[firstElem + 1])) &&
		   ( (isEmpty) || (xorDecode(fTmp[firstElem + 2])) ) ) {
        int x = Integer.parseInt(fTmp[firstElem]);
        int y = Integer.parseInt(fTmp[firstElem + 1]);
        int z = (isEmpty ? 0 : Integer.parseInt(fTmp[firstElem + 2]));
        // Without "pm", hours up to 23 are accepted as 24-hour times.
        if (x >= 24 || y >= 60 || z >= 60)
          AppSettings.showMessage("Invalid time component ("+fTmp[firstElem]+":"+fTmp[firstElem + 1]+":"+(fTmp.length > firstElem + 2 ? fTmp[firstElem + 2] : "")+")");
        else {
          // 12 am is midnight.
          int s = firstElem + (isMin ? 3 : 2);
          // The "am" marker sits right after the seconds or the minute; "12:30 am" becomes hour 0,
          // while other am hours are kept as given.
          if ((x == 12) && (fTmp.length > s) && (fTmp[s].equalsIgnoreCase("am"))) x = 0;
          hour = x;
          minute = y;
          second = z;
          ret = true;
        }
      }
      else
        AppSettings.showMessage("Time is not numeric ("+fTmp[firstElem]+":"+fTmp[firstElem + 1]+":"+(fTmp.length > firstElem + 2 ? fTmp[firstElem + 2] : "")+")");
	}
    return ret;
  }
  protected boolean isLeapYear(int y) {
    // Divisible by 400 is a leap year, else divisible by 100 is not, else divisible by 4 is; e.g.
    // 2000 yes, 1900 no, 2024 yes.
    return ((y % 400) == 0 ? true : (((y % 100) == 0) ? false : ((y % 4) == 0)));
  }

  protected boolean isValidDate(int x, int y, int z) {
    boolean b = false;
    // x is the day, y the month and z the year; a month outside 1 to 12 or a day below 1 fails
    // without a message.
    if ((y > 12)||(y < 1)||(x < 1))
	  b = false;
    else if (isLeapYear(z)) {
      // Too many days shows a message, e.g. day 29 of month 2 in 2023 reports that February does
      // not have 29 days.
      if (x > daysInMonthLeapYear[y-1])
        AppSettings.showMessage("Invalid Day.  "+longMonthNames[y-1]+" does not have "+x+" days for the year "+z);
      else b = true;
    }
    else
      if (x > daysInMonth[y-1])
        AppSettings.showMessage("Invalid Day.  "+longMonthNames[y-1]+" does not have "+x+" days for the year "+z);
      else b = true;
    return b;
  }

  protected boolean xorDecode(String s)
  {
    boolean ret = true;
    // Returns true only if every character is a digit from '0' to '9'; an empty string returns
    // true, so callers check the length separately.
    for (int i=0;ret&&i<s.length();i++){
      if ((s.charAt(i)<'0')||(s.charAt(i)>'9')) ret =  false;
    }
    return ret;
  }

  /**
   * The day, month and year parameters are indexes into fTmp and hide the fields of the same
   * names. A suffix after the day, e.g. "Jan 1st 2020" split as Jan, 1, st, 2020, makes each index
   * after the day move up by one, so the year index goes from 2 to 3.
   */
  protected boolean parseDate (String[] fTmp, int day, int month, int year)
  {
    boolean ret=false;
    if ((fTmp[day + 1].equalsIgnoreCase("th"))
        || (fTmp[day + 1].equalsIgnoreCase("rd"))
          || (fTmp[day+ 1].equalsIgnoreCase("nd"))
            || (fTmp[day+ 1].equalsIgnoreCase("st")) ) {

      // skip the suffix for the day.
      if (month > day) month ++;
      if (year > day) year++;
    }

    // change the month() to an int
    boolean monthNumeric = xorDecode(fTmp[month]);
    // Null monthI with a non-numeric token means the text is not a known month name.
    Integer monthI = null;

    if (!monthNumeric) monthI = (Integer)monthIndexMap.get( fTmp[month].toLowerCase() );

    // Day, year and month are checked in that order, and only the first failing check shows a
    // message.
    if (xorDecode(fTmp[day]) && (fTmp[day].length() > 0)) {
      // day of month provided...
      if (xorDecode(fTmp[year]) && (fTmp[year].length() > 0)) {
        // year provided
        if (((monthNumeric)&&(fTmp[month].length() == 0))||((!monthNumeric)&&(monthI == null)))
          AppSettings.showMessage("The value "+fTmp[month]+" is invalid for a month.");
        else {
          // The fields are assigned only after isValidDate passes, so a failed date leaves the
          // previous values in place.
          int dayI = Integer.parseInt(fTmp[day]);
          int monthII = (monthNumeric ? Integer.parseInt(fTmp[month]) : monthI.intValue());
          int yearI = Integer.parseInt(fTmp[year]);
          if (isValidDate ( dayI,  monthII, yearI) ) {
            this.day = dayI;
            this.month = monthII;
            this.year = yearI;
            ret = true;
          }
        }
      }
      else
        AppSettings.showMessage("The value "+fTmp[year]+" is invalid for a Year.");
    }
    else
      AppSettings.showMessage("The value "+fTmp[day]+" is invalid for a day of month.");

    // For a timestamp the time tokens start right after the year token, e.g. index 3 in 25, Dec,
    // 2020, 14, 05.
    if ( (type == TIMESTAMP)&&(ret == true) ) {
      int ii = year + 1;
      //time
      if (ii < fTmp.length) {
        ret = parseTime(fTmp, ii);
      } else {
		// A timestamp typed without a time gets midnight.
		second = minute = hour = 0;
      }
    }
    return ret;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
