/*
 * Returns course resources at GET /shopResources for a numeric id, with the lookup done by
 * ShopResourcesService.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopResourcesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微商城课程资源
 *
 * @ClassName ShopResourcesController
 **/
@RestController
@RequestMapping("/shopResources")
public class ShopResourcesController {
    @Autowired
    private ShopResourcesService shopResourcesService;

    @GetMapping
    public ApiResult getResources(@RequestParam("id") Long id) {
        // The id parameter is required and must parse as a Long, otherwise Spring rejects the
        // request before this call.
        return shopResourcesService.getResources(id);
    }
}
