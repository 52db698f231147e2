/*
 * Exercises the /order endpoints for the test user. It covers on-sale member products with the
 * user's voucher, course prices with the year product and the entitlement end time, and booking
 * plain and continuous orders. It also covers order history, reading one order, and the signed
 * parameters returned for contract signing and pay. Products, orders and wares come from helpers
 * of the shared test base. Entitlement is granted over HTTP on port 18081 before the price is read
 * again. Signed replies are checked by rebuilding the MD5 signature over their sorted fields.
 */
package cn.gallatec.ott.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.entity.Voucher;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;
import cn.gallatec.ott.repository.VoucherRepository;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.MD5;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.client.RestTemplate;

class OrderControllerTest extends OrderTestSupport {

    @Autowired
    private VoucherRepository voucherRepository;

    private ResultActions call(String url) throws Exception {
        // Every GET carries the uid header, which scopes vouchers, entitlements and history to the
        // test user.
        return mockMvc.perform(get(url).header("uid", uid));
    }

    private String body(Object productId) {
        // productId is inserted without quotes, so a numeric id becomes a JSON number.
        return "{\"channel\":\"" + channel + "\",\"productId\":" + productId + "}";
    }

    @Test
    void memberProductsAreTheChannelsOnSaleWithTheMembersVoucher() throws Exception {
        Product second = product(channel, PayTypeEnum.MONTH);
        // With the month product given sort 2, the list must hold the year product first and then
        // the month product. The ABNORMAL product must not appear.
        second.setSort(2);
        productRepository.update(second);
        Product first = product(channel, PayTypeEnum.YEAR);
        Product off = product(channel, PayTypeEnum.YEAR);
        off.setStatus(BaseStatusEnum.ABNORMAL);
        productRepository.update(off);
        Voucher voucher = new Voucher();
        voucher.setUid(uid);
        // The voucher is 10000 and ends a minute from now, so it is still valid during the call.
        voucher.setAmount(10000L);
        voucher.setEndTime(new Date(System.currentTimeMillis() + 60000));
        voucherRepository.save(voucher);

        call("/order/memberProduct?channel=" + channel)
                .andExpect(jsonPath("$.data.productList[*].id", contains(first.getId(), second.getId())))
                .andExpect(jsonPath("$.data.voucher.amount").value(10000));
        // Without a channel parameter the call answers 400.
        call("/order/memberProduct").andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void coursePriceComesWithTheYearProductAndTheEntitlementsEnd() throws Exception {
        Product year = product(channel, PayTypeEnum.YEAR);
        String url = "/order/coursePrice?channel=" + channel + "&courseId=" + ware().getCourseId();
        // The course of ware() is priced 990 with the channel's year product. authTime is absent
        // before any grant.
        call(url).andExpect(jsonPath("$.data.course.price").value(990))
                .andExpect(jsonPath("$.data.product.id").value(year.getId()))
                .andExpect(jsonPath("$.data.authTime").doesNotExist());
        String code = json(call(url)).getJSONObject("data").getJSONObject("course").getString("code");
        // Granting one day for the course's code under the business code makes authTime a number
        // on the next read.
        new RestTemplate().postForObject("http://127.0.0.1:18081/auth/grant",
                Map.of("uid", uid, "bizCode", BaseConstant.BIZ_CODE, "pid", code, "addDays", 1), Map.class);
        call(url).andExpect(jsonPath("$.data.authTime").isNumber());
        // With no channel the data part is absent.
        call("/order/coursePrice?courseId=1").andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void anOrderIsBookedUnpaidOnThePlatformAndLocally() throws Exception {
        String orderId = order();
        OrderInfo info = orderInfoRepository.find(orderId);
        assertEquals(ProductTypeEnum.MEMBER, info.getProductType());
        // order() books a member product that adds 365 days.
        assertEquals(365, info.getAddDays());
        assertPaid(orderId, false);
        // A course order is priced like the course, 990.
        postJson("/order", "{\"channel\":\"" + channel + "\",\"courseId\":" + ware().getCourseId() + "}")
                .andExpect(jsonPath("$.data.price").value(990));
        // Product id 1 does not resolve for this channel and answers 404; a body without a channel
        // answers 400.
        postJson("/order", body(1)).andExpect(jsonPath("$.code").value(404));
        postJson("/order", "{\"productId\":1}").andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void aContinuousOrderIsAnUnpaidContractWithItsFirstOrder() throws Exception {
        Product month = product(channel, PayTypeEnum.CONSECUTIVE_MONTH);
        JSONObject data = json(postJson("/order/continuous", body(month.getId()))).getJSONObject("data");
        ContinuousOrder contract = continuousOrderRepository.find(data.getLong("id"));
        assertEquals(PayStatusEnum.UNPAID, contract.getStatus());
        // The contract is priced 1990 like its consecutive-month product, and its first order
        // keeps that pay type.
        assertEquals(1990, contract.getPrice());
        assertEquals(PayTypeEnum.CONSECUTIVE_MONTH, orderInfoRepository.find(contract.getOrderId()).getPayType());
        // A year product cannot be booked as a continuous order and answers 400.
        postJson("/order/continuous", body(product(channel, PayTypeEnum.YEAR).getId())).andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void historyListsTheOrdersAndTheContractsInForce() throws Exception {
        String orderId = order();
        ContinuousOrder contract = new ContinuousOrder();
        contract.setUid(uid);
        contract.setStatus(PayStatusEnum.SUCCESS);
        // A contract with only a uid and SUCCESS status must appear in the history's contract
        // list.
        contract = continuousOrderRepository.save(contract);
        call("/order/memberOrderHistory")
                .andExpect(jsonPath("$.data.orderList[0].orderId").value(orderId))
                .andExpect(jsonPath("$.data.continuousOrderList[*].id", contains(contract.getId())));
    }

    @Test
    void anOrderIsReadFromThePlatform() throws Exception {
        String orderId = order();
        call("/order/" + orderId).andExpect(jsonPath("$.data.uid").value(uid)).andExpect(jsonPath("$.data.dist").value(channel));
        // An unknown order id answers success false.
        call("/order/x" + orderId).andExpect(jsonPath("$.success").value(false));
    }

    /**
     * 返回的参数按创维规则签名
     */
    private JSONObject signedByChuangWeiRule(ResultActions actions) throws Exception {
        JSONObject data = json(actions).getJSONObject("data");
        StringBuilder text = new StringBuilder();
        // Keys are sorted by the TreeMap and sign is skipped; each pair is followed by "&", then
        // "key=" and the app key are added and the digest is uppercased. For example, {a:1,
        // sign:S, b:2} gives a=1&b=2&key=K.
        new TreeMap<>(data).forEach((k, v) -> text.append("sign".equals(k) ? "" : k + "=" + v + "&"));
        assertEquals(MD5.MD5Encode(text + "key=" + env.getProperty("pay.chuangwei.app.key")).toUpperCase(), data.getString("sign"));
        return data;
    }

    @Test
    void signingGivesTheSignedContractParameters() throws Exception {
        Product month = product(channel, PayTypeEnum.CONSECUTIVE_MONTH);
        JSONObject data = signedByChuangWeiRule(postJson("/order/sign", body(month.getId())));
        // outContractNo is the contract id, and that contract's orderId must equal outOrderNo.
        assertEquals(data.getString("outOrderNo"), continuousOrderRepository.find(data.getLong("outContractNo")).getOrderId());
    }

    @Test
    void aChuangWeiOrderGivesTheSignedPayParameters() throws Exception {
        Product year = product(channel, PayTypeEnum.YEAR);
        JSONObject data = signedByChuangWeiRule(postJson("/order/chuangwei", body(year.getId())));
        // The year product's price comes back as the text "1990", and the booked order stays
        // unpaid.
        assertEquals("1990", data.getString("price"));
        assertPaid(data.getString("outOrderNo"), false);
    }
}
