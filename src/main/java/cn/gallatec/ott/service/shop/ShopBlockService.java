/*
 * Contract for the shop's page-layout data: templates hold rows and rows hold items, and the
 * methods read, page, save and toggle these levels, build the shop front page and bulk-load them
 * from an uploaded spreadsheet. Every method returns a raw ApiResult, so the payload type is fixed
 * only by the implementation.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.entity.shop.ShopBlock;
import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.entity.shop.ShopRowItem;
import cn.gallatec.ott.result.ApiResult;

import java.io.InputStream;

public interface ShopBlockService {

    /**
     * 模版及其行、行内容
     */
    ApiResult getBlock(String code);

    /**
     * 商城首页：banner 与推荐
     */
    ApiResult index();

    /**
     * excel 导入店铺页与首页
     */
    ApiResult insertExclFile(InputStream in, String originalFilename);

    ApiResult addBanner(ShopRowItem shopRowItem);

    ApiResult addRecommend(ShopRowItem shopRowItem);

    ApiResult findBannerRowItem();

    ApiResult findRecommendRowItem();

    /**
     * 上架下架切换
     */
    ApiResult rowItemUpAndDown(Long shopRowItemId);

    ApiResult shopBlock();

    ApiResult blockRow(ShopBlockRow shopBlockRow, Integer pageNo, Integer pageSize);

    ApiResult rowItem(ShopRowItem shopRowItem, Integer pageNo, Integer pageSize);

    ApiResult saveBlockRow(ShopBlockRow shopBlockRow);

    ApiResult saveRowItem(ShopRowItem shopRowItem);

    ApiResult saveBlock(ShopBlock shopBlock);
}
