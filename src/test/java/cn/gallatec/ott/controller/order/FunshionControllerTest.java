/*
 * Checks /pay/funshion/notify, whose sign field is the AES-encrypted order result rather than a
 * digest. The app key is fetched over HTTP from port 18083 and decrypted with the configured
 * shared key. A result ending in "fail" answers 500 and leaves the order unpaid; "success" answers
 * 200 and pays it.
 */
package cn.gallatec.ott.controller.order;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.util.EncryptUtils;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

class FunshionControllerTest extends OrderTestSupport {

    @Test
    void aNoticeEncryptedWithTheAppsKeyPaysTheOrder() throws Exception {
        String orderId = order();
        // 风行为应用分配的密钥，用共享密钥加密后下发
        Map<?, ?> keyData = new RestTemplate().getForObject("http://127.0.0.1:18083/funshion/key/com.fun.tv", Map.class);
        String appKey = EncryptUtils.aesDecrypt((String) keyData.get("data"), env.getProperty("pay.funshion.sign.key"));
        // The JSON is left open after orderStatus so each call can close it with its own status.
        String result = "{\"appOrderCode\":\"" + orderId + "\",\"orderCode\":\"fs1\",\"orderStatus\":\"";

        postJson("/pay/funshion/notify", Map.of("appPkgName", "com.fun.tv", "sign", EncryptUtils.aesEncrypt(result + "fail\"}", appKey)))
                .andExpect(jsonPath("$.retCode").value(500));
        assertPaid(orderId, false);
        postJson("/pay/funshion/notify", Map.of("appPkgName", "com.fun.tv", "sign", EncryptUtils.aesEncrypt(result + "success\"}", appKey)))
                .andExpect(jsonPath("$.retCode").value(200));
        assertPaid(orderId, true);
    }
}
