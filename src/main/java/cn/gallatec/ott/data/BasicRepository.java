package cn.gallatec.ott.data;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * Long 主键的基础仓库
 */
@NoRepositoryBean
public interface BasicRepository<T> extends BasicIdRepository<T, Long> {
}
