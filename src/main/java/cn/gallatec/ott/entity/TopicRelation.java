/*
 * JPA entity for one item within a topic, linked by topicId. It holds a code, a target name with
 * its playback address in targetContent, an icon, a free flag, sort order and status.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.FreeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "topic_relation")
@Data
public class TopicRelation implements Serializable {

    @Id
    private Long id;

    @Column(name = "topic_id")
    private Long topicId;

    private String code;

    @Column(name = "target_name")
    private String targetName;

    //播放地址
    @Column(name = "target_content")
    private String targetContent;

    private String icon;

    private FreeEnum free;

    /**
     * Orders the items within one topic; nothing in this class fixes the direction.
     */
    private Integer sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
