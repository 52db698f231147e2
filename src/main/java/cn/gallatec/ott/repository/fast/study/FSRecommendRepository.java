/*
 * Spring Data repository for FSRecommend entries listed by status.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSRecommend;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

/**
 * @Description fs_recommend 数据访问层
 */
public interface FSRecommendRepository extends BasicRepository<FSRecommend> {

    /**
     * Sorted by index ascending; the online parameter accepts any status value.
     */
    List<FSRecommend> findByStatusOrderByIndexAsc(BaseStatusEnum online);

}
