/*
 * Pairs one course with its list of course wares; Lombok generates accessors and equality.
 */
package cn.gallatec.ott.vo.shop;

import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import lombok.Data;

import java.util.List;

@Data
public class CourseVO {
    private ShopCourse course;
    private List<ShopCourseWare> courseWares;
}
