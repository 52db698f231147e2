/*
 * Spring Data repository for ShopCourseWare, queried by owning course or by code, each within a
 * status.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * 台历课件
 */
public interface ShopCourseWareRepository extends BasicRepository<ShopCourseWare> {

    /**
     * 根据课程id获取课件
     * @param courseId
     * @param status
     * @return
     */
     List<ShopCourseWare> getByCourseIdAndStatus(@Param("courseId") Long courseId, @Param("status") BaseStatusEnum status);


    /**
     * Returns a single match, or null when the code is unknown or the courseware holds another
     * status.
     */
    ShopCourseWare getByCodeAndStatus(@Param("code") String code, @Param("status") BaseStatusEnum status);


}
