/*
 * Contract with a single read method that loads one resource by its id.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.result.ApiResult;

public interface ShopResourcesService {

    /**
     * 资源及其热卖课
     */
    ApiResult getResources(Long id);
}
