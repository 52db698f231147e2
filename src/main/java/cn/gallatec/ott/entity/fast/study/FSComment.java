/*
 * Maps an fs_comment row linked to a work through opusId, with status and pinned flag.
 */
package cn.gallatec.ott.entity.fast.study;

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

/**
 * 作品评论
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_comment")
@Data
public class FSComment implements Serializable {

    @Id
    private Long id;

    @Column(name = "opus_id")
    private Long opusId;

    private BaseStatusEnum status;
    //置顶
    @Column(name = "is_top")
    private Boolean isTop;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
