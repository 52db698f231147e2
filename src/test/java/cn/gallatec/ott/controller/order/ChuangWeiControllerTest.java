/*
 * Drives the signed JSON callbacks under /pay/chuangwei with MD5-signed bodies. One test pays a
 * plain order. The other follows a continuous-monthly contract from signing through the first
 * deduction, a repeated auto-deduction, refund, cancel and the cancel-contract notice. Where a
 * wrong signature is tried first, it must answer FAIL and leave the order unpaid before the
 * correctly signed notice is sent.
 */
package cn.gallatec.ott.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.util.MD5;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class ChuangWeiControllerTest extends OrderTestSupport {

    /**
     * 创维签名的回调，signed 为 false 时签名不对
     */
    private ResultActions notice(String path, boolean signed, String... keyValues) throws Exception {
        // The TreeMap sorts the keys, and appId is always present, so the signed text lists
        // key=value pairs in ascending key order, each followed by "&". For example:
        // appId=A&outOrderNo=O&payTime=1&skyOrderNo=sk1&key=K.
        Map<String, Object> params = new TreeMap<>(Map.of("appId", env.getProperty("pay.chuangwei.app.id")));
        // keyValues are read in pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        StringBuilder text = new StringBuilder();
        params.forEach((k, v) -> text.append(k).append("=").append(v).append("&"));
        // The digest is uppercased. Dropping its first character gives a signature that cannot
        // match.
        String sign = MD5.MD5Encode(text + "key=" + env.getProperty("pay.chuangwei.app.key")).toUpperCase();
        // sign is added only after hashing, so it is never part of its own signed text.
        params.put("sign", signed ? sign : sign.substring(1));
        return postJson("/pay/chuangwei/" + path + "/notify", new JSONObject(params));
    }

    @Test
    void aSignedPayNoticePaysTheOrderAndAWronglySignedOneChangesNothing() throws Exception {
        String orderId = order();

        notice("pay", false, "outOrderNo", orderId, "skyOrderNo", "sk1", "payTime", "1").andExpect(jsonPath("$.result").value("FAIL"));
        assertPaid(orderId, false);
        notice("pay", true, "outOrderNo", orderId, "skyOrderNo", "sk1", "payTime", "1").andExpect(jsonPath("$.result").value("OK"));
        assertPaid(orderId, true);
    }

    @Test
    void aContractIsSignedDeductedOnceRefundedAndCancelled() throws Exception {
        // /order/sign on a consecutive-month product returns the contract id as outContractNo and
        // its first order as outOrderNo.
        String body = "{\"channel\":\"" + channel + "\",\"productId\":" + product(channel, PayTypeEnum.CONSECUTIVE_MONTH).getId() + "}";
        JSONObject sign = json(postJson("/order/sign", body)).getJSONObject("data");
        String id = sign.getString("outContractNo");
        String orderId = sign.getString("outOrderNo");
        // The expected next operation date is one month from today, in the yyyy-MM-dd form
        // LocalDate.toString gives.
        String next = LocalDate.now().plusMonths(1).toString();

        notice("signContract", true, "outContractNo", id, "skyContractNo", "sc1", "signContractTime", "1").andExpect(jsonPath("$.result").value("OK"));
        notice("firstDeduct", false, "outOrderNo", orderId, "skyOrderNo", "sk1", "payTime", "1").andExpect(jsonPath("$.result").value("FAIL"));
        assertPaid(orderId, false);
        notice("firstDeduct", true, "outOrderNo", orderId, "skyOrderNo", "sk1", "payTime", "1").andExpect(jsonPath("$.result").value("OK"));
        assertPaid(orderId, true);
        // 同一期的重复通知不再延期
        notice("autoDeduct", true, "outOrderNo", orderId, "skyOrderNo", "sk1", "payTime", "1").andExpect(jsonPath("$.result").value("OK"));
        // After the duplicate notice for the same period, the contract date stays one month ahead,
        // not two, and the status stays SUCCESS.
        ContinuousOrder contract = continuousOrderRepository.find(Long.valueOf(id));
        assertEquals(next, contract.getOpTime());
        assertEquals(PayStatusEnum.SUCCESS, contract.getStatus());

        mockMvc.perform(get("/pay/chuangwei/refund/" + orderId)).andExpect(jsonPath("$.success").value(true));
        // An unknown order id answers code 400.
        mockMvc.perform(get("/pay/chuangwei/refund/x" + orderId)).andExpect(jsonPath("$.code").value(400));
        mockMvc.perform(get("/pay/chuangwei/cancel/" + orderId)).andExpect(jsonPath("$.success").value(true));
        notice("cancelContract", true, "outContractNo", id, "skyContractNo", "sc1", "cancelContractTime", "1").andExpect(jsonPath("$.result").value("OK"));
        // After the cancel-contract notice the contract status falls back to UNPAID.
        assertEquals(PayStatusEnum.UNPAID, continuousOrderRepository.find(Long.valueOf(id)).getStatus());
    }
}
