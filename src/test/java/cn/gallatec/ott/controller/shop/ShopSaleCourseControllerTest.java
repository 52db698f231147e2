/*
 * Saves two courses, a resource pointing at the first one and a recommendation from the first
 * course to the second. It then checks the course, recommendation and resource endpoints in both
 * directions. The ids come from the saved entities, so the test depends on the repositories
 * assigning them on save.
 */
package cn.gallatec.ott.controller.shop;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopRecommendCourse;
import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.repository.shop.ShopRecommendCourseRepository;
import cn.gallatec.ott.repository.shop.ShopResourcesRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopSaleCourseControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;
    @Autowired
    private ShopResourcesRepository shopResourcesRepository;
    @Autowired
    private ShopRecommendCourseRepository shopRecommendCourseRepository;

    @Test
    void saleCourseAndResourceComeWithEachOtherAndARecommendation() throws Exception {
        ShopSaleCourse course = shopSaleCourseRepository.save(new ShopSaleCourse());
        ShopSaleCourse recommended = shopSaleCourseRepository.save(new ShopSaleCourse());
        ShopResources resources = new ShopResources();
        // pid links the resource to its course, and the course lookup returns that resource by
        // this link.
        resources.setPid(course.getId());
        resources = shopResourcesRepository.save(resources);
        ShopRecommendCourse recommend = new ShopRecommendCourse();
        // Only the first course gets a recommendation row; the second course is the target.
        recommend.setCourseId(course.getId());
        recommend.setRecCourseId(recommended.getId());
        shopRecommendCourseRepository.save(recommend);

        // The course lookup returns the course and its linked resource side by side under data.
        mockMvc.perform(get("/shop/saleCourse").param("courseId", String.valueOf(course.getId())))
                .andExpect(jsonPath("$.data.shopSaleCourse.id").value(course.getId()))
                .andExpect(jsonPath("$.data.shopResources.id").value(resources.getId()));
        mockMvc.perform(get("/shop/saleCourse/rec").param("courseId", String.valueOf(course.getId())))
                .andExpect(jsonPath("$.data.id").value(recommended.getId()));
        // The recommended course has no recommendation of its own, so the same endpoint answers
        // 300.
        mockMvc.perform(get("/shop/saleCourse/rec").param("courseId", String.valueOf(recommended.getId())))
                .andExpect(jsonPath("$.code").value(300));
        // Going from the resource back to its course must give the first course.
        mockMvc.perform(get("/shopResources").param("id", String.valueOf(resources.getId())))
                .andExpect(jsonPath("$.data.shopSaleCourse.id").value(course.getId()));
        // Expects 404 for id 1, so the test relies on the test database giving no result for that
        // id.
        mockMvc.perform(get("/shopResources").param("id", "1")).andExpect(jsonPath("$.code").value(404));
    }
}
