/*
 * JPA entity for a timetable, identified by title, schedule code, grade and week number. Its wares
 * point back to it through scheduleId. grade is stored as the enum constant's name, so reordering
 * GradeEnum constants leaves stored rows valid, while renaming a constant stops old rows from
 * mapping.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.enums.ScheduleCodeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule")
@Data
public class Schedule implements Serializable {

    @Id
    private Long id;

    private String title;

    private ScheduleCodeEnum code;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    //周次
    @Column(name = "week_seq")
    private Integer weekSeq;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
