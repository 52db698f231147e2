/*
 * Joins one category-to-course relation record with the course it refers to.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.Course;
import lombok.Data;

@Data
public class CategoryRelationVO {

  /**
   * 类目与课程关系
   */
  private CategoryRelation categoryRelation;

  /**
   * 课程
   */
  private Course course;
}
