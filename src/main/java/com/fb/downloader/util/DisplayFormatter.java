/*
 * Turns byte counts, millisecond durations and epoch timestamps into display strings. Negative
 * input, and a zero duration, gives an empty string. All formatDate calls share one
 * SimpleDateFormat.
 */
package com.fb.downloader.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DisplayFormatter
{
    /**
     * Built from datePattern once at class load, so a later change to datePattern has no effect on
     * it.
     */
    private static SimpleDateFormat dateFormat;
    public static String datePattern = "dd-MM-yyyy hh:mm a";

    static
    {
        dateFormat = new SimpleDateFormat(DisplayFormatter.datePattern);
    }

    public static String formatFileSize(final long fileSize)
    {
        String formatTitle;
        if (fileSize < 0L)
        {
            return "";
        }
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        try
        {
            // Bands are powers of 1024, and each value is divided by its band's lower bound and
            // kept to two fraction digits, e.g. 1536 gives 1.5 KB.
            if (fileSize < 1024.0)
            {
                formatTitle = decimalFormat.format(fileSize) + " Byte(s)";
            }
            else if (fileSize < 1048576.0)
            {
                formatTitle = decimalFormat.format(fileSize / 1024.0) + " KB";
            }
            else if (fileSize < 1.073741824E9)
            {
                formatTitle = decimalFormat.format(fileSize / 1048576.0) + " MB";
            }
            else if (fileSize < 1.099511627776E12)
            {
                formatTitle = decimalFormat.format(fileSize / 1.073741824E9) + " GB";
            }
            else
            {
                formatTitle = decimalFormat.format(fileSize / 1.099511627776E12) + " TB";
            }
        }
        catch (Exception ex)
        {
            formatTitle = fileSize + " Byte(s)";
        }
        return formatTitle;
    }

    public static String formatDuration(int duration)
    {
        if (duration <= 0)
        {
            return "";
        }
        // Input is milliseconds: 3725000 gives 1 hour, remainder 125000, then 2 minutes and 5
        // seconds, so "01:02:05"; under an hour it is just "02:05".
        final int hours = duration / 3600000;
        duration %= 3600000;
        final int minutes = duration / 60000;
        final int seconds = duration % 60000 / 1000;
        if (hours <= 0)
        {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String formatDate(long modified)
    {
        if (modified < 0L)
        {
            return "";
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(modified);
        // "hh" with "a" gives a 12-hour clock with an AM/PM marker.
        return DisplayFormatter.dateFormat.format(instance.getTime());
    }
}
