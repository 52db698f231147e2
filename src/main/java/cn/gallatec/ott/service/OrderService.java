package cn.gallatec.ott.service;

import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.vo.order.CreateOrderReq;
import cn.gallatec.ott.vo.order.SyncOrderVO;

/**
 * Covers single orders, continuous monthly contracts and order sync. The three no-argument
 * continuous methods are called by OrderScheduler: continuousOrder and continuousDangBeiOrder
 * hourly, and continuousChuangWeiOrder daily at 09:00. Exceptions from these methods are only
 * logged there.
 */
public interface OrderService {

	/**
	 * 创建订单
	 *
	 * @param createOrderReq
	 * @return
	 */
	ApiResult create(CreateOrderReq createOrderReq);

	/**
	 * 用户已购买产品
	 *
	 * @param uid
	 * @param channelCode
	 * @return
	 */
	ApiResult memberProduct(String uid, String channelCode);

	/**
	 * 获取课程价格信息
	 *
	 * @param deviceCode
	 * @param courseId
	 * @return
	 */
	ApiResult coursePrice(String deviceCode, Long courseId, String uid);

	/**
	 * updateOrder
	 *
	 * @param orderNo
	 * @param tradeNo
	 * @return
	 */
	ApiResult updateOrder(String orderNo, String tradeNo);

	/**
	 * 创建连续包月记录
	 *
	 * @param createOrderReq
	 * @return
	 */
	ApiResult createContinuousOrder(CreateOrderReq createOrderReq);

	/**
	 * 会员订单历史（单次、连续）
	 *
	 * @param uid
	 * @return
	 */
	ApiResult memberOrderHistory(String uid);

	/**
	 * 更新连续包月记录
	 *
	 * @param orderNo
	 * @param tradeNo
	 * @return
	 */
	ApiResult updateContinuousOrder(Long id, String orderNo, String tradeNo, String contractId);

	/**
	 * cancelContinuousOrder
	 *
	 * @param id
	 * @return
	 */
	ApiResult cancelContinuousOrder(Long id);

	/**
	 * giveFreeVip
	 *
	 * @param uid
	 * @param channelCode
	 * @return
	 */
	ApiResult giveFreeVip(String uid, String channelCode);

    /**
     * 连续包月 阿里 定时 扣款
     */
    void continuousOrder();

    /**
     * 当贝 连续包月扣款
     */
	void continuousDangBeiOrder();

    ApiResult iaasOrderInfo(String outTradeNo);

    ApiResult updateEfunPayOrder(String orderNo);

    ApiResult syncOrder(SyncOrderVO syncOrderVO);

	ApiResult createSyncTjUnicomOrder(PayTypeEnum yearCard, String token, String phone);

	/**
	 * sign takes the same CreateOrderReq as create and createContinuousOrder.
	 */
	ApiResult sign(CreateOrderReq createOrderReq);

    ApiResult chuangweiCreate(CreateOrderReq createOrderReq);

	/**
	 * 连续包月 创维 连续扣款
	 */
	void continuousChuangWeiOrder();
}
