package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopEvent;

/**
 * @Description shopEventRepository
 */
public interface ShopEventRepository extends BasicRepository<ShopEvent> {
}
