/*
 * Looks up Block rows by title or id, and loads every row of the block table through a native
 * query with no filter or order.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Block;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BlockRepository extends BasicRepository<Block>{
    Block getByTitle(@Param("title") String title);

    @Query(value = "select * from block",nativeQuery = true)
    List<Block> getBlock();

    Block getById(@Param("id") Long id);
}
