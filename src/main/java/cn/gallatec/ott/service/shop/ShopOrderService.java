/*
 * Contract for the shop order flow: resolving a channel code to a product, creating an order for a
 * product or a course, recording a payment's transaction id, and querying orders singly or by
 * page. Only the two create methods declare ShopOrders as the result type.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.result.ApiResult;

public interface ShopOrderService {

    /**
     * 渠道码对应的商品
     */
    ApiResult shopProduct(String code);

    ApiResult<ShopOrders> createOrder(Long productId, String mobileNo, Long resourcesId);

    /**
     * 支付成功，记下第三方交易号
     */
    ApiResult updateOrder(String orderId, String transactionId);

    ApiResult findOrder(Long orderId);

    ApiResult findOrderInfo(ShopOrders shopOrders, Integer pageNo, Integer pageSize);

    ApiResult<ShopOrders> createCourseOrder(Long courseId, String mobileNo, Long resourcesId);
}
