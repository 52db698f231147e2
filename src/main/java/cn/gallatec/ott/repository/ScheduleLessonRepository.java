/*
 * Adds no queries beyond those inherited from BasicStringRepository for ScheduleLesson.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicStringRepository;
import cn.gallatec.ott.entity.ScheduleLesson;

public interface ScheduleLessonRepository extends BasicStringRepository<ScheduleLesson>{
}
