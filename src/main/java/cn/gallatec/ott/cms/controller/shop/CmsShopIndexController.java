/*
 * Manages the shop index banner and recommend lists under /cms/shop/index. It reuses
 * ShopBlockService, the same service behind CmsShopBlockController. Each list has a POST that adds
 * a ShopRowItem from a JSON body and a parameterless GET that reads the list back.
 */
package cn.gallatec.ott.cms.controller.shop;

import cn.gallatec.ott.entity.shop.ShopRowItem;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopBlockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/shop/index")
public class CmsShopIndexController {

    @Autowired
    private ShopBlockService shopBlockService;

    @PostMapping("/banner")
    public ApiResult banner(@RequestBody ShopRowItem shopRowItem){
        return shopBlockService.addBanner(shopRowItem);
    }

    @PostMapping("/recommend")
    public ApiResult recommend(@RequestBody ShopRowItem shopRowItem){
        return shopBlockService.addRecommend(shopRowItem);
    }

    /**
     * GET and POST on /banner reach different service methods. The GET takes no filter or paging
     * parameters.
     */
    @GetMapping("/banner")
    public ApiResult bannerRowItem(){
        return shopBlockService.findBannerRowItem();
    }

    @GetMapping("/recommend")
    public ApiResult recommendRowItem(){
        return shopBlockService.findRecommendRowItem();
    }

}
