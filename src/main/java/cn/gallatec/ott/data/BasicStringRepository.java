package cn.gallatec.ott.data;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * String 主键的基础仓库
 */
@NoRepositoryBean
public interface BasicStringRepository<T> extends BasicIdRepository<T, String> {
}
