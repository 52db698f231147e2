/*
 * Declares the extra methods that every repository extending this interface shares, all
 * implemented by BasicRepositoryImpl: lookups by example object, offset paging, counting, batch
 * save and partial update. @NoRepositoryBean stops Spring Data from creating a bean for this
 * generic interface itself.
 */
package cn.gallatec.ott.data;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 基础仓库；示例对象中为 null 的字段不参与查询，含 % 的字符串按 like 匹配
 */
@NoRepositoryBean
public interface BasicIdRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    T find(ID id);

    List<T> find(T example);

    List<T> find(T example, Sort sort);

    /**
     * start is a row offset, not a page index.
     */
    List<T> find(T example, Long start, Integer size);

    List<T> find(T example, Long start, Integer size, Sort sort);

    List<T> find(Long start, Integer size, Sort sort);

    T findFirst(T example);

    List<T> findByIds(List<ID> ids);

    long count(T example);

    List<T> save(List<T> entities);

    /**
     * 把非 null 字段写到已存的记录上；没有主键或记录不存在时新增
     */
    T update(T entity);
}
