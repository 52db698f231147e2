/*
 * Computes today's teaching week number from the system clock in the default time zone.
 */
package cn.gallatec.ott.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * 当前周次
 */
public class CurrentWeekUtil {

    /**
     * 今天所在的教学周：学年从 9 月 1 日所在的周（周一起）算第 1 周
     */
    public static int currentWeek() {
        LocalDate today = LocalDate.now();
        // January to August still belong to the school year that began the previous September.
        int year = today.getMonthValue() < 9 ? today.getYear() - 1 : today.getYear();
        LocalDate start = LocalDate.of(year, 9, 1).with(DayOfWeek.MONDAY);
        // Both ends are snapped to their week's Monday, so the gap is whole weeks: any day in the
        // week holding September 1 gives 0 + 1 = 1, the following week 2.
        return (int) ChronoUnit.WEEKS.between(start, today.with(DayOfWeek.MONDAY)) + 1;
    }
}
