/*
 * Checks /pay/letv/notify, signed with MD5 over externalOrderId, orderNo and price as key=value
 * pairs, with "&key=" and the sign key appended. A double-hashed sign answers code 1 and leaves
 * the order unpaid, and the exact sign answers 0 and pays it. A refund notice for the same order
 * then answers 0.
 */
package cn.gallatec.ott.controller.order;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.util.MD5;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class LetvControllerTest extends OrderTestSupport {

    private ResultActions notice(String orderId, String sign) throws Exception {
        return mockMvc.perform(post("/pay/letv/notify").param("externalOrderId", orderId)
                .param("orderNo", "lt1").param("price", "19.90").param("sign", sign));
    }

    @Test
    void aSignedNoticePaysTheOrderAndAWronglySignedOneChangesNothing() throws Exception {
        String orderId = order();
        String sign = MD5.MD5Encode("externalOrderId=" + orderId + "&orderNo=lt1&price=19.90&key=" + env.getProperty("pay.letv.sign.key"));

        notice(orderId, MD5.MD5Encode(sign)).andExpect(jsonPath("$.code").value(1));
        assertPaid(orderId, false);
        notice(orderId, sign).andExpect(jsonPath("$.code").value(0));
        assertPaid(orderId, true);
        mockMvc.perform(post("/pay/letv/refund/notify").param("externalOrderId", orderId)).andExpect(jsonPath("$.code").value(0));
    }
}
