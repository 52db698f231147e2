/*
 * Spring Data repository for ShopRecommendCourse, looked up by course id.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopRecommendCourse;

/**
 * @fileName: ShopRecommendCourseRepository.java
 * @description: 商城推荐课程持久层
 */
public interface ShopRecommendCourseRepository extends BasicRepository<ShopRecommendCourse> {

    /**
     * Returns null when the course has no recommendation entry.
     */
    ShopRecommendCourse findByCourseId(Long courseId);
}
