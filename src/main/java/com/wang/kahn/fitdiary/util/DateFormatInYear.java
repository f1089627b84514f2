/*
 * Formats dates for display, dropping the year when the date falls in the current year and picking
 * Chinese-style or English-style patterns by the default locale's language.
 */
package com.wang.kahn.fitdiary.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatInYear {
    /**
     * Years are compared with the deprecated getYear in local time; the output is month, day and
     * 24-hour time, with the four-digit year added in front for other years. The context is not
     * read.
     */
    public static String getDateInFormat(Date date, Context context) {
        Date now = new Date();
        if (date.getYear() == now.getYear())
            if(Locale.getDefault().getLanguage().equals("zh"))
                return new SimpleDateFormat("M月d日 HH:mm").format(date);
            else
                return new SimpleDateFormat("MMM d HH:mm").format(date);
        else {//NOT IN THIS YEAR
            if(Locale.getDefault().getLanguage().equals("zh"))
                return new SimpleDateFormat("yyyy年M月d日 HH:mm").format(date);
            else
                return new SimpleDateFormat("yyyy MMM dd HH:mm").format(date);
        }
    }
    /**
     * Follows the same year and language rules without the time; English-style dates from other
     * years pad the day to two digits (dd), while same-year ones do not (d).
     */
    public static String getDateNoTimeFormat(Date date) {
        Date now = new Date();
        if (date.getYear() == now.getYear()) {
            if(Locale.getDefault().getLanguage().equals("zh"))
                return new SimpleDateFormat("M月d日").format(date);
            else
                return new SimpleDateFormat("MMM d").format(date);
        }else {
            if(Locale.getDefault().getLanguage().equals("zh"))
                return new SimpleDateFormat("yyyy年M月d日").format(date);
            else
                return new SimpleDateFormat("yyyy MMM dd").format(date);
        }
    }
}
