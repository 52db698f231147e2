/*
 * Lists a channel's products with a given status in sort order, or picks products by channel and
 * PayTypeEnum, as one entity or as a list.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;

import java.util.List;

public interface ProductRepository extends BasicRepository<Product> {
    List<Product> findByChannelCodeAndStatusOrderBySort(String channelCode, BaseStatusEnum baseStatusEnum);

    Product findByChannelCodeAndPayType(String channelCode, PayTypeEnum payType);

    List<Product> findAllByChannelCodeAndPayType(String channelCode, PayTypeEnum payType);
}
