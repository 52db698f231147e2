/*
 * Integration test for the template endpoints under the /cms/tempate path. It saves a template,
 * updates only its image, reads it by id, checks that the full listing contains its code, and
 * checks that a read without an id fails with code 400.
 */
package cn.gallatec.ott.cms.controller;

import static org.hamcrest.Matchers.hasItem;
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
class CmsTemplateControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void templatesAreSavedReadAndUpdated() throws Exception {
        String code = "T" + System.nanoTime();
        String body = mockMvc.perform(post("/cms/tempate/saveTemplate").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"" + code + "\",\"name\":\"横幅\"}"))
                .andReturn().getResponse().getContentAsString();
        // The id is kept as text so that it can go both into the JSON body and into a request
        // parameter.
        String id = JSON.parseObject(body).getJSONObject("data").getString("id");

        // Only id and img are sent, and the response still carries the original code.
        mockMvc.perform(put("/cms/tempate/updateTemplate").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"img\":\"a.png\"}"))
                .andExpect(jsonPath("$.data.code").value(code));
        // getById is called with POST and a request parameter here, and with GET below.
        mockMvc.perform(post("/cms/tempate/getById").param("id", id))
                .andExpect(jsonPath("$.data.img").value("a.png"))
                .andExpect(jsonPath("$.data.name").value("横幅"));
        // hasItem is used because the unfiltered listing also holds templates from other runs.
        mockMvc.perform(get("/cms/tempate")).andExpect(jsonPath("$.data[*].code", hasItem(code)));
        mockMvc.perform(get("/cms/tempate/getById"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.code").value(400));
    }
}
