/*
 * Formats today or yesterday as day strings in the default time zone, and shifts a date by whole
 * years through commons-lang3.
 */
package cn.gallatec.ott.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getDateStr() {
        // A new SimpleDateFormat is built per call because that class is not thread-safe and must
        // not be shared.
        return new SimpleDateFormat(DAY_PATTERN).format(new Date());
    }

    /**
     * 昨天 yyyy-MM-dd
     */
    public static String getPreDateStr() {
        return new SimpleDateFormat(DAY_PATTERN).format(DateUtils.addDays(new Date(), -1));
    }

    public static Date addYears(Date date, int years) {
        // Returns a new Date and leaves the argument unchanged; February 29 plus one year becomes
        // February 28.
        return DateUtils.addYears(date, years);
    }
}
