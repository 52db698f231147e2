/*
 * JPA entity for a scheduled lesson that holds only a String id and a title. When saved through
 * the base repository with no id, it receives the Snowflake number as decimal text, the same form
 * that ScheduleRecLesson splits out of lessonIds.
 */
package cn.gallatec.ott.entity;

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
@Table(name = "schedule_lesson")
@Data
public class ScheduleLesson implements Serializable {

    @Id
    private String id;

    private String title;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
