/*
 * Base class for MockMvc integration tests that need a JSON send helper and an extractor for the
 * id of a created row; subclasses inherit the Spring Boot context and the injected mockMvc.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.alibaba.fastjson.JSON;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
abstract class CmsTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    /**
     * Only the exact string "PUT" selects PUT; any other value, including "put", sends a POST.
     */
    protected ResultActions send(String method, String url, String json) throws Exception {
        return mockMvc.perform(("PUT".equals(method) ? put(url) : post(url))
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Reads data.id from the response body; with fastjson's getLongValue a missing id gives 0
     * rather than an exception.
     */
    protected long id(ResultActions actions) throws Exception {
        return JSON.parseObject(actions.andReturn().getResponse().getContentAsString()).getJSONObject("data").getLongValue("id");
    }
}
