package com.valsaren.components;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lower-case English month names, full and short ("january", "jan"), to the month number 1-12.
 */
public class MonthNameMap extends HashMap
{
  public MonthNameMap()
  {
    DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
    for (int i = 0; i < 12; i++)
    {
      put(symbols.getMonths()[i].toLowerCase(), Integer.valueOf(i + 1));
      put(symbols.getShortMonths()[i].toLowerCase(), Integer.valueOf(i + 1));
    }
  }
}
