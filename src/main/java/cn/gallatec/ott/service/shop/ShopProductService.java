/*
 * Contract with a single read method that resolves a channel code to product data.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.result.ApiResult;

public interface ShopProductService {

    /**
     * 渠道码对应的商品及其 cp
     */
    ApiResult getProductByCode(String code);
}
