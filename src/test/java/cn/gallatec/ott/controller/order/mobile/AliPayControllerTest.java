/*
 * Checks the Alipay app flow end to end. /mobile/aliPay/pay returns a URL-encoded order string,
 * which is decoded, split into parameters and verified with the platform's public key. Notices
 * signed with the test's private key are then posted to /mobile/aliPay/notify, first tampered,
 * then closed, then valid. The order must stay unpaid until the valid notice arrives.
 */
package cn.gallatec.ott.controller.order.mobile;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.enums.PayTypeEnum;

import com.alipay.api.internal.util.AlipaySignature;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class AliPayControllerTest extends OrderTestSupport {

    @Test
    void theAppGetsASignedOrderStringAndAnAlipaySignedNoticePaysTheOrder() throws Exception {
        String body = "{\"channel\":\"" + channel + "\",\"productId\":" + product(channel, PayTypeEnum.YEAR).getId() + "}";
        String orderString = URLDecoder.decode(json(postJson("/mobile/aliPay/pay", body)).getString("data"), StandardCharsets.UTF_8);
        // The decoded string carries out_trade_no inside its JSON business content, and the regex
        // pulls out the word characters of that value as the order id.
        String orderId = orderString.replaceAll(".*\"out_trade_no\":\"(\\w+)\".*", "$1");
        Map<String, String> params = new HashMap<>();
        // Each pair is split at its first '=' only, so an '=' inside a value stays in the value.
        for (String pair : orderString.split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertTrue(AlipaySignature.rsaCheckV2(params, env.getProperty("pay.alipay.gallatec.public.key"), "UTF-8", "RSA2"));
        // The product price 1990 must appear as the amount "19.90".
        assertTrue(orderString.contains("\"total_amount\":\"19.90\""));

        Map<String, String> notice = new HashMap<>(Map.of("out_trade_no", orderId, "trade_no", "ali1", "trade_status", "TRADE_SUCCESS"));
        // The signature covers only the three notice fields. sign and sign_type are added to the
        // request afterwards and are not part of the signed text.
        String sign = AlipaySignature.rsa256Sign(AlipaySignature.getSignCheckContentV1(notice), privateKey("alipay.private.key"), "UTF-8");
        MockHttpServletRequestBuilder request = post("/mobile/aliPay/notify").param("sign_type", "RSA2").param("sign", sign);
        notice.forEach((k, v) -> request.param(k, v));

        // Adds a second trade_no value that the signature does not cover. The notice must be
        // answered with "failure" and leave the order unpaid.
        mockMvc.perform(request.param("trade_no", "ali2")).andExpect(content().string("failure"));
        assertPaid(orderId, false);
        // This notice is correctly signed but reports TRADE_CLOSED, so it must also fail and not
        // pay the order.
        notice.put("trade_status", "TRADE_CLOSED");
        MockHttpServletRequestBuilder closed = post("/mobile/aliPay/notify").param("sign_type", "RSA2").param("sign",
                AlipaySignature.rsa256Sign(AlipaySignature.getSignCheckContentV1(notice), privateKey("alipay.private.key"), "UTF-8"));
        notice.forEach((k, v) -> closed.param(k, v));
        mockMvc.perform(closed).andExpect(content().string("failure"));
        assertPaid(orderId, false);
        // Rebuilt by hand from the original signed fields, with no extra values, so the signature
        // matches and the order becomes paid.
        mockMvc.perform(post("/mobile/aliPay/notify").param("sign_type", "RSA2").param("sign", sign)
                .param("out_trade_no", orderId).param("trade_no", "ali1").param("trade_status", "TRADE_SUCCESS"))
                .andExpect(content().string("success"));
        assertPaid(orderId, true);
    }
}
