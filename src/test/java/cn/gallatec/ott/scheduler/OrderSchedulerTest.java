/*
 * Checks the monthly renewal tasks of OrderScheduler for three payment channels. For each one,
 * renews creates two contracts due today on the channel's consecutive-month product. Only one of
 * them is registered as payable with a local payment service on port 18083 before the task runs.
 * Afterwards the payable contract must hold a new paid order due one month on, and the other must
 * be unchanged.
 */
package cn.gallatec.ott.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.controller.order.OrderTestSupport;
import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;

import java.time.LocalDate;
import java.util.Map;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * mockMvc, env, uid, productRepository, continuousOrderRepository, product() and assertPaid() are
 * inherited from OrderTestSupport.
 */
class OrderSchedulerTest extends OrderTestSupport {

    @Autowired
    private OrderScheduler orderScheduler;

    /**
     * A contract is due today when opTime is today's ISO date (yyyy-MM-dd, as LocalDate.toString
     * gives) and its status is SUCCESS. It gets its own fresh orderId.
     */
    private ContinuousOrder dueContract(Product product, String uid) {
        ContinuousOrder contract = new ContinuousOrder();
        contract.setUid(uid);
        contract.setChannel(product.getChannelCode());
        contract.setProductId(product.getId());
        contract.setOrderId("o" + System.nanoTime());
        contract.setPrice(product.getPrice());
        contract.setOpTime(LocalDate.now().toString());
        contract.setStatus(PayStatusEnum.SUCCESS);
        return continuousOrderRepository.save(contract);
    }

    /**
     * 渠道今天到期的两份签约，一份能扣款：它有了已支付的新一期订单和下月的扣款日，另一份不变
     */
    private void renews(String channelKey, Runnable task) throws Exception {
        // The channel code comes from configuration. The channel's consecutive-month product is
        // reused if one exists, otherwise one is created.
        String renewalChannel = env.getProperty(channelKey);
        Product product = productRepository.findByChannelCodeAndPayType(renewalChannel, PayTypeEnum.CONSECUTIVE_MONTH);
        product = Objects.nonNull(product) ? product : product(renewalChannel, PayTypeEnum.CONSECUTIVE_MONTH);
        ContinuousOrder paying = dueContract(product, uid);
        // A second due contract under another uid, which is never made payable.
        ContinuousOrder unpaid = dueContract(product, uid + "u");
        // Only the first contract's id is posted as outContractNo, so only that one can be
        // charged.
        new RestTemplate().postForObject("http://127.0.0.1:18083/payable", Map.of("outContractNo", paying.getId()), Map.class);

        // The scheduler method runs synchronously here, so its effects can be read straight after.
        task.run();
        ContinuousOrder renewed = continuousOrderRepository.find(paying.getId());
        // A successful charge replaces the contract's orderId with the new period's order.
        assertNotEquals(paying.getOrderId(), renewed.getOrderId());
        // plusMonths clamps to the end of a shorter month, so a contract due on the 31st moves to
        // the 30th when the next month has 30 days.
        assertEquals(LocalDate.now().plusMonths(1).toString(), renewed.getOpTime());
        assertPaid(renewed.getOrderId(), true);
        // The new order exposes the payment provider's order id.
        mockMvc.perform(get("/order/" + renewed.getOrderId())).andExpect(jsonPath("$.data.thirdPartOrderId").isNotEmpty());
        // The contract that could not be charged keeps its orderId and opTime.
        ContinuousOrder left = continuousOrderRepository.find(unpaid.getId());
        assertEquals(unpaid.getOrderId(), left.getOrderId());
        assertEquals(unpaid.getOpTime(), left.getOpTime());
    }

    @Test
    void yunOSContractsDueTodayAreCharged() throws Exception {
        // Each test passes its channel's property key and the matching scheduler method to renews.
        renews("pay.yunos.channel", orderScheduler::continuousYunOSOrder);
    }

    @Test
    void dangbeiContractsDueTodayAreCharged() throws Exception {
        renews("pay.dangbei.channel", orderScheduler::continuousDangBeiOrder);
    }

    @Test
    void chuangWeiContractsDueTodayAreCharged() throws Exception {
        renews("pay.chuangwei.channel", orderScheduler::continuousChuangWeiOrder);
    }
}
