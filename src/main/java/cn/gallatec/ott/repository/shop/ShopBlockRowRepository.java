/*
 * Spring Data repository that loads the rows belonging to one ShopBlock.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description ShopBlockRow 数据访问层
 */
public interface ShopBlockRowRepository extends BasicRepository<ShopBlockRow> {

    /**
     * Returns only rows in the given status, ordered by sort ascending because no direction is
     * named.
     */
    List<ShopBlockRow> getByBlockIdAndStatusOrderBySort(@Param("blockId") Long blockId, @Param("status") BaseStatusEnum status);

}
