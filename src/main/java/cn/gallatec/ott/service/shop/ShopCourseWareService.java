/*
 * Contract for saving a single courseware and for paged listing that takes a ShopCourseWare as its
 * query argument.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.result.ApiResult;

public interface ShopCourseWareService {

    ApiResult save(ShopCourseWare shopCourseWare);

    ApiResult list(ShopCourseWare shopCourseWare, Integer pageNo, Integer pageSize);
}
