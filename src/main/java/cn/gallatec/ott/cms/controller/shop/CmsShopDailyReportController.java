/*
 * Answers read-only report queries under /cms/dailyReport, passing each to ShopDailyReportService
 * and returning its ApiResult. Both data endpoints bind the same ShopDailyReportReq from query
 * parameters and differ only in which service method runs.
 */
package cn.gallatec.ott.cms.controller.shop;

import cn.gallatec.ott.cms.vo.shop.ShopDailyReportReq;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopDailyReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/dailyReport")
public class CmsShopDailyReportController {

    @Autowired
    private ShopDailyReportService shopDailyReportService;

    @GetMapping
    public ApiResult courseData(ShopDailyReportReq dailyReportReq){
        return shopDailyReportService.courseData(dailyReportReq);
    }

    @GetMapping("/resource")
    public ApiResult resourceData(ShopDailyReportReq dailyReportReq){
        return shopDailyReportService.resourceData(dailyReportReq);
    }

    /**
     * Takes no input and returns whatever allCP produces.
     */
    @GetMapping("/cp")
    public ApiResult cp(){
        return shopDailyReportService.allCP();
    }

    /**
     * cp is a query parameter, for example GET /cms/dailyReport/course?cp=a, and is null if
     * omitted.
     */
    @GetMapping("/course")
    public ApiResult course(String cp){
        return shopDailyReportService.course(cp);
    }

}
