/*
 * Checks the WeChat pre-pay endpoint for the youxue app. A course order is signed with the youxue
 * app id and stored as a COURSE order, and the shared failure cases are answered with errors.
 */
package cn.gallatec.ott.controller.order.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.enums.ProductTypeEnum;

import org.junit.jupiter.api.Test;

class YouXueWxPayControllerTest extends OrderTestSupport {

    @Test
    void aCourseOrderGetsAPrepayIdOfTheYouxueApp() throws Exception {
        // The body names a courseId instead of a productId, using the course behind the shared
        // paid courseware.
        String body = "{\"channel\":\"" + channel + "\",\"courseId\":" + ware().getCourseId() + "}";
        String orderId = prePay("/mobile/wxPay/youxue/prePay", body, "pay.wxpay.youxue.app.id").getString("orderId");
        // The stored order must carry product type COURSE.
        assertEquals(ProductTypeEnum.COURSE, orderInfoRepository.find(orderId).getProductType());
    }

    @Test
    void aFailedOrderOrUnifiedOrderAnswersTheError() throws Exception {
        assertPrePayFails("/mobile/wxPay/youxue/prePay");
    }
}
