/*
 * Integration test for the fast-study expert endpoints. It creates an expert, switches its status
 * with a PUT carrying only the id and the new status, then finds it by part of its title combined
 * with that status, and reads it by id.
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
class CmsFSExpertControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void expertsAreCreatedFoundByAPartOfTheTitleAndUpdated() throws Exception {
        String title = "达人" + System.nanoTime();
        // The stored title puts 儿科 before the unique token, and the search below uses only the
        // token.
        String body = mockMvc.perform(post("/cms/fastStudy/expert").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"a\",\"title\":\"儿科" + title + "\",\"status\":\"NORMAL\",\"sort\":1}"))
                .andReturn().getResponse().getContentAsString();
        long id = JSON.parseObject(body).getJSONObject("data").getLongValue("id");

        mockMvc.perform(put("/cms/fastStudy/expert").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + id + ",\"status\":\"ABNORMAL\"}"));

        // Both the partial title and the ABNORMAL status must match, which checks that the status
        // update was stored.
        mockMvc.perform(get("/cms/fastStudy/expert").param("title", title).param("status", "ABNORMAL"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].title").value("儿科" + title));
        mockMvc.perform(get("/cms/fastStudy/expert/id").param("id", String.valueOf(id)))
                .andExpect(jsonPath("$.data.status").value("ABNORMAL"));
    }
}
