/*
 * Serves report queries under /cms/schedule/statistics: a daily report, a repeat report and a
 * single-day report, each supplied by ScheduleStatisticsService.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.ScheduleDailyReport;
import cn.gallatec.ott.entity.ScheduleRepeatReport;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleStatisticsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/schedule/statistics")
public class CmsScheduleStatisticsController {
    @Autowired
    private ScheduleStatisticsService scheduleStatisticsService;

    /**
     * Dates arrive as raw strings and are passed on unparsed, so the service decides their format.
     * grade is converted to GradeEnum by constant name.
     */
    @GetMapping("/dailyReport")
    public ApiResult<List<ScheduleDailyReport>> dailyReport(String startDate, String endDate, GradeEnum grade) {
        return scheduleStatisticsService.dailyReport(startDate, endDate, grade);
    }

    @GetMapping("/repeat")
    public ApiResult<List<ScheduleRepeatReport>> repeat(String startDate, String endDate) {
        return scheduleStatisticsService.repeatReport(startDate, endDate);
    }

    /**
     * Takes one day string instead of a date range and returns an untyped ApiResult.
     */
    @GetMapping("/report")
    public ApiResult report(String day) {
        return scheduleStatisticsService.report(day);
    }
}
