/*
 * Bundles a category with the list of courses filed under it.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.Course;
import lombok.Data;

import java.util.List;

@Data
public class CategoryVO {

  /**
   * 类目
   */
  private Category category;
  /**
   * 类目下课程
   */
  private List<Course> courseList;
}
