/*
 * Checks that shop events are stored per user and per day. An add event and a pay event are posted
 * for a fresh uid, then counted with an example entity holding that uid and today's date from
 * DateUtil.getDateStr(). A request without a uid header and with an empty body must be refused
 * with HTTP 400.
 */
package cn.gallatec.ott.controller.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.gallatec.ott.entity.shop.ShopEvent;
import cn.gallatec.ott.enums.ShopActionEnum;
import cn.gallatec.ott.repository.shop.ShopEventRepository;
import cn.gallatec.ott.util.DateUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopEventControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopEventRepository shopEventRepository;

    @Test
    void eventsAreRecordedForTheUserOfTheDay() throws Exception {
        String uid = "u" + System.nanoTime();
        mockMvc.perform(post("/shopEvent/addEvent").header("uid", uid).contentType(MediaType.APPLICATION_JSON)
                .content("{\"action\":\"SCAN_QR_CODE\",\"pid\":1,\"resourcesId\":2,\"resourcesType\":\"RESOURCE\"}"))
                .andExpect(jsonPath("$.success").value(true));
        // The answer to this pay event is not checked; only the count below tests that it was
        // stored.
        mockMvc.perform(post("/shopEvent/payEvent").header("uid", uid).contentType(MediaType.APPLICATION_JSON)
                .content("{\"action\":\"PAY_SUCCESS\",\"pid\":1}"));
        ShopEvent example = new ShopEvent();
        example.setUid(uid);
        example.setDay(DateUtil.getDateStr());
        // The probe matches on uid and day only, so both events are counted. Setting the action
        // below narrows the count to the single PAY_SUCCESS event.
        assertEquals(2, shopEventRepository.count(example));
        example.setAction(ShopActionEnum.PAY_SUCCESS);
        assertEquals(1, shopEventRepository.count(example));

        // No uid header and an empty JSON object must give HTTP 400.
        mockMvc.perform(post("/shopEvent/addEvent").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isBadRequest());
    }
}
