package com.misania.sdk.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateHelper {

    /** 与服务端交换日期时间的标准格式 */
    public static final String STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateHelper() {
    }

    public static Date parse(String text, String pattern) throws ParseException {
        if (StringHelper.IsNullOrEmpty(text)) {
            throw new ParseException("empty date text", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format.parse(text);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getToday(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getToday() {
        return getToday("yyyy-MM-dd");
    }

    public static String ConvertCalendar2StandardFormatString(Calendar calendar) {
        return format(calendar.getTime(), STANDARD_FORMAT);
    }

    /**
     * yyyyMMdd 转为标准格式，时间为 00:00:00
     */
    public static String ConvertYYYYMMDD2StandardFormatString(String yyyyMMdd) throws ParseException {
        return ConvertCalendar2StandardFormatString(ConvertYYYYMMDD2Calendar(yyyyMMdd));
    }

    public static Calendar ConvertYYYYMMDD2Calendar(String yyyyMMdd) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(yyyyMMdd, "yyyyMMdd"));
        return calendar;
    }
}
