/*
 * Checks the WeChat member pre-pay endpoint: a year product gets a signed pre-pay answer and stays
 * unpaid, and the shared failure cases are answered with errors.
 */
package cn.gallatec.ott.controller.order.mobile;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.enums.PayTypeEnum;

import org.junit.jupiter.api.Test;

class WxPayControllerTest extends OrderTestSupport {

    @Test
    void aMemberOrderGetsAPrepayIdAndSignedPayParameters() throws Exception {
        String body = "{\"channel\":\"" + channel + "\",\"productId\":" + product(channel, PayTypeEnum.YEAR).getId() + "}";
        // The orderId returned with the pay parameters must name an order that is still unpaid,
        // because no payment notice has been sent.
        assertPaid(prePay("/mobile/wxPay/prePay", body, "pay.wxpay.app.id").getString("orderId"), false);
    }

    @Test
    void aFailedOrderOrUnifiedOrderAnswersTheError() throws Exception {
        assertPrePayFails("/mobile/wxPay/prePay");
    }
}
