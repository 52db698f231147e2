/*
 * Spring Data repository for play log entries, with a grouped count of plays per work.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSPlayLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @Description fs_play_log 数据访问层
 */
public interface FSPlayLogRepository extends BasicRepository<FSPlayLog> {

    /**
     * Yields one map per opus id with keys opus_id and count; ids with no log rows are absent
     * rather than zero. For example, ids [1,2] with two rows for 1 give one map: opus_id 1, count
     * 2.
     */
    @Query(value = "select opus_id,count(*) count from fs_play_log where opus_id in :opusIds group by opus_id", nativeQuery = true)
    List<Map<String, Object>> getPlayCount(@Param("opusIds") List<Long> opusIds);
}
