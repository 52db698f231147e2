/*
 * Spring Data repository that loads the items of one FSBlock row.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSRowItem;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description FSRowItem 数据访问层
 */
public interface FSRowItemRepository extends BasicRepository<FSRowItem> {

    /**
     * Returns only items in the given status, ordered by sort ascending because no direction is
     * named.
     */
    List<FSRowItem> getByRowIdAndStatusOrderBySort(@Param("rowId") Long rowId, @Param("status") BaseStatusEnum status);

}
