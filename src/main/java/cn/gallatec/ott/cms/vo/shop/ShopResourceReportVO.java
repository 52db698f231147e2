/*
 * Groups a ShopResources record, a ShopDailyReport and a list of ShopOrders into one object.
 * Lombok @Data generates its accessors.
 */
package cn.gallatec.ott.cms.vo.shop;

import cn.gallatec.ott.entity.shop.ShopDailyReport;
import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.entity.shop.ShopResources;
import lombok.Data;

import java.util.List;

/**
 * 商城单次资源统计vo
 */
@Data
public class ShopResourceReportVO {

    private ShopResources shopResources;

    private ShopDailyReport shopDailyReport;

    private List<ShopOrders> shopOrders;

}
