/*
 * Lists recommended lessons for a grade, edition and week that match a fixed status value, in
 * ascending sort order; edition is filtered despite the method name.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleRecLesson;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleRecLessonRepository extends BasicRepository<ScheduleRecLesson>{
    @Query(value = "select * from schedule_rec_lesson where grade = ?1 and  edition = ?2 and week_seq = ?3 and status = 1 order by sort asc ",nativeQuery = true)
    List<ScheduleRecLesson> findByGradeAndWeekSeq(String grade, int edition, int weekSeq);
}
