/*
 * Serves the shop home page at /shop/index by returning whatever ShopBlockService.index builds,
 * with no parameters or logic of its own.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopBlockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商城首页
 *
 * @ClassName ShopIndexController
 **/
@RequestMapping(value = "/shop/index")
@RestController
public class ShopIndexController {
    @Autowired
    private ShopBlockService shopBlockService;

    @GetMapping
    public ApiResult index(){
        // Nothing from the request is read or passed to the service.
        return shopBlockService.index();
    }
}
