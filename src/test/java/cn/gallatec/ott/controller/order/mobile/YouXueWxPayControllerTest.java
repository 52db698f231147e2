package cn.gallatec.ott.controller.order.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;

import org.junit.jupiter.api.Test;

class YouXueWxPayControllerTest extends OrderTestSupport {

    @Test
    void aCourseOrderGetsAPrepayIdOfTheYouxueApp() throws Exception {
        String body = "{\"channel\":\"" + channel + "\",\"courseId\":" + ware().getCourseId() + "}";
        String orderId = prePay("/mobile/wxPay/youxue/prePay", body, "pay.wxpay.youxue.app.id").getString("orderId");
        assertEquals(ProductTypeEnum.COURSE, orderInfoRepository.find(orderId).getProductType());
    }

    @Test
    void aFailedOrderOrUnifiedOrderAnswersTheError() throws Exception {
        postJson("/mobile/wxPay/youxue/prePay", "{\"channel\":\"" + channel + "\",\"productId\":0}").andExpect(jsonPath("$.code").value(404));
        Product product = product(channel, PayTypeEnum.YEAR);
        product.setName("");
        productRepository.save(product);
        postJson("/mobile/wxPay/youxue/prePay", "{\"channel\":\"" + channel + "\",\"productId\":" + product.getId() + "}")
                .andExpect(jsonPath("$.success").value(false));
    }
}
