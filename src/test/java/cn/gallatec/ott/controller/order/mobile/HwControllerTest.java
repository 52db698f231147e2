/*
 * Checks the Huawei payment notice. A notification naming a local order is signed with the test's
 * private key and posted to /mobile/pay/huawei/notify. A copy changed after signing must be
 * refused with errorCode 400 and leave the order unpaid. The original must be accepted with
 * errorCode 0 and pay the order.
 */
package cn.gallatec.ott.controller.order.mobile;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.util.RSASignature;

import java.util.Map;

import org.junit.jupiter.api.Test;

class HwControllerTest extends OrderTestSupport {

    @Test
    void aNotificationSignedByHuaweiPaysTheOrder() throws Exception {
        String orderId = order();
        // latestReceiptInfo is itself a JSON string, escaped a second time, and its
        // developerPayload carries the local order id.
        String notification = "{\"productId\":1,\"orderId\":\"hw1\",\"latestReceiptInfo\":\"{\\\"developerPayload\\\":\\\"" + orderId + "\\\"}\"}";
        String signature = RSASignature.signByPrivateKey(notification, privateKey("huawei.private.key"), true);

        // Replacing hw1 with hw2 after signing means the text no longer matches the signature.
        postJson("/mobile/pay/huawei/notify", Map.of("statusUpdateNotification", notification.replace("hw1", "hw2"), "notifycationSignature", signature))
                .andExpect(jsonPath("$.errorCode").value(400));
        assertPaid(orderId, false);
        postJson("/mobile/pay/huawei/notify", Map.of("statusUpdateNotification", notification, "notifycationSignature", signature))
                .andExpect(jsonPath("$.errorCode").value(0));
        assertPaid(orderId, true);
    }
}
