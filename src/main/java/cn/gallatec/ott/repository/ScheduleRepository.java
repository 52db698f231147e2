/*
 * Picks a schedule by code or by grade, taking the latest week not after a given week.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Schedule;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleRepository extends BasicRepository<Schedule> {

    /**
     * Parameters bind out of order: ?1 code, ?4 week cap, ?2 offset, ?3 count; the single return
     * type needs the page to hold at most one row.
     */
    @Query(value = "SELECT * FROM schedule WHERE code = ?1 AND week_seq <= ?4 ORDER BY week_seq  DESC limit ?2,?3", nativeQuery = true)
    Schedule oneWeekSeqIsDesc(int code, Integer begins, Integer pageSize, Integer currentWeek);

    /**
     * 根据 grade 查询周次不大于 weekSeq 的最近一条课表
     * @param grade
     * @param weekSeq
     * @return
     */
    @Query(value = "SELECT * FROM schedule WHERE grade = ?1 AND week_seq <= ?2 ORDER BY week_seq  DESC limit 1", nativeQuery = true)
    Schedule oneWeekSeqData(String grade, Integer weekSeq);
}
