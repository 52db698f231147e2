/*
 * Adds example-based querying, paging and partial updates on top of Spring Data JPA's
 * SimpleJpaRepository. Every find and count variant that takes an example turns it into Criteria
 * predicates through toSpecification. save fills a missing id from the Snowflake generator and
 * fills empty creation and modification dates. update merges the non-null fields of a detached
 * object onto the stored row and refreshes the modification date. Reads run in the read-only
 * transaction set on the class, and the writing methods override it with their own @Transactional.
 */
package cn.gallatec.ott.data;

import cn.gallatec.ott.util.SnowflakeIdUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 所有仓库共用的实现
 */
@Transactional(readOnly = true)
public class BasicRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID> {

    /**
     * These are property names, not column names; stamp only touches them when the entity has a
     * writable Date property with that name.
     */
    private static final String GMT_CREATED = "gmtCreated";

    private static final String GMT_MODIFIED = "gmtModified";

    private final JpaEntityInformation<T, ?> entityInformation;

    private final EntityManager entityManager;

    public BasicRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
        this.entityManager = entityManager;
    }

    /**
     * A null id returns null here instead of reaching findById, which rejects a null id.
     */
    public T find(ID id) {
        return id == null ? null : findById(id).orElse(null);
    }

    public List<T> find(T example) {
        return find(example, Sort.unsorted());
    }

    public List<T> find(T example, Sort sort) {
        return findAll(toSpecification(example), sort);
    }

    public List<T> find(T example, Long start, Integer size) {
        return find(example, start, size, Sort.unsorted());
    }

    public List<T> find(T example, Long start, Integer size, Sort sort) {
        TypedQuery<T> query = getQuery(toSpecification(example), sort);
        // start is a row offset narrowed to int; a null start or size fails on these calls.
        query.setFirstResult(start.intValue());
        query.setMaxResults(size);
        return query.getResultList();
    }

    public List<T> find(Long start, Integer size, Sort sort) {
        // A null example produces no predicates, so this pages over the whole table.
        return find(null, start, size, sort);
    }

    public T findFirst(T example) {
        // Reads at most one row with no sort, so when several rows match, the database decides
        // which one comes back.
        List<T> list = find(example, 0L, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> findByIds(List<ID> ids) {
        return findAllById(ids);
    }

    public long count(T example) {
        return count(toSpecification(example));
    }

    @Override
    @Transactional
    public <S extends T> S save(S entity) {
        // Only a null id triggers generation; a String id type receives the number as decimal
        // text, and any other type receives the long itself.
        if (entityInformation.getId(entity) == null) {
            long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            Class<?> idType = entityInformation.getIdType();
            new BeanWrapperImpl(entity).setPropertyValue(entityInformation.getIdAttribute().getName(),
                    String.class.equals(idType) ? String.valueOf(id) : id);
        }
        // Dates that are already set are kept, so saving an existing entity again through this
        // method leaves gmtModified as it was; update is the path that refreshes it.
        BeanWrapper wrapper = new BeanWrapperImpl(entity);
        stamp(wrapper, GMT_CREATED, false);
        stamp(wrapper, GMT_MODIFIED, false);
        return super.save(entity);
    }

    @Transactional
    public List<T> save(List<T> entities) {
        List<T> saved = new ArrayList<>();
        // Each entity goes through save one at a time, so each one gets its own id and dates, all
        // inside this single transaction.
        entities.forEach(entity -> saved.add(save(entity)));
        return saved;
    }

    @Transactional
    @SuppressWarnings("unchecked")
    public T update(T entity) {
        // A null id makes find return null, so the entity is inserted with a generated id; an id
        // missing from the table also falls through to save and keeps that id.
        ID id = (ID) entityInformation.getId(entity);
        T stored = find(id);
        if (stored == null) {
            return save(entity);
        }
        BeanWrapper source = new BeanWrapperImpl(entity);
        BeanWrapper target = new BeanWrapperImpl(stored);
        // Copies each readable non-null property onto the stored entity, so update cannot clear a
        // field to null; a property with no setter on the stored object, such as class, is
        // skipped.
        for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(getDomainClass())) {
            String name = descriptor.getName();
            if (source.isReadableProperty(name) && target.isWritableProperty(name)) {
                Object value = source.getPropertyValue(name);
                if (value != null) {
                    target.setPropertyValue(name, value);
                }
            }
        }
        // Unlike save, this overwrites the modification date even when one is already set.
        stamp(target, GMT_MODIFIED, true);
        return super.save(stored);
    }

    /**
     * 记录的创建、修改时间，如同表上的默认值
     */
    private void stamp(BeanWrapper wrapper, String property, boolean overwrite) {
        // Acts only on a writable property of type Date; an entity without the property, or with a
        // different type, is left unchanged.
        if (wrapper.isWritableProperty(property) && Date.class.equals(wrapper.getPropertyType(property))
                && (overwrite || wrapper.getPropertyValue(property) == null)) {
            wrapper.setPropertyValue(property, new Date());
        }
    }

    /**
     * 示例对象转为查询条件
     */
    private Specification<T> toSpecification(T example) {
        return (root, query, builder) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (example != null) {
                BeanWrapper wrapper = new BeanWrapperImpl(example);
                // Walks JPA's mapped singular attributes, so only persistent fields can act as
                // filters and helper getters are ignored.
                for (SingularAttribute<? super T, ?> attribute : entityManager.getMetamodel()
                        .entity(getDomainClass()).getSingularAttributes()) {
                    String name = attribute.getName();
                    Object value = wrapper.isReadableProperty(name) ? wrapper.getPropertyValue(name) : null;
                    // A string containing % becomes LIKE, e.g. title "%math%" matches any title
                    // containing math; any other non-null value becomes equality, and a null adds
                    // no condition.
                    if (value instanceof String && ((String) value).contains("%")) {
                        predicates.add(builder.like(root.get(name), (String) value));
                    } else if (value != null) {
                        predicates.add(builder.equal(root.get(name), value));
                    }
                }
            }
            // With no predicates this is an empty conjunction, which matches every row.
            return builder.and(predicates.toArray(new Predicate[0]));
        };
    }
}
