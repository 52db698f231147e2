/*
 * Spring Data repository for FSExpert records filtered by status.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description FSExpert 数据访问层
 */
public interface FSExpertRepository extends BasicRepository<FSExpert> {

    /**
     * Descending order puts the expert with the highest sort value first, the reverse of the row
     * queries.
     */
    List<FSExpert> getByStatusOrderBySortDesc(@Param("status") BaseStatusEnum status);
}
