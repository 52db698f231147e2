/*
 * Offers statistics queries and a manual rerun of the daily report, both delegating to the daily
 * report service.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.DailyReportService;
import cn.gallatec.ott.vo.StatisticsReqVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/statistics")
public class DailyReportController {

    private static final Logger log = LoggerFactory.getLogger(DailyReportController.class);


    @Autowired
    private DailyReportService dailyReportService;

    @GetMapping
    public ApiResult statistics(StatisticsReqVO statisticsReqVO) {
        return dailyReportService.statistics(statisticsReqVO);
    }


    @GetMapping("/reset")
    public ApiResult reset(String day) {
        try {
            log.info("数据统计开始执行。。。。");
            ApiResult result = dailyReportService.dailyReport(day);
            log.info("数据统计执行成功。。。。");
            return result;
        } catch (Exception e) {
            log.info("定时生成统计数据异常：{}", e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }


}
