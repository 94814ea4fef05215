/*
 * Shifts a Date by the device's time-zone offset using Joda-Time.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeHelper {

    private static Calendar cal = Calendar.getInstance();


    /**
     * Formats the instant as local wall-clock text, then parses that same text as UTC. In a UTC+3
     * zone, 12:00 UTC becomes "15:00:00" and comes back as 15:00 UTC, three hours later. The
     * seconds-only pattern drops milliseconds.
     */
    public static Date correctTimeZone(Date date){
        DateTimeFormatter dtfOut = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC);
        DateTimeFormatter dtfOutloc = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()));


        DateTime dateTime = new DateTime(date.getTime());

        String strDate = dateTime.toString(dtfOutloc);
        DateTime dateTimeconv = dtfOut.parseDateTime(strDate);

        return dateTimeconv.toDate();
    }
}
