/*
 * Exposes product lookup at /shopProduct/getProductByCode and passes the code query parameter
 * straight to ShopProductService.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopProductService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商城商品api
 *
 * @ClassName ShopProductController
 **/
@RestController
@RequestMapping("/shopProduct")
public class ShopProductController {
    @Autowired
    private ShopProductService shopProductService;

    @GetMapping("/getProductByCode")
    public ApiResult getProductByCode(String code) {
        // code is bound without @RequestParam, so it is optional and reaches the service as null
        // when absent.
        return shopProductService.getProductByCode(code);
    }
}
