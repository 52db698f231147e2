/*
 * Lists the items of one row that have the given status, in ascending sort order.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.RowItem;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface RowItemRepository extends BasicRepository<RowItem> {
    List<RowItem> getByRowIdAndStatusOrderBySort(@Param("rowId") Long rowId,@Param("status") BaseStatusEnum status);
}
