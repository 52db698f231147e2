/*
 * Declares the daily-report operations: saving one report, building the report for a given date,
 * and querying statistics.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.DailyReport;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.vo.StatisticsReqVO;

public interface DailyReportService {

    void save(DailyReport dailyReport);

	ApiResult dailyReport(String date);

	ApiResult statistics(StatisticsReqVO req);

}
