/*
 * Lists the rows of one block that have a given status, sorted ascending by their sort value,
 * using a query derived from the method name.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface BlockRowRepository extends BasicRepository<BlockRow> {
    List<BlockRow> getByBlockIdAndStatusOrderBySort(@Param("blockId") Long blockId,@Param("status") BaseStatusEnum status);
}
