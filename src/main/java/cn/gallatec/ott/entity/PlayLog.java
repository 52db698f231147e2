/*
 * JPA entity recording where a user stopped playing: the module type, course and course ware ids,
 * names, the stop position, the platform and the play date. Rows are looked up by example through
 * the base repository, so setting uid and courseWareId selects that user's position for one ware.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;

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
@Table(name = "play_log")
@Data
public class PlayLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    private ModuleTypeEnum type;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "course_ware_id")
    private Long courseWareId;

    private String names;

    //停止播放的位置
    @Column(name = "plays_stop_time")
    private Long playsStopTime;

    @Column(name = "platform_type")
    private PlatformTypeEnum platformType;

    /**
     * The play date is plain text, not a Date.
     */
    @Column(name = "play_date")
    private String playDate;

    /**
     * A Long, unlike the BaseStatusEnum that most other entities use for status.
     */
    private Long status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
