/*
 * Integration test for the fast-study block endpoints. It creates two blocks whose codes share a
 * unique prefix, changes one block's sort, then lists by that prefix and reads one block by id. A
 * read without an id is expected to fail with code 400.
 */
package cn.gallatec.ott.cms.controller.fast.study;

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
class CmsFSBlockControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void blocksAreCreatedListedBySortAndUpdated() throws Exception {
        String code = "B" + System.nanoTime();
        String body = mockMvc.perform(post("/cms/fastStudy/block").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"" + code + "BANNER\",\"sort\":2}"))
                .andReturn().getResponse().getContentAsString();
        // The id of the BANNER block, which gets sort 3 below.
        long id = JSON.parseObject(body).getJSONObject("data").getLongValue("id");
        mockMvc.perform(post("/cms/fastStudy/block").contentType(MediaType.APPLICATION_JSON)
                .content("{\"code\":\"" + code + "HOT\",\"sort\":1}"));

        // Only id and sort are sent, and the later read by id still shows the BANNER code.
        mockMvc.perform(put("/cms/fastStudy/block").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + id + ",\"sort\":3}"));

        // The filter is the prefix plus a literal %, and both blocks match; HOT with sort 1 comes
        // before BANNER with sort 3.
        mockMvc.perform(get("/cms/fastStudy/block").param("code", code + "%"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].code").value(code + "HOT"))
                .andExpect(jsonPath("$.data.list[1].sort").value(3));
        mockMvc.perform(get("/cms/fastStudy/block/id").param("id", String.valueOf(id)))
                .andExpect(jsonPath("$.data.code").value(code + "BANNER"));
        // Without an id the body carries code 400.
        mockMvc.perform(get("/cms/fastStudy/block/id"))
                .andExpect(jsonPath("$.code").value(400));
    }
}
