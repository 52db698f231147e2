/*
 * Resolves courses by code, type and status, lists courses by status, and builds a recommendation
 * list by joining recommend to course.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CourseRepository extends BasicRepository<Course> {
    Course getByCodeAndCourseTypeAndStatus(@Param("code") String code, @Param("course_type") CourseTypeEnum courseType, @Param("status") BaseStatusEnum status);

    /**
     * Returns courses in recommend sort order, skipping every id in the given list; courses
     * referenced by no recommend row never appear.
     */
    @Query(value = "SELECT c.* FROM recommend r inner join course c where r.course_id = c.id and r.course_id not in (:courseId) order by r.sort",nativeQuery = true)
    List<Course> getRecommendCourse(@Param("courseId") List<Long> courseIds);

    List<Course> getAllByStatus(@Param("status") BaseStatusEnum status);

    Course findByCodeAndStatus(String code, BaseStatusEnum status);
}
