/*
 * Maps an fs_topic_relation row placing an entry under a topic via topicId with an integer sort;
 * only non-null columns are inserted and only changed ones updated.
 */
package cn.gallatec.ott.entity.fast.study;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 专题与作品关联
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_topic_relation")
@Data
public class FSTopicRelation implements Serializable {

    @Id
    private Long id;

    @Column(name = "topic_id")
    private Long topicId;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
