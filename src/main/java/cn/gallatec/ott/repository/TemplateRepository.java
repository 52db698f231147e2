/*
 * Loads all block_row_template rows as Template entities, oldest modification first, or one
 * template by id.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Template;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TemplateRepository extends BasicRepository<Template> {
    @Query(value = "select * from block_row_template order by gmt_modified",nativeQuery = true)
    List<Template> getTemplate();

    Template getTemplateById(@Param("id") Long id);
}
