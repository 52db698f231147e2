/*
 * Round trip of the CMS course endpoints. A course is created with POST, partly updated with PUT,
 * found by a fragment of its title and fetched by id. The test also expects code 404 for id 1.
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
class CmsCourseControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void coursesAreCreatedFoundByTitleAndUpdated() throws Exception {
        // The nanoTime suffix makes the title unique, so the title search can expect exactly one
        // match.
        String title = "课程" + System.nanoTime();
        String body = mockMvc.perform(post("/cms/course").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"c1\",\"title\":\"" + title + "\",\"courseType\":\"LIBRARY\",\"status\":\"NORMAL\"}"))
                .andExpect(jsonPath("$.data.id").isNumber())
                .andReturn().getResponse().getContentAsString();
        // The new id is read from the response with fastjson so the later calls can address this
        // course.
        long id = JSON.parseObject(body).getJSONObject("data").getLongValue("id");

        // PUT carries only id and price; the title check shows that fields left out keep their
        // stored values.
        mockMvc.perform(put("/cms/course").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"price\":990}"))
                .andExpect(jsonPath("$.data.price").value(990))
                .andExpect(jsonPath("$.data.title").value(title));
        // substring(2) drops the 课程 prefix, so the match must work on a part of the title.
        mockMvc.perform(get("/cms/course").param("title", title.substring(2)))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(id));
        mockMvc.perform(get("/cms/course/" + id)).andExpect(jsonPath("$.data.courseType").value("LIBRARY"));
        // Id 1 is expected to answer with code 404.
        mockMvc.perform(get("/cms/course/1")).andExpect(jsonPath("$.code").value(404));
    }
}
