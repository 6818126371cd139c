/*
 * Formats a millisecond timestamp with a caller-supplied pattern in the device's default locale.
 */
package com.base.lianliansee.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getFormatDayTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
