/*
 * Carries a topic page: the topic, its relation entries and a module type, with Lombok @Data
 * supplying accessors, equals, hashCode and toString.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Topic;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TopicPageVO implements Serializable {
    private static final long serialVersionUID = 4359677343945980828L;

    private ModuleTypeEnum moduleType;
    private Topic topic;
    private List<TopicRelation> topicRelations;
}
