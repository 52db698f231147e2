/*
 * Builds signed deduction requests to the configured pay URL: sign produces the digest, and
 * authPay assembles parameters from a ContinuousOrder, signs them last, posts them and maps the
 * reply code to an ApiResult.
 */
package cn.gallatec.ott.repo;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.util.MD5;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 创维支付
 */
@Service
public class ChuangWeiRepo {

    private static final Logger log = LoggerFactory.getLogger(ChuangWeiRepo.class);

    @Value("${pay.chuangwei.app.id}")
    private String appId;
    @Value("${pay.chuangwei.app.key}")
    private String appKey;
    @Value("${pay.chuangwei.pay.url}")
    private String payUrl;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 创维签名：非空参数（除 sign）按名排序，k=v 以 & 连接，末尾加 &key=密钥，MD5 大写；回调验签与请求签名同一规则
     */
    public String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order; null or empty values are skipped.
        // Example: {appId=a1, price=100, sign=x, outOrderNo=""} becomes appId=a1&price=100&key=K
        // before hashing.
        new TreeMap<>(params).forEach((k, v) -> {
            if (StringUtils.isNotEmpty(v) && !"sign".equals(k)) {
                sb.append(k).append("=").append(v).append("&");
            }
        });
        // The trailing & of the last appended pair separates it from key=, so no extra separator
        // is added here.
        return MD5.MD5Encode(sb.append("key=").append(key).toString()).toUpperCase();
    }

    /**
     * 按签约扣款（签约后首次及每期续费），扣款订单为签约记录的 orderId；成功时 data 为创维订单号
     */
    public ApiResult authPay(ContinuousOrder continuousOrder) {
        Map<String, String> param = new HashMap<>();
        param.put("appId", appId);
        param.put("outContractNo", continuousOrder.getId().toString());
        param.put("outOrderNo", continuousOrder.getOrderId());
        param.put("price", continuousOrder.getPrice().toString());
        // Signed only after every other field is in the map; a field added later would be sent but
        // not covered.
        param.put("sign", sign(param, appKey));
        try {
            JSONObject result = restTemplate.postForObject(payUrl, param, JSONObject.class);
            log.info("创维扣款 outContractNo : {} , result : {}", continuousOrder.getId(), result);
            // Only code S0000 counts as success; a null body, any other code or an exception all
            // fall through to OPERATION_FAIL, with details only in the log.
            if (result != null && "S0000".equals(result.getString("code"))) {
                return ApiResult.ok(result.getString("tradeNo"));
            }
        } catch (Exception e) {
            log.error("chuangwei pay is error!", e);
        }
        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }
}
