/*
 * Receives payment callbacks from the Dangbei channel and turns them into order changes through
 * OrderService. The one-off notify endpoint checks an MD5 built from the trade number, apply key,
 * payer and sign key. The continuous endpoint checks an MD5 that checkSign builds from a fixed
 * key=value string, then confirms or cancels the continuous order depending on status. Both
 * endpoints reply with a JSON string telling the channel whether the callback was accepted. The
 * two keys come from configuration and are only read here.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.MD5;
import cn.gallatec.ott.vo.order.DangbeiResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pay/dangbei")
public class DangbeiController {
    private static final Logger log = LoggerFactory.getLogger(DangbeiController.class);

    /**
     * Secret placed between the trade number and the payer when hashing a one-off notify.
     */
    @Value("${pay.dangbei.apply.key}")
    private String applyKey;

    /**
     * Appended last in both signature schemes, so both endpoints fail verification if it differs
     * from the channel's key.
     */
    @Value("${pay.dangbei.sign.key}")
    private String signKey;

    @Autowired
    private OrderService orderService;

    @RequestMapping("/notify")
    public String dangbeiNotify(String datastr, String sign, HttpServletRequest request) throws Exception {
        // Spring binds the same datastr parameter to the method argument; this raw read is only
        // used for logging.
        String datastr1 = request.getParameter("datastr");
        log.info("当贝回调datastr1" + datastr1);
        // The reply starts as failure code "2" and becomes "1" only after a successful order
        // update, so every failed check falls through to the failure reply.
        DangbeiResp dangbeiResponse = new DangbeiResp("2", "校验失败");
        // defaultString turns a missing datastr into an empty string before URL-decoding and
        // parsing.
        JSONObject jsonObj = JSONObject.parseObject(URLDecoder.decode(StringUtils.defaultString(datastr), "utf-8"));
        log.info("当贝回调data" + datastr);
        if (jsonObj != null) {
            log.info("支付状态：：：：：" + jsonObj.getString("start"));
            String start = jsonObj.getString("start");
            String orderNo = jsonObj.getString("Out_trade_no");
            String orderId = jsonObj.getString("User_no");
            // Expected sign is MD5 of Out_trade_no + applyKey + Pay_user + signKey joined with no
            // separators; a missing field is concatenated as the text "null".
            String _md5 = MD5.MD5Encode(orderNo + applyKey + jsonObj.getString("Pay_user") + signKey);
            log.info("dataMd5 : {}", _md5);

            // All four must hold: a trade number, a "start" value of exactly "success", a matching
            // sign and a user order id.
            if (StringUtils.isNotBlank(orderNo)
                    && "success".equals(start)
                    && _md5.equals(sign)
                    && StringUtils.isNotBlank(orderId)) {
                ApiResult apiResult = null;
                log.info("update order... orderId : {}", orderId);
                // User_no is our order id and Out_trade_no the channel's trade number, passed in
                // that order.
                apiResult = orderService.updateOrder(orderId, orderNo);

                if (Objects.nonNull(apiResult) && apiResult.getSuccess()) {
                    dangbeiResponse = new DangbeiResp("1", "success");
                }
            }
        }
        return JSON.toJSONString(dangbeiResponse);
    }


    @RequestMapping("/continuous/notify")
    public String continuousNotify(String datastr, String sign) throws Exception {
        JSONObject result = new JSONObject();
        JSONObject json;
        try {
            // requireNonNull turns a payload that parses to null into an exception, so decode and
            // parse failures both get the same "参数错误" reply.
            json = Objects.requireNonNull(JSONObject.parseObject(URLDecoder.decode(datastr, "utf-8")));
            log.info("当贝回调data" + datastr);
        } catch (Exception e) {
            result.put("fail_message", "参数错误!");
            result.put("success", false);
            return result.toJSONString();
        }

        log.info("json : {} , sign : {}", json.toJSONString(), sign);

        boolean isValid = checkSign(json, sign);
        if (!isValid) {
            result.put("fail_message", "验签失败!");
            result.put("success", false);
            return result.toJSONString();
        }

        log.info("当贝支付回调：{}", json.toJSONString());
        // order is read as a Long; status "1" confirms the order with its salt and contract id,
        // "0" cancels it, and any other status changes nothing.
        Long continuousOrderId = json.getLong("order");
        String status = json.getString("status");
        if ("1".equals(status)) {
            log.info("当贝支付支付订单号：{}", continuousOrderId);
            if (Objects.nonNull(continuousOrderId)) {
                ApiResult apiResult = orderService.updateContinuousOrder(continuousOrderId, null, json.getString("salt"), json.getString("contract_id"));
                // If the service call fails or the status matches neither value, the reply carries
                // no success field at all rather than false.
                if (apiResult.getSuccess()) {
                    result.put("success", true);
                }
            }
        }
        if ("0".equals(status)) {
            log.info("当贝支付支付订单号：{}", continuousOrderId);
            if (Objects.nonNull(continuousOrderId)) {
                ApiResult apiResult = orderService.cancelContinuousOrder(continuousOrderId);
                if (apiResult.getSuccess()) {
                    result.put("success", true);
                }
            }
        }
        log.info("当贝支付回调结果:{}", result.toJSONString());
        return result.toJSONString();
    }

    /**
     * 验签方法
     */
    private boolean checkSign(JSONObject json, String sign) {
        String contractCode = json.getString("contract_code");
        String appid = json.getString("appid");
        String contractId = json.getString("contract_id");
        String salt = json.getString("salt");
        String order = json.getString("order");
        String status = json.getString("status");
        // Fields go in the fixed order appid, contract_code, contract_id, order, status, salt,
        // key, e.g. appid=a&contract_code=c&contract_id=d&order=5&status=1&salt=s&key=K; a missing
        // field is appended as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("appid=").append(appid)
                .append("&contract_code=").append(contractCode)
                .append("&contract_id=").append(contractId)
                .append("&order=").append(order)
                .append("&status=").append(status)
                .append("&salt=").append(salt)
                .append("&key=").append(signKey);
        String encode = MD5.MD5Encode(sb.toString());
        // Objects.equals gives false for a null sign instead of throwing.
        return Objects.equals(encode,sign);
    }
}
