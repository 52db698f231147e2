package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.ScheduleDailyReport;
import cn.gallatec.ott.entity.ScheduleRepeatReport;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.result.ApiResult;

import java.util.List;

/**
 * Dates are passed as Strings. dailyReport and repeatReport take a begin and an end date,
 * dailyReport also filters by grade, and report takes a single date.
 */
public interface ScheduleStatisticsService {
	/**
	 * dailyReport
	 *
	 * @param beginDate
	 * @param endDate
	 * @param grade
	 * @return
	 */
	ApiResult<List<ScheduleDailyReport>> dailyReport(String beginDate, String endDate, GradeEnum grade);

	/**
	 * repeatReport
	 *
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	ApiResult<List<ScheduleRepeatReport>> repeatReport(String beginDate, String endDate);

	/**
	 * report
	 *
	 * @param date
	 * @return
	 */
	ApiResult report(String date);

}
