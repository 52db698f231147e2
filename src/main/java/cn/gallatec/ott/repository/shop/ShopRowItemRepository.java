/*
 * Spring Data repository that loads the items of one ShopBlock row.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopRowItem;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description ShopRowItem 数据访问层
 */
public interface ShopRowItemRepository extends BasicRepository<ShopRowItem> {

    /**
     * Returns only items in the given status, ordered by sort ascending.
     */
    List<ShopRowItem> getByRowIdAndStatusOrderBySort(@Param("rowId")Long rowId, @Param("status")BaseStatusEnum status);

    /**
     * Applies no status filter, so every item of the row is returned in sort order.
     */
    List<ShopRowItem> findByRowIdOrderBySortAsc(Long rowId);
}
