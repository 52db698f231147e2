package cn.gallatec.ott.cms.vo.shop;

import lombok.Data;

/**
 * 商城统计查询条件
 */
@Data
public class ShopDailyReportReq {

    //热卖课 id
    private Long courseId;

    //起止日期 yyyy-MM-dd
    private String startDate;

    private String endDate;

    //单日 yyyy-MM-dd
    private String day;
}
