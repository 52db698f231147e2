/*
 * Spring Data repository for FSTopic, looked up by code within a status.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSTopic;
import cn.gallatec.ott.enums.BaseStatusEnum;

import org.springframework.data.repository.query.Param;

/**
 * @Description fs_topic 数据访问层
 */
public interface FSTopicRepository extends BasicRepository<FSTopic> {


    /**
     * Returns null when the code is unknown or the topic holds another status.
     */
    FSTopic getByCodeAndStatus(@Param("code") String code, @Param("status") BaseStatusEnum status);
}
