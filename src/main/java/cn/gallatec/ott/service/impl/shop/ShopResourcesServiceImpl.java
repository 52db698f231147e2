/*
 * Looks up one shop resource by id and returns it together with the sale course that the
 * resource's pid points to. A null id gives PARAMETER_ERROR and an unknown id gives NOT_FOUND,
 * both before the course lookup.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.repository.shop.ShopProductRepository;
import cn.gallatec.ott.repository.shop.ShopResourcesRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopResourcesService;
import cn.gallatec.ott.vo.shop.ShopResourcesVO;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopResourcesServiceImpl implements ShopResourcesService {

    @Autowired
    private ShopResourcesRepository shopResourcesRepository;

    @Autowired
    private ShopProductRepository shopProductRepository;

    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;

    @Override
    public ApiResult getResources(Long id) {
        if(Objects.isNull(id)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ShopResources resources = shopResourcesRepository.find(id);
        if(Objects.isNull(resources)){
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // The parent course is not checked: if pid matches no course, the VO carries a null
        // shopSaleCourse and the call still succeeds.
        ShopSaleCourse shopSaleCourse = shopSaleCourseRepository.find(resources.getPid());

        ShopResourcesVO shopResourcesVO = new ShopResourcesVO();
        shopResourcesVO.setShopResources(resources);
        shopResourcesVO.setShopSaleCourse(shopSaleCourse);
        return ApiResult.ok(shopResourcesVO);
    }
}
