/*
 * Spring Data repository for ShopCourse, looked up by code and status.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.enums.BaseStatusEnum;

import org.springframework.data.repository.query.Param;

/**
 * 台历课程
 */
public interface ShopCourseRepository extends BasicRepository<ShopCourse> {


    /**
     * Returns null when the code is unknown or the course holds another status.
     */
    ShopCourse getByCodeAndStatus(@Param("code") String code, @Param("status") BaseStatusEnum status);
}
