/*
 * Fetches a play log by its string id or lists all play logs recorded for one course.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.PlayLog;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface PlayLogRepository extends BasicRepository<PlayLog> {
    PlayLog findById(@Param("id") String  id);

    List<PlayLog> findByCourseId(@Param("course_id") Long courseId);
}
