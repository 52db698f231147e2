/*
 * Tests the /pay/dangbei notify endpoints, which take a sign parameter and a URL-encoded JSON
 * datastr. The plain notice is signed with MD5 over the partner order number, the apply key, the
 * payer and the sign key. The continuous notice signs key=value text with the sign key appended.
 * Each wrongly signed notice is checked to leave the order unpaid before the correct one is sent.
 */
package cn.gallatec.ott.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.util.MD5;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class DangbeiControllerTest extends OrderTestSupport {

    private ResultActions notice(String url, JSONObject data, String sign) throws Exception {
        return mockMvc.perform(post(url).param("sign", sign)
                .param("datastr", URLEncoder.encode(data.toJSONString(), StandardCharsets.UTF_8)));
    }

    @Test
    void aSignedNoticePaysTheOrderAndAWronglySignedOneChangesNothing() throws Exception {
        String orderId = order();
        JSONObject data = new JSONObject();
        data.put("start", "success");
        data.put("Out_trade_no", "db1");
        data.put("User_no", orderId);
        data.put("Pay_user", "pu1");
        // The four parts are joined with no separators, for example "db1" + applyKey + "pu1" +
        // signKey.
        String sign = MD5.MD5Encode("db1" + env.getProperty("pay.dangbei.apply.key") + "pu1" + env.getProperty("pay.dangbei.sign.key"));

        // A digest without the keys is refused with status "2"; the correct one gives "1".
        notice("/pay/dangbei/notify", data, MD5.MD5Encode("db1pu1")).andExpect(jsonPath("$.status").value("2"));
        assertPaid(orderId, false);
        notice("/pay/dangbei/notify", data, sign).andExpect(jsonPath("$.status").value("1"));
        assertPaid(orderId, true);
    }

    private ResultActions continuous(ContinuousOrder contract, String status, boolean signed) throws Exception {
        JSONObject data = new JSONObject();
        data.put("appid", "db");
        data.put("contract_code", "cc");
        data.put("contract_id", "dbc1");
        // The order field carries the contract's own id, not its order id.
        data.put("order", contract.getId());
        data.put("status", status);
        data.put("salt", "s1");
        // Fields appear in this fixed order with salt last. The signed form appends "&key=" and
        // the sign key; the unsigned form leaves that off and must be refused.
        String text = "appid=db&contract_code=cc&contract_id=dbc1&order=" + contract.getId() + "&status=" + status + "&salt=s1";
        return notice("/pay/dangbei/continuous/notify", data, MD5.MD5Encode(signed ? text + "&key=" + env.getProperty("pay.dangbei.sign.key") : text));
    }

    @Test
    void aContractIsSignedWithItsFirstMonthPaidThenCancelled() throws Exception {
        String body = "{\"channel\":\"" + channel + "\",\"productId\":" + product(channel, PayTypeEnum.CONSECUTIVE_MONTH).getId() + "}";
        // /order/continuous returns the new contract, whose orderId is the first-month order.
        ContinuousOrder contract = json(postJson("/order/continuous", body)).getObject("data", ContinuousOrder.class);

        continuous(contract, "1", false).andExpect(jsonPath("$.success").value(false));
        assertPaid(contract.getOrderId(), false);
        // Status "1" signs the contract: it pays the first order, stores contract_id and sets
        // opTime to one month from today.
        continuous(contract, "1", true).andExpect(jsonPath("$.success").value(true));
        assertPaid(contract.getOrderId(), true);
        ContinuousOrder signed = continuousOrderRepository.find(contract.getId());
        assertEquals("dbc1", signed.getContractId());
        assertEquals(LocalDate.now().plusMonths(1).toString(), signed.getOpTime());
        // Status "0" cancels, returning the contract to UNPAID.
        continuous(contract, "0", true).andExpect(jsonPath("$.success").value(true));
        assertEquals(PayStatusEnum.UNPAID, continuousOrderRepository.find(contract.getId()).getStatus());
    }
}
