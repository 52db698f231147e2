/*
 * Serves shop blocks, block rows and row items under /cms/shop/block, delegating every call to
 * ShopBlockService and returning its ApiResult as is. Several verbs share one sub-path. /rowItem
 * takes GET for paged lists, POST for saves and PUT for moving an item up or down. The base path
 * takes GET and POST for blocks.
 */
package cn.gallatec.ott.cms.controller.shop;

import cn.gallatec.ott.entity.shop.ShopBlock;
import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.entity.shop.ShopRowItem;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopBlockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/shop/block")
public class CmsShopBlockController {

    @Autowired
    private ShopBlockService shopBlockService;

    /**
     * 上升下降按钮更新
     */
    @PutMapping("/rowItem")
    public ApiResult rowItemUpAndDown(@RequestBody ShopRowItem shopRowItem){
        // Only the id of the JSON body is forwarded, so any other ShopRowItem fields sent with it
        // are ignored here.
        return shopBlockService.rowItemUpAndDown(shopRowItem.getId());
    }

    /**
     * The two block handlers overload one name and are told apart by HTTP method: GET takes no
     * input, and POST takes a JSON ShopBlock.
     */
    @GetMapping
    public ApiResult block(){
        return shopBlockService.shopBlock();
    }

    @PostMapping
    public ApiResult block(@RequestBody ShopBlock shopBlock){
        return shopBlockService.saveBlock(shopBlock);
    }

    /**
     * ShopBlockRow is bound from query parameters as a filter. pageNo and pageSize are null when
     * omitted.
     */
    @GetMapping("/blockRow")
    public ApiResult blockRow(ShopBlockRow shopBlockRow,Integer pageNo,Integer pageSize){
        return shopBlockService.blockRow(shopBlockRow,pageNo,pageSize);
    }

    @PostMapping("/blockRow")
    public ApiResult saveBlockRow(@RequestBody ShopBlockRow shopBlockRow){
        return shopBlockService.saveBlockRow(shopBlockRow);
    }

    /**
     * Works like blockRow: the ShopRowItem filter comes from query parameters, and paging values
     * may be null.
     */
    @GetMapping("/rowItem")
    public ApiResult rowItem(ShopRowItem shopRowItem,Integer pageNo,Integer pageSize){
        return shopBlockService.rowItem(shopRowItem,pageNo,pageSize);
    }

    @PostMapping("/rowItem")
    public ApiResult saveRowItem(@RequestBody ShopRowItem shopRowItem){
        return shopBlockService.saveRowItem(shopRowItem);
    }

}
