/*
 * Integration test for the fast-study opus endpoints. It creates two works under one expert,
 * stores play logs for the first work through the repository, and updates the second work's
 * status. The listing by expert must report each work's play count next to its fields.
 */
package cn.gallatec.ott.cms.controller.fast.study;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.fast.study.FSPlayLog;
import cn.gallatec.ott.repository.fast.study.FSPlayLogRepository;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsFSOpusControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private FSPlayLogRepository fsPlayLogRepository;

    @Test
    void worksAreListedByExpertWithTheirPlayCounts() throws Exception {
        // A unique number used as the expertId; no expert row is created for it.
        long expertId = System.nanoTime();
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            String body = mockMvc.perform(post("/cms/fastStudy/opus").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"expertId\":" + expertId + ",\"title\":\"作品" + i + "\",\"status\":\"COMMIT\"}"))
                    .andReturn().getResponse().getContentAsString();
            ids[i] = JSON.parseObject(body).getJSONObject("data").getLongValue("id");
        }
        // Two logs from different uids for work 0 should give it playAmount 2, and work 1, with no
        // logs, should give 0.
        for (String uid : new String[]{"u1", "u2"}) {
            FSPlayLog playLog = new FSPlayLog();
            playLog.setUid(uid);
            playLog.setOpusId(ids[0]);
            fsPlayLogRepository.save(playLog);
        }
        // Only id and status are sent for work 1.
        mockMvc.perform(put("/cms/fastStudy/opus").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":" + ids[1] + ",\"status\":\"SUCCESS\"}"));

        // Works are matched by title because the order of the list is not asserted.
        mockMvc.perform(get("/cms/fastStudy/opus").param("expertId", String.valueOf(expertId)))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[?(@.title == '作品0')].playAmount").value(2))
                .andExpect(jsonPath("$.data.list[?(@.title == '作品1')].playAmount").value(0))
                .andExpect(jsonPath("$.data.list[?(@.title == '作品1')].status").value("SUCCESS"));
        // The read by id returns work 0's title.
        mockMvc.perform(get("/cms/fastStudy/opus/id").param("id", String.valueOf(ids[0])))
                .andExpect(jsonPath("$.data.title").value("作品0"));
    }
}
