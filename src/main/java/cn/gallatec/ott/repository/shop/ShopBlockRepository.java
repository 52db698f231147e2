/*
 * Spring Data repository for ShopBlock rows, looked up by code.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopBlock;

/**
 * @Description ShopBlock 数据访问层
 */
public interface ShopBlockRepository extends BasicRepository<ShopBlock> {

    /**
     * Returns null when no block carries this code.
     */
    ShopBlock getByCode(String code);
}
