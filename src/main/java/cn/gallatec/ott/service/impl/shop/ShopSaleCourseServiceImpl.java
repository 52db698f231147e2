/*
 * Serves course detail lookups. courseInfo loads a sale course and the first resource whose pid is
 * that course id, and returns both in a ShopSaleCourseVO. recommendCourseInfo follows a
 * recommendation row from a course to its recommended course. A missing course or recommendation
 * gives NOT_RESOURSE.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopRecommendCourse;
import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.repository.shop.ShopRecommendCourseRepository;
import cn.gallatec.ott.repository.shop.ShopResourcesRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopSaleCourseService;
import cn.gallatec.ott.vo.shop.ShopSaleCourseVO;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopSaleCourseServiceImpl implements ShopSaleCourseService {

    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;

    @Autowired
    private ShopResourcesRepository shopResourcesRepository;

    @Autowired
    private ShopRecommendCourseRepository shopRecommendCourseRepository;

    @Override
    public ApiResult courseInfo(Long courseId) {

        ShopSaleCourse shopSaleCourse = shopSaleCourseRepository.find(courseId);
        if(Objects.isNull(shopSaleCourse)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // This is a query by example with only pid set, so any resource of this course can match.
        // findFirst returns one of them according to the repository's ordering, or null if the
        // course has no resources; the VO is returned either way.
        ShopResources queryShopResources = new ShopResources();
        queryShopResources.setPid(shopSaleCourse.getId());
        ShopResources shopResources = shopResourcesRepository.findFirst(queryShopResources);

        ShopSaleCourseVO shopSaleCourseVO = new ShopSaleCourseVO();
        shopSaleCourseVO.setShopSaleCourse(shopSaleCourse);
        shopSaleCourseVO.setShopResources(shopResources);

        return ApiResult.ok(shopSaleCourseVO);
    }

    @Override
    public ApiResult recommendCourseInfo(Long courseId) {
        // One recommendation row is looked up per course id, and its recCourseId names the course
        // to return.
        ShopRecommendCourse shopRecommendCourse = shopRecommendCourseRepository.findByCourseId(courseId);
        if(Objects.isNull(shopRecommendCourse)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The recommended course is not checked for null, so a recCourseId with no matching course
        // returns ok with a null body.
        ShopSaleCourse shopSaleCourse = shopSaleCourseRepository.find(shopRecommendCourse.getRecCourseId());
        return ApiResult.ok(shopSaleCourse);
    }
}
