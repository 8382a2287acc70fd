/*
 * Date helpers built on yyyy-MM-dd strings: the weekday name for a date, today's date, a date
 * shifted by N days, parsing, and a strict range check, plus a compact yyyyMMddHHmmss stamp of
 * now. getNextDay relies on strToDate to read its starting date. Each call makes its own
 * SimpleDateFormat in the default time zone.
 */
package com.drameria.an.xing.watch.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 日期转换成星期
     */
    public static String dateToWeek(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            // If parsing fails, the calendar keeps the current time, so today's weekday is
            // returned.
            date = formatter.parse(dateStr);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes weekDays with Sunday at 0.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static String getCurrentTime() {
        // Fourteen digits with no separators, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 当前的日期
     */
    public static String getToday() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }

    /**
     * 得到N天后的日期
     */
    public static String getNextDay(String specifiedDay, String days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // A null or empty specifiedDay means counting from now. Otherwise it must parse as
        // yyyy-MM-dd, because strToDate returns null on failure. days must be an integer string;
        // for example, "3" adds 3 × 86400 = 259200 seconds.
        if (null != specifiedDay && !"".equals(specifiedDay)) {
            date = strToDate(specifiedDay);
        } else {
            date = new Date();
        }
        // Works in whole seconds and then converts back to ms. The day offset is int math, so days
        // must stay within about ±24855 for days*86400 to fit.
        date.setTime((date.getTime() / 1000 + Integer.parseInt(days) * 24 * 60 * 60) * 1000);
        return sdf.format(date);
    }

    /**
     * 转换String 为Date
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing when the text cannot be parsed.
        return formatter.parse(strDate, pos);
    }

    /**
     * 需要检查的时间
     */
    public static Boolean checkDateInScope(String startTime, String endTime, String checkTime) {
        // Empty input, and any date that fails to parse below, yields false rather than an
        // exception.
        if ("".equals(startTime) || "".equals(endTime) || "".equals(checkTime)) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date s = null;
        Date e = null;
        Date c = null;
        try {
            s = dateFormat.parse(startTime);
            e = dateFormat.parse(endTime);
            c = dateFormat.parse(checkTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        // Both ends are exclusive, so a checkTime equal to startTime or endTime returns false.
        if (c.getTime() > s.getTime() && c.getTime() < e.getTime()) {
            return true;
        } else {
            return false;
        }
    }
}
