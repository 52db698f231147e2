/*
 * Spring Data repository for FSSubscribe records linking a uid to an expert.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSSubscribe;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * @Description FSSubscribe 数据访问层
 */
public interface FSSubscribeRepository extends BasicRepository<FSSubscribe> {

    /**
     * Returns expert ids alone, not entities, with the most recently modified subscription first.
     */
    @Query("select expertId from FSSubscribe WHERE uid = :uid and status = :status order by gmtModified desc")
    List<Long> findExpertIdByUidAndStatusOrderByGmtModifiedDesc(String uid, BaseStatusEnum status);

    /**
     * Returns null when the pair exists but holds another status.
     */
    FSSubscribe findByExpertIdAndUidAndStatus(Long expertId, String uid, BaseStatusEnum status);

    /**
     * Matches the uid and expert pair in any status.
     */
    FSSubscribe findByExpertIdAndUid(Long expertId, String uid);
}
