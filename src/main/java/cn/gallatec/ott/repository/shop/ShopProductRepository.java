/*
 * Spring Data repository for ShopProduct, looked up by channel code.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopProduct;

/**
 * @fileName: ShopProductRepository.java
 * @description: 商品表持久层
 */
public interface ShopProductRepository extends BasicRepository<ShopProduct> {

    /**
     * Returns null when no product has this channel code.
     */
    ShopProduct findByChannelCode(String channelCode);
}
