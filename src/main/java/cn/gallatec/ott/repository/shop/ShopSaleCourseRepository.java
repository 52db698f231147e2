/*
 * Spring Data repository for ShopSaleCourse, filtered by cp and status.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

/**
 * @Description shopSaleCourseRepository
 */
public interface ShopSaleCourseRepository extends BasicRepository<ShopSaleCourse> {
    /**
     * Returns every course of the given cp that holds this status.
     */
    List<ShopSaleCourse> findByCpAndStatus(String cp, BaseStatusEnum status);
}
