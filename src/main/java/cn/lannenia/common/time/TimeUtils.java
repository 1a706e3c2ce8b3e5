/*
 * Formats dates and millisecond timestamps as text in the default locale, and checks a timestamp
 * against today. Each call builds its own SimpleDateFormat, so calls share no formatter state.
 */
package cn.lannenia.common.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    public static String date2String(Date date, String pattern) {
        // A null date yields an empty string, not an exception.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static long date2Millis(Date date) {
        // Null maps to 0.
        return date == null ? 0 : date.getTime();
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 不带年份的时间，如 05-20 13:14；millis 不大于 0 时返回空串
     */
    public static String millis2StringOutYear(long millis) {
        if (millis <= 0) {
            return "";
        }
        return millis2String(millis, "MM-dd HH:mm");
    }

    /**
     * 倒计时文案 HH:mm:ss，参数为剩余秒数，如 3661 为 01:01:01
     */
    public static String getTimeString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not wrapped at 24: 90000 seconds gives 25:00:00.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * millis 与当前时间是否为同一天
     */
    public static boolean isSameDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        // Both calendars use the default time zone. Year and day-of-year are compared together,
        // since day-of-year alone would match the same date in different years.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
