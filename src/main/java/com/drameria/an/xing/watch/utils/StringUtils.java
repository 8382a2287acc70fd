/*
 * Static helpers that turn raw values from the watch into display text: a seven-flag weekday mask
 * into day labels, a location-type code into a label, a past timestamp into a relative-age phrase,
 * and a battery percentage into one of five battery drawables. Two more helpers build today's date
 * line and read the app's version name. The methods share only the constant thresholds used by the
 * age phrase and keep no other state.
 */
package com.drameria.an.xing.watch.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drameria.an.xing.watch.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    /**
     * Reads data as a seven-character mask, with index 0 for Sunday through index 6 for Saturday.
     * Each '1' appends that day's label and a full-width comma, so a trailing comma is left; for
     * example, "0100100" gives the Monday and Thursday labels. Any other length returns an empty
     * string, and a null data throws.
     */
    public static String spliteTime(String data) {
        String days = "";
        if (data.length() != 7) {
            return days;
        }
        if (String.valueOf(data.charAt(0)).equals("1")) {
            days += "周日，";
        }
        if (String.valueOf(data.charAt(1)).equals("1")) {
            days += "周一，";
        }
        if (String.valueOf(data.charAt(2)).equals("1")) {
            days += "周二，";
        }
        if (String.valueOf(data.charAt(3)).equals("1")) {
            days += "周三，";
        }
        if (String.valueOf(data.charAt(4)).equals("1")) {
            days += "周四，";
        }
        if (String.valueOf(data.charAt(5)).equals("1")) {
            days += "周五，";
        }
        if (String.valueOf(data.charAt(6)).equals("1")) {
            days += "周六，";
        }
        // These whole-mask checks run last so they replace the list built above: weekdays only,
        // weekend only, every day, and no day, which is shown as a one-time label.
        if (data.equals("0111110")) {
            days = "工作日";
        }

        if (data.equals("1000001")) {
            days = "周末";
        }

        if (data.equals("1111111")) {
            days = "每天";
        }
        if (data.equals("0000000")) {
            days = "单次";
        }
        return days;
    }

    /**
     * Prepends a fixed seven-character prefix. A null ID is concatenated as the text "null".
     */
    public static String splitVideoId(String ID) {
        String sn = "A000000";
        sn = sn + ID;

        return sn;
    }

    /**
     * Code "1" maps to the GPS label and "5" to the WIFI label. Every other code, including
     * unknown ones, falls through to the LBS label. A null code throws.
     */
    public static String getLocationType(String locationType) {
        if (locationType.equals("1")) {
            return "GPS定位";
        } else if (locationType.equals("5")) {
            return "WIFI定位";
        } else if (locationType.equals("5")) {
            return "LBS定位";
        }else{
            return "LBS定位";
        }
    }

    /**
     * 获取此刻时间
     */
    public static String getNowStr() {
        Calendar cal = Calendar.getInstance(); // 获得当前时间
        int year = cal.get(Calendar.YEAR);// 获取年份
        // Calendar.MONTH is zero-based, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;// 获取月份
        int day = cal.get(Calendar.DATE);// 获取日
        // DAY_OF_WEEK runs from 1 for Sunday through 7 for Saturday, matching the cases below.
        int weekdays = cal.get(Calendar.DAY_OF_WEEK);

        String weekStr = "";
        switch (weekdays) {
            case 1:
                weekStr = "星期日";
                break;
            case 2:
                weekStr = "星期一";
                break;
            case 3:
                weekStr = "星期二";
                break;
            case 4:
                weekStr = "星期三";
                break;
            case 5:
                weekStr = "星期四";
                break;
            case 6:
                weekStr = "星期五";
                break;
            case 7:
                weekStr = "星期六";
                break;
        }
        return "今天是" + year + "年" + month + "月" + day + "日 " + weekStr;

    }

    /**
     * 获取包名/本地版本名称
     */
    public static String packageCode(Context context) {
        // Returns the versionName of the running package, or an empty string if the package lookup
        // fails.
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            name = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 时间格转换
     */

    private static final int seconds_of_5minutes = 60 * 5;
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_15days = seconds_of_1day * 15;
    private static final int seconds_of_30days = seconds_of_1day * 30;
    /**
     * These are thresholds in seconds for getTimeRange. A month is taken as 30 days and a year as
     * 12 such months, which is 360 days.
     */
    private static final int seconds_of_6months = seconds_of_30days * 6;
    private static final int seconds_of_1year = seconds_of_30days * 12;


    public static String getTimeRange(String date1) {
        String str = "";
        // date1 must match this pattern. The current time is formatted and parsed back so both
        // sides lose their milliseconds and compare at whole-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String ons = sdf.format(date);
        Date pastDate = null;
        try {
            date = sdf.parse(ons);
            pastDate = sdf.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
            // A time that can't be read gets no label.
            return str;
        }
        // Age in seconds. A future date1 gives a negative value and so falls into the first
        // bucket.
        long l = date.getTime() - pastDate.getTime();
        int second = (int) (l / 1000);
        // Buckets run from shortest to longest. For example, 7200 s passes the 5-minute, 30-minute
        // and 1-hour tests and lands in the hours bucket as 7200 / 3600 = 2.
        if (second < seconds_of_5minutes) {
            str = "刚刚";
        } else if (second < seconds_of_30minutes) {
            int minures = second / 60;
            str = minures + "分钟前";
        } else if (second < seconds_of_1hour) {
            str = "半小时前";
        } else if (second < seconds_of_1day) {
            int hours = second / seconds_of_1hour;
            str = hours + "小时前";
        } else if (second < seconds_of_15days) {
            int days = second / seconds_of_1day;
            str = days + "天前";
        } else if (second < seconds_of_30days) {
            str = "半个月前";
        } else if (second < seconds_of_6months) {
            int months = second / seconds_of_30days;
            str = months + "月前";
        } else if (second < seconds_of_1year) {
            str = "半年前";
        } else if (second >= seconds_of_1year) {
            int years = second / seconds_of_1year;
            str = years + "年前";
        }
        return str;
    }


    /**
     * Maps a percentage to one of five icons in bands of 20, with 100 counted in the top band; for
     * example, 57 gives battery2. Anything below 0 or above 100 gets the lowest icon.
     */
    public static int getPowerImg(int power) {
        if (0 <= power && power < 20) {
            return R.mipmap.battery0;
        } else if (20 <= power && power < 40) {
            return R.mipmap.battery1;
        } else if (40 <= power && power < 60) {
            return R.mipmap.battery2;
        } else if (60 <= power && power < 80) {
            return R.mipmap.battery3;
        } else if (80 <= power && power <= 100) {
            return R.mipmap.battery4;
        }
        return R.mipmap.battery0;
    }

}
