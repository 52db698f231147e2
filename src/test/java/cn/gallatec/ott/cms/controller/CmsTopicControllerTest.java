/*
 * Tests topics and their relations through the CmsTestSupport helpers. A relation created under a
 * topic returns that topic's icon, and a later icon change on the topic is seen in the relation
 * listing. A title-only update leaves the relation icon unchanged, and an update that fails with
 * code 500 leaves the topic as it was.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class CmsTopicControllerTest extends CmsTestSupport {

    @Test
    void topicsAndTheirRelationsShareTheTopicIcon() throws Exception {
        String title = "专题" + System.nanoTime();
        // The topic's icon a.png is what the new relation is expected to report.
        long topicId = id(send("POST", "/cms/topic", "{\"title\":\"" + title + "\",\"icon\":\"a.png\",\"status\":\"NORMAL\"}"));
        long relationId = id(send("POST", "/cms/topic/topicRelation", "{\"topicId\":" + topicId
                + ",\"targetName\":\"春\",\"free\":\"FREE\",\"sort\":1,\"status\":\"NORMAL\"}")
                .andExpect(jsonPath("$.data.icon").value("a.png")));
        // The test expects code 404 for a relation under topicId 1.
        send("POST", "/cms/topic/topicRelation", "{\"topicId\":1}").andExpect(jsonPath("$.code").value(404));

        // After the topic icon becomes b.png and the relation sort becomes 2, the relation listing
        // must show both changes.
        send("PUT", "/cms/topic", "{\"id\":" + topicId + ",\"icon\":\"b.png\"}");
        send("PUT", "/cms/topic/topicRelation", "{\"id\":" + relationId + ",\"sort\":2}");
        mockMvc.perform(get("/cms/topic/topicRelation").param("topicId", topicId + ""))
                .andExpect(jsonPath("$.data[0].icon").value("b.png"))
                .andExpect(jsonPath("$.data[0].sort").value(2));
        mockMvc.perform(get("/cms/topic/" + topicId)).andExpect(jsonPath("$.data.icon").value("b.png"));
        // The title without its leading 专题 finds the topic, so the filter matches on part of the
        // title.
        mockMvc.perform(get("/cms/topic").param("title", title.substring(2)))
                .andExpect(jsonPath("$.data.list[0].id").value(topicId));
    }

    @Test
    void aTopicUpdateKeepsTheRelationIconsAndFailsWhole() throws Exception {
        long topicId = id(send("POST", "/cms/topic", "{\"title\":\"专题\",\"icon\":\"a.png\"}"));
        send("POST", "/cms/topic/topicRelation", "{\"topicId\":" + topicId + ",\"status\":\"NORMAL\"}");
        // The body has no icon, and the relation keeps a.png.
        send("PUT", "/cms/topic", "{\"id\":" + topicId + ",\"title\":\"改\"}");
        mockMvc.perform(get("/cms/topic/topicRelation").param("topicId", topicId + ""))
                .andExpect(jsonPath("$.data[0].icon").value("a.png"));
        // A 300-character icon makes the whole update fail with 500, and the title stays 改, so the
        // title change sent in the same body is not kept either.
        send("PUT", "/cms/topic", "{\"id\":" + topicId + ",\"title\":\"再改\",\"icon\":\"" + "i".repeat(300) + "\"}")
                .andExpect(jsonPath("$.code").value(500));
        mockMvc.perform(get("/cms/topic/" + topicId)).andExpect(jsonPath("$.data.title").value("改"));
    }
}
