/*
 * Resolves a product by its channel code and pairs it with the CP it points to. A blank code gives
 * PARAMETER_ERROR and an unknown code gives NOT_FOUND. Otherwise the product's cpId is parsed, the
 * CP is loaded, and both are returned in one ShopProductVO.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopCp;
import cn.gallatec.ott.entity.shop.ShopProduct;
import cn.gallatec.ott.repository.shop.ShopCpRepository;
import cn.gallatec.ott.repository.shop.ShopProductRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopProductService;
import cn.gallatec.ott.vo.shop.ShopProductVO;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopProductServiceImpl implements ShopProductService {

    @Autowired
    private ShopProductRepository shopProductRepository;

    @Autowired
    private ShopCpRepository shopCpRepository;

    @Override
    public ApiResult getProductByCode(String code) {
        if(StringUtils.isBlank(code)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ShopProduct shopProduct = shopProductRepository.findByChannelCode(code);
        if(Objects.isNull(shopProduct)){
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // cpId is held as a string, so Long.parseLong throws NumberFormatException if it is null
        // or not numeric. A CP that is not found still leaves a VO, with a null shopCp.
        ShopCp shopCp = shopCpRepository.find(Long.parseLong(shopProduct.getCpId()));
        ShopProductVO shopProductVO = new ShopProductVO();
        shopProductVO.setShopCp(shopCp);
        shopProductVO.setShopProduct(shopProduct);
        return ApiResult.ok(shopProductVO);
    }
}
