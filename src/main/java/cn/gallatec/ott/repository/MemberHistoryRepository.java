/*
 * Reads a member's recent viewing history and finds one history entry by member, course and
 * HistoryTypeEnum.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.MemberHistory;
import cn.gallatec.ott.enums.HistoryTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberHistoryRepository extends BasicRepository<MemberHistory> {
    /**
     * Keeps only entries modified since the start of the day seven days ago, newest first, capped
     * at 24 rows.
     */
    @Query(value = "SELECT * FROM `member_history` where uid = :uid and  gmt_modified >= date_sub(CURRENT_DATE(),interval 7 day) order by gmt_modified desc LIMIT 24;",nativeQuery = true)
    List<MemberHistory> getHistoryByUid(@Param("uid") String  uid);

    MemberHistory getFirstByUidAndCourseIdAndType(@Param("uid") String uid, @Param("course_id") Long courseId, @Param("type") HistoryTypeEnum type);
}
