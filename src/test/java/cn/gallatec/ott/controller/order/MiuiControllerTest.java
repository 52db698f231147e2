/*
 * Checks /pay/miui/notify, which takes Base64 JSON data with an RSA signature made with a test
 * private key. It answers with Base64 data of its own, signed with the configured reply key.
 * notice verifies that reply by signing it again and comparing, then returns the decoded err_code.
 * A tampered body gives 201, the valid notice gives 200 and pays the order, and an unknown order
 * id gives 204.
 */
package cn.gallatec.ott.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.gallatec.ott.util.RSASignature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MiuiControllerTest extends OrderTestSupport {

    /**
     * 应答 data 的 err_code；应答由我方私钥签名
     */
    private String notice(String data, String signature) throws Exception {
        JSONObject answer = json(postJson("/pay/miui/notify", Map.of("data", data, "signature", signature)));
        assertEquals(RSASignature.signByPrivateKey(answer.getString("data"), env.getProperty("pay.miui.gallatec.private.key"), false),
                answer.getString("signature"));
        // The reply data is Base64 of UTF-8 JSON, decoded here to read err_code.
        return JSON.parseObject(new String(Base64.getDecoder().decode(answer.getString("data")), StandardCharsets.UTF_8)).getString("err_code");
    }

    @Test
    void aNoticeSignedByXiaomiPaysTheOrder() throws Exception {
        String orderId = order();
        String msg = "{\"msg_id\":\"m1\",\"app_id\":2882303761519965981,\"pay_order_id\":8604473664299,\"cust_order_id\":\"" + orderId + "\"}";
        String data = Base64.getEncoder().encodeToString(msg.getBytes(StandardCharsets.UTF_8));
        String signature = RSASignature.signByPrivateKey(data, privateKey("miui.private.key"), false);

        // Appending a space changes the data but keeps the old signature, so verification fails.
        assertEquals("201", notice(Base64.getEncoder().encodeToString((msg + " ").getBytes(StandardCharsets.UTF_8)), signature));
        assertPaid(orderId, false);
        assertEquals("200", notice(data, signature));
        assertPaid(orderId, true);
        String unknown = Base64.getEncoder().encodeToString(msg.replace(orderId, "x" + orderId).getBytes(StandardCharsets.UTF_8));
        // The unknown-order data is signed afresh, so only the missing order leads to 204.
        assertEquals("204", notice(unknown, RSASignature.signByPrivateKey(unknown, privateKey("miui.private.key"), false)));
    }
}
