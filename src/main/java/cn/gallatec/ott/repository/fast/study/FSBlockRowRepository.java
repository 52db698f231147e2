/*
 * Spring Data repository that loads the rows belonging to one FSBlock.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSBlockRow;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description fs_block_row 数据访问层
 */
public interface FSBlockRowRepository extends BasicRepository<FSBlockRow> {

    /**
     * Returns only rows in the given status, ordered by sort ascending because no direction is
     * named; despite its name, online accepts any status.
     */
    List<FSBlockRow> getByBlockIdAndStatusOrderBySort(@Param("blockId") Long blockId, @Param("status") BaseStatusEnum online);


}
