/*
 * Aggregates member_event rows for one day into per-channel counts, distinct users and action
 * totals with native SQL.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.MemberEvent;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberEventRepository extends BasicRepository<MemberEvent>{

    /**
     * Each Object[] holds the event count at index 0 and the channel at index 1; rows with a null
     * channel are left out.
     */
    @Query(value = "SELECT count(*),channel FROM member_event WHERE day = ?1 and channel is not null GROUP BY channel",nativeQuery = true)
    List<Object[]> dailyVv(String day);

    /**
     * Same shape as dailyVv, but counts each uid once per channel.
     */
    @Query(value = "SELECT count(DISTINCT(uid)),channel FROM member_event WHERE day = ?1 and channel is not null GROUP BY channel",nativeQuery = true)
    List<Object[]> dailyUv(String day);

    @Query(value = "SELECT DISTINCT(uid) FROM member_event WHERE day = ?1 AND channel = ?2",nativeQuery = true)
    List<String> dailyUser(String day,String channel);

    @Query(value = "select count(*) from member_event where day = ?1 and action = ?2 and channel = ?3",nativeQuery = true)
    Integer getActionCount(String day, String action, String channel);
}
