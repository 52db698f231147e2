/*
 * Spring Data repository for FSOpus. It counts and lists works by expert and status, and it
 * increments like and comment counters in place.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSOpus;
import cn.gallatec.ott.enums.OpusStatusEnum;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @Description fs_opus 数据访问层
 */
public interface FSOpusRepository extends BasicRepository<FSOpus> {

    /**
     * Gives one total over all listed experts, not one count per expert.
     */
    Long countByExpertIdInAndStatus(List<Long> expertIdList, OpusStatusEnum status);

    /**
     * Native SQL, so status is bound as the raw int stored in the column rather than as the enum.
     * Only works created strictly after date are returned, newest first.
     */
    @Query(value = "select * from fs_opus WHERE expert_id IN ( :expertIdList ) and status = :status and gmt_created > :date order by gmt_created desc ", nativeQuery = true)
    List<FSOpus> findSubscribeOpus(@Param("expertIdList") List<Long> expertIdList, @Param("status") int status, @Param("date")Date date);

    /**
     * Lists one expert's works in the given status, newest first.
     */
    List<FSOpus> findByExpertIdAndStatusOrderByGmtCreatedDesc(Long expertId, OpusStatusEnum online);

    /**
     * The increment happens inside one UPDATE, so concurrent likes are not lost. Returns the
     * number of rows changed, zero for an unknown id.
     */
    @Modifying
    @Query("UPDATE FSOpus o SET o.likeAmount = o.likeAmount + 1 WHERE o.id = :opusId")
    int addLikeAmount(@Param("opusId") Long opusId);

    /**
     * Uses the same single-statement increment as addLikeAmount, applied to commentAmount.
     */
    @Modifying
    @Query("UPDATE FSOpus o SET o.commentAmount = o.commentAmount + 1 WHERE o.id = :opusId")
    int addCommentAmount(Long opusId);
}
