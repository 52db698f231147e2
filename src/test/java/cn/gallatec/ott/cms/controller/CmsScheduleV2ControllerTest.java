/*
 * Integration tests for the v2 schedule admin endpoints covering lessons, lesson wares, questions
 * and recommended lessons. Every write goes through save, which POSTs JSON and returns the data
 * object. The same POST creates a row when the body has no id (an empty id for lessons) and
 * updates the row when it carries one, and each test then checks that the listing shows a single
 * updated row. Nanosecond-based values serve as the filter keys that isolate each test.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsScheduleV2ControllerTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * The path is appended to the v2 base, and only the data object of the response is returned,
     * which holds the saved row.
     */
    private JSONObject save(String path, String json) throws Exception {
        String body = mockMvc.perform(post("/cms/schedule/v2/" + path).contentType(MediaType.APPLICATION_JSON).content(json))
                .andReturn().getResponse().getContentAsString();
        return JSON.parseObject(body).getJSONObject("data");
    }

    @Test
    void lessonsAreSavedUnderATextIdListedAndUpdated() throws Exception {
        String title = "课节" + System.nanoTime();
        // An empty-string id creates the lesson, and the response supplies its generated id as
        // text.
        String id = save("lesson", "{\"id\":\"\",\"title\":\"" + title + "\"}").getString("id");
        // Saving with that id and the title plus 改 updates the row; the listing by the original
        // title then still finds exactly one row, so the title filter matches on part of the
        // title.
        save("lesson", "{\"id\":\"" + id + "\",\"title\":\"" + title + "改\"}");
        mockMvc.perform(get("/cms/schedule/v2/lesson").param("title", title))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(id))
                .andExpect(jsonPath("$.data.list[0].title").value(title + "改"));
    }

    @Test
    void lessonWaresAreListedInSortOrderPageByPage() throws Exception {
        String lessonId = "l" + System.nanoTime();
        // This ware has sort 2 and status NORMAL; the next one has sort 1 and no status.
        long second = save("lessonWare", "{\"lessonId\":\"" + lessonId + "\",\"title\":\"朗读\",\"sort\":2,\"status\":\"NORMAL\"}").getLongValue("id");
        save("lessonWare", "{\"lessonId\":\"" + lessonId + "\",\"title\":\"生字\",\"sort\":1}");
        // The body has only id and videoUrl, and the later listing still shows the title 朗读, so
        // the other fields are kept.
        save("lessonWare", "{\"id\":" + second + ",\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");
        // With pageSize 1, page 2 holds the ware with sort 2, which shows an ascending sort order
        // and pageNo counted from 1.
        mockMvc.perform(get("/cms/schedule/v2/lessonWare").param("lessonId", lessonId).param("pageNo", "2").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[0].title").value("朗读"))
                .andExpect(jsonPath("$.data.list[0].videoUrl").value("http://127.0.0.1/v.mp4"));
        // 生字 has the lower sort and would come first, so the second ware heading the NORMAL list
        // shows that a ware saved without a status is not included.
        mockMvc.perform(get("/cms/schedule/v2/lessonWare").param("lessonId", lessonId).param("status", "NORMAL"))
                .andExpect(jsonPath("$.data.list[0].id").value(second));
    }

    @Test
    void questionsOfAWareAreSavedListedAndUpdated() throws Exception {
        // The wareId is just a unique number; no ware row is created for it.
        long wareId = System.nanoTime();
        long id = save("question", "{\"wareId\":" + wareId + ",\"title\":\"1+1=?\",\"sort\":1,\"status\":\"NORMAL\"}").getLongValue("id");
        save("question", "{\"id\":" + id + ",\"title\":\"1+2=?\"}");
        mockMvc.perform(get("/cms/schedule/v2/question").param("wareId", wareId + ""))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].title").value("1+2=?"));
    }

    @Test
    void recommendedLessonsAreSavedAndListedByTheirFields() throws Exception {
        // A comma-separated id string whose second entry is b.
        String lessons = "a" + System.nanoTime() + ",b";
        long id = save("recLesson", "{\"grade\":\"PRIMARY_SECOND_GRADE\",\"edition\":\"PEOPLE_EDU\",\"course\":\"MATH\","
                + "\"weekSeq\":4,\"lessonIds\":\"" + lessons + "\",\"sort\":1,\"status\":\"NORMAL\"}").getLongValue("id");
        save("recLesson", "{\"id\":" + id + ",\"weekSeq\":5}");
        // The response splits lessonIds into lessonIdList, so index 1 is b, and weekSeq shows the
        // value 5 from the update.
        mockMvc.perform(get("/cms/schedule/v2/recLesson").param("lessonIds", lessons).param("edition", "PEOPLE_EDU"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].weekSeq").value(5))
                .andExpect(jsonPath("$.data.list[0].lessonIdList[1]").value("b"));
    }
}
