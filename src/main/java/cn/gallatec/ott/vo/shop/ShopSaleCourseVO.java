/*
 * Pairs a sale course with a resource entity; its fields match ShopResourcesVO exactly.
 */
package cn.gallatec.ott.vo.shop;

import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import lombok.Data;

@Data
public class ShopSaleCourseVO {
    private ShopResources shopResources;
    private ShopSaleCourse shopSaleCourse;
}
