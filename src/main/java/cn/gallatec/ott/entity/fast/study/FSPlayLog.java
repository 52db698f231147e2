/*
 * Maps an fs_play_log row recording that a user uid played a work, with the work title, expert id,
 * work id and play date. Dynamic insert and update write only non-null or changed columns.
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
 * 作品播放记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_play_log")
@Data
public class FSPlayLog implements Serializable {

    @Id
    private Long id;

    private String uid;
    //作品标题
    private String name;

    @Column(name = "expert_id")
    private Long expertId;

    @Column(name = "opus_id")
    private Long opusId;

    /**
     * Text, so any comparison on it is a string comparison.
     */
    @Column(name = "play_date")
    private String playDate;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
