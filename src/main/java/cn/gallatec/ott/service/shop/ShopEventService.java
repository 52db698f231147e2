/*
 * Contract with a single operation that records one shop event.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.entity.shop.ShopEvent;
import cn.gallatec.ott.result.ApiResult;

public interface ShopEventService {

    ApiResult addEvent(ShopEvent shopEvent);
}
