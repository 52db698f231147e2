/*
 * Spring Data repository for FSBlock rows, looked up by code.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSBlock;

/**
 * @Description fs_Block 数据访问层
 */
public interface FSBlockRepository extends BasicRepository<FSBlock> {

    /**
     * Returns null when no block carries this code.
     */
    FSBlock getByCode(String code);
}
