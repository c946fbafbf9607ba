// Stand-in for the core library's date utilities.
package com.fr.general;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    // the day's start; the month counts from 0, as Calendar's does
    public static Date createDate(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTime();
    }
}
