/*
 * Creates a WeChat Pay APP order for a newly created local order and returns the signed parameters
 * the mobile app needs to open payment. The order is first created through OrderService. A signed
 * unified-order XML request then goes to WeChat, and prepay_id is read from its XML reply. A
 * second parameter set is signed for the app, and both signatures use the same sign key.
 */
package cn.gallatec.ott.controller.order.mobile;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.IpUtils;
import cn.gallatec.ott.util.PayCommonUtil;
import cn.gallatec.ott.util.XMLUtil;
import cn.gallatec.ott.vo.order.CreateOrderReq;
import cn.gallatec.ott.vo.order.CreateOrderResp;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.jdom.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信支付
 */
@RestController
@RequestMapping("/mobile/wxPay")
public class WxPayController {

	private static final Logger log = LoggerFactory.getLogger(WxPayController.class);

	/**
	 * Callback address WeChat is given for the payment result of each order.
	 */
	@Value("${pay.wxpay.notify.url}")
	private String wxNotifyUrl;

	@Value("${pay.wxpay.app.id}")
	private String wxAppId;

	@Value("${pay.wxpay.mch.id}")
	private String wxMchId;

	@Value("${pay.wxpay.sign.key}")
	private String wxSignKey;

	@Value("${pay.wxpay.unifiedorder.url}")
	private String wxUnifiedOrderUrl;

	@Autowired
	private OrderService orderService;

	@RequestMapping("/prePay")
	public ApiResult wxPrePay(@RequestBody CreateOrderReq createOrderReq, @RequestHeader(name = "uid") String uid,
	                          HttpServletRequest request) throws JDOMException {
		createOrderReq.setUid(uid);
		ApiResult<CreateOrderResp> apiResult = orderService.create(createOrderReq);
		if (!apiResult.getSuccess()) {
			// A failed order creation is returned as it is, keeping the service's error code.
			return apiResult;
		}
		CreateOrderResp orderResp = apiResult.getData();
		// Free orders complete without contacting WeChat and without payment data.
		if (orderResp.getPrice() == 0L) {
			return ApiResult.ok();
		}
		// A SortedMap keeps the keys in ascending order, since WeChat computes its signature over
		// parameters sorted by name.
		SortedMap<String, String> parameters = new TreeMap<>();
		log.info("wx pay ! appId = {}", wxAppId);
		parameters.put("appid", wxAppId);
		parameters.put("mch_id", wxMchId);
		parameters.put("nonce_str", PayCommonUtil.CreateNoncestr());
		parameters.put("body", orderResp.getTitle());
		parameters.put("out_trade_no", orderResp.getOrderId());
		// The stored price is sent unchanged, in fen as WeChat expects, so 990 means 9.90 yuan.
		parameters.put("total_fee", orderResp.getPrice() + "");
		parameters.put("spbill_create_ip", IpUtils.getIp(request));
		parameters.put("notify_url", wxNotifyUrl);
		parameters.put("trade_type", "APP");
		parameters.put("device_info","yfklxt");
		// The sign is computed before it is put into the map, so it never covers itself.
		String sign = PayCommonUtil.createSign(parameters, wxSignKey);
		parameters.put("sign", sign);
		String requestXML = PayCommonUtil.getRequestXml(parameters);
		String result = PayCommonUtil.httpsRequest(wxUnifiedOrderUrl, "POST", requestXML);
		System.out.println("\n" + result);
		try {
			Map<String, String> map = XMLUtil.doXMLParse(result);
			// Without a prepay_id the app cannot pay, so a rejected order or an incomplete reply
			// ends in SERVER_ERROR.
			if (map.get("prepay_id") == null) {
				return ApiResult.error(ApiCode.SERVER_ERROR);
			}
			// The app's payment call needs its own signed field set, built from prepay_id with a
			// fresh nonce.
			SortedMap<String, String> appParameters = new TreeMap<>();
			appParameters.put("appid", wxAppId);
			appParameters.put("partnerid", wxMchId);
			appParameters.put("prepayid", map.get("prepay_id"));
			appParameters.put("package", "Sign=WXPay");
			appParameters.put("noncestr", PayCommonUtil.CreateNoncestr());
			// Keeps the first 10 digits of the millisecond clock, which is whole seconds:
			// 1234567890123 becomes 1234567890.
			appParameters.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
			String appSign = PayCommonUtil.createSign(appParameters, wxSignKey);
			appParameters.put("sign", appSign);
			// orderId is added after signing, so it reaches the app but is not part of the
			// signature.
			appParameters.put("orderId", orderResp.getOrderId());
			return ApiResult.ok(appParameters);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when the reply XML cannot be parsed.
		return ApiResult.error(ApiCode.SERVER_ERROR);
	}

}
