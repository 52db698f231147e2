/*
 * Starts Alipay app payments and receives Alipay's asynchronous payment results. The pay endpoint
 * creates an order through OrderService, then builds a signed order string that the mobile app
 * passes to the Alipay SDK. The order id sent as out_trade_no comes back in the notify call. That
 * call verifies Alipay's signature and marks the order paid through OrderService.updateOrder,
 * passing Alipay's trade number. Both endpoints use the injected gateway, app id and key settings.
 */
package cn.gallatec.ott.controller.order.mobile;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.MoneyUtil;
import cn.gallatec.ott.vo.order.CreateOrderReq;
import cn.gallatec.ott.vo.order.CreateOrderResp;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeAppPayModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayTradeAppPayRequest;
import com.alipay.api.response.AlipayTradeAppPayResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 支付宝支付
 */
@RestController
@RequestMapping("/mobile/aliPay")
public class AliPayController {

	private static final Logger log = LoggerFactory.getLogger(AliPayController.class);

	/**
	 * Address Alipay is given for posting the payment result of each order started by aliPay.
	 */
	@Value("${pay.alipay.notify.url}")
	private String aliNotifyUrl;

	@Value("${pay.alipay.server.url}")
	private String serverUrl;

	/**
	 * Merchant private key; DefaultAlipayClient signs each request with it using RSA2.
	 */
	@Value("${pay.alipay.gallatec.private.key}")
	private String efunPrivateKey;

	@Value("${pay.alipay.gallatec.public.key}")
	private String efunPublicKey;

	/**
	 * Alipay's public key, given to the client and also used by payNotify to verify notifications.
	 */
	@Value("${pay.alipay.ali.public.key}")
	private String aliPublicKey;

	@Value("${pay.alipay.app.id}")
	private String appId;

	@Autowired
	private OrderService orderService;

    @RequestMapping("/pay")
	public ApiResult aliPay(@RequestBody CreateOrderReq createOrderReq, @RequestHeader(name = "uid") String uid) {
		// The caller id comes from the uid header and overrides any uid in the request body.
		createOrderReq.setUid(uid);
		ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
		// Any failure from order creation is reported as UNKNOWN_ERROR, so the service's own error
		// code is dropped.
		if (!apiResult.getSuccess()) {
			return ApiResult.error(ApiCode.UNKNOWN_ERROR);
		}
		CreateOrderResp orderResp = apiResult.getData();
		// A free order needs no payment, so it succeeds with no payment string and Alipay is never
		// contacted.
		if (orderResp.getPrice() == 0L) {
			return ApiResult.ok();
		}

		AlipayClient alipayClient = new DefaultAlipayClient(serverUrl,
				appId,
				efunPrivateKey,
				"json",
				"UTF-8",
				aliPublicKey,
				"RSA2"); //获得初始化的AlipayClient

		AlipayTradeAppPayRequest request = new AlipayTradeAppPayRequest();//创建API对应的request类
		AlipayTradeAppPayModel model = new AlipayTradeAppPayModel();
		//对一笔交易的具体描述信息
		model.setBody(orderResp.getTitle());
		//商品的标题/交易标题/订单标题/订单关键字等
		model.setSubject(orderResp.getTitle());
		//商户网站唯一订单号
		model.setOutTradeNo(orderResp.getOrderId());
		//该笔订单允许的最晚付款时间，逾期将关闭交易
		model.setTimeoutExpress("30m");
		//订单总金额，单位为元
		model.setTotalAmount(MoneyUtil.changeF2Y(orderResp.getPrice()));
		//销售产品码
		model.setProductCode("QUICK_MSECURITY_PAY");
		//商户门店编号
		model.setStoreId("yfklxt");
		request.setBizModel(model);
		request.setNotifyUrl(aliNotifyUrl);
		try {
			//这里和普通的接口调用不同，使用的是sdkExecute
			//response的body值 传给APP端
			AlipayTradeAppPayResponse response = alipayClient.sdkExecute(request);
			// sdkExecute signs the parameters locally instead of calling the gateway, so success
			// here only means the string was built; the payment itself is confirmed later through
			// payNotify.
			return ApiResult.ok(response.getBody());
		} catch (AlipayApiException e) {
			e.printStackTrace();
			return ApiResult.error(ApiCode.SERVER_ERROR);
		}
	}

	/**
	 * 新阿里支付 支付回调
	 *
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/notify")
	public String payNotify(HttpServletRequest request) throws Exception {
		// Flattens the servlet parameter map into single strings, because rsaCheckV1 takes a Map
		// of String to String.
		Map<String, String> params = new HashMap<String, String>();
		Map requestParams = request.getParameterMap();
		for (Iterator iter = requestParams.keySet().iterator(); iter.hasNext(); ) {
			String name = (String) iter.next();
			String[] values = (String[]) requestParams.get(name);
			String valueStr = "";
			for (int i = 0; i < values.length; i++) {
				// Repeated values are joined with commas: a parameter sent as a and b becomes
				// "a,b", while a single value stays as it is.
				valueStr = (i == values.length - 1) ? valueStr + values[i]
						: valueStr + values[i] + ",";
			}
			params.put(name, valueStr);
		}
		/**
		 * 使用支付宝提供的公钥验证签名
		 */
		boolean flag = AlipaySignature.rsaCheckV1(params, aliPublicKey, "UTF-8", "RSA2");
		// When the signature does not match, no parameter is read, no order is updated and the
		// reply is failure.
		if(flag){
			// 商户订单号
			String orderId = params.get("out_trade_no");
			log.info("新阿里支付支付订单号：{}", orderId);
			String tradeStatus = params.get("trade_status");
			// The order is updated only for TRADE_SUCCESS or TRADE_FINISHED with a non-blank order
			// id; any other trade_status falls through to failure.
			if (StringUtils.isNotBlank(orderId) && ("TRADE_SUCCESS".equals(tradeStatus) || "TRADE_FINISHED".equals(tradeStatus))) {
				// Alipay's own trade_no is stored against the local order named by out_trade_no.
				ApiResult apiResult = orderService.updateOrder(orderId, params.get("trade_no"));
				if (apiResult.getSuccess()) {
					// The literal "success" is the reply Alipay expects once a notification is
					// handled; any other body leaves it unacknowledged.
					return "success";
				}
			}
		}

		return "failure";
	}
}
