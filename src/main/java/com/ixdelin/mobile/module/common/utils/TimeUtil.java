/*
 * Reformats timestamp strings with SimpleDateFormat in the device's default time zone and locale.
 * Parse errors reach the caller as ParseException.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;

import com.ixdelin.mobile.module.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static String convertFormat(String time, String fromPattern, String toPattern) throws ParseException {
        return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为显示用: 今天 HH:mm, 昨天 "昨天 HH:mm", 其他 yyyy-MM-dd HH:mm
     */
    public static String formatDisplayTime(Context context, String time) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        String hourMinute = new SimpleDateFormat("HH:mm").format(date);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Holds the current time; it is moved back one day below to test for "yesterday".
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return hourMinute;
        }
        // add carries into the year, so January 1 becomes December 31 of the year before, and
        // isSameDay still compares it correctly.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            return context.getString(R.string.yesterday) + " " + hourMinute;
        }
        // Any other date ends up here, including future dates after today.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Both the year and the day of the year must match, so the same date in a different year
        // does not count.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
