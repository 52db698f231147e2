/*
 * Lists the wares of one lesson, keyed by a string lessonId, that have the given status, in
 * ascending sort order.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleLessonWare;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

public interface ScheduleLessonWareRepository extends BasicRepository<ScheduleLessonWare> {
    List<ScheduleLessonWare> findByLessonIdAndStatusOrderBySortAsc(String lessonId,BaseStatusEnum status);
}
