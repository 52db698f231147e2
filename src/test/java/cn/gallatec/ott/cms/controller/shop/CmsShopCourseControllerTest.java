/*
 * Checks the admin shop course and course ware endpoints through MockMvc with the full application
 * context. A course is created, updated by a second POST with its id, and found by code; wares of
 * one course are posted out of sort order and then listed.
 */
package cn.gallatec.ott.cms.controller.shop;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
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
class CmsShopCourseControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void coursesAreSavedUpdatedAndListed() throws Exception {
        // A nanosecond-based code narrows the code filter to this run's single course.
        String code = "C" + System.nanoTime();
        String body = mockMvc.perform(post("/cms/shop/course").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"" + code + "\",\"title\":\"旧\",\"status\":\"NORMAL\"}"))
                .andReturn().getResponse().getContentAsString();
        long id = JSON.parseObject(body).getJSONObject("data").getLongValue("id");
        // The second POST carries the id and only a new title. The list check expects the title
        // replaced and status still NORMAL, so fields left out of an update keep their stored
        // values.
        mockMvc.perform(post("/cms/shop/course").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + id + ",\"title\":\"新\"}"));

        mockMvc.perform(get("/cms/shop/course").param("code", code))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].title").value("新"))
                .andExpect(jsonPath("$.data.list[0].status").value("NORMAL"));
    }

    @Test
    void waresOfACourseAreListedBySort() throws Exception {
        // The nanosecond value serves as a course id no other run shares, so total counts only
        // these two wares.
        long courseId = System.nanoTime();
        // Sorts are posted as 2 then 1, so finding w1 at list[0] shows the list is ordered by
        // sort.
        for (int sort : new int[]{2, 1}) {
            mockMvc.perform(post("/cms/shop/courseWare").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"courseId\":" + courseId + ",\"title\":\"w" + sort + "\",\"sort\":" + sort + "}"));
        }

        mockMvc.perform(get("/cms/shop/courseWare").param("courseId", String.valueOf(courseId)))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].title").value("w1"));
    }
}
