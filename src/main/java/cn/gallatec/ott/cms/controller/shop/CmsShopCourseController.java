/*
 * Provides create and paged list endpoints for shop courses under /cms/shop/course. Both forward
 * to ShopCourseService and return its ApiResult directly.
 */
package cn.gallatec.ott.cms.controller.shop;

import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopCourseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/shop/course")
public class CmsShopCourseController {

    @Autowired
    private ShopCourseService shopCourseService;

    /**
     * Reads the course from a JSON body and hands it to saveCourse.
     */
    @PostMapping
    public ApiResult save(@RequestBody ShopCourse shopCourse){
        return shopCourseService.saveCourse(shopCourse);
    }

    /**
     * Binds ShopCourse fields from query parameters as a filter. A missing pageNo or pageSize
     * arrives as null.
     */
    @GetMapping
    public ApiResult list(ShopCourse shopCourse, Integer pageNo, Integer pageSize){
        return shopCourseService.list(shopCourse,pageNo,pageSize);
    }

}
