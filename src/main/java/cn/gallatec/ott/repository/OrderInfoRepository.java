/*
 * Lists a member's orders with a given pay status, newest modification first, and counts
 * qualifying orders for one product in a time window.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicStringRepository;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface OrderInfoRepository extends BasicStringRepository<OrderInfo>{
    List<OrderInfo> getByUidAndPayStatusOrderByGmtModifiedDesc(@Param("uid") String uid, @Param("payStatus") PayStatusEnum payStatus);

    /**
     * The SpEL ?#{[3].ordinal()} binds the fourth argument as its enum ordinal, e.g. the first
     * PayTypeEnum constant becomes 0; both window ends are inclusive.
     */
    @Query(value = "SELECT count(*) FROM `order_info` where gmt_modified between ?1 and ?2 and product_id = ?3 and pay_type = ?#{[3].ordinal()} and pay_status = 1 and product_type = 1",nativeQuery = true)
    int getDailyOrder(String startTime, String endTime, String productId, PayTypeEnum payType);
}
