/*
 * Offers save and paged list endpoints for shop courseware under /cms/shop/courseWare. Each
 * delegates to ShopCourseWareService and returns its ApiResult unchanged.
 */
package cn.gallatec.ott.cms.controller.shop;

import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopCourseWareService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/shop/courseWare")
public class CmsShopCourseWareController {

    @Autowired
    private ShopCourseWareService shopCourseWareService;

    /**
     * The courseware arrives as a JSON request body.
     */
    @PostMapping
    public ApiResult save(@RequestBody ShopCourseWare shopCourseWare){
        return shopCourseWareService.save(shopCourseWare);
    }

    /**
     * ShopCourseWare fields come from query parameters and act as the filter. Paging values are
     * passed through as null when absent.
     */
    @GetMapping
    public ApiResult list(ShopCourseWare shopCourseWare, Integer pageNo, Integer pageSize){
        return shopCourseWareService.list(shopCourseWare,pageNo,pageSize);
    }

}
