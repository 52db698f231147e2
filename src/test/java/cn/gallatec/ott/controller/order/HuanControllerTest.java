/*
 * Checks that /pay/huan/notify pays an order only when respCode is "00" and the sign matches. The
 * sign is the MD5 of appSerialNo, orderNum and respCode as key=value pairs, with "&key=" and the
 * sign key appended. The reply is the plain text "success" or "failure".
 */
package cn.gallatec.ott.controller.order;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.gallatec.ott.util.MD5;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class HuanControllerTest extends OrderTestSupport {

    private ResultActions notice(String orderId, String respCode, String sign) throws Exception {
        return mockMvc.perform(post("/pay/huan/notify").param("appSerialNo", orderId)
                .param("orderNum", "hu1").param("respCode", respCode).param("sign", sign));
    }

    @Test
    void aSignedSuccessNoticePaysTheOrderAndAWronglySignedOneChangesNothing() throws Exception {
        String orderId = order();
        String text = "appSerialNo=" + orderId + "&orderNum=hu1&respCode=";
        String key = "&key=" + env.getProperty("pay.huan.sign.key");

        // Leaving out the key fails. A correctly keyed "01" also fails, and neither pays the
        // order.
        notice(orderId, "00", MD5.MD5Encode(text + "00")).andExpect(content().string("failure"));
        notice(orderId, "01", MD5.MD5Encode(text + "01" + key)).andExpect(content().string("failure"));
        assertPaid(orderId, false);
        // The accepted digest here is uppercase.
        notice(orderId, "00", MD5.MD5Encode(text + "00" + key).toUpperCase()).andExpect(content().string("success"));
        assertPaid(orderId, true);
    }
}
