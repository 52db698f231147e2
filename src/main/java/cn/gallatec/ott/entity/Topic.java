/*
 * JPA entity for a topic: code, title, icon, background and cover images, a template code and
 * status. Its items are TopicRelation rows that point back through topicId, and a null id is
 * filled by the base repository's save.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;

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
@Table(name = "topic")
@Data
public class Topic implements Serializable {

    @Id
    private Long id;

    private String code;

    private String title;

    private String icon;

    @Column(name = "bg_img")
    private String bgImg;

    @Column(name = "cover_img")
    private String coverImg;

    @Column(name = "template_code")
    private String templateCode;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
