/*
 * Spring Data repository for the relation rows attached to an FSTopic.
 */
package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSTopicRelation;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @Description fs_topic_relation 数据访问层
 */
public interface FSTopicRelationRepository extends BasicRepository<FSTopicRelation> {

    /**
     * Applies no status filter and orders by sort ascending, so every relation of the topic is
     * returned.
     */
    List<FSTopicRelation> getByTopicIdOrderBySort(@Param("topic_id") Long topicId);

}
