/*
 * Checks the WeChat schedule endpoints against rows saved through the repositories. The material
 * test stores one material for the current school week and one for the next week, each with
 * ordered resources. It expects the listing for a grade to contain only materials up to the
 * current week, with resources sorted. Titles carry System.nanoTime so the test's own rows can be
 * picked out of a shared database.
 */
package cn.gallatec.ott.controller.wx;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.ScheduleMaterial;
import cn.gallatec.ott.entity.ScheduleMaterialResource;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.repository.ScheduleMaterialRepository;
import cn.gallatec.ott.repository.ScheduleMaterialResourceRepository;
import cn.gallatec.ott.repository.ScheduleWareQuestionRepository;
import cn.gallatec.ott.util.CurrentWeekUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WxScheduleControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ScheduleWareQuestionRepository scheduleWareQuestionRepository;
    @Autowired
    private ScheduleMaterialRepository scheduleMaterialRepository;
    @Autowired
    private ScheduleMaterialResourceRepository scheduleMaterialResourceRepository;

    @Test
    void aQuestionIsReadById() throws Exception {
        ScheduleWareQuestion question = new ScheduleWareQuestion();
        question.setTitle("题" + System.nanoTime());
        question = scheduleWareQuestionRepository.save(question);
        // The id goes out as a string request parameter, and the response title must match the
        // saved one.
        mockMvc.perform(get("/wx/schedule/question").param("questionId", question.getId() + ""))
                .andExpect(jsonPath("$.data.title").value(question.getTitle()));
    }

    /**
     * Saves a fifth-grade material for the given week and one resource per url, with sort set to
     * the url's 1-based position.
     */
    private ScheduleMaterial material(String title, int weekSeq, String... urls) {
        ScheduleMaterial material = new ScheduleMaterial();
        material.setTitle(title);
        material.setGrade(GradeEnum.PRIMARY_FIVE_GRADE);
        material.setWeekSeq(weekSeq);
        material = scheduleMaterialRepository.save(material);
        // Resources are inserted in reverse: for {"1.pdf","2.pdf"}, "2.pdf" is saved first with
        // sort 2, then "1.pdf" with sort 1. Insertion order is therefore opposite to sort order.
        for (int i = urls.length; i > 0; i--) {
            ScheduleMaterialResource resource = new ScheduleMaterialResource();
            resource.setMaterialId(material.getId());
            resource.setUrl(urls[i - 1]);
            resource.setSort(i);
            scheduleMaterialResourceRepository.save(resource);
        }
        return material;
    }

    @Test
    void materialsUpToThisSchoolWeekComeWithTheirResourcesInOrder() throws Exception {
        String title = "资料" + System.nanoTime();
        // The current school week comes from CurrentWeekUtil. week + 1 gives a material that must
        // not be listed yet.
        int week = CurrentWeekUtil.currentWeek();
        material(title, week, "1.pdf", "2.pdf");
        material(title + "下周", week + 1, "3.pdf");
        // The large page size lets the JsonPath title filter find the material without paging, as
        // long as fewer than 1000 rows match. Its resource urls must come back exactly as 1.pdf,
        // 2.pdf, and the next-week title must match nothing.
        mockMvc.perform(get("/wx/schedule/material").param("grade", "PRIMARY_FIVE_GRADE").param("pageSize", "1000"))
                .andExpect(jsonPath("$.data.list[?(@.material.title == '" + title + "')].resources[*].url", contains("1.pdf", "2.pdf")))
                .andExpect(jsonPath("$.data.list[?(@.material.title == '" + title + "下周')]", empty()));
        // Expects no sixth-grade materials at all, which depends on the database holding none for
        // that grade.
        mockMvc.perform(get("/wx/schedule/material").param("grade", "PRIMARY_SIX_GRADE"))
                .andExpect(jsonPath("$.data.total").value(0));
    }
}
