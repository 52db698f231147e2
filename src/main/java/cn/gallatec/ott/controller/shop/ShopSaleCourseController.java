/*
 * Serves sale-course details and recommendations under /shop/saleCourse. Each endpoint takes an
 * optional courseId query parameter and hands it to ShopSaleCourseService.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopSaleCourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping(value = "/shop/saleCourse")
@RestController
public class ShopSaleCourseController {

    @Autowired
    private ShopSaleCourseService shopSaleCourseService;

    @GetMapping()
    public ApiResult saleCourse(Long courseId){
      // courseId has no @RequestParam, so a request without it passes null to courseInfo.
      return shopSaleCourseService.courseInfo(courseId);
    }

    @GetMapping(value = "/rec")
    public ApiResult recommend(Long courseId){
       // Recommendations come from a separate service method keyed by the same courseId.
       return shopSaleCourseService.recommendCourseInfo(courseId);
    }
}
