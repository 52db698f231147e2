/*
 * JPA entity for one entry in a user's history, with the course and ware ids stored beside copies
 * of the course icon and ware title. The type field tells which kind of history the entry is. A
 * null Long id is filled with a Snowflake number when saved through the base repository.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.HistoryTypeEnum;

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
@Table(name = "member_history")
@Data
public class MemberHistory implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "course_id")
    private Long courseId;

    @Column(name = "course_icon")
    private String courseIcon;

    @Column(name = "ware_id")
    private Long wareId;

    @Column(name = "ware_title")
    private String wareTitle;

    private HistoryTypeEnum type;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
