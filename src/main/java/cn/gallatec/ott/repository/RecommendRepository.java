/*
 * Lists recommend entries whose courseId is not in the given list, sorted ascending by sort.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Recommend;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface RecommendRepository extends BasicRepository<Recommend>{
    List<Recommend> getByCourseIdNotInOrderBySort(@Param("courseId") List<Long> courseIds);
}
