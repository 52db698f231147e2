/*
 * Pairs one topic relation with one courseware; @Data still generates accessors for these
 * package-private fields.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.TopicRelation;
import lombok.Data;

import java.io.Serializable;

@Data
public class TopicRelationVO implements Serializable {
    TopicRelation topicRelation;
    CourseWare courseWare;
}
