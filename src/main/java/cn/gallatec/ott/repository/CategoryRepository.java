/*
 * Reads Category entries selected by a BlockTypeEnum code, with or without a status filter, sorted
 * ascending by sort; also finds one by title or loads the whole table natively.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CategoryRepository extends BasicRepository<Category> {
    List<Category> getByCodeAndStatusOrderBySort(@Param("code") BlockTypeEnum code, @Param("status") BaseStatusEnum status);

    /**
     * Unfiltered and unordered, unlike the code-based lookups.
     */
    @Query(value = "select * from category",nativeQuery = true)
    List<Category> getCategory();

    Category getByTitle(@Param("title") String title);

    List<Category> getByCodeOrderBySort(@Param("code") BlockTypeEnum code);
}
