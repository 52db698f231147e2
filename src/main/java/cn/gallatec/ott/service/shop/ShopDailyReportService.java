/*
 * Contract for hot-course sales reports: daily course figures and one day's per-resource figures,
 * both driven by a ShopDailyReportReq, plus lookups of all cp values and of the hot courses under
 * one cp.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.cms.vo.shop.ShopDailyReportReq;
import cn.gallatec.ott.result.ApiResult;

public interface ShopDailyReportService {

    /**
     * 热卖课每日统计
     */
    ApiResult courseData(ShopDailyReportReq dailyReportReq);

    /**
     * 热卖课某日各资源的统计与成交订单
     */
    ApiResult resourceData(ShopDailyReportReq dailyReportReq);

    ApiResult allCP();

    /**
     * 渠道下正常的热卖课
     */
    ApiResult course(String cp);
}
