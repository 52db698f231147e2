/*
 * Exercises the admin shop block endpoints end to end through MockMvc against the full Spring Boot
 * context. A block, one row in it and two items in that row are created by POSTs, then the lists
 * are read back and one item is switched by PUT. Each created id is taken from the JSON reply and
 * put into the next request body, so the calls must run in this order.
 */
package cn.gallatec.ott.cms.controller.shop;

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
class CmsShopBlockControllerTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Posts the JSON body to the path and returns data.id from the reply as a string. Later bodies
     * insert it without quotes, so it must be numeric.
     */
    private String save(String path, String body) throws Exception {
        String result = mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsString();
        return JSON.parseObject(result).getJSONObject("data").getString("id");
    }

    @Test
    void blocksRowsAndItemsAreSavedListedAndItemsSwitched() throws Exception {
        // The nanosecond suffix makes the block code unique per run, so the list filter below
        // matches only this run's block.
        String n = "B" + System.nanoTime();
        String blockId = save("/cms/shop/block", "{\"code\":\"" + n + "\",\"type\":1}");
        String rowId = save("/cms/shop/block/blockRow", "{\"blockId\":" + blockId + ",\"templateCode\":\"BANNER\",\"sort\":1}");
        // The item with sort 2 is saved first, so finding content a at list[0] later shows the
        // list is ordered by sort, not by insert order.
        save("/cms/shop/block/rowItem", "{\"rowId\":" + rowId + ",\"content\":\"b\",\"sort\":2,\"status\":\"NORMAL\"}");
        String itemId = save("/cms/shop/block/rowItem", "{\"rowId\":" + rowId + ",\"content\":\"a\",\"sort\":1,\"status\":\"NORMAL\"}");

        mockMvc.perform(get("/cms/shop/block")).andExpect(jsonPath("$.data[?(@.code == '" + n + "')]").isNotEmpty());
        mockMvc.perform(get("/cms/shop/block/blockRow").param("blockId", blockId))
                .andExpect(jsonPath("$.data.list[0].templateCode").value("BANNER"));
        // A PUT carrying only the id switches that item; the check below expects its status to
        // read ABNORMAL while total stays 2.
        mockMvc.perform(put("/cms/shop/block/rowItem").contentType(MediaType.APPLICATION_JSON).content("{\"id\":" + itemId + "}"));
        mockMvc.perform(get("/cms/shop/block/rowItem").param("rowId", rowId))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].content").value("a"))
                .andExpect(jsonPath("$.data.list[0].status").value("ABNORMAL"));
        // A switch request for id 1 is expected to answer code 300.
        mockMvc.perform(put("/cms/shop/block/rowItem").contentType(MediaType.APPLICATION_JSON).content("{\"id\":1}"))
                .andExpect(jsonPath("$.code").value(300));
    }
}
