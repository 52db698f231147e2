/*
 * Lists a topic's relations with a given status in sort order, and sets one icon on all relations
 * of a topic.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TopicRelationRepository extends BasicRepository<TopicRelation> {
    List<TopicRelation> getByTopicIdAndStatusOrderBySort(@Param("topic_id") Long topicId, @Param("status") BaseStatusEnum status);

    /**
     * The bulk JPQL update returns the number of rows changed and bypasses already loaded
     * entities; with no transaction declared here, the caller must supply one.
     */
    @Modifying
    @Query("update TopicRelation set icon = :icon where topicId = :topicId")
    int updateByTopicId(@Param("icon") String icon, @Param("topicId") Long topicId);
}
