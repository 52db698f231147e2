package cn.gallatec.ott.util;

import java.time.LocalDate;
import java.time.temporal.WeekFields;

/**
 * 当前周次
 */
public class CurrentWeekUtil {

    /**
     * 今天是今年的第几周（ISO 周）
     */
    public static int currentWeek() {
        return LocalDate.now().get(WeekFields.ISO.weekOfWeekBasedYear());
    }
}
