/*
 * Static helpers that turn millisecond timestamps into text using SimpleDateFormat patterns, split
 * durations into day, hour and minute parts, and parse two formatted times to find their
 * difference. Each call makes its own SimpleDateFormat, so no formatter is shared between threads.
 * Results use the default time zone and locale.
 */
package com.zaldeto.android.center.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * calculateTimeToMinute parses with DATE_TIME_FORMAT, so changing this field changes which
     * inputs it accepts.
     */
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_TIME_FORMAT_BILL = "yyyy.MM.dd HH:mm:ss";//订单创建时间
    public static String DATE_TIME_FORMAT_WALLET = "yyyy.MM.dd";//钱包利润时间

    public static String ONLY_DATE = "yyyy/MM/dd";
    public static String ONLY_TIME = "HH:mm";
    public static String ONLY_TIME_HOME = "HH:mm:ss";

    /**
     * 秒数转换为 天时分
     *
     * @param mss 秒数
     */
    public static String formatTime_HM(long mss) {
        // The input is in seconds. For example, 90061 gives 1 day, leaving 3661, then 1 hour,
        // leaving 61, then 1 minute: "1天1时1分". Hours show whenever days do, so 86460 gives
        // "1天0时1分". 125 gives "2分". Leftover seconds never appear in the result.
        long days = mss / (60 * 60 * 24);
        long rest = mss - (60 * 60 * 24) * days;
        long hours = rest / (60 * 60);
        rest = rest - (60 * 60) * hours;
        long minutes = rest / 60;
        long seconds = rest - 60 * minutes;

        String dateTimes = "";
        if (days != 0) {
            dateTimes = (days) + "天";
        }
        if (days != 0 || hours != 0) {
            dateTimes = dateTimes + hours + "时";
        }
        dateTimes = dateTimes + minutes + "分";
        return dateTimes;
    }

    public static String MDHMTransform(long mss) {
        // Zero means no time and gives an empty string. Any other value is formatted as month, day
        // and 24-hour time.
        if (mss == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        String resTime = simpleDateFormat.format(new Date(mss));
        return resTime;
    }

    /**
     * 毫秒数转换为 天 时 分
     */
    public static String formatTime(long time) {
        // The input is in milliseconds. 90061000 gives "1 天 1 时 1 分". Every part is always shown,
        // so 61000 gives "0 天 0 时 1 分".
        long ONE_DAY = 1000 * 60 * 60 * 24;
        long ONE_HOUR = 1000 * 60 * 60;
        long ONE_MINUTE = 1000 * 60;
        long ONE_SECOND = 1000;

        long day = time / ONE_DAY;
        long hour = (time - day * ONE_DAY) / ONE_HOUR;
        long minute = (time - day * ONE_DAY - hour * ONE_HOUR) / ONE_MINUTE;
        long second = (time - day * ONE_DAY - hour * ONE_HOUR - minute * ONE_MINUTE) / ONE_SECOND;
        long millisecond = time - day * ONE_DAY - hour * ONE_HOUR - minute * ONE_MINUTE - second * ONE_SECOND;

        String strDay = day < 10 ? "" + day : "" + day;
        String strHour = hour < 10 ? "" + hour : "" + hour;
        String strMinute = minute < 10 ? "" + minute : "" + minute;
        String strSecond = second < 10 ? "" + second : "" + second;
        String strMillisecond = millisecond < 10 ? "0" + millisecond : "" + millisecond;
        strMillisecond = millisecond < 100 ? "0" + strMillisecond : "" + strMillisecond;
        return (strDay + " 天 " + strHour + " 时 " + strMinute + " 分");
    }

    /**
     * 取毫秒数中除去天、时后的分钟部分
     */
    public static String formatTimeMinute(long time) {
        // Returns only the minutes within the hour, 0 to 59. For example, 90061000 gives "1".
        long ONE_DAY = 1000 * 60 * 60 * 24;
        long ONE_HOUR = 1000 * 60 * 60;
        long ONE_MINUTE = 1000 * 60;
        long ONE_SECOND = 1000;

        long day = time / ONE_DAY;
        long hour = (time - day * ONE_DAY) / ONE_HOUR;
        long minute = (time - day * ONE_DAY - hour * ONE_HOUR) / ONE_MINUTE;
        long second = (time - day * ONE_DAY - hour * ONE_HOUR - minute * ONE_MINUTE) / ONE_SECOND;
        long millisecond = time - day * ONE_DAY - hour * ONE_HOUR - minute * ONE_MINUTE - second * ONE_SECOND;

        String strDay = day < 10 ? "" + day : "" + day;
        String strHour = hour < 10 ? "" + hour : "" + hour;
        String strMinute = minute < 10 ? "" + minute : "" + minute;
        String strSecond = second < 10 ? "" + second : "" + second;
        String strMillisecond = millisecond < 10 ? "0" + millisecond : "" + millisecond;
        strMillisecond = millisecond < 100 ? "0" + strMillisecond : "" + strMillisecond;
        return strMinute;
    }

    /**
     * 根据当前时间加多少小时计算新的时间
     *
     * @param hour 增加的小时数
     */
    public static String formatHourTime(int hour) {
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0–11), and minutes are not zero-padded. At 15:05
        // with hour 0 this returns "3 : 5". A negative hour goes back in time.
        c.add(Calendar.HOUR, hour);
        String time = c.get(Calendar.HOUR) + " : " + c.get(Calendar.MINUTE);
        return time;
    }

    /**
     * Long 毫秒数按指定格式转为字符串
     *
     * @param dateTime 毫秒数
     * @param type     如:"yyyy-MM-dd HH:mm:ss"
     */
    public static String dateToStrLong(long dateTime, String type) {
        String returnTime = "";
        // Zero gives an empty string instead of the epoch date.
        if (dateTime == 0) {
            return returnTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        returnTime = sdf.format(new Date(dateTime));
        return returnTime;
    }

    /**
     * 根据时间获取星期
     */
    public static String getWeekHHmm(Long visitTime) {
        // Returns only the weekday name, such as "周一" for a Monday. visitTime is unboxed, so it
        // must not be null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(visitTime);
        String dayOfWeekName;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfWeekName = "周日";
                break;
            case Calendar.MONDAY:
                dayOfWeekName = "周一";
                break;
            case Calendar.TUESDAY:
                dayOfWeekName = "周二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekName = "周三";
                break;
            case Calendar.THURSDAY:
                dayOfWeekName = "周四";
                break;
            case Calendar.FRIDAY:
                dayOfWeekName = "周五";
                break;
            case Calendar.SATURDAY:
                dayOfWeekName = "周六";
                break;
            default:
                dayOfWeekName = "";
                break;
        }
        return dayOfWeekName;
    }

    /**
     * 按给定格式解析两个时间并计算时间差
     */
    public static String calculateTime(String time1, String time2, String format) {

        SimpleDateFormat df = new SimpleDateFormat(format);// 转换格式
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = df.parse(time1);
            endDate = df.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // end minus start, in milliseconds. Days, hours and minutes are floored, while seconds are
        // rounded. 1 day 2 h 3 min 4 s gives "1天2时3分4秒". Zero parts are left out, so exactly one
        // hour gives "1时". When time2 is not later than time1, every part is zero or below, so the
        // result is empty.
        double ms = endDate.getTime() - startDate.getTime();
        // 计算差多少天
        double dd = Math.floor(ms / (24 * 60 * 60 * 1000));
        // 计算差多少小时
        double hh = Math.floor(ms % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        // 计算差多少分钟
        double mi = Math.floor(ms % (60 * 60 * 1000) / (1000 * 60));
        // 计算差多少秒
        double ss = Math.round(ms % (1000 * 60) / 1000);

        String dData = "";
        String dHour = "";
        String dMin = "";
        String dSecond = "";

        if (ss > 0)
            dSecond = (int) ss + "秒";
        if (mi > 0)
            dMin = (int) mi + "分";

        if (hh > 0)
            dHour = (int) hh + "时";

        if (dd > 0)
            dData = (int) dd + "天";

        return dData + dHour + dMin + dSecond;
    }

    /**
     * 计算时间差 返回精确到分钟
     */
    public static double calculateTimeToMinute(String time1, String time2) {

        SimpleDateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);// 转换格式
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = df.parse(time1);
            endDate = df.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Order does not matter because the absolute value is returned, and the minutes keep their
        // fraction: 90 seconds apart gives 1.5.
        double ms = endDate.getTime() - startDate.getTime();
        ms = ms/1000 / 60;
        return Math.abs(ms);
    }
}
