/*
 * Handles payment callbacks from the Funshion channel. Each notify first fetches a per-app key
 * from a configured URL using the app package name. That key is decrypted with the local sign key,
 * and the result in turn AES-decrypts the sign field, which carries the order JSON. Only a
 * decrypted status of success leads to OrderService.updateOrder; the reply is a FunshionResp with
 * 200 or 500.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.order.FunshionReq;
import cn.gallatec.ott.vo.order.FunshionResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/pay/funshion")
public class FunshionController {
    private static final Logger log = LoggerFactory.getLogger(FunshionController.class);

    /**
     * URL template whose placeholder is filled with the app package name from the notify.
     */
    @Value("${pay.funshion.key.url}")
    private String keyUrl;

    @Value("${pay.funshion.sign.key}")
    private String signKey;

    @Autowired
    RestTemplate restTemplate;

    @Autowired
    private OrderService orderService;

    @PostMapping("/notify")
    public FunshionResp payNotify(@RequestBody FunshionReq notifyData) throws Exception {
        log.info("风行支付回调串：{}", JSON.toJSONString(notifyData));
        // The key lookup runs on every callback, before any decryption.
        ResponseEntity<JSONObject> responseEntity = restTemplate.getForEntity(keyUrl, JSONObject.class, notifyData.getAppPkgName());
        if (!HttpStatus.OK.equals(responseEntity.getStatusCode())) {
            return new FunshionResp(500, "get key is error!");
        }
        log.info("keyData====={}", JSON.toJSONString(responseEntity.getBody()));
        JSONObject keyResult = responseEntity.getBody();
        // data holds the encrypted app key; a retCode other than "200" is only logged and falls
        // through to the 500 reply.
        String key1 = keyResult.getString("data");
        String keyCode = keyResult.getString("retCode");
        if (!"200".equals(keyCode)) {
            log.info("请求密钥错误:{}", keyCode);
        } else {
            // Two-stage decryption: signKey unlocks the app key, and the app key unlocks the
            // payload held in the sign field.
            String keyJson = EncryptUtils.aesDecrypt(key1, signKey);
            String data = EncryptUtils.aesDecrypt(notifyData.getSign(), keyJson);
            log.info("data========{}", data);
            JSONObject json = JSON.parseObject(data);
            String appOrderCode = json.getString("appOrderCode");
            String orderCode = json.getString("orderCode");
            String orderStatus = json.getString("orderStatus");
            log.info("appOrderCode=={}", appOrderCode);
            log.info("orderCode=={}", orderCode);

            //修改定单状态
            if ("success".equalsIgnoreCase(orderStatus)) {
                log.info("风行支付回调{}", appOrderCode);
                // appOrderCode is our order id and orderCode the channel's; the status check above
                // ignores case.
                ApiResult apiResult = orderService.updateOrder(appOrderCode, orderCode);
                if (apiResult.getSuccess()) {
                    return new FunshionResp(200, "success");
                }
            }
        }
        return new FunshionResp(500, "回调出错");
    }


}
