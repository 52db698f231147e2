/*
 * Finds CategoryRelation records by category, either filtered by status and sorted, or singly, or
 * by course id.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CategoryRelationRepository extends BasicRepository<CategoryRelation>{
    List<CategoryRelation> getByCategoryIdAndStatusOrderBySort(@Param("categoryId") Long id, @Param("status") BaseStatusEnum status);

    /**
     * Returns one entity, so more than one match for the category raises an error instead of
     * picking one.
     */
    CategoryRelation getByCategoryId(@Param("category_id") Long id);

    /**
     * concat with '' turns the Long argument into text before it is compared with courseId.
     */
    @Query("from CategoryRelation where courseId = concat(:course_id, '')")
    CategoryRelation getByCourseId(@Param("course_id") Long id);
}
