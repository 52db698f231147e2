/*
 * JPA entity for one ware within a schedule, linked by scheduleId. It holds a code, title and
 * subtitle, a play url, a free flag, sort order and status.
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
import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule_ware")
@Data
public class ScheduleWare implements Serializable {

    @Id
    private Long id;

    @Column(name = "schedule_id")
    private Long scheduleId;

    private String code;

    private String title;

    @Column(name = "sub_title")
    private String subTitle;

    private String url;

    private FreeEnum free;

    private Integer sort;

    @ColumnDefault("1")
    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
