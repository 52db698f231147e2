/*
 * Maps one row of fs_opus, a video work tied to an expert, with its media URLs, keywords, like and
 * comment counters, status, video type and a linked target. Inserts skip null fields and updates
 * write only changed columns. Lombok builds accessors, equals and hashCode over every field,
 * including playAmount, which is not stored in the table.
 */
package cn.gallatec.ott.entity.fast.study;

import cn.gallatec.ott.enums.OpusStatusEnum;
import cn.gallatec.ott.enums.ShopTargetTypeEnum;
import cn.gallatec.ott.enums.VideoTypeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_opus")
@Data
@ToString
@EqualsAndHashCode
public class FSOpus implements Serializable{

    /**
     * The id is not generated, so callers must assign it before persisting.
     */
    @Id
    private Long id;

    @Column(name = "expert_id")
    private Long expertId;

    @Column(name = "video_url")
    private String videoUrl;

    private String title;

    private String summary;

    @Column(name = "video_img")
    private String videoImg;

    @Column(name = "icon_img")
    private String iconImg;

    @Column(name = "cover_img")
    private String coverImg;

    @Column(name = "key_words")
    private String keyWords;

    /**
     * These counters are boxed Integers and may be null when a column is left to its default on
     * insert.
     */
    @Column(name = "like_amount")
    private Integer likeAmount;

    @Column(name = "comment_amount")
    private Integer commentAmount;

    private OpusStatusEnum status;

    @Column(name = "video_type")
    private VideoTypeEnum videoType;

    @Column(name = "target_icon")
    private String targetIcon;

    @Column(name = "target_type")
    private ShopTargetTypeEnum targetType;

    @Column(name = "target_content")
    private String targetContent;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;

    @Column(name = "reason")
    private String reason;

    //播放次数
    @Transient
    private Integer playAmount;

}
