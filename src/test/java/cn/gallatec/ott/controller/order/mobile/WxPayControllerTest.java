package cn.gallatec.ott.controller.order.mobile;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.PayTypeEnum;

import org.junit.jupiter.api.Test;

class WxPayControllerTest extends OrderTestSupport {

    @Test
    void aMemberOrderGetsAPrepayIdAndSignedPayParameters() throws Exception {
        String body = "{\"channel\":\"" + channel + "\",\"productId\":" + product(channel, PayTypeEnum.YEAR).getId() + "}";
        assertPaid(prePay("/mobile/wxPay/prePay", body, "pay.wxpay.app.id").getString("orderId"), false);
    }

    @Test
    void aFailedOrderOrUnifiedOrderAnswersTheError() throws Exception {
        postJson("/mobile/wxPay/prePay", "{\"channel\":\"" + channel + "\",\"productId\":0}").andExpect(jsonPath("$.code").value(404));
        Product product = product(channel, PayTypeEnum.YEAR);
        product.setName("");
        productRepository.save(product);
        postJson("/mobile/wxPay/prePay", "{\"channel\":\"" + channel + "\",\"productId\":" + product.getId() + "}")
                .andExpect(jsonPath("$.success").value(false));
    }
}
