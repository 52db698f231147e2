package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.result.ApiResult;

/**
 * Product ids are Long here. list pages by pageNo and pageSize, and update and save take the whole
 * entity.
 */
public interface ProductService {

    /**
     * 产品列表
     *
     * @param product
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult list(Product product, Integer pageNo, Integer pageSize);

    /**
     * 产品详情
     *
     * @param id
     * @return
     */
    ApiResult getById(Long id);

    /**
     * update
     * @param product
     * @return
     */
    ApiResult update(Product product);

    /**
     * save
     * @param product
     * @return
     */
    ApiResult save(Product product);
}
