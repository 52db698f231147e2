/*
 * Tests the client category endpoint. Categories of a block type come with their related courses,
 * and a request without code answers 400. Each visit writes a member event even when the list may
 * come from the Redis cache. The event check polls the repository until the expected count appears
 * instead of asserting it at once.
 */
package cn.gallatec.ott.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.MemberEvent;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.util.BaseConstant;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CategoryControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CategoryRelationRepository categoryRelationRepository;
    @Autowired
    private StringRedisTemplate redisTemplate;
    @Autowired
    private MemberEventRepository memberEventRepository;

    @Test
    void categoriesOfABlockTypeComeWithTheirCourses() throws Exception {
        Course course = new Course();
        course.setStatus(BaseStatusEnum.NORMAL);
        course = courseRepository.save(course);
        Category category = new Category();
        category.setCode(BlockTypeEnum.MIDDLE);
        category.setStatus(BaseStatusEnum.NORMAL);
        category = categoryRepository.save(category);
        CategoryRelation relation = new CategoryRelation();
        relation.setCategoryId(category.getId());
        // The relation stores the course id as a string, hence the concatenation with an empty
        // string.
        relation.setCourseId(course.getId() + "");
        relation.setStatus(BaseStatusEnum.NORMAL);
        categoryRelationRepository.save(relation);
        // Deleting the Redis key BaseConstant.MIDDLE_SCHOOL_CATEGORY makes the next GET build the
        // list from the database, so the category just saved is included.
        redisTemplate.delete(BaseConstant.MIDDLE_SCHOOL_CATEGORY);

        mockMvc.perform(get("/category").param("code", "MIDDLE")
                        .header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.data[*].category.id", hasItem(category.getId())))
                .andExpect(jsonPath("$.data[?(@.category.id == " + category.getId() + ")].courseList[*].id")
                        .value(course.getId()));
        mockMvc.perform(get("/category").header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void everyVisitIsRecordedAlsoWhenTheListIsCached() throws Exception {
        // A fresh uid per run keeps other runs' events out of the count.
        String uid = "u" + System.nanoTime();
        // Two identical requests are sent; the second may be answered from the cache, and both
        // must still be recorded.
        for (int i = 0; i < 2; i++) {
            mockMvc.perform(get("/category").param("code", "PRIMARY")
                            .header("uid", uid).header("deviceType", "TV").header("channel", "c1"))
                    .andExpect(jsonPath("$.code").value(200));
        }
        MemberEvent event = new MemberEvent();
        event.setUid(uid);
        // Polls up to 50 times with 100 ms sleeps, about 5 seconds, until two events for the uid
        // exist; the assert then fails if they never arrive.
        for (int i = 0; i < 50 && memberEventRepository.count(event) < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, memberEventRepository.count(event));
    }
}
