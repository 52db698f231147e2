/*
 * Saves and pages shop course wares. save passes the ware to the repository's update and returns
 * what it hands back. list counts the matches for the filter first, returns an empty page when
 * there are none, and otherwise fetches that page.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.shop.ShopCourseWareRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopCourseWareService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ShopCourseWareServiceImpl implements ShopCourseWareService {

  @Autowired
  private ShopCourseWareRepository shopCourseWareRepository;

  @Override
  public ApiResult save(ShopCourseWare shopCourseWare) {
    shopCourseWare = shopCourseWareRepository.update(shopCourseWare);
    return ApiResult.ok(shopCourseWare);
  }

  @Override
  public ApiResult list(ShopCourseWare shopCourseWare, Integer pageNo, Integer pageSize) {

    long count = shopCourseWareRepository.count(shopCourseWare);

    OnePage onePage = new OnePage(count, pageNo, pageSize);

    if (count == 0) {
      return ApiResult.ok(onePage);
    }

    // OnePage derives the offset and size from the count, pageNo and pageSize, and wares come back
    // in ascending sort order.
    List<ShopCourseWare> courseWares = shopCourseWareRepository.find(shopCourseWare, Long.valueOf(onePage.getStart()),
        onePage.getPageSize(),Sort.by(Sort.Direction.ASC, "sort"));
    onePage.setList(courseWares);
    return ApiResult.ok(onePage);

  }
}
