/*
 * Spring Data repository for ShopOrders, queried by resource ids, day and pay status.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.enums.PayStatusEnum;

import java.util.List;

/**
 * @fileName: ShopOrdersRepository.java
 * @description: 订单表持久层
 */
public interface ShopOrdersRepository extends BasicRepository<ShopOrders> {


    /**
     * Returns orders whose resource id is any of the listed ids, for one day and pay status.
     */
    List<ShopOrders> findByResourcesIdInAndDayAndPayStatus(List<Long> resourcesIds, String day,PayStatusEnum payStatus);
}
