package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopResources;

/**
 * @fileName: ShopResourcesRepository.java
 * @description: 资源表持久层
 */
public interface ShopResourcesRepository extends BasicRepository<ShopResources> {
}
