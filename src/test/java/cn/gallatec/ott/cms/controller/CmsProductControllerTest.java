/*
 * Integration test for the product admin endpoints. It creates a year product and a month product
 * under one fresh channel code, then sends a PUT that carries only an id and a new price, and
 * expects the stored name to survive. A final listing by part of the channel code checks the
 * count, the order and the updated fields.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsProductControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void productsAreCreatedListedByChannelAndUpdated() throws Exception {
        String channel = "ch" + System.nanoTime();
        String body = mockMvc.perform(post("/cms/product").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"name\":\"年包\",\"channelCode\":\"" + channel + "\",\"payType\":\"YEAR\",\"price\":19900,\"sort\":2}"))
                .andExpect(jsonPath("$.data.id").isNumber())
                .andReturn().getResponse().getContentAsString();
        // The create response wraps the new row in data, and its id is what the later PUT targets.
        long id = JSON.parseObject(body).getJSONObject("data").getLongValue("id");
        mockMvc.perform(post("/cms/product").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"月包\",\"channelCode\":\"" + channel + "\",\"payType\":\"MONTH\",\"price\":1990,\"sort\":1}"));

        // Only id and price are sent, yet the response still reports the original name, so the
        // update leaves fields absent from the body unchanged.
        mockMvc.perform(put("/cms/product").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"price\":9900}"))
                .andExpect(jsonPath("$.data.price").value(9900))
                .andExpect(jsonPath("$.data.name").value("年包"));

        // The channel minus its leading "ch" is just the digits, and both products still match, so
        // the filter works on part of the code. The month product, with sort 1, comes before the
        // year product, with sort 2, which now shows price 9900.
        mockMvc.perform(get("/cms/product").param("channelCode", channel.substring(2)))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].name").value("月包"))
                .andExpect(jsonPath("$.data.list[1].price").value(9900))
                .andExpect(jsonPath("$.data.list[1].payType").value("YEAR"));
    }
}
