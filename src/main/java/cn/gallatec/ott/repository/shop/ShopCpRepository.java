package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopCp;

/**
 * @Description shopCpRepository
 */
public interface ShopCpRepository extends BasicRepository<ShopCp> {
}
