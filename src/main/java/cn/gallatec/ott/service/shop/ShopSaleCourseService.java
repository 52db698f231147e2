/*
 * Contract with two reads keyed by a hot course id: the course's own details and the courses it
 * recommends.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.result.ApiResult;

public interface ShopSaleCourseService {

    /**
     * 热卖课及其首个资源
     */
    ApiResult courseInfo(Long courseId);

    /**
     * 热卖课推荐的热卖课
     */
    ApiResult recommendCourseInfo(Long courseId);
}
