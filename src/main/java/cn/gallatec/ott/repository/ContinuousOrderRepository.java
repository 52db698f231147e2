/*
 * Looks up a ContinuousOrder by order id, or lists those for a product at a given opTime string
 * with a given payment status.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.enums.PayStatusEnum;

import java.util.List;

public interface ContinuousOrderRepository extends BasicRepository<ContinuousOrder>{

    List<ContinuousOrder> findByProductIdAndOpTimeAndStatus(Long productId, String opTime, PayStatusEnum status);

    ContinuousOrder findByOrderId(String orderNo);
}
