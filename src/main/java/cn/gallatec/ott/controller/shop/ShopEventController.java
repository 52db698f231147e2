/*
 * Records user events under /shopEvent. Each endpoint takes the event from the JSON body,
 * overwrites its uid with the uid request header and stores it through the same service call, so
 * the two paths differ only by URL.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.entity.shop.ShopEvent;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopEventService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 微商城用户事件
 **/
@RestController
@RequestMapping("/shopEvent")
public class ShopEventController {

    @Autowired
    private ShopEventService shopEventService;

    /**
     * 用户页面点击事件记录
     * @param uid
     * @param shopEvent
     * @return
     */
    @PostMapping("/addEvent")
    public ApiResult addEvent(@RequestHeader("uid") String uid, @RequestBody ShopEvent shopEvent) {
        // The header value replaces any uid the body carried, so the event is attributed to the
        // user named in the header.
        shopEvent.setUid(uid);
        return shopEventService.addEvent(shopEvent);
    }

    /**
     * 成功支付用户事件记录
     * @return
     */
    @PostMapping("/payEvent")
    public ApiResult payEvent(@RequestHeader("uid") String uid, @RequestBody ShopEvent shopEvent) {
        // Handled exactly like addEvent: a payment event is stored through the same service
        // method.
        shopEvent.setUid(uid);
        return shopEventService.addEvent(shopEvent);
    }
}
