/*
 * Integration test of the CMS courseware endpoints. Two wares are saved under one course id, one
 * is partly updated, and both the paged list and the per-course list are checked for sort order
 * and the title filter. A list request without a courseId is expected to fail.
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
class CmsCourseWareControllerTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Posts one UNFREE, NORMAL ware for the course and returns the new id taken from the response
     * data.
     */
    private long save(long courseId, String title, int sort) throws Exception {
        String body = mockMvc.perform(post("/cms/courseWare").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"courseId\":" + courseId + ",\"title\":\"" + title + "\",\"sort\":" + sort
                                + ",\"free\":\"UNFREE\",\"status\":\"NORMAL\"}"))
                .andReturn().getResponse().getContentAsString();
        return JSON.parseObject(body).getJSONObject("data").getLongValue("id");
    }

    @Test
    void waresOfACourseAreSavedListedInSortOrderAndUpdated() throws Exception {
        // nanoTime serves as the course id so this run's wares are the only ones under it; no
        // course row is saved.
        long courseId = System.nanoTime();
        // The wares are saved in reverse sort order, so the listings must follow sort and not
        // insertion.
        long second = save(courseId, "第二课", 2);
        long first = save(courseId, "第一课", 1);

        // Only free is sent; the title check shows the other fields are kept.
        mockMvc.perform(put("/cms/courseWare").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + second + ",\"free\":\"FREE\"}"))
                .andExpect(jsonPath("$.data.free").value("FREE"))
                .andExpect(jsonPath("$.data.title").value("第二课"));
        // Both wares are counted, and the one with sort 1 comes first even though it was saved
        // second.
        mockMvc.perform(get("/cms/courseWare").param("courseId", courseId + ""))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].id").value(first));
        // The title filter 二 matches only the second ware.
        mockMvc.perform(get("/cms/courseWare").param("courseId", courseId + "").param("title", "二"))
                .andExpect(jsonPath("$.data.list[0].id").value(second));
        // This path takes the course id, and the unpaged list also puts the sort-2 ware at index
        // 1.
        mockMvc.perform(get("/cms/courseWare/" + courseId))
                .andExpect(jsonPath("$.data[1].id").value(second));
        // Without a courseId the list request must answer with code 400.
        mockMvc.perform(get("/cms/courseWare")).andExpect(jsonPath("$.code").value(400));
    }
}
