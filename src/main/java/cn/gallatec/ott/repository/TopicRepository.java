/*
 * Finds the single topic with the given code and status, or null when none matches.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Topic;
import cn.gallatec.ott.enums.BaseStatusEnum;

import org.springframework.data.repository.query.Param;

public interface TopicRepository  extends BasicRepository<Topic> {
    Topic getByCodeAndStatus(@Param("code") String code,@Param("status") BaseStatusEnum status);
}
