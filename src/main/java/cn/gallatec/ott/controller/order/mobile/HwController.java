/*
 * Handles Huawei in-app purchase notifications. It checks the RSA signature over the raw
 * notification text with the configured public key, then reads the JSON to find which local order
 * was paid and marks it through OrderService.updateOrder. HwNotifyResp carries 0 on success, 400
 * for a bad signature and 500 when the update fails.
 */
package cn.gallatec.ott.controller.order.mobile;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.RSA;
import cn.gallatec.ott.vo.order.HwNotifyReq;
import cn.gallatec.ott.vo.order.HwNotifyResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 华为支付
 */
@RestController
@RequestMapping("/mobile/pay/huawei")
public class HwController {

	private static final Logger log = LoggerFactory.getLogger(HwController.class);

	@Value("${pay.huawei.iap.public.key}")
	private String publicKey;

	@Autowired
	private OrderService orderService;

	@RequestMapping("/notify")
	public HwNotifyResp payNotify(@RequestBody HwNotifyReq req) {
		log.info("parameterMap : {}", JSON.toJSONString(req));
		// The signature is checked over the exact notification string before any parsing, so an
		// unsigned or altered body never reaches the order update.
		boolean check = RSA.doCheck(req.getStatusUpdateNotification(), req.getNotifycationSignature(), publicKey, "RSA256");
		if (!check) {
			return new HwNotifyResp(400, "签名错误");
		}
		String statusUpdateNotification = req.getStatusUpdateNotification();

		JSONObject jsonObject = JSON.parseObject(statusUpdateNotification);
		Integer productId = jsonObject.getInteger("productId");
		String orderId = jsonObject.getString("orderId");
		String latestReceiptInfo = jsonObject.getString("latestReceiptInfo");
		JSONObject latestReceiptInfoObj = JSON.parseObject(latestReceiptInfo);
		// developerPayload, inside the nested latestReceiptInfo JSON string, carries the local
		// order id; Huawei's orderId is passed as the payment trade number.
		String developerPayload = latestReceiptInfoObj.getString("developerPayload");
		ApiResult apiResult = orderService.updateOrder(developerPayload, orderId);
		if (apiResult.getSuccess()) {
			return new HwNotifyResp(0, null);
		}
		return new HwNotifyResp(500, "回调失败");
	}

}
