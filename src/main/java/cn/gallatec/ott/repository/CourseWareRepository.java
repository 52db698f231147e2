/*
 * Loads the wares of a course filtered by status or by FreeEnum, or all of them sorted ascending,
 * and finds a ware by code.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.FreeEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface CourseWareRepository extends BasicRepository<CourseWare> {
    List<CourseWare> getByCourseIdAndStatusOrderBySort(@Param("course_id") Long courseId, @Param("status") BaseStatusEnum status);

    List<CourseWare> getByCourseIdAndFree(@Param("course_id") Long courseId, @Param("free")FreeEnum free);

    /**
     * The First prefix limits the result to one row, so duplicate codes return one of them without
     * an error.
     */
    CourseWare getFirstByCode(@Param("code") String trialExperienceCode);

    List<CourseWare> findByCourseIdOrderBySortAsc(Long courseId);
}
