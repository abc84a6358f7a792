package com.solrirel.myyaya.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：字符串与毫秒时间的转换，均按手机当前时区
 */
public class TimeHelp {

    /**
     * 当前时间（毫秒），与 CarSet 中 lasthbdt 的单位相同
     */
    public static long GetTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 按格式把时间字符串转成毫秒（按手机时区解析）。
     * 只解析到格式的长度，后面多出的部分（如秒）忽略；解析失败返回0
     */
    public static long FormatToLong(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 毫秒转成 yyyy-MM-dd HH:mm:ss
     */
    public static String geTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String LongTOFormat_Year(long time) {
        return format(time, "yyyy");
    }

    /**
     * 月份 01-12
     */
    public static String LongTOFormat_Month(long time) {
        return format(time, "MM");
    }

    public static String LongTOFormat_Day(long time) {
        return format(time, "dd");
    }

    /**
     * 小时 00-23
     */
    public static String LongTOFormat_Hour(long time) {
        return format(time, "HH");
    }

    public static String LongTOFormat_Minute(long time) {
        return format(time, "mm");
    }

    private static String format(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }
}
