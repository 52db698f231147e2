/*
 * Integration test of CMS categories and the relations tying categories to courses. A course saved
 * through the repository supplies the code the relation refers to. The category is created,
 * renamed, read back and found by block type. A relation is then created, rejected for an unknown
 * course, updated and listed with its joined course.
 */
package cn.gallatec.ott.cms.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.repository.CourseRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CmsCategoryControllerTest extends CmsTestSupport {

    @Autowired
    private CourseRepository courseRepository;

    @Test
    void categoriesAndTheirCoursesAreKeptByTheCms() throws Exception {
        Course course = new Course();
        // The unique code lets the relation resolve to exactly this course.
        course.setCode("c" + System.nanoTime());
        course.setStatus(BaseStatusEnum.NORMAL);
        course = courseRepository.save(course);

        // Code PAY is what the later list query is expected to match through blockType=PAY.
        long categoryId = id(send("POST", "/cms/category/saveCategory", "{\"title\":\"数学\",\"code\":\"PAY\",\"sort\":1,\"status\":\"NORMAL\"}"));
        // Only id and title are sent; the read-back checks the rename took effect.
        send("PUT", "/cms/category/updateCategory", "{\"id\":" + categoryId + ",\"title\":\"语文\"}");
        mockMvc.perform(get("/cms/category/" + categoryId)).andExpect(jsonPath("$.data.title").value("语文"));
        mockMvc.perform(get("/cms/category").param("blockType", "PAY")).andExpect(jsonPath("$.data[*].id", hasItem(categoryId)));

        // 关系里的 courseId 传课程编号，存为课程 id
        long relationId = id(send("POST", "/cms/category/saveCategoryRelation", "{\"categoryId\":" + categoryId
                + ",\"courseId\":\"" + course.getCode() + "\",\"sort\":1,\"status\":\"NORMAL\"}")
                .andExpect(jsonPath("$.data.courseId").value(course.getId() + "")));
        // A course code with no matching course must be refused with code 701.
        send("POST", "/cms/category/saveCategoryRelation", "{\"categoryId\":" + categoryId + ",\"courseId\":\"none\"}")
                .andExpect(jsonPath("$.code").value(701));
        send("PUT", "/cms/category/updateCategoryRelation", "{\"id\":" + relationId + ",\"sort\":5,\"status\":\"NORMAL\"}")
                .andExpect(jsonPath("$.data.sort").value(5));
        mockMvc.perform(get("/cms/category/categoryRelation/getById/" + relationId)).andExpect(jsonPath("$.data.sort").value(5));
        // Listing by category returns each relation paired with its course, so the course code can
        // be checked from the same entry.
        mockMvc.perform(get("/cms/category/categoryRelation/" + categoryId))
                .andExpect(jsonPath("$.data[0].categoryRelation.id").value(relationId))
                .andExpect(jsonPath("$.data[0].course.code").value(course.getCode()));
    }
}
