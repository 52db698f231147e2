/*
 * Records a client-side shop event, stamping it with the current day string from DateUtil before
 * saving. A pid equal to the text "undefined" is treated as absent, so both pid and resourcesId
 * are cleared and the event is stored without links. A null event is rejected with
 * PARAMETER_ERROR.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopEvent;
import cn.gallatec.ott.repository.shop.ShopEventRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopEventService;
import cn.gallatec.ott.util.DateUtil;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopEventServiceImpl implements ShopEventService {

    @Autowired
    private ShopEventRepository shopEventRepository;

    @Override
    public ApiResult addEvent(ShopEvent shopEvent) {
        if(!Objects.isNull(shopEvent)){
            if("undefined".equals(shopEvent.getPid())){
                shopEvent.setPid(null);
                shopEvent.setResourcesId(null);
            }
            shopEvent.setDay(DateUtil.getDateStr());
            shopEventRepository.save(shopEvent);
        }else{
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok();
    }
}
