/*
 * Reads a member's online-time entry for one day, or the entries across an inclusive day range in
 * ascending day order.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.MemberOnlineTime;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberOnlineTimeRepository  extends BasicRepository<MemberOnlineTime> {
    MemberOnlineTime findByUidAndDay(String uid, String day);

    @Query(value = "select * from member_online_time where uid = ?1 and day between ?2 and ?3 order by day asc ",nativeQuery = true)
    List<MemberOnlineTime> findMemberData(String uid, String startDate, String endDate);
}
